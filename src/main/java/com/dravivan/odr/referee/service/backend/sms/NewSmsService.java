/*
 * Declares SMS operations for meetings saved through the newer meeting request. It also sends a
 * petition agent notice with the meeting time, case number and dispute type.
 */
package com.dravivan.odr.referee.service.backend.sms;

import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.MeetingNewSaveReqDTO;

import java.util.Date;
import java.util.List;

public interface NewSmsService {
    void commonNewSaveMeetingSMS(MeetingNewSaveReqDTO dto, LawCase lawCase, String remark, List<LawCasePersonnel> lawCasePersonnels);

    void petitionAgentSMS(Date meetingTime, LawCase lawCase, LawCasePersonnel lawCasePersonnel, String remark, String caseNo, String disputeType);
}

/*
 * Declares meeting-related SMS operations. One sends a common notice built from a meeting save
 * request and the case personnel. Another sends invitations to a list of personnel for a given
 * meeting, with two remark strings. Two case-level notices cover a mediator accepting the
 * application and a mediator being reassigned.
 */
package com.dravivan.odr.referee.service.backend.sms;

import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;

import java.util.List;

public interface MeetingSmsService {

    void commonSMS(CaseMeetingSaveReqDTO caseMeetingSaveReqDTO, LawCase lawCase, String remark,
            List<LawCasePersonnel> lawCasePersonnels);

    void sendInviteSms(List<LawCasePersonnel> introductors, LawCase lawCase, CaseMeeting caseMeeting, String remark,
            String remark2);

    /**
     * 调解员接受申请
     *
     * @param lawCase
     */
    void sendAccept(LawCase lawCase);

    /**
     * 重新分配调解员
     *
     * @param lawCase
     */
    void sendReMediatorApplication(LawCase lawCase);

}

/*
 * Content of a meeting record to save: the document, meeting and case it belongs to, the
 * participating mediators, header fields such as case number, dispute type, place and time, and
 * the body text. The send request extends this class.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 保存会议笔录
 */
@Data
public class MediationRecordSaveReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;

    private Long meetingId;

    private Long lawCaseId;

    private List<MediationPersonalReqDTO> mediationParticipants;

    private String caseNo;

    private String disputeType;

    private String location;

    private String time;

    private String content;

    private String remark;
}

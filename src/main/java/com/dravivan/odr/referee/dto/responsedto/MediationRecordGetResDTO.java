/*
 * Returns a mediation record document: its case header fields, content and send status, the
 * confirmations made on it, and the mediators who took part.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 调解笔录
 */
@Data
public class MediationRecordGetResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 下次取聊天记录的起始消息id */
    private String remark;

    private Long lawCaseId;

    private Long documentId;

    /** 文书编号 */
    private String caseNo;

    private String disputeType;

    /**
     * time and location are plain strings, so their format is whatever the code filling them
     * writes.
     */
    private String time;

    private String location;

    private String content;

    /** 发送状态 */
    private String sendStatus;

    /** 文书的确认记录 */
    private List<ClerkConfirmAllResDTO> lawWholeConfirms;

    /** 调解员 */
    private List<MediationPersonalResDTO> mediationParticipants;
}

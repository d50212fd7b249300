/*
 * Request to open an evidence-examination room for one material inside a meeting of a case, naming
 * the operator by both id and name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 新建材料质证室
 */
@Data
public class AttachmentRoomReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会议id */
    private Long meetingId;

    /** 上级会议id */
    private Long caseId;

    /** 材料id */
    private Long attachmentId;

    /** 操作人id */
    private Long userId;

    /** 操作人 */
    private String userName;
}

package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议（或案件）的材料
 */
@Data
public class AttachmentListIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    private Long caseId;
}

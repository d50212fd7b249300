/*
 * Request naming a target meeting, the case by its bizRoomId, and the ids of the attachments to
 * share into that meeting.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 把材料共享到会议
 */
@Data
public class ShareLawAttachmentReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    /** 案件ID */
    private Long bizRoomId;

    private List<Long> lawAttachmentIdList;
}

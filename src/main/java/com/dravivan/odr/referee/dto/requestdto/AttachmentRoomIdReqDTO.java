/*
 * Request that moves one attachment, chosen by its Long id, into a room named by a String id, and
 * records who made the move.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 材料移至房间
 */
@Data
public class AttachmentRoomIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 附件ID */
    private Long id;

    private String roomId;

    /** 操作人 */
    private String operUserName;
}

package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): a room and one of its members.
 */
@Data
public class RoomMemberReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomId;

    private String memberId;
}

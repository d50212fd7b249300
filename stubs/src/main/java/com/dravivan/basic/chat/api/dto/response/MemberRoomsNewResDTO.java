package com.dravivan.basic.chat.api.dto.response;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): a member of one of a
 * subject's rooms.
 */
@Data
public class MemberRoomsNewResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomId;

    private String memberId;
}

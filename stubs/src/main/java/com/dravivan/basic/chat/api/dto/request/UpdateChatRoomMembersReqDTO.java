package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's chat service (not served by any registry): the new member set of a
 * chat room, taken from a chat room request.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateChatRoomMembersReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private ChatRoomReqDTO chatRoomReqDTO;

    private String roomId;
}

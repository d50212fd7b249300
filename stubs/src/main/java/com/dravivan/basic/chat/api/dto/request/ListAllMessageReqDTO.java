package com.dravivan.basic.chat.api.dto.request;

import com.dravivan.basic.chat.api.enums.ChatMessageTypeEnums;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's chat service (not served by any registry): the messages of a room
 * that a receiver sees, after startId and of one type when these are set.
 */
@Data
@NoArgsConstructor
public class ListAllMessageReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomId;

    private String receiverId;

    /** 只取 id 大于它的消息 */
    private Long startId;

    private ChatMessageTypeEnums messageType;

    public ListAllMessageReqDTO(String roomId, String receiverId) {
        this.roomId = roomId;
        this.receiverId = receiverId;
    }
}

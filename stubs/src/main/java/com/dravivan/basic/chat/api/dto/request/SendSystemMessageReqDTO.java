package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): a system message into a room.
 */
@Data
public class SendSystemMessageReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomId;

    private String senderId;

    private String senderName;

    private String messageContent;
}

package com.dravivan.basic.chat.api.dto.response;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): a message and its sender.
 */
@Data
public class MessageResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private MemberResDTO sender;

    private String messageContent;
}

package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): a chat room to create,
 * for a subject (such as a mediation room) and of a chat type (GROUP_CHAT, PRIVATE_CHAT).
 */
@Data
public class ChatRoomReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 业务主体 id */
    private String subjectId;

    private String roomName;

    /** 聊天类型 */
    private String chatType;

    private List<MemberReqDTO> members;
}

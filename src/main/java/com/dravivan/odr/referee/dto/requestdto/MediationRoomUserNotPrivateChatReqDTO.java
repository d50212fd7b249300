/*
 * Adds one member to a room: the room id, the member's details, an ordering flag and who creates
 * the entry. createUser and currentUserId are both Strings.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 向调解室添加一人，只进群聊、不建私聊
 */
@Data
public class MediationRoomUserNotPrivateChatReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    private MediationMeetingUserInfoReqDTO user;

    /** 为 true 时排在当事人最后 */
    private Boolean order;

    private String createUser;

    /** 操作人 id */
    private String currentUserId;
}

/*
 * Serializable request adding a list of people to a room with one mediator entry of the same type;
 * the operator id is a String while the room id is a Long.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 向调解室或会议添加人员
 */
@Data
public class AddMediationRoomUserReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    private String createUser;

    /** 操作人 id */
    private String currentUserId;

    /** 新人员 */
    private List<MediationMeetingUserInfoReqDTO> list;

    /** 与新人员私聊的调解员 */
    private MediationMeetingUserInfoReqDTO mediator;
}

/*
 * Serializable pairing of one litigant and one mediator inside a room; the all-args constructor
 * order is room id, room name, litigant, mediator.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 调解室中当事人与调解员的私聊
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AddPrivateChatReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    private String mediationRoomName;

    /** 当事人 */
    private MediationMeetingUserInfoReqDTO litigant;

    /** 调解员 */
    private MediationMeetingUserInfoReqDTO mediator;
}

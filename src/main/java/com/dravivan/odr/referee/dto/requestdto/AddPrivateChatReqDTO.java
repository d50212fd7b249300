package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解室中当事人与调解员的私聊
 */
@Data
public class AddPrivateChatReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    private String mediationRoomName;

    /** 当事人 */
    private MediationMeetingUserInfoReqDTO litigant;

    /** 调解员 */
    private MediationMeetingUserInfoReqDTO mediator;
}

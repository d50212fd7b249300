/*
 * Serializable request adding members to a room; it mixes one MediationMeetingUserInfoReqDTO
 * contact with two lists of MediationMeetingUseReqDTO, so the contact and list entries use
 * different types.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 调解室新增成员
 */
@Data
public class AddMediationRoomUserMicroReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 操作人id */
    private String currentUserId;

    /** 联系人（调解员） */
    private MediationMeetingUserInfoReqDTO mediator;

    /** 调解员 */
    private List<MediationMeetingUseReqDTO> mediatorList;

    /** 当事人 */
    private List<MediationMeetingUseReqDTO> userList;

    private Long mediationRoomId;

    private String createUser;
}

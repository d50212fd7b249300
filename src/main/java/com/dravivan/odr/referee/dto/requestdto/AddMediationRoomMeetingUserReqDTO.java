/*
 * Serializable request adding a list of users to one meeting inside a room, carrying both ids plus
 * the creator's name and Long id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 向调解室下的会议添加人员
 */
@Data
public class AddMediationRoomMeetingUserReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    private Long meetingId;

    private List<MediationMeetingUserInfoReqDTO> list;

    private String createUser;

    private Long creatorId;
}

/*
 * Serializable request to start a named meeting in a room; participants come as a single id String
 * rather than a list, so callers must split it.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 从调解室发起会议
 */
@Data
public class AddMediationRoomMeetingReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    /** 会议名称 */
    private String mediationMeetingRoomName;

    /** 参会用户 id，逗号分隔 */
    private String userIds;

    private String createUser;

    private Long creatorId;
}

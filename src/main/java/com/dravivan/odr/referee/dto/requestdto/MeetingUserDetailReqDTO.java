/*
 * Picks out one user's details within one meeting, by meeting id and user id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议人员
 */
@Data
public class MeetingUserDetailReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    private Long userId;
}

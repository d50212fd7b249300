/*
 * Describes a meeting a user has yet to attend: the first room number, a status worked out from
 * the current time rather than stored, the scheduled and end times, and the meeting's users.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 用户待参加的会议
 */
@Data
public class MediationMeetingStayResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    /** 房间号（第一个） */
    private String roomId;

    private String mediationMeetingType;

    /** 按当前时间推算 */
    private String mediationStatus;

    private Date orderTime;

    private Date endTime;

    private List<MediationRoomUserInfoResDTO> meetingUsers;
}

/*
 * Describes a meeting as one participant sees it: room, organization, meeting type, status,
 * scheduled and end times, the participant's role in it, and the participant's own invite code.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 参会人员的会议
 */
@Data
public class LitigantMeetingListResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会议id */
    private Long id;

    private String name;

    private String roomId;

    private String orgName;

    private String mediationMeetingType;

    /** 会议状态，见 RoomStatusEnums；列表中按预约、结束时间显示进行中 */
    private String mediationStatus;

    private Date orderTime;

    private Date endTime;

    /** 在会议中的身份 */
    private String meetingUserType;

    /** 本人的邀请码 */
    private String inviteCode;
}

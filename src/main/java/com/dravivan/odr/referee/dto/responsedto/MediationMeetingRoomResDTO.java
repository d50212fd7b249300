/*
 * Describes a meeting room record: name and audio-video room number, type and status, booking
 * method, the integer real-name and call switches, linked case, creator, invite code and
 * organization.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会议室
 */
@Data
public class MediationMeetingRoomResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    /** 房间号 */
    private String roomId;

    /** 会议类型 */
    private String mediationMeetingType;

    /** 会议状态 */
    private String mediationStatus;

    private String meetingType;

    /** 预约方式 */
    private String orderType;

    /** 是否需要实名 */
    private Integer authFlag;

    /** 是否允许呼叫 */
    private Integer callFlag;

    private Long caseId;

    private Long creatorId;

    /** 邀请码 */
    private String inviteCode;

    private Long orgId;

    private String orgName;

    /** 预约时间 */
    private Date orderTime;

    /**
     * The actual start and end times are kept apart from orderTime, which is the booked time.
     */
    private Date startTime;

    private Date endTime;
}

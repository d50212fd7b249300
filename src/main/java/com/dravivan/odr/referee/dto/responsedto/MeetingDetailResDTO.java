/*
 * Describes one meeting for the detail view: room, organization, types, status, scheduled and end
 * times, invite code, linked case and a short description. remark holds the phone numbers already
 * invited, separated by commas.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会议详情
 */
@Data
public class MeetingDetailResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String roomId;

    private Long orgId;

    private String orgName;

    private String meetingType;

    private String mediationMeetingType;

    private String mediationStatus;

    private Date orderTime;

    private Date endTime;

    /** 会议邀请码 */
    private String inviteCode;

    private Long caseId;

    /** 简述 */
    private String sketch;

    /** 邀请过的手机号，逗号分隔 */
    private String remark;
}

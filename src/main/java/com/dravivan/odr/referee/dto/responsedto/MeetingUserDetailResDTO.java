/*
 * Describes one user of a meeting: the meeting and its type, the user's venue role, identity,
 * contact, real-name status and order, the party represented through agentParentId when the user
 * is an agent, user type, invite code and contact name.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议人员详情
 */
@Data
public class MeetingUserDetailResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationMeetingId;

    private String mediationMeetingType;

    private String meetingUserType;

    private Long userId;

    private String userName;

    private String userSex;

    private String mobilePhone;

    private String idCard;

    /** 实名状态，1 已实名 */
    private Integer authStatus;

    private Integer userOrder;

    /** 代理人所代理的当事人 */
    private Long agentParentId;

    private String userType;

    private String inviteCode;

    private String contactName;
}

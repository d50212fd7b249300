/*
 * Describes a meeting member stored against a mediation meeting: identity, contact, sex, real-name
 * status, order and member type. An agent is linked to the person it represents either by that
 * person's member record id or by a comma-separated list of temporary ids. expandAttribute holds
 * extra JSON data.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议成员
 */
@Data
public class MediationMeetingUserInfoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    /** 手机号，1111 为无手机号 */
    private String mobilePhone;

    private String idCard;

    /** 会议成员类型 */
    private String meetingUserType;

    /** 排序 */
    private Integer userOrder;

    /** 实名状态，1 已实名 */
    private Integer authStatus;

    private String userSex;

    /** 用户类型 */
    private String userType;

    /** 被代理人的成员记录id */
    private Long agentParentId;

    /** 代理类型 */
    private String agentType;

    /** 被代理人的临时id，多个以逗号分隔 */
    private String agentUserTempId;

    private String remark;

    /** 扩展属性 JSON */
    private String expandAttribute;

    /** 调解会议ID */
    private Long mediationMeetingId;
}

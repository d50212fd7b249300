package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会场用户信息
 */
@Data
public class MediationRoomUserInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    /** 会场用户类型 */
    private String meetingUserType;

    /** 按会场分组取用户时为会场 id */
    private Long personId;

    private String mobilePhone;

    private String idCard;

    private String userSex;

    /** 用户类型 */
    private String userType;

    private Integer userOrder;

    /** 实名状态，1 已实名 */
    private Integer authStatus;

    /** 被代理人的成员记录id */
    private Long agentParentId;
}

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
}

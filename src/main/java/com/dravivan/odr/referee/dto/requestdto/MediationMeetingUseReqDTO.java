package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会场用户
 */
@Data
public class MediationMeetingUseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    /** 会场用户类型 */
    private String meetingUserType;
}

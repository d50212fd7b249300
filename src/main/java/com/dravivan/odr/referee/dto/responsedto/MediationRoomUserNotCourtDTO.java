/*
 * Lists a user in a venue that is not yet closed. When rows are summed per user, the venue id and
 * name are left empty, which marks the row as per user.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 未闭庭会场中的用户
 */
@Data
public class MediationRoomUserNotCourtDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    private String mobilePhone;

    private String meetingUserType;

    /** 会场 id，按用户汇总时为空 */
    private Long mediationMeetingId;

    /** 会场名称，按用户汇总时为空 */
    private String meetingName;
}

package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 邀请参会
 */
@Data
public class CaseMeetingInviteReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    /** 被邀请人手机号 */
    private String phone;
}

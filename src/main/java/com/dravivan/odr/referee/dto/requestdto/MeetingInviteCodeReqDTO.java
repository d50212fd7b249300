/*
 * Wraps a single invite code string sent by the caller.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 邀请码
 */
@Data
public class MeetingInviteCodeReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String inviteCode;
}

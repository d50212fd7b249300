/*
 * Request to join as an observer using an invitation code.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 凭邀请码旁听
 */
@Data
public class InviteWatchReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String inviteCode;
}

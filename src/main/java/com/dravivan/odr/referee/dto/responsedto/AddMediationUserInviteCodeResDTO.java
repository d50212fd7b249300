/*
 * Pairs an attendee's mobile phone with an invite code; an instance is created either empty or
 * with the phone first and the code second.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 参会人员的邀请码
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AddMediationUserInviteCodeResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobilePhone;

    private String inviteCode;
}

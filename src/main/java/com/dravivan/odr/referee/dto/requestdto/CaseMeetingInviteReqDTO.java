/*
 * Request inviting a person, identified by phone number, to observe a case meeting, and naming the
 * inviter by id and name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 邀请旁听会议
 */
@Data
public class CaseMeetingInviteReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    private Long lawCaseId;

    /** 受邀人手机号 */
    private Long phone;

    /** 邀请人ID */
    private Long userId;

    /** 邀请人 */
    private String userName;
}

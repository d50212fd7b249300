/*
 * Submits a meeting participant's name and ID card number for real-name verification.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议人员实名认证
 */
@Data
public class RealNameReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    private Long userId;

    private String userName;

    private String idCard;
}

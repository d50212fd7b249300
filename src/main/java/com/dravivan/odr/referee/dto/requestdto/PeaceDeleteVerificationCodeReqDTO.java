/*
 * Message telling an application to drop the verification code of one meeting room.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 删除会议室验证码的消息
 */
@Data
public class PeaceDeleteVerificationCodeReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    /** 应用名 */
    private String appName;
}

/*
 * Login result from the evidence platform: access and refresh tokens, a certification flag held as
 * a String, and the logged-in user.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 存证平台的登录结果
 */
@Data
public class UserExistingEvidenceResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String authToken;

    private String refreshToken;

    private String isCertification;

    /** 登录用户 */
    private ExistingEvdenceResDTO existingEvdenceResDTO;
}

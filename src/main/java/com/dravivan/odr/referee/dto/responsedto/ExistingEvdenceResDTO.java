/*
 * Maps the logged-in user returned by the evidence deposit platform. The real-name verification
 * flag is kept as a String and the roles as an array.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 存证平台的登录用户
 */
@Data
public class ExistingEvdenceResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    private String userType;

    private String headImageUrl;

    private String isRealNameVerify;

    private String[] roles;
}

/*
 * Identifies a third-party application by appId and appName, together with its appSecret.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 第三方配置
 */
@Data
public class ThirdPartyConfigResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;

    private String appSecret;

    private String appName;
}

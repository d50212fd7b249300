package com.dravivan.odr.user.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): the message it sends when
 * a user's real name has been authenticated.
 */
@Data
public class PeaceRealNameAuthenticationTopicDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用名，决定租户和数据源 */
    private String appName;

    private Long userId;

    private String userName;

    private String idCard;
}

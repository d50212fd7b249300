/*
 * Login request for the external platform with phone, name, user type and platform type, all as
 * Strings. The Lombok all-argument constructor takes these values in field order.
 */
package com.dravivan.odr.referee.dto.requestdto.daojiao;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 道交平台登录请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DaoJiaoLoginReqDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 手机号，即系统id */
    private String userPhone;

    private String userName;

    /** 用户类型 */
    private String userType;

    /** 平台类型 */
    private String platformType;
}

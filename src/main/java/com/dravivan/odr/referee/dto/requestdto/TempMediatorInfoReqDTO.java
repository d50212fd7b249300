/*
 * One temporary mediator entry in a SaveTempMediatorReqDTO list, identified by an optional user
 * id, a name and a mobile phone.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 临时调解人员
 */
@Data
public class TempMediatorInfoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID，为空或0时随机生成 */
    private Long userId;

    /** 为空时取手机号 */
    private String userName;

    private String mobilePhone;
}

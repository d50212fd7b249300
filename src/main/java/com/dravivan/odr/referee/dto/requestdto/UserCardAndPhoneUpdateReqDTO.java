/*
 * Request that updates a venue user's ID card number and phone, keyed by personId, with the
 * related user id sent alongside.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 修改会场用户的身份证号与手机号，为空不改
 */
@Data
public class UserCardAndPhoneUpdateReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场用户ID */
    private Long personId;

    private Long userId;

    private String mobilePhone;

    private String idCard;
}

package com.dravivan.odr.user.api.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): the user (found by
 * mobile phone) whose id card is updated.
 */
@Data
public class UserBasicReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobilePhone;

    private String idCard;

    private String updateUser;
}

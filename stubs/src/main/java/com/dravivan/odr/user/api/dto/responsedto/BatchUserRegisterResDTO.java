package com.dravivan.odr.user.api.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a user found or
 * registered by mobile phone; registerFlag is true for one the platform registered.
 */
@Data
public class BatchUserRegisterResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String mobilePhone;

    private Boolean registerFlag;
}

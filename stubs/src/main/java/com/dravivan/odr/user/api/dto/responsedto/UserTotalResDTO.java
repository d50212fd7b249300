package com.dravivan.odr.user.api.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a total per user.
 */
@Data
public class UserTotalResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private Long total;
}

/*
 * Intranet venue user lookup by venue id, together with the user's name and mobile number.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 内网会场用户查询
 */
@Data
public class GetUserIdRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场 id */
    private Long bizRoomId;

    private String userName;

    private String mobilePhone;
}

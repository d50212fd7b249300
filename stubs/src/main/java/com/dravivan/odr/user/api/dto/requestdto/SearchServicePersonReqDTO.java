package com.dravivan.odr.user.api.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a service person by user
 * id, optionally within an organisation.
 */
@Data
public class SearchServicePersonReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long searchUserId;

    private Long orgUserId;
}

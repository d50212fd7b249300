package com.dravivan.odr.areas.api.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's areas service (not served by any registry): an area search by code
 * or parent code; a null condition is not applied.
 */
@Data
public class AreaReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String parentCode;
}

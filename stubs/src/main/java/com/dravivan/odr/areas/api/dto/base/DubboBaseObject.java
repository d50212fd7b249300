package com.dravivan.odr.areas.api.dto.base;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's areas service (not served by any registry): the base of its DTOs,
 * carrying a record's remark.
 */
@Data
public class DubboBaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 备注，地区的为第三方平台的地区ID */
    private String remark;
}

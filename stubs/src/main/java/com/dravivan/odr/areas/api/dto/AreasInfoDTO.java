package com.dravivan.odr.areas.api.dto;

import com.dravivan.odr.areas.api.dto.base.DubboBaseObject;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Stand-in for the platform's areas service (not served by any registry): an area.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AreasInfoDTO extends DubboBaseObject {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    private String parentCode;

    /** 1 省，2 地，3 区县，4 乡镇，5 村 */
    private Integer level;
}

package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 地区编码及级别
 */
@Data
public class AreaCodeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read together with level, because the code alone does not say which tier it is.
     */
    private String areaCode;

    /** 1 省，2 地，3 区县，4 乡镇，5 村 */
    private Integer level;
}

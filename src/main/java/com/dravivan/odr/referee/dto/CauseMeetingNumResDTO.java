/*
 * Serializable result row pairing a cause name with a boxed count, so num is null when unset.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按案由统计的庭审数量
 */
@Data
public class CauseMeetingNumResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案由名称 */
    private String causeName;

    /** 庭审数量 */
    private Integer num;
}

/*
 * One statistic row holding the case count for a single area code, with no split by time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 各区域案件数
 */
@Data
public class CaseCountOfAreaResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 机构区域编码 */
    private String areaCode;

    /** 案件数 */
    private Long count;
}

/*
 * One statistic row giving the case count for a single area code in a single month, with the month
 * kept as text.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 各区域每月案件数
 */
@Data
public class CaseCountByAreaMothResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 机构区域编码 */
    private String areaCode;

    /** 月份 yyyy-MM */
    private String month;

    /** 案件数 */
    private Long count;
}

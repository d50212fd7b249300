/*
 * Per-area case total, keyed by the organisation's area code, alongside that area's mediation
 * success and failure counts.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 某地区的案件数及调解结果
 */
@Data
public class StatisticsAreaCaseCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 地区编码 */
    private String orgAreaCode;

    /** 案件数 */
    private Integer lawCaseCount;

    /** 调解成功数 */
    private Integer successCount;

    /** 调解失败数 */
    private Integer failCount;
}

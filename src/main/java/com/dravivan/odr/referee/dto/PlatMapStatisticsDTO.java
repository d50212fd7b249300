/*
 * Serializable per-area tally of cases and outcomes; the boxed counts are independent fields, so
 * nothing here checks that outcomes add up to lawCaseCount.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 平台地图上一个地区的案件数
 */
@Data
public class PlatMapStatisticsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaCode;

    /** 案件数 */
    private Integer lawCaseCount;

    /** 调解成功数 */
    private Integer caseSuccessCount;

    /** 调解失败数 */
    private Integer caseFailCount;

    /** 转诉讼数 */
    private Integer suitCount;

    /** 司法确认数 */
    private Integer judicialCount;
}

/*
 * Pairs the closed and successful counts of diverted cases with the rate between them. For
 * example, 3 successes out of 8 closed cases is carried as 37.50.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 分流化解成功率：分流案件中调解成功数 / 已结案数，百分比保留两位小数
 */
@Data
public class ShuntMediateSuccessRateResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 分流案件已结案数 */
    private Long closedCount;

    /** 分流案件调解成功数 */
    private Long successCount;

    /** 分流化解成功率（%），无结案时为 0 */
    private BigDecimal successRate;
}

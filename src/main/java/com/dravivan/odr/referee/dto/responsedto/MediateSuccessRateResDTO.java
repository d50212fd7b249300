/*
 * Reports closed cases, successes and the success percentage. For example, 3 successes out of 4
 * closed cases gives 75.00.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 调解成功率：成功数 / 已结案数（成功与失败），百分比保留两位小数
 */
@Data
public class MediateSuccessRateResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 已结案数 */
    private Long closedCount;

    /** 调解成功数 */
    private Long successCount;

    /** 调解成功率（%），无结案时为 0 */
    private BigDecimal successRate;
}

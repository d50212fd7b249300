/*
 * Case totals and percentages. For example, 200 cases with 150 successes and 30 failures give a
 * successProbability of 75.00 and a failProbability of 15.00, held as BigDecimal.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 案件成功率与失败率：占全部案件的百分比，保留两位小数
 */
@Data
public class CaseProbabilityResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件总数 */
    private Long totalCount;

    /** 调解成功数 */
    private Long successCount;

    /** 调解失败数 */
    private Long failCount;

    /** 成功率（%） */
    private BigDecimal successProbability;

    /** 失败率（%） */
    private BigDecimal failProbability;
}

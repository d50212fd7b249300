/*
 * Ranks mediation resources, mediators or organizations, through shared id and name fields.
 * successCount and successRate are filled only when ranking by success rate.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 调解资源统计：按调解员或机构
 */
@Data
public class MedResoStatisticsResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 调解员或机构ID */
    private Long id;

    /** 调解员或机构名称 */
    private String name;

    /** 案件数 */
    private Long caseCount;

    /** 调解成功数（按成功率统计时） */
    private Long successCount;

    /** 调解成功率（%）：成功数 / 已结案数（按成功率统计时） */
    private BigDecimal successRate;
}

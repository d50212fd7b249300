/*
 * Counts cases at each stage of dispute follow-up: total, applied and awaiting acceptance,
 * awaiting assignment, in mediation, succeeded and failed, all as Long.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 纠纷跟进流程统计：各进度的案件数
 */
@Data
public class MapDisputeStatisticsHuaiAnResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件总数 */
    private Long totalCount;

    /** 已申请待受理 */
    private Long applyCount;

    /** 待分配 */
    private Long waitCount;

    /** 调解中 */
    private Long startCount;

    /** 调解成功 */
    private Long successCount;

    /** 调解失败 */
    private Long failCount;
}

/*
 * Gathers a user's workbench figures: schedule and hearing counts, total hearing minutes, cases
 * created on the platform and on the intranet, and a per-date breakdown of hearings not yet held.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 我的工作台统计
 */
@Data
public class MyBusinessStatisticsRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 排期（待排期）数 */
    private Integer scheduleCount;

    /** 开庭（未开庭）数 */
    private Integer holdCourtCount;

    /** 开庭时长（分钟） */
    private Double holdCourtDuration;

    /** 平台创建的案件数 */
    private Integer platformCreationCount;

    /** 内网创建的案件数 */
    private Integer intranetCreationCount;

    /** 未开庭按日期统计 */
    private HoldCourtDateCountRespDTO holdCourtDateCount;
}

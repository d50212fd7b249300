/*
 * Gathers the lists behind a dispute topic analysis: daily counts per sub-area with the area's own
 * total, counts per area, applicant roles, case counts per mediator, and how mediation results are
 * spread.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 纠纷专题分析
 */
@Data
public class DisputesSubjectStatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 每天各子地区的案件数及本地区合计 */
    private List<DateAreaCountResDTO> dateAreaCountList;

    /** 各地区的案件数 */
    private List<StatisticsAreaCaseCountResDTO> areaCaseCountList;

    /** 申请人角色 */
    private List<StatisticsApplicantRoleResDTO> statisticsApplicantRoleList;

    /** 各调解员的案件数 */
    private List<MediateStatisticsResDTO> statisticsAreaCaseCount;

    /** 调解结果分布 */
    private List<StatisticsMediateResultResDTO> mediateResultStatistics;
}

/*
 * Bundles the consultation and mediation statistics for one area: the headline totals, the area
 * with its sub-areas, daily series for cases and disputes, breakdowns by dispute type and by
 * organization, cases from the Ali source, and the dispute type dictionary for labels.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.dravivan.odr.referee.dto.DisputeAreaDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 咨询与调解案件统计
 */
@Data
public class DisputeStatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 咨询与案件总数 */
    private Integer allNum;

    /** 咨询纠纷数 */
    private Integer disputeCount;

    /** 案件数 */
    private Integer lawCaseCount;

    /** 转诉讼数 */
    private Integer suitCount;

    /** 司法确认数 */
    private Integer judicialCount;

    /**
     * Name of the area the totals describe. disputeAreaList holds this area and its child areas.
     */
    private String areaName;

    /** 地区本身及其子地区 */
    private List<DisputeAreaDTO> disputeAreaList;

    /** 每天的案件数 */
    private List<StatisticsCountDateResDTO> lawCaseStatisticsList;

    /** 每天的咨询纠纷数 */
    private List<StatisticsCountDateResDTO> disputeStatisticsList;

    /** 各地区各纠纷类型的案件数 */
    private List<StatisticsDisputeTypeAreaResDTO> disputeTypeAreaStatisticsList;

    /** 阿里来源的案件 */
    private List<StatisticsDisputeTypeAreaResDTO> aLiList;

    /** 各地区各机构的案件数 */
    private List<StatisticsOrgAreaResDTO> orgAreaStatisticsList;

    /** 纠纷类型 */
    private List<DictionaryInfoResDTO> disputeTypeList;
}

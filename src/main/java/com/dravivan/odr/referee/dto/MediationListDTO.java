/*
 * Serializable set of case-list filters, a sort key and paging values; every field is boxed or a
 * reference, so an unset filter is null rather than zero.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 案件列表查询条件
 */
@Data
public class MediationListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private Long mediatorId;

    private String lawCaseStatus;

    private String caseProgress;

    /** 机构区域编码，带级别时按级别截为前缀 */
    private String orgAreaCode;

    /** 区域级别 1-5 */
    private Integer orgAreaCodeLevel;

    /** 查询人ID */
    private Long userId;

    /** 已转移 */
    private String transfer;

    /** 案件状态，为空不限 */
    private List<String> caseStatus;

    /** 数据状态，为空为使用中 */
    private List<Integer> status;

    /** 排序：updateTime 按更新时间，其余按创建时间 */
    private String oderBy;

    /**
     * Paging inputs carry no defaults here, so callers must supply or default them.
     */
    private Integer pageIndex;

    private Integer pageSize;
}

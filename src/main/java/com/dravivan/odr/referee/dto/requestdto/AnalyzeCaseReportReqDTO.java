/*
 * Serializable report filter: inclusive date bounds kept as unparsed Strings, plus lists of
 * creator types and case progress values, which stay null unless set.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 案件分析报表查询，日期为空不限
 */
@Data
public class AnalyzeCaseReportReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 起始日期 yyyy-MM-dd，含 */
    private String startDate;

    /** 截止日期 yyyy-MM-dd，含 */
    private String endDate;

    /** 创建人类型 */
    private List<String> creatorTypeList;

    /** 案件进度 */
    private List<String> caseProgressList;
}

/*
 * Asks for per-organization dispute counts for a list of organizations over an inclusive date
 * range written as strings.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 各机构的纠纷调解数，日期为空不限
 */
@Data
public class OrgCaseStatisticsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 机构ID */
    private List<Long> orgIdList;

    /** 起始日期 yyyy-MM-dd，含 */
    private String startDate;

    /** 截止日期 yyyy-MM-dd，含 */
    private String endDate;
}

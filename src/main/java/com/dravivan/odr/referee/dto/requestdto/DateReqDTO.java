/*
 * Statistics filter with a date range, organisation ids to leave out, and an optional case-id
 * list. Fixed-width yyyy-MM-dd strings sort in the same order as the dates they name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 按日期的统计条件
 */
@Data
public class DateReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** yyyy-MM-dd */
    private String startDate;

    /** yyyy-MM-dd */
    private String endDate;

    /** 不计的测试机构 */
    private List<String> testOrgIds;

    private List<Long> caseIds;
}

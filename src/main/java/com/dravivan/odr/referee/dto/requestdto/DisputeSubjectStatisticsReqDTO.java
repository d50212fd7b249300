/*
 * Date range for dispute-type statistics. The all-args constructor takes (startDate, endDate),
 * both Strings, so the compiler cannot catch swapped arguments.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 纠纷类型统计的日期范围，为空不限
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DisputeSubjectStatisticsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 起始日期 yyyy-MM-dd，含 */
    private String startDate;

    /** 截止日期 yyyy-MM-dd，含 */
    private String endDate;
}

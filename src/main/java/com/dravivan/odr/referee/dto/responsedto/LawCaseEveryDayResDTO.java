/*
 * Counts the cases for one day, dispute type code and organization area code. happenDate is a
 * yyyy-MM-dd String, not a Date.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 某天某纠纷类型某地区的案件数
 */
@Data
public class LawCaseEveryDayResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 日期 yyyy-MM-dd */
    private String happenDate;

    private String disputeTypeCode;

    private String orgAreaCode;

    private Integer num;
}

/*
 * Count for one day, with the day carried as a yyyy-MM-dd string. The all-args constructor takes
 * (num, dateTime) in field order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 某天的数量
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StatisticsCountDateResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer num;

    /** 日期 yyyy-MM-dd */
    private String dateTime;
}

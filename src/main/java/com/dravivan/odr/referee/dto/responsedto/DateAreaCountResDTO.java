/*
 * Holds the case count for one area on one day. The all-args constructor takes num, dateTime and
 * areaCode in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 某天某地区的案件数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DateAreaCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer num;

    /** 日期 yyyy-MM-dd */
    private String dateTime;

    private String areaCode;
}

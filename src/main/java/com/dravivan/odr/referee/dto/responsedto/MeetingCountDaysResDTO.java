/*
 * Pairs a yyyy-MM-dd date string with the number of hearings on that day.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 某一天的开庭数
 */
@Data
public class MeetingCountDaysResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** yyyy-MM-dd */
    private String date;

    private Integer num;
}

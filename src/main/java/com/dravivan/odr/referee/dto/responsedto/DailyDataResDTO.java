/*
 * Holds one court's hearing figures for a single day: how many hearings were scheduled and how
 * many of those were already held.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 某日各法院的庭审数据
 */
@Data
public class DailyDataResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private String orgName;

    /** 当日排期的庭审数 */
    private Integer meetingNum;

    /** 其中已开庭数 */
    private Integer holdCourtNum;
}

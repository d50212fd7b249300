/*
 * Counts pending hearings by scheduled date in four Integer buckets: today, tomorrow, the day
 * after tomorrow, and future.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 未开庭庭审按开庭日期统计
 */
@Data
public class HoldCourtDateCountRespDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer today;

    private Integer tomorrow;

    private Integer dayAfterTomorrow;

    /** 后日起 */
    private Integer future;
}

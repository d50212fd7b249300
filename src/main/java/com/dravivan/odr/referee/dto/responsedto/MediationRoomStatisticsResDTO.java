/*
 * Counts mediation rooms or tribunals: totals created, opened and closed, plus how many were
 * created and closed in the current week and in the current month.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解室/调解庭统计
 */
@Data
public class MediationRoomStatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 创建总数 */
    private Integer allCreateNum;

    /** 开启数 */
    private Integer startNum;

    /** 关闭数 */
    private Integer closeNum;

    private Integer currentWeekCreateNum;

    private Integer currentWeekCloseNum;

    private Integer currentMonthCreateNum;

    private Integer currentMonthCloseNum;
}

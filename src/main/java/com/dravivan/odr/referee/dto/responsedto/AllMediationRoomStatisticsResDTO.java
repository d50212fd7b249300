/*
 * Counts of mediation rooms as total, in progress and closed, held in boxed Integers that stay
 * null until they are set.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解室（案件空间）数量统计
 */
@Data
public class AllMediationRoomStatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 全部 */
    private Integer totalNum;

    /** 进行中 */
    private Integer startNum;

    /** 已关闭 */
    private Integer closeNum;
}

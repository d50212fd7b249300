/*
 * Case count grouped by one case-progress value, used as a mediation-result bucket.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 某调解结果（案件进度）的案件数
 */
@Data
public class StatisticsMediateResultResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String caseProgress;

    private Integer num;
}

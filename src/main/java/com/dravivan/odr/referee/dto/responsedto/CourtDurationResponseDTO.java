/*
 * Hearing duration statistics in minutes, held as Doubles; for example, durations of 30 and 60
 * give a total of 90, an average of 45 and a maximum of 60.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 庭审时长（分钟）
 */
@Data
public class CourtDurationResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 总时长 */
    private Double courtDuration;

    /** 平均时长 */
    private Double avgDuration;

    /** 最长时长 */
    private Double maxDuration;
}

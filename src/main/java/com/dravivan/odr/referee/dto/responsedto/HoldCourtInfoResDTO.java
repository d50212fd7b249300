/*
 * Reports, for each court, how many hearings were held and their total duration in minutes. The
 * duration is a Double, so fractional minutes are kept.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 各法院的开庭数量与时长
 */
@Data
public class HoldCourtInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private String orgName;

    /** 已开庭数 */
    private Integer holdCourtNum;

    /** 开庭总时长（分钟） */
    private Double holdCourtDuration;
}

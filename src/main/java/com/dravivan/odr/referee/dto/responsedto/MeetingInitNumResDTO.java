/*
 * Counts venues awaiting a hearing, as a total and split by scheduled date into today, tomorrow,
 * afterTomorrow and future.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 待开庭会场数，按排期日期分
 */
@Data
public class MeetingInitNumResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer total;

    private Integer future;

    private Integer afterTomorrow;

    private Integer today;

    private Integer tomorrow;
}

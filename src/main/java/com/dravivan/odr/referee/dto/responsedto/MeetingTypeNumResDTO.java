/*
 * Counts hearings for one pair of case type and trial procedure; the all-args constructor takes
 * the case type, then the procedure, then the count.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 某类案件某审理程序的庭审数量
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MeetingTypeNumResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件类型，如 民事案件 */
    private String caseType;

    /** 审理程序，如 第一审程序 */
    private String procedure;

    private Integer num;
}

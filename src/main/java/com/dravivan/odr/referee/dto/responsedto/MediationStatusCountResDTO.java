/*
 * Pairs a case progress value with the number of cases at that progress; the all-args constructor
 * takes the progress first, then the count.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 某进度的案件数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediationStatusCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String caseProgress;

    private Integer num;
}

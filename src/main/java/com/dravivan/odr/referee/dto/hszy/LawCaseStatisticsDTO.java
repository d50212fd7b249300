/*
 * Serializable pair of boxed success and failure counts, null when unset.
 */
package com.dravivan.odr.referee.dto.hszy;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件结果数
 */
@Data
public class LawCaseStatisticsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer sucessNum;

    private Integer failNum;
}

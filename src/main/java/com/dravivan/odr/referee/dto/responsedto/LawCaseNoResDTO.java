/*
 * Carries a generated case number together with its year and the id of the numbering rule behind
 * it.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案号
 */
@Data
public class LawCaseNoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案号规则主键 */
    private Long id;

    /** 案号年份 */
    private String year;

    /** 案号 */
    private String caseNo;
}

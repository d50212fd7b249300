/*
 * Case-number request used in two ways: orgId alone when drawing a number, or rule id plus year
 * when updating a rule.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案号请求
 */
@Data
public class LawCaseNoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 机构ID，取号时用 */
    private Long orgId;

    /** 案号规则主键，更新时用 */
    private Long id;

    /** 案号年份，更新时用 */
    private String year;
}

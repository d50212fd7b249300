/*
 * Paged case-list query filtered by court or organisation id and a case-number keyword. The
 * Integer paging fields stay null when the caller omits them.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按条件查询案件列表
 */
@Data
public class CaseListConditionRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 法院（机构）id */
    private Long orgId;

    /** 案号（会场名称）关键字 */
    private String keyword;

    /** 页码，从 1 起 */
    private Integer pageIndex;

    /** 每页条数 */
    private Integer pageSize;
}

/*
 * Paged filter for listing cases together with their synchronizing organization. Organization id,
 * case number and status narrow the list, and page index and size select one page.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件及同步单位列表查询
 */
@Data
public class MediationListOrgsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 同步单位ID */
    private Long orgId;

    /** 案号 */
    private String caseNo;

    /** 案件状态 */
    private String lawCaseStatus;

    /** 页码 */
    private Integer pageIndex;

    /** 每页条数 */
    private Integer pageSize;
}

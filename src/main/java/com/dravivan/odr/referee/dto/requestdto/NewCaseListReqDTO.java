/*
 * Paged list of court hearings for a single court. The supervision variant takes a list of court
 * ids instead.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 法院开庭列表查询
 */
@Data
public class NewCaseListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 法院（机构）id */
    private Long orgId;

    /** 会场状态，空为不限 */
    private String mediationStatus;

    /** 页码，从 1 起 */
    private Integer pageIndex;

    /** 每页条数 */
    private Integer pageSize;
}

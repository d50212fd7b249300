/*
 * Paged query for the cases of one venue user. Because the id and paging fields are wrapper types,
 * they can be null when not supplied.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 微法院案件列表查询
 */
@Data
public class CaseListMicroRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场用户 id */
    private Long userId;

    /** 页码，从 1 起 */
    private Integer pageIndex;

    /** 每页条数 */
    private Integer pageSize;
}

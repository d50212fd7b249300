/*
 * Paged query for the documents a user still has to sign, keyed by userId, with a page index and
 * page size.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户待签署文书查询
 */
@Data
public class WaitSignDocumentReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private Integer pageIndex;

    private Integer pageSize;
}

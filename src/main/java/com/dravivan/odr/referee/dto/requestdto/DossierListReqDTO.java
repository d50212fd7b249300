/*
 * Paged query for the dossier archive list, filtered by organisation, check status and case
 * number.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 卷宗归档列表查询
 */
@Data
public class DossierListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private String checkStatus;

    private String caseNo;

    private Integer pageIndex;

    private Integer pageSize;
}

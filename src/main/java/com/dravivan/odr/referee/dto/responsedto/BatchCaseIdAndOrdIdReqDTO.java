/*
 * A single pair of a case id and an organization id, both boxed Longs that may be null.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件与机构
 */
@Data
public class BatchCaseIdAndOrdIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 机构ID */
    private Long orgId;
}

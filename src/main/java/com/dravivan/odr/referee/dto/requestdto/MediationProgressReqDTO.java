/*
 * Names the single case whose progress history is requested.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 查询案件进展
 */
@Data
public class MediationProgressReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;
}

/*
 * Identifies the case whose details are requested, together with the user viewing it.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 查询案件详情
 */
@Data
public class MediationInfoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    /** 查看人ID */
    private Long userId;
}

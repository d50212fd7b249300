/*
 * Counts of court-assigned cases and of their successful mediations as Longs, with successCount
 * being a subset of totalCount.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 法院委派数
 */
@Data
public class CourtMediationCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 法院委派案件数 */
    private Long totalCount;

    /** 其中调解成功数 */
    private Long successCount;
}

/*
 * Batch request holding one target status, one extension JSON and one operator, all shared by the
 * whole list of case ids rather than given per case.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 批量操作案件
 */
@Data
public class BatchDistributionCaseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private List<Long> caseIds;

    /** 目标状态 */
    private CaseStatusEnum caseStatus;

    /** 扩展信息（JSON：org、cause） */
    private String extend;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

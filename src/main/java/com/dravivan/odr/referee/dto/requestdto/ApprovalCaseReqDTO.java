/*
 * Serializable review request; the outcome is a plain String, so values outside the two listed in
 * its comment are not rejected here.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件审核
 */
@Data
public class ApprovalCaseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 审核结果：APPROVAL_ADOPT、APPROVAL_REJECT */
    private String approvalSituation;

    /** 原因 */
    private String reason;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

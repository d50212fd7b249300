/*
 * Serializable approval request whose target status is a CaseStatusEnum rather than a String,
 * alongside case id, reason code, reason text and the operator.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * 机构审批申请
 */
@Data
public class ApplicationApprovalReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private CaseStatusEnum caseStatus;

    /** 案件ID */
    private Long caseId;

    /** 原因类型（字典编码） */
    private String reasonType;

    /** 详细原因 */
    private String detailRason;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

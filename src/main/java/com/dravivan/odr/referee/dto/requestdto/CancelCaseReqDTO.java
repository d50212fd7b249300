/*
 * Request to withdraw a case. It carries the case, the status to write into its process record,
 * the withdrawing party's role code, a dictionary reason code with free text, and the operator.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 撤回案件
 */
@Data
public class CancelCaseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 流程记录的状态 */
    private String caseStatus;

    /** 撤回人角色：2 调解员 */
    private Integer cancelUserRole;

    /** 原因类型（字典编码） */
    private String reasonType;

    /** 详细原因 */
    private String detailReason;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

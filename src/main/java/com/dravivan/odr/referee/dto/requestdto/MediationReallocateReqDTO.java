/*
 * Request to reassign a case: the case, a dictionary-coded reason with free-text detail, and the
 * asking user's id and name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 申请重新分配
 */
@Data
public class MediationReallocateReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 重新分配原因（字典编码） */
    private String reallocate;

    /** 详细原因 */
    private String detailRason;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

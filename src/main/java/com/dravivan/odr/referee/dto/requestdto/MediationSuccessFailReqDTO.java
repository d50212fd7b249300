/*
 * Closes a case as succeeded or failed: the case, a dictionary-coded reason with free-text detail,
 * and the operator's role, id and name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解成功/失败
 */
@Data
public class MediationSuccessFailReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 原因类型（字典编码） */
    private String reasonType;

    /** 详细原因 */
    private String detailRason;

    /** 操作人角色，空时给当事人发短信 */
    private String roleType;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

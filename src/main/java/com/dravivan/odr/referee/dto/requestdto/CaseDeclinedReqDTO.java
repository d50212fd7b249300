/*
 * Request to decline a case at intake, carrying a dictionary reason code, free-text detail and the
 * operator's id and name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 不予受理
 */
@Data
public class CaseDeclinedReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 不受理原因（字典编码） */
    private String caseDeclined;

    /** 详细原因 */
    private String tabDetail;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

/*
 * Request to move a case to another organization, recording the reason for the move and the
 * operator's id and name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件转交
 */
@Data
public class TransferMediationReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 转交原因 */
    private String detailRason;

    /** 案件ID */
    private Long caseId;

    /** 转入机构ID */
    private Long orgId;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

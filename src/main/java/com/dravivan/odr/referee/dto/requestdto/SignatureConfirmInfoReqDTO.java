/*
 * Query filter for the signature confirmations on one case, selected by lawCaseId and optionally
 * narrowed by document type and confirming user.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 查询案件文书的签字确认信息
 */
@Data
public class SignatureConfirmInfoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long lawCaseId;

    /** 文书类型，为空不限 */
    private String documentType;

    /** 确认人ID，为空不限 */
    private Long confirmUserId;
}

/*
 * Assigns a mediator to a case, naming the case, the chosen mediator, and the operator by id and
 * name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 分配调解员
 */
@Data
public class ReapportionMediatorApplicationReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 调解员ID */
    private Long cmId;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}

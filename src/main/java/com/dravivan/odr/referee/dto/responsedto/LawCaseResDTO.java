/*
 * Names a case's mediator, with the mediator's user id stored in creatorId.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件的调解员
 */
@Data
public class LawCaseResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 调解员 */
    private String userName;

    /** 调解员ID */
    private Long creatorId;
}

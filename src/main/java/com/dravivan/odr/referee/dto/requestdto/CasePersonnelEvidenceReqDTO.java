/*
 * Request to store evidence for a case on behalf of a mediator, identified by id and name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解员（卷宗）存证
 */
@Data
public class CasePersonnelEvidenceReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件id */
    private Long caseId;

    /** 存证用户（调解员）id */
    private Long userId;

    private String userName;
}

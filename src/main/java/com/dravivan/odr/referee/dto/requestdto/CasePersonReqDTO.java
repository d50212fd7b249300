/*
 * Query for the personnel of one case, restricted to one user type given as a String code.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按人员类型查案件人员
 */
@Data
public class CasePersonReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private String caseUserType;
}

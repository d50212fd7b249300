package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件人员
 */
@Data
public class CaseProtocolPersonnelReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private Long userId;

    private String userName;

    private String caseUserType;

    private String phone;
}

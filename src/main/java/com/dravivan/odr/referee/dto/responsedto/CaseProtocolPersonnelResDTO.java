package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件人员
 */
@Data
public class CaseProtocolPersonnelResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private Long userId;

    private String userName;

    private String caseUserType;

    private String phone;

    private Long agentId;

    private String agentName;

    private String agentPhone;

    /** 代理人类型，见 AgentTypeEnum */
    private String agentType;
}

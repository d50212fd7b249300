package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.CaseUserTypeEnum;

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

    private CaseUserTypeEnum caseUserType;

    private String phone;

    /** 文书成员记录ID，编辑时传 */
    private Long personnelId;

    /** 用户类型，见 UserTypeEnum */
    private String userType;

    /** 法定代表人 */
    private String corporation;

    private Long agentId;

    private String agentName;

    /** 代理人类型，见 AgentTypeEnum */
    private String agentType;

    private String agentSex;

    private String agentPhone;

    private String agentIdCard;
}

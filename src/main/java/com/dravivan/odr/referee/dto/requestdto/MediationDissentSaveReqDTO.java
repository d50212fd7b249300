/*
 * Request body for saving a dissent: the case, document, personnel record and mediation scheme it
 * belongs to, the objecting person with optional agent details, and the dissent text.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.CaseUserTypeEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * 保存异议书：异议人及其异议内容
 */
@Data
public class MediationDissentSaveReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private Long documentId;

    private Long personnelId;

    private Long mediationSchemeId;

    private Long userId;

    private String userName;

    /**
     * Typed as an enum here, unlike the String caseUserType of the case-person request.
     */
    private CaseUserTypeEnum caseUserType;

    private String userType;

    private String phone;

    private Long agentId;

    private String agentName;

    private String agentType;

    private String agentPhone;

    private String content;
}

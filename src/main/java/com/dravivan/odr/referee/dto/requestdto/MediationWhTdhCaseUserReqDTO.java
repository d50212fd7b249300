/*
 * One person in a case pushed from a third party: identity, contact, sex and registration origin,
 * together with that person's agents.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.RegisterOriginEnum;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 第三方推送的案件人员
 */
@Data
public class MediationWhTdhCaseUserReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String caseUserType;

    private String userType;

    private String userName;

    private String phone;

    private String idCard;

    private String sex;

    private RegisterOriginEnum userRegisterOrigin;

    /**
     * Unlike the single set of agent fields on the case-person request, agents here come as a list
     * of agent requests.
     */
    private List<LawCaseAgentReqDTO> agents;
}

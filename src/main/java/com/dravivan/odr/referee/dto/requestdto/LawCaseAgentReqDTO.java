/*
 * One agent on a case: id, name, ID card number, phone, agent type code, and the user's
 * registration origin as an enum.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.RegisterOriginEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * 代理人
 */
@Data
public class LawCaseAgentReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long agentId;

    private String agentName;

    private String agentIdCard;

    private String phone;

    private String agentType;

    private RegisterOriginEnum userRegisterOrigin;
}

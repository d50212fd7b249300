/*
 * Carries one party of a judicial confirmation case: role and user type, name, organization credit
 * code and representative or personal sex and ID card, phone, and a four-level address as paired
 * code and name fields plus free text. It also holds the agent's name, type, sex, phone and ID
 * card.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 司法确认案件的人员
 */
@Data
public class JudicialCasePersonInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String caseUserType;

    private String userType;

    private String userName;

    private String creditCode;

    private String corporation;

    private String sex;

    private String phone;

    private String idCard;

    private String provCode;

    private String cityCode;

    private String areaCode;

    private String streetCode;

    private String provName;

    private String cityName;

    private String areaName;

    private String streetName;

    private String address;

    private String agentName;

    private String agentType;

    private String agentSex;

    private String agentPhone;

    private String agentIdCard;
}

/*
 * Carries one party's details for filling a judicial confirmation application template; compared
 * with DocumentPersonnelDTO it has userName and phone in place of title and actualName.
 */
package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 司法确认申请书模板中的当事人
 */
@Data
public class JudicialConfirmDocPersonnelInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer userOrder;

    private String userName;

    private String userType;

    private String sex;

    private String idCard;

    private String address;

    private String phone;

    private String corporation;

    private String creditCode;

    private String agentName;

    private String agentSex;

    private String agentIdCard;

    private String agentPhone;
}

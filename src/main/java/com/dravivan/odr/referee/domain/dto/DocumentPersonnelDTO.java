/*
 * Carries one party's details for filling an agreement template: title and name, order and type,
 * identity and address, company name and credit code for organizations, plus the party's agent in
 * the agent fields.
 */
package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 协议书模板中的当事人
 */
@Data
public class DocumentPersonnelDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private Integer userOrder;

    private String userType;

    private String actualName;

    private String sex;

    private String idCard;

    private String address;

    private String corporation;

    private String creditCode;

    private String agentName;

    private String agentSex;

    private String agentIdCard;

    private String agentPhone;
}

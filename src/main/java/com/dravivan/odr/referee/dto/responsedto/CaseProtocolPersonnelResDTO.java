/*
 * A document member built from a case person record. It holds the person's identity and contact
 * data, an optional agent's data, address parts, company data, and its placement within a document
 * by documentId and userOrder. Instances come from the no-argument constructor or from the copying
 * constructor.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import lombok.NoArgsConstructor;

/**
 * 案件人员
 */
@Data
@NoArgsConstructor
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

    /** 代理人类型 */
    private String agentType;


    /** 文书成员记录ID，同 id */
    private Long personnelId;

    /** 所属文书ID */
    private Long documentId;

    /** 同类成员中的顺序 */
    private Integer userOrder;

    /** 用户类型，见 UserTypeEnum */
    private String userType;

    private String sex;

    private String idCard;

    private String provName;

    private String cityName;

    private String areaName;

    private String streetName;

    private String address;

    private String corporation;

    private String creditCode;

    private String agentSex;

    private String agentIdCard;

    /** 代理人座机 */
    private String agentTelephone;

    /** 案件人员 */
    public CaseProtocolPersonnelResDTO(MediationCasePersonnelDTO per) {
        // Copies the identity, contact and agent fields from per. personnelId, documentId,
        // userOrder, the address parts, corporation, creditCode and agentTelephone stay null for
        // the caller to fill through setters. per must not be null, or the first getter call
        // throws NullPointerException.
        this.id = per.getId();
        this.lawCaseId = per.getLawCaseId();
        this.userId = per.getUserId();
        this.userName = per.getUserName();
        this.caseUserType = per.getCaseUserType();
        this.userType = per.getUserType();
        this.phone = per.getPhone();
        this.sex = per.getSex();
        this.idCard = per.getIdCard();
        this.agentId = per.getAgentId();
        this.agentName = per.getAgentName();
        this.agentType = per.getAgentType();
        this.agentPhone = per.getAgentPhone();
        this.agentSex = per.getAgentSex();
        this.agentIdCard = per.getAgentIdCard();
    }}

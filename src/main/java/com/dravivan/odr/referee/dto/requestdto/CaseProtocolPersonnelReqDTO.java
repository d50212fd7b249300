/*
 * One case party in the form used to write document members: identity, contact, legal
 * representative and agent details, plus ids that link it to a case and a document. Three copy
 * constructors build it from a dissent save request, a document-member response or a
 * case-personnel record. None of them sets id, lawCaseId, caseId, documentId or personnelId, so
 * those stay null until they are set through setters.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 案件人员
 */
@Data
@NoArgsConstructor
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

    private String sex;

    private String idCard;

    private Long agentId;

    private String agentName;

    /** 代理人类型，见 AgentTypeEnum */
    private String agentType;

    private String agentSex;

    private String agentPhone;

    private String agentIdCard;

    private Long caseId;

    private Long documentId;

    /** 同类成员中的顺序 */
    private Integer order;

    /** 异议人 */
    public CaseProtocolPersonnelReqDTO(MediationDissentSaveReqDTO req) {
        // Copies only identity, contact and the agent's id, name, type and phone. sex, idCard,
        // corporation, agentSex, agentIdCard and order stay null. caseUserType is assigned
        // directly because the request already returns the enum, so no String conversion is done
        // here.
        this.userId = req.getUserId();
        this.userName = req.getUserName();
        this.caseUserType = req.getCaseUserType();
        this.userType = req.getUserType();
        this.phone = req.getPhone();
        this.agentId = req.getAgentId();
        this.agentName = req.getAgentName();
        this.agentType = req.getAgentType();
        this.agentPhone = req.getAgentPhone();
    }

    /** 文书成员 */
    public CaseProtocolPersonnelReqDTO(CaseProtocolPersonnelResDTO res) {
        this.userId = res.getUserId();
        this.userName = res.getUserName();
        // A null type stays null. Any other String must exactly equal the name of a
        // CaseUserTypeEnum constant, because valueOf throws IllegalArgumentException on an unknown
        // or differently cased name, such as a lowercase spelling of a valid constant.
        this.caseUserType = res.getCaseUserType() == null ? null : CaseUserTypeEnum.valueOf(res.getCaseUserType());
        this.userType = res.getUserType();
        this.phone = res.getPhone();
        this.sex = res.getSex();
        this.idCard = res.getIdCard();
        this.corporation = res.getCorporation();
        this.agentId = res.getAgentId();
        this.agentName = res.getAgentName();
        this.agentType = res.getAgentType();
        this.agentSex = res.getAgentSex();
        this.agentPhone = res.getAgentPhone();
        this.agentIdCard = res.getAgentIdCard();
        // This constructor is the only one of the three that fills order, taken from the
        // response's user order.
        this.order = res.getUserOrder();
    }

    /** 案件人员 */
    public CaseProtocolPersonnelReqDTO(MediationCasePersonnelDTO per) {
        this.userId = per.getUserId();
        this.userName = per.getUserName();
        // Uses the same null-tolerant String-to-enum conversion as the response constructor. This
        // source supplies no order, so order stays null.
        this.caseUserType = per.getCaseUserType() == null ? null : CaseUserTypeEnum.valueOf(per.getCaseUserType());
        this.userType = per.getUserType();
        this.phone = per.getPhone();
        this.sex = per.getSex();
        this.idCard = per.getIdCard();
        this.corporation = per.getCorporation();
        this.agentId = per.getAgentId();
        this.agentName = per.getAgentName();
        this.agentType = per.getAgentType();
        this.agentSex = per.getAgentSex();
        this.agentPhone = per.getAgentPhone();
        this.agentIdCard = per.getAgentIdCard();
    }
}

/*
 * Shows the current user's objection document together with that user's party details in the case.
 * The party fields come from a CaseProtocolPersonnelResDTO, while the case, document and content
 * fields are filled through setters.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 当前用户的异议书
 */
@Data
@NoArgsConstructor
public class MediationDissentGetResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long personnelId;

    private Long userId;

    private String userName;

    private String caseUserType;

    private String phone;

    private Long agentId;

    private String agentName;

    private String agentType;

    private Long lawCaseId;

    private Long documentId;

    private String content;

    /**
     * Copies the eight party fields from person. lawCaseId, documentId and content stay null, and
     * a null person throws NullPointerException on the first getter.
     */
    public MediationDissentGetResDTO(CaseProtocolPersonnelResDTO person) {
        this.personnelId = person.getPersonnelId();
        this.userId = person.getUserId();
        this.userName = person.getUserName();
        this.caseUserType = person.getCaseUserType();
        this.phone = person.getPhone();
        this.agentId = person.getAgentId();
        this.agentName = person.getAgentName();
        this.agentType = person.getAgentType();
    }
}

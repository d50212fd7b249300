/*
 * Lists a case for an applicant's agent: id, case number, case status and progress as separate
 * strings, dispute type, organization, mediator and creation time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 申请人代理人的案件
 */
@Data
public class ListPetitionAgentMediationResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String caseNo;

    private String lawCaseStatus;

    private String caseProgress;

    private String disputeType;

    private String orgName;

    private String mediatorName;

    private Date createTime;
}

/*
 * Holds one row of the dossier archive list: dossier id and case, dossier name, dispute type, the
 * organization, mediator and applicant names, agreement number, and review status with creator and
 * auditor names and times.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 卷宗归档列表项
 */
@Data
public class DossierAttchmentListResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private String caseNo;

    private String lawCaseDossierName;

    private String disputeType;

    private String orgName;

    private String mediatorsName;

    private String applicantNames;

    private String agreementNumber;

    private String checkStatus;

    private String createUser;

    private Date createTime;

    private String auditorName;

    private Date auditorTime;
}

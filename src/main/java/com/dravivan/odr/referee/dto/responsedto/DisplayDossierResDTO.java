/*
 * Describes a generated dossier for display: case identity, organization, mediator and applicant
 * names, agreement number, review status with creator and auditor, case dates, storage period,
 * cover signatures and the grouped materials. Only the no-args constructor exists, so the fields
 * are filled through setters.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 生成后的卷宗
 */
@Data
public class DisplayDossierResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private String caseNo;

    private String lawCaseDossierName;

    private String disputeType;

    private Long orgId;

    private String orgName;

    private Long mediatorId;

    private String mediatorsName;

    private String applicantNames;

    private String agreementNumber;

    private String agreementYear;

    private String checkStatus;

    private Long creatorId;

    private String createUser;

    private Date createTime;

    private Long auditorId;

    private String auditorName;

    private Date auditorTime;

    private Date caseCreateTime;

    private Date caseCompleteTime;

    private Integer storagePeriod;

    private String remark;

    private String volumeSign;

    private String volumeName;

    private String backCoverSign;

    private String backCoverSignName;

    /**
     * Materials grouped by evidence type. The declared type is ArrayList, so the setter takes only
     * an ArrayList, not any List.
     */
    private ArrayList<DossierAttachmentResDTO> dossierAttachmentResDTO;
}

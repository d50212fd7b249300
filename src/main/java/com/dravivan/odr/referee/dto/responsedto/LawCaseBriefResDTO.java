/*
 * Gives a brief view of a case: id, case number, status, dispute type, organization, mediator,
 * creation time and a QR code string.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件简要信息
 */
@Data
public class LawCaseBriefResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String caseNo;

    private String lawCaseStatus;

    private String disputeType;

    private String orgName;

    private String mediatorName;

    private Date createTime;

    private String qrCode;
}

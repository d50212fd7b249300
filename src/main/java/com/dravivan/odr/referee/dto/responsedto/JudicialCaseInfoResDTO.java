/*
 * Describes a mediation case submitted for judicial confirmation: case identity and status,
 * dispute type name and code, organization with its area code, mediator, application time, and the
 * list of its parties.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 申请司法确认的调解案件
 */
@Data
public class JudicialCaseInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private String caseNo;

    private String lawCaseStatus;

    private String disputeType;

    private String disputeTypeCode;

    private Long orgId;

    private String orgName;

    private String orgAreaCode;

    private String mediatorName;

    /** 申请时间 */
    private Date updateTime;

    /** 案件人员 */
    private List<JudicialCasePersonInfoResDTO> casePersonList;
}

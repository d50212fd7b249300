/*
 * Serializable case row with name lists for applicants, respondents and progress entries; Lombok
 * setters store the given list references as they are.
 */
package com.dravivan.odr.referee.dto.hszy;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 案件
 */
@Data
public class CaseInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String caseNo;

    private String disputeType;

    private String orgName;

    private String lawCaseStatus;

    private Date createTime;

    private List<String> applicantList;

    private List<String> respondentList;

    private List<String> progressContentList;
}

/*
 * Holds the names of a case's applicant, respondent, mediator and helper mediators as plain
 * strings; the all-args constructor takes them in field order, applicant first.
 */
package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 案件各方的名称，用于短信
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LawCasePersonnelNameDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String applicantName;

    private String respondentName;

    private String mediationName;

    /** 协助调解员 */
    private String mediationHelpName;

    /** 临时协助调解员 */
    private String mediationHelpTemName;
}

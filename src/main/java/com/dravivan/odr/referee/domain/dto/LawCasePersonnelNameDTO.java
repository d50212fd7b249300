package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件各方的名称，用于短信
 */
@Data
public class LawCasePersonnelNameDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String applicantName;

    private String respondentName;

    private String mediationName;
}

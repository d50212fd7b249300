package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件列表查询条件
 */
@Data
public class MediationListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private Long mediatorId;

    private String lawCaseStatus;

    private String caseProgress;

    /** 机构区域编码，带级别时按级别截为前缀 */
    private String orgAreaCode;

    /** 区域级别 1-5 */
    private Integer orgAreaCodeLevel;
}

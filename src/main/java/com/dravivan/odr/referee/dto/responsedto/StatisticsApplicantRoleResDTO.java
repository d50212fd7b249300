/*
 * Case count for one applicant user type, one row per type.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 某类申请人的案件数
 */
@Data
public class StatisticsApplicantRoleResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 申请人的用户类型 */
    private String userType;

    /**
     * Number of cases whose applicant has this userType.
     */
    private Integer num;
}

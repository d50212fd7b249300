/*
 * Case count for one organisation within one area, carrying the organisation's id and name.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 某地区某机构的案件数
 */
@Data
public class StatisticsOrgAreaResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 地区编码 */
    private String orgAreaCode;

    private Long orgId;

    private String orgName;

    private Integer num;
}

/*
 * Case count for one pairing of organisation area code and dispute type code.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 某地区某纠纷类型的案件数
 */
@Data
public class StatisticsDisputeTypeAreaResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 地区编码 */
    private String orgAreaCode;

    /** 纠纷类型编码 */
    private String disputeTypeCode;

    /**
     * Cases falling in both this area and this dispute type.
     */
    private Integer num;
}

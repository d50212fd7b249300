/*
 * Counts the cases of one dispute type, carrying both the type's code and its display name.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 各纠纷类型案件数
 */
@Data
public class DisputeTypeResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 纠纷类型编码 */
    private String disputeCode;

    /** 纠纷类型 */
    private String disputeType;

    /** 案件数 */
    private Long count;
}

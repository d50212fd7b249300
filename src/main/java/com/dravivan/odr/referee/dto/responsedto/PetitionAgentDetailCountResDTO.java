/*
 * Counts an agent's cases of one dispute type by state (waiting, started, successful and failed),
 * using the same fields as PetitionCaseCountResDTO.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 代理案件按纠纷类型的数
 */
@Data
public class PetitionAgentDetailCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String disputeType;

    private Integer waitNum;

    private Integer startNum;

    private Integer successNum;

    private Integer failNum;
}

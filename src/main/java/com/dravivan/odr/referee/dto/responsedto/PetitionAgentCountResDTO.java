/*
 * Combines an agent's overall case counts with a breakdown by dispute type, held in
 * detailCountList.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 代理案件统计
 */
@Data
public class PetitionAgentCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private PetitionCaseCountResDTO caseCount;

    private List<PetitionAgentDetailCountResDTO> detailCountList;
}

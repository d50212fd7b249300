/*
 * Asks for a count of cases handled by an applicant's agent, keyed by that agent's user id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 代理案件统计
 */
@Data
public class PetitionAgentCountReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 申请人代理人ID */
    private Long userId;
}

/*
 * Paged list of the cases handled by one applicant agent, identified by user id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 申请人代理人的案件
 */
@Data
public class ListPetitionAgentMediationReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 申请人代理人ID */
    private Long userId;

    private Integer pageIndex;

    private Integer pageSize;
}

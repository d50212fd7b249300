/*
 * Pairs a mediator id with the number of that mediator's cases in mediation, as a plain Lombok
 * @Data carrier.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解员调解中案件数
 */
@Data
public class MediationListCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediatorId;

    private Integer caseNum;
}

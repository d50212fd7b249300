/*
 * Counts an agent's cases that are waiting for acceptance, in mediation, successful or failed,
 * with no split by type.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 代理案件数
 */
@Data
public class PetitionCaseCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 待受理 */
    private Integer waitNum;

    /** 调解中 */
    private Integer startNum;

    private Integer successNum;

    private Integer failNum;
}

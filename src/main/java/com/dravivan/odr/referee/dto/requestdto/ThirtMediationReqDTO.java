/*
 * Mediation record for the court platform: string ids, a case number, integer state and type
 * codes, and application and end dates as java.util.Date.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 人民法院调解平台：调解记录
 */
@Data
public class ThirtMediationReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mediationId;

    private String caseNo;

    private Integer state;

    private String caseType;

    private String dispute;

    private Integer type;

    private Date applyDate;

    private Date endDate;
}

/*
 * Serializable row for one accepted case: id, case number, dispute type, organization name and the
 * acceptance timestamp as a Date.
 */
package com.dravivan.odr.referee.dto.hszy;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 新受理的案件
 */
@Data
public class AcceptCaseInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String caseNo;

    private String disputeType;

    private String orgName;

    /** 受理时间 */
    private Date acceptTime;
}

/*
 * Records one progress entry for a case, keyed by case number, with a status, free-text content
 * and creation time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件的一条进展
 */
@Data
public class JudicialCaseProgressResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String caseNo;

    private String progressStatus;

    private String progressContent;

    private Date createTime;
}

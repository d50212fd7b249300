/*
 * Source data of an imported case to save: the new case id, source file and case number,
 * processing organisation, creator, and the registrant with registration time.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 导入案件的原数据
 */
@Data
public class LawCaseImportSaveReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private String originalFileName;

    private String originalCaseNo;

    private String processingOrgName;

    private Long creatorId;

    private String createUser;

    /** 登记人 */
    private String registrant;

    /** 登记时间 */
    private Date registrantTime;
}

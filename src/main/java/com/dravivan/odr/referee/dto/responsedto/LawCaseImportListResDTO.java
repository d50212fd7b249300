/*
 * Describes one imported case in the import list. It links the original file and case number to
 * the new case's number, dispute type, status, processing and mediating organizations, import time
 * and parties.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 导入案件
 */
@Data
public class LawCaseImportListResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long lawCaseId;

    /** 原文件名 */
    private String originalFileName;

    /** 原系统案号 */
    private String originalCaseNo;

    /** 处理机构 */
    private String processingOrgName;

    /** 案号 */
    private String caseNo;

    /** 纠纷类型 */
    private String disputeType;

    /** 案件状态 */
    private String lawCaseStatus;

    /** 调解机构 */
    private String orgName;

    /** 导入时间 */
    private Date createTime;

    /** 案件人员 */
    private List<CasePersonResDTO> casePersonResList;
}

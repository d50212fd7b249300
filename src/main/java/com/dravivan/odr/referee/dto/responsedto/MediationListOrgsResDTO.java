/*
 * Flattens one case and the organizations its information is synced to into a single list row.
 * Unlike the syncOrgInfos list in MediationInfoResDTO, the synced organizations arrive here as one
 * comma-separated string of names.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件及同步单位
 */
@Data
public class MediationListOrgsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long lawCaseId;

    /** 案号 */
    private String caseNo;

    /** 纠纷类型 */
    private String disputeType;

    /** 案件状态 */
    private String lawCaseStatus;

    /** 调解机构 */
    private String orgName;

    /** 同步单位，逗号分隔 */
    private String syncOrgNames;

    /** 创建时间 */
    private Date createTime;
}

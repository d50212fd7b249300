/*
 * Links one case, through lawCaseId, to an organization that its information is synced to;
 * MediationInfoResDTO holds a list of these in syncOrgInfos.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 同步单位
 */
@Data
public class MediationInfoSyncOrgsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long lawCaseId;

    /** 单位ID */
    private Long orgId;

    /** 单位名称 */
    private String orgName;

    /** 单位类型 */
    private String orgType;
}

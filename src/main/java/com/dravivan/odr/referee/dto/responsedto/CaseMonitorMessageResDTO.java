/*
 * Serializable case monitoring text message. It holds the number of cases in one status over a
 * time frame for one dispute type, the phone to send it to, and a retry counter.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件监控短信（放在 Redis 队列中）
 */
@Data
public class CaseMonitorMessageResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 配置的案件状态编码 */
    private String caseStatus;

    /** 状态名称（即将到期时为“再过N天”） */
    private String caseStatusName;

    /** 案件数 */
    private Integer count;

    /** 时间范围名称，如“近7天” */
    private String timeFrameName;

    private String disputeType;

    private String disputeTypeName;

    private String mobilePhone;

    /** 已重试次数 */
    private Integer num;
}

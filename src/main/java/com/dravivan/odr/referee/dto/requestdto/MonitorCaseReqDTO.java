/*
 * Filter for case-monitoring statistics. It holds organization and dispute-type codes as
 * comma-separated strings, a progress value, a lower bound on creation time, and a window on
 * mediation start time.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件监控要统计的案件；为空的条件不限
 */
@Data
public class MonitorCaseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 调解机构id，逗号分隔 */
    private String orgId;

    /** 纠纷类型编码，逗号分隔 */
    private String disputeTypeCode;

    /** 案件进度 */
    private String caseProgress;

    /** 案件创建时间起 */
    private Date createTimeStart;

    /** 调解开始时间起 */
    private Date startTimeBegin;

    /** 调解开始时间止 */
    private Date startTimeEnd;
}

/*
 * Counts the cases of one assisting mediator, identified by user id and name, with total,
 * successful and failed counts as Integer.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 协助调解员的案件数
 */
@Data
public class MediationAssistStatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 协助调解员用户ID */
    private Long mediatorHelpId;

    private String mediatorHelpName;

    /** 案件数 */
    private Integer caseCount;

    /** 调解成功数 */
    private Integer successCount;

    /** 调解失败数 */
    private Integer failCount;
}

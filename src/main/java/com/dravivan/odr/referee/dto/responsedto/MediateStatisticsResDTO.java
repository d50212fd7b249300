/*
 * Counts the cases of one mediator or organization, carrying both id-name pairs plus total,
 * successful and failed counts as Integer.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解员或机构的案件数
 */
@Data
public class MediateStatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediatorId;

    private String mediatorName;

    private Long orgId;

    private String orgName;

    /** 案件数 */
    private Integer caseCount;

    /** 调解成功数 */
    private Integer successCount;

    /** 调解失败数 */
    private Integer failCount;
}

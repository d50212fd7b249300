/*
 * Filter for case statistics per mediator, organisation and assistant: an inclusive date range, an
 * organisation id and an area-code prefix.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解员、机构、协助调解员的案件统计，条件为空不限
 */
@Data
public class MediateStatisticsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 起始日期 yyyy-MM-dd，含 */
    private String startDate;

    /** 截止日期 yyyy-MM-dd，含 */
    private String endDate;

    /** 调解机构ID */
    private Long orgId;

    /** 机构区域编码前缀 */
    private String areaCode;
}

/*
 * Input for dispute statistics. It combines an area code, its level, and the length at which child
 * codes are grouped with an inclusive date range and the list of codes covering the area and its
 * children.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 纠纷统计：地区编码前缀与日期，日期为空不限
 */
@Data
public class DisputeStatisticsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 地区编码（统计时截为当前级的前缀） */
    private String areaCode;

    /** 起始日期 yyyy-MM-dd，含 */
    private String startDate;

    /** 截止日期 yyyy-MM-dd，含 */
    private String endDate;

    /** 地区级别 1-5 */
    private Integer areaCodeLevel;

    /** 子地区编码的长度，按它分组 */
    private Integer cutLength;

    /** 地区本身及其子地区的编码 */
    private List<String> areaCodeList;
}

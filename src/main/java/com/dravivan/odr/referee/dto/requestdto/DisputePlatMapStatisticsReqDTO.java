/*
 * Input for the platform map statistics: an inclusive date range, the list of regions to report
 * on, and the code prefix of the region currently being counted.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.dto.AreaCodeDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 平台地图统计：各地区的案件数，日期为空不限
 */
@Data
public class DisputePlatMapStatisticsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 起始日期 yyyy-MM-dd，含 */
    private String startDate;

    /** 截止日期 yyyy-MM-dd，含 */
    private String endDate;

    /** 各地区 */
    private List<AreaCodeDTO> areaCodeList;

    /** 当前统计的地区编码前缀 */
    private String areaCode;
}

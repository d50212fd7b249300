/*
 * Holds the platform map figures: a count of consulted disputes and a list of entries, one per
 * region, each a PlatMapStatisticsDTO.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.dravivan.odr.referee.dto.PlatMapStatisticsDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 平台地图统计
 */
@Data
public class PlatMapStatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 咨询纠纷数 */
    private Integer disputeCount;

    /** 各地区 */
    private List<PlatMapStatisticsDTO> platMapStatisticsList;
}

package com.dravivan.odr.consultancy.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.consultancy.dto.requestdto.DisputeInfoStatisticsReqDTO;
import com.dravivan.odr.consultancy.dto.requestdto.PlatMapStatisticsReqDTO;
import com.dravivan.odr.consultancy.dto.response.StatisticsInfoCountDateResDTO;

import java.util.ArrayList;

/**
 * Stand-in for the platform's consultancy statistics service (not served by any registry): counts
 * of consultancy disputes.
 */
public interface DisputesStatisticsApi {

    /** 地区（编码前缀）内的纠纷数 */
    DubboResult<Integer> disputeCountByAreaCode(String areaCode);

    /** 日期范围内全平台的纠纷数 */
    DubboResult<Integer> platMapDisputeCountStatisticsListByType(PlatMapStatisticsReqDTO reqDTO);

    /** 地区、日期范围内每天的纠纷数，按日期 */
    DubboResult<ArrayList<StatisticsInfoCountDateResDTO>> disputeCountStatisticsList(DisputeInfoStatisticsReqDTO reqDTO);
}

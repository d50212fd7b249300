package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.responsedto.MapDisputeStatisticsHuaiAnResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MedResoStatisticsResponseDTO;

import java.util.ArrayList;

/**
 * 纠纷统计（淮安）对外接口
 */
public interface DisputeStatisticsHuaiAnAPi {

    /** 各跟进流程（案件进度）的案件数 */
    DubboResult<MapDisputeStatisticsHuaiAnResponseDTO> getFollowProcess(String startDate, String endDate);

    /**
     * 调解资源统计
     *
     * @param staticType 1 按调解员，2 按机构
     * @param queryType 1 案件数，2 调解成功率
     * @param startDate
     * @param endDate
     * @return 其他组合返回空列表
     */
    DubboResult<ArrayList<MedResoStatisticsResponseDTO>> medResourceStatistics(String staticType, String queryType,
            String startDate, String endDate);
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.DisputePlatMapStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputeStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputeSubjectStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediateStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OrgCaseStatisticsReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeTypeResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputesSubjectStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediateStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationAssistStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.PlatMapStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsOrgAreaResDTO;

import java.util.ArrayList;

/**
 * 咨询与调解案件的统计报表；地区编码 12 位，日期 yyyy-MM-dd
 */
public interface StatementStatisticsApi {

    /** 调解统计数据 */
    DubboResult<DisputeStatisticsResDTO> disputeStatisticsData(DisputeStatisticsReqDTO reqDTO);

    /**
     * 定时任务：统计起止日期内每天的分类调解案件数，已统计的日期不再统计
     *
     * @param startDate
     * @param endDate
     * @return
     */
    DubboResult everyDayTaskStatisticsList(String startDate, String endDate);

    /** 地区内的咨询数、案件数及每天的案件数 */
    DubboResult<DisputeStatisticsResDTO> disputeCountAndLawCaseCount(DisputeStatisticsReqDTO reqDTO);

    /** 平台地图：各地区的案件数、调解成功与失败数、转诉讼与司法确认数 */
    DubboResult<PlatMapStatisticsResDTO> platMapStatistics(DisputePlatMapStatisticsReqDTO reqDTO);

    /** 地区内每天的案件数与咨询数 */
    DubboResult<DisputeStatisticsResDTO> disputeListAndLawCaseList(DisputeStatisticsReqDTO reqDTO);

    /** 各子地区各纠纷类型的案件数 */
    DubboResult<DisputeStatisticsResDTO> disputeTypeAreaStatisticsList(DisputeStatisticsReqDTO reqDTO);

    /** 各子地区各机构的案件数 */
    DubboResult<DisputeStatisticsResDTO> orgAreaStatisticsList(DisputeStatisticsReqDTO reqDTO);

    /** 各机构的纠纷调解数 */
    DubboResult<ArrayList<StatisticsOrgAreaResDTO>> queryOrgCaseCount(OrgCaseStatisticsReqDTO reqDTO);

    /** 各纠纷类型的案件数，多的在前 */
    DubboResult<ArrayList<DisputeTypeResDTO>> queryDisputeTypeCount(DisputeSubjectStatisticsReqDTO reqDTO);

    /** 各子地区各纠纷类型的案件数，含阿里来源的案件，纠纷类型按案件数排序 */
    DubboResult<DisputeStatisticsResDTO> disputeTypeAreaStatisticsList2(DisputeStatisticsReqDTO reqDTO);

    /** 纠纷专题分析 */
    DubboResult<DisputesSubjectStatisticsResDTO> disputesSubjectStatistics(DisputeStatisticsReqDTO reqDTO);

    /** 各调解员的案件数 */
    DubboResult<ArrayList<MediateStatisticsResDTO>> caseStatisticsByMediator(MediateStatisticsReqDTO reqDTO);

    /** 各调解机构的案件数 */
    DubboResult<ArrayList<MediateStatisticsResDTO>> caseStatisticsByOrgId(MediateStatisticsReqDTO reqDTO);

    /** 各协助调解员的案件数 */
    DubboResult<ArrayList<MediationAssistStatisticsResDTO>> caseAssistStatisticsByMediatorHelpId(MediateStatisticsReqDTO reqDTO);
}

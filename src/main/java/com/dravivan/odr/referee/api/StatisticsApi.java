package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.hszy.CaseInfoFourResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoListReqDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoThreeResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoTwoResDTO;
import com.dravivan.odr.referee.dto.requestdto.DateReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputePlatMapStatisticsReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.VideoAndDocumentStatisticsResDTO;

import java.util.ArrayList;

/**
 * 统计
 */
public interface StatisticsApi {

    /** 用户待参加的视频会议数与待确认的文书数 */
    DubboResult<VideoAndDocumentStatisticsResDTO> videoAndDocumentStatistics(Long userId);

    /** 用户创建的调解庭数 */
    DubboResult<Integer> userMediationMeetingCount(Long userId);

    /** 用户的调解室统计 */
    DubboResult<MediationRoomStatisticsResDTO> mediationRoomStatistics(Long userId);

    /** 用户的调解庭统计 */
    DubboResult<MediationRoomStatisticsResDTO> mediationMeetingStatistics(Long userId);

    /** 案件总数 */
    DubboResult<ArrayList<StatisticsResDTO>> statisticsCase();

    /** 更新会场用户的姓名 */
    DubboResult updateUserName(Long userId, String userName, Long mediationMeetingId);

    /** 日期内的案件数 */
    DubboResult<Integer> statisticsCaseNumByDate(DisputePlatMapStatisticsReqDTO reqDTO);

    /** 日期内的案件，分页 */
    DubboResult<PageInfo<CaseInfoResDTO>> queryCaseListByDate(CaseInfoListReqDTO reqDTO);

    /** 调解趋势：每天新增与受理数、最新受理的案件 */
    DubboResult<CaseInfoTwoResDTO> mediationTrend(DateReqDTO reqDTO);

    /** 调解结果：新增、已结、未结数与受理、转移、结案、成功率 */
    DubboResult<CaseInfoThreeResDTO> caseResult(DateReqDTO reqDTO);

    /** 当事人分析：纠纷类型、性别、年龄分布 */
    DubboResult<CaseInfoFourResDTO> partyAnalyse(DateReqDTO reqDTO);
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.CauseMeetingNumResDTO;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseListMicroResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtDurationResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtNumResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.DailyDataResDTO;
import com.dravivan.odr.referee.dto.responsedto.HoldCourtInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudgeNumResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingCountDaysResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingInitNumResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingTypeNumResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingWaitScheduleResDTO;
import com.dravivan.odr.referee.dto.responsedto.MyBusinessStatisticsRespDTO;
import com.dravivan.odr.referee.dto.responsedto.SourceCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.TodatCourtResDTO;

import java.util.ArrayList;
import java.util.Map;

/**
 * 庭审数据统计。params 的条件：orgId、userId、startTime / endTime（排期时间 yyyy-MM-dd HH:mm:ss）
 */
public interface DataStatisticsServiceApi {

    /** 庭室数量 */
    DubboResult<CourtNumResponseDTO> getNumOfCourtSessions(Map<String, Object> params);

    /** 庭室占比 */
    DubboResult<CourtNumResponseDTO> getCourtNumList(Map<String, Object> params);

    /** 子机构数量（params.parentId 为父机构 id） */
    DubboResult<Integer> getChildCourtsNum(Map<String, Object> params);

    /** 庭审时长 */
    DubboResult<CourtDurationResponseDTO> getCourtDuration(Map<String, Object> params);

    /** 法官开庭工作量 */
    DubboResult<JudgeNumResponseDTO> getJudgeCourtNumList(Map<String, Object> params);

    /** 庭审列表，分页（params.pageNum、params.pageSize 必填） */
    DubboResult<PageInfo<MeetingResponseDTO>> getCourtMeetingList(Map<String, Object> params);

    /** 庭审列表，不分页 */
    DubboResult<ArrayList<MeetingResponseDTO>> getCourtMeetingAllList(Map<String, Object> params);

    /** 我的工作台 —— 已办统计 */
    DubboResult<MyBusinessStatisticsRespDTO> doneStatistics(MyBusinessReqDTO reqDTO);

    /** 按天统计开庭数 */
    DubboResult<ArrayList<MeetingCountDaysResDTO>> meetingCountByDay(Map<String, Object> params);

    /** 我的工作台 —— 待办统计 */
    DubboResult<MyBusinessStatisticsRespDTO> todoStatistics(MyBusinessReqDTO reqDTO);

    /** 案由庭审数量列表 */
    DubboResult<ArrayList<CauseMeetingNumResDTO>> getCauseNumList(Map<String, Object> params);

    /** 按来源获取会场数 */
    DubboResult<SourceCountResDTO> getSourceNum(Map<String, Object> params);

    /** 查询庭审列表 */
    DubboResult<ArrayList<CaseListMicroResponseDTO>> getMediationRoomList(MyBusinessReqDTO reqDTO);

    /** 各类型庭审数量 */
    DubboResult<ArrayList<MeetingTypeNumResDTO>> getMeetingTypeNum(Map<String, Object> params);

    /** 受理会场数 */
    DubboResult<MeetingInitNumResDTO> meetingInitNumList(Map<String, Object> params);

    /** 待排期会场列表，分页（params.pageNum、params.pageSize 必填） */
    DubboResult<PageInfo<MeetingWaitScheduleResDTO>> meetingScheduleNumList(Map<String, Object> params);

    /** 今日庭审 */
    DubboResult<ArrayList<TodatCourtResDTO>> todayCourtList(MyBusinessReqDTO reqDTO);

    /** 会场用户画像 */
    DubboResult<MediationRoomUserInfoResDTO> userPortraitInfo(Long meetingId, Long userId);

    /** 开庭总时长（分钟） */
    DubboResult<Double> holdCourtAllDuration(Map<String, Object> params);

    /** 各法院开庭信息 */
    DubboResult<ArrayList<HoldCourtInfoResDTO>> holdCourtInfo(Map<String, Object> params);

    /** 某日（yyyy-MM-dd）数据 */
    DubboResult<ArrayList<DailyDataResDTO>> dailyData(String date);
}

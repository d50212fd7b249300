/*
 * Read-only statistics over court sessions for dashboards and personal workbenches. Methods taking
 * a Map share the filter keys listed on the interface, so one Map built by the caller can feed
 * several counts. Methods taking MyBusinessReqDTO are scoped to one user and use caseStatus or
 * dateType to pick the variant. Several figures come as a list and count pair for paging.
 * Durations are Double and, as each note says, come back as null or 0 when nothing matches.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.dto.CauseMeetingNumResDTO;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseListMicroResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtNumResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.DailyDataResDTO;
import com.dravivan.odr.referee.dto.responsedto.HoldCourtInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudgeNumResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingCountDaysResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingWaitScheduleResDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 庭审数据统计，查 mediation_meeting_room（未删除的）与 mediation_meeting_user。
 * Map 参数共用的条件：orgId、userId（会场用户）、startTime / endTime（排期时间，含两端）。
 */
public interface DataStatisticsMapper {

    /** 有庭审的法院、馆室、会场各几个 */
    CourtNumResponseDTO getNumOfCourtSessions(Map<String, Object> params);

    /** 法院、馆室、会场各有几场庭审 */
    CourtNumResponseDTO getCourtNumList(Map<String, Object> params);

    /** 上级机构为 parentId 的机构数 */
    Integer getChildCourtsNum(Map<String, Object> params);

    /** 已开庭的总时长（分钟），没有时为 null */
    Double getCourtDuration(Map<String, Object> params);

    /**
     * Average session duration under the same Map filters as getCourtDuration.
     */
    Double getAvgDuration(Map<String, Object> params);

    /**
     * Longest session duration under the same Map filters as getCourtDuration.
     */
    Double getMaxDuration(Map<String, Object> params);

    /**
     * Judge-related counts under the shared Map filters, returned together in one
     * JudgeNumResponseDTO.
     */
    JudgeNumResponseDTO getJudgeCourtNumList(Map<String, Object> params);

    /** 庭审列表的一页，pageNum 从 1 起 */
    ArrayList<MeetingResponseDTO> getCourtMeetingList(Map<String, Object> params);

    /**
     * Total rows for getCourtMeetingList given the same Map, so the page and its count agree; any
     * filter added to one call must also be set for the other.
     */
    int countCourtMeetingList(Map<String, Object> params);

    /**
     * Takes the same Map as getCourtMeetingList but returns its rows as a list without paging.
     */
    ArrayList<MeetingResponseDTO> getCourtMeetingAllList(Map<String, Object> params);

    /** 会场的法官姓名 */
    List<String> getJudgeByMeetingId(Long meetingId);

    /** 用户参加的会场：caseStatus 1 已排期的，2 已开庭的 */
    Integer scheduleCount(MyBusinessReqDTO reqDTO);

    /** 用户已开庭的总时长（分钟），没有时为 0 */
    Double holdCourtDuration(MyBusinessReqDTO reqDTO);

    /** 用户参加的案件数：caseStatus 1 平台（外网）创建的，2 内网创建的 */
    Integer caseCourt(MyBusinessReqDTO reqDTO);

    /**
     * Meeting counts grouped by day under the shared Map filters, one DTO per day.
     */
    ArrayList<MeetingCountDaysResDTO> meetingCountByDay(Map<String, Object> params);

    /** 用户未开庭的会场：caseStatus 1 待排期的，2 已排期的 */
    Integer todoScheduleCount(MyBusinessReqDTO reqDTO);

    /** 用户未开庭的会场中，排期时间在 dateType 所指范围内的 */
    int holdCourtDateCount(MyBusinessReqDTO reqDTO);

    /**
     * Session counts grouped by cause under the shared Map filters.
     */
    ArrayList<CauseMeetingNumResDTO> getCauseNumList(Map<String, Object> params);

    /** 外网（平台）案件的会场数 */
    Integer getExtranetNum(Map<String, Object> params);

    /** 内网案件的会场数 */
    Integer getIntranetNum(Map<String, Object> params);

    /**
     * Mediation room rows for the user and filters carried in the request DTO.
     */
    ArrayList<CaseListMicroResponseDTO> getMediationRoomList(MyBusinessReqDTO reqDTO);

    /** 案件类型包含 keyWord 或等于 keyWord2 的会场数 */
    Integer getMeetingTypeNum(Map<String, Object> params);

    /** 未开庭的会场数 */
    Integer meetingInitNum(Map<String, Object> params);

    /**
     * One page of scheduling counts under the shared Map filters, paired with the count method
     * that follows.
     */
    ArrayList<MeetingWaitScheduleResDTO> meetingScheduleNumList(Map<String, Object> params);

    /**
     * Page total for meetingScheduleNumList given the same Map.
     */
    int countMeetingScheduleNumList(Map<String, Object> params);

    /** 已开庭的总时长（分钟），没有时为 0 */
    Double holdCourtAllDuration(Map<String, Object> params);

    /**
     * Per-session details for held courts under the shared Map filters.
     */
    ArrayList<HoldCourtInfoResDTO> holdCourtInfo(Map<String, Object> params);

    /** date（yyyy-MM-dd）当天各法院的庭审数 */
    ArrayList<DailyDataResDTO> dailyData(String date);
}

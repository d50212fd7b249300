/*
 * Answers statistics queries about court sessions, meeting rooms, judges and personal workloads by
 * running mapper queries and wrapping each result with DubboResultBuilder.success. Most methods
 * pass the caller's params map or request DTO straight to one or more queries. Several methods
 * change that same map or DTO between successive queries, so the order of their steps decides
 * which filter each query sees, and the caller is left holding the last values written. List
 * methods also post-process each row: they fetch and join judge names, round durations to two
 * decimals, turn null names into empty strings and rewrite date strings. The only state is the
 * three injected mappers, which are shared by all calls.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.api.DataStatisticsServiceApi;
import com.dravivan.odr.referee.converdto.TodatCourtResConvertDTO;
import com.dravivan.odr.referee.dao.mapper.DataStatisticsMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.CauseMeetingNumResDTO;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseListMicroResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtDurationResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtNumResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.DailyDataResDTO;
import com.dravivan.odr.referee.dto.responsedto.HoldCourtDateCountRespDTO;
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
import com.dravivan.odr.referee.util.DateUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose methods keep no per-call state in fields. Each request works only on its own
 * arguments and the injected mappers.
 */
@Service
public class DataStatisticsApiServiceImpl implements DataStatisticsServiceApi {

    private static final Logger log = LoggerFactory.getLogger(DataStatisticsApiServiceImpl.class);

    /**
     * Runs nearly every statistics query here, including the per-row judge-name lookups.
     */
    @Resource
    private DataStatisticsMapper dataStatisticsMapper;

    /**
     * Used only by todayCourtList, to load today's rooms and their attached rooms.
     */
    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    /**
     * Used by todayCourtList to load each room's users, and by userPortraitInfo to load a single
     * user.
     */
    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;

    /**
     * 获取 庭室数量
     */
    @Override
    public DubboResult<CourtNumResponseDTO> getNumOfCourtSessions(Map<String, Object> params) {
        // The params map goes to the query unchanged, and the mapper's result is returned as it
        // is.
        CourtNumResponseDTO courtNumResponseDto = dataStatisticsMapper.getNumOfCourtSessions(params);
        return DubboResultBuilder.success(courtNumResponseDto);
    }

    /**
     * 获取 庭室占比
     */
    @Override
    public DubboResult<CourtNumResponseDTO> getCourtNumList(Map<String, Object> params) {
        // String concatenation builds the map's text even when info logging is off.
        log.info("参数：" + params);
        CourtNumResponseDTO courtNumResponseDtoList = dataStatisticsMapper.getCourtNumList(params);
        log.info("结果：" + courtNumResponseDtoList);
        return DubboResultBuilder.success(courtNumResponseDtoList);
    }

    /**
     * 获取 子机构数量（根据父机构id查子机构数量）
     */
    @Override
    public DubboResult<Integer> getChildCourtsNum(Map<String, Object> params) {
        Integer childCourtNum = dataStatisticsMapper.getChildCourtsNum(params);
        return DubboResultBuilder.success(childCourtNum);
    }

    /**
     * Runs the same child-count query three times and changes only parentId between runs. The
     * first count uses whatever parentId the caller supplied, so it must run before the first put.
     * The caller's map keeps parentId "2" afterwards.
     */
    public DubboResult<CourtNumResponseDTO> getCourtsNum(Map<String, Object> params) {
        CourtNumResponseDTO courtNumResponseDto = new CourtNumResponseDTO();
        // 法院数量
        Integer courtNum = dataStatisticsMapper.getChildCourtsNum(params);
        courtNumResponseDto.setCourtNum(courtNum);
        params.put("parentId", "1");
        // 馆室数量
        Integer roomNum = dataStatisticsMapper.getChildCourtsNum(params);
        courtNumResponseDto.setRoomNum(roomNum);
        params.put("parentId", "2");
        // 会场数量
        Integer meetingNum = dataStatisticsMapper.getChildCourtsNum(params);
        courtNumResponseDto.setMeetingNum(meetingNum);

        return DubboResultBuilder.success(courtNumResponseDto);
    }

    /**
     * 获取 庭审时长
     */
    @Override
    public DubboResult<CourtDurationResponseDTO> getCourtDuration(Map<String, Object> params) {

        // 庭审总时长
        Double courtDuration = dataStatisticsMapper.getCourtDuration(params);
        // 平均
        Double avgDuration = dataStatisticsMapper.getAvgDuration(params);
        // 最长
        Double maxDuration = dataStatisticsMapper.getMaxDuration(params);

        // The three figures come from three separate queries over the same params. They are stored
        // as returned, with no rounding.
        CourtDurationResponseDTO courtDurationResponseDto = new CourtDurationResponseDTO();
        courtDurationResponseDto.setCourtDuration(courtDuration);
        courtDurationResponseDto.setAvgDuration(avgDuration);
        courtDurationResponseDto.setMaxDuration(maxDuration);

        return DubboResultBuilder.success(courtDurationResponseDto);
    }

    /**
     * 获取法官开庭工作量
     */
    @Override
    public DubboResult<JudgeNumResponseDTO> getJudgeCourtNumList(Map<String, Object> params) {
        log.info("参数：" + params);
        JudgeNumResponseDTO judgeNumList = dataStatisticsMapper.getJudgeCourtNumList(params);
        log.info("结果：" + judgeNumList);
        return DubboResultBuilder.success(judgeNumList);
    }

    /**
     * 获取庭审列表
     */
    @Override
    public DubboResult<PageInfo<MeetingResponseDTO>> getCourtMeetingList(Map<String, Object> params) {
        log.info("参数：" + params);
        // After this one list query, the loop below runs one extra judge lookup per row.
        ArrayList<MeetingResponseDTO> meetingList = dataStatisticsMapper.getCourtMeetingList(params);
        // Two fixed decimals. For example, 12.3456 formats to "12.35" and parses back as 12.35,
        // while 0.5 becomes "0.50" and then 0.5.
        DecimalFormat df = new DecimalFormat("#0.00");
        for (MeetingResponseDTO meetingResponseDto : meetingList) {
            List<String> judgeNames = dataStatisticsMapper.getJudgeByMeetingId(meetingResponseDto.getId());
            // Joins the names with commas; an empty judge list gives an empty string.
            meetingResponseDto.setJudgeNames(StringUtils.join(judgeNames.toArray(), ","));
            // Rows without a duration are left null and are not rounded.
            if (meetingResponseDto.getMeetingDuration() != null) {
                meetingResponseDto.setMeetingDuration(Double.parseDouble(df.format(meetingResponseDto.getMeetingDuration())));
            }
            if (meetingResponseDto.getCaseName() == null) {
                meetingResponseDto.setCaseName("");
            }

            // Parsing and reformatting puts each time string into this exact pattern. Any text
            // after the seconds, such as a fractional part, is dropped.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                if (meetingResponseDto.getStartTime() != null) {
                    meetingResponseDto.setStartTime(sdf.format(sdf.parse(meetingResponseDto.getStartTime())));
                }
                if (meetingResponseDto.getEndTime() != null) {
                    meetingResponseDto.setEndTime(sdf.format(sdf.parse(meetingResponseDto.getEndTime())));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        log.info("列表结果：" + meetingList);

        // The total comes from its own count query over the same params. It does not depend on how
        // many rows this page holds.
        int total = dataStatisticsMapper.countCourtMeetingList(params);
        log.info("结果：" + total);


        // params must contain pageNum and pageSize. A missing key throws NullPointerException from
        // toString, and non-numeric text throws NumberFormatException.
        PageInfo<MeetingResponseDTO> pageInfo = new PageInfo<>(meetingList, total, Integer.parseInt(params.get("pageNum").toString()), Integer.parseInt(params.get("pageSize").toString()));
        return DubboResultBuilder.success(pageInfo);
    }

    /**
     * Does the same per-row work as getCourtMeetingList but returns every row, so it needs no
     * count query and no paging keys.
     */
    @Override
    public DubboResult<ArrayList<MeetingResponseDTO>> getCourtMeetingAllList(Map<String, Object> params) {
        ArrayList<MeetingResponseDTO> meetingList = dataStatisticsMapper.getCourtMeetingAllList(params);
        DecimalFormat df = new DecimalFormat("#0.00");
        for (MeetingResponseDTO meetingResponseDto : meetingList) {
            List<String> judgeNames = dataStatisticsMapper.getJudgeByMeetingId(meetingResponseDto.getId());
            meetingResponseDto.setJudgeNames(StringUtils.join(judgeNames.toArray(), ","));
            if (meetingResponseDto.getMeetingDuration() != null) {
                meetingResponseDto.setMeetingDuration(Double.parseDouble(df.format(meetingResponseDto.getMeetingDuration())));
            }
            if (meetingResponseDto.getCaseName() == null) {
                meetingResponseDto.setCaseName("");
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                if (meetingResponseDto.getStartTime() != null) {
                    meetingResponseDto.setStartTime(sdf.format(sdf.parse(meetingResponseDto.getStartTime())));
                }
                if (meetingResponseDto.getEndTime() != null) {
                    meetingResponseDto.setEndTime(sdf.format(sdf.parse(meetingResponseDto.getEndTime())));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return DubboResultBuilder.success(meetingList);
    }

    /**
     * 我的工作台 —— 已办统计
     */
    @Override
    public DubboResult<MyBusinessStatisticsRespDTO> doneStatistics(MyBusinessReqDTO reqDTO) {
        // The same reqDTO is reused for every query below, with caseStatus reset before each pair.
        // The caller's DTO ends with caseStatus 2.
        log.info("reqDTO:{}", JSONObject.toJSONString(reqDTO));
        MyBusinessStatisticsRespDTO result = new MyBusinessStatisticsRespDTO();
        // 排期数量
        reqDTO.setCaseStatus(1);
        result.setScheduleCount(dataStatisticsMapper.scheduleCount(reqDTO));
        // 开庭数量
        reqDTO.setCaseStatus(2);
        result.setHoldCourtCount(dataStatisticsMapper.scheduleCount(reqDTO));
        // 开庭时长
        double holdCourtDuration = dataStatisticsMapper.holdCourtDuration(reqDTO);
        log.info("holdCourtDuration返回值{}", holdCourtDuration);
        result.setHoldCourtDuration(holdCourtDuration);
        //	平台 创建案件数量
        reqDTO.setCaseStatus(1);
        result.setPlatformCreationCount(dataStatisticsMapper.caseCourt(reqDTO));
        // 内网 创建的案件数
        reqDTO.setCaseStatus(2);
        result.setIntranetCreationCount(dataStatisticsMapper.caseCourt(reqDTO));

        return DubboResultBuilder.success(result);
    }

    /**
     * 按天统计开庭数
     */
    @Override
    public DubboResult<ArrayList<MeetingCountDaysResDTO>> meetingCountByDay(Map<String, Object> params) {
        ArrayList<MeetingCountDaysResDTO> result = dataStatisticsMapper.meetingCountByDay(params);
        return DubboResultBuilder.success(result);
    }

    /**
     * 我的工作台 —— 待办统计
     */
    @Override
    public DubboResult<MyBusinessStatisticsRespDTO> todoStatistics(MyBusinessReqDTO reqDTO) {
        // Every date boundary below is formatted with this pattern, so all four strings share one
        // shape.
        String dateFormat = "yyyy-MM-dd 00:00:00";
        // Only the userId is carried into the per-day requests below. The date counts do not
        // inherit any other field of reqDTO.
        Long userId = reqDTO.getUserId();
        MyBusinessStatisticsRespDTO result = new MyBusinessStatisticsRespDTO();
        // 待排期案件
        reqDTO.setCaseStatus(1);
        result.setScheduleCount(dataStatisticsMapper.todoScheduleCount(reqDTO));
        // 未开庭数量
        reqDTO.setCaseStatus(2);
        log.info("查询条件：{}", reqDTO.toString());
        Integer res = dataStatisticsMapper.todoScheduleCount(reqDTO);
        log.info("查询结果：{}", res);
        result.setHoldCourtCount(res);
        // 未开庭案件按日期统计
        //获取日期
        Date date = new Date();
        // The four boundaries are today and today plus 1, 2 and 3 days. They form three
        // consecutive windows: today to tomorrow, tomorrow to the day after, and the day after to
        // the one following.
        HoldCourtDateCountRespDTO holdCourtDateCount = new HoldCourtDateCountRespDTO();
        String today = DateUtil.getFormatDate(dateFormat, date);
        // 明日
        String tomorrow = DateUtil.getPlusDate(dateFormat, date, 1L);
        // 后日
        String dayAfterTomorrow = DateUtil.getPlusDate(dateFormat, date, 2L);
        // 下下日
        String afterDayAfterTomorrow = DateUtil.getPlusDate(dateFormat, date, 3L);
        log.info("today:{}||tomorrow:{}||dayAfterTomorrow:{}", today, tomorrow, dayAfterTomorrow);
        // 今日开庭数量
        int todayCount = dataStatisticsMapper.holdCourtDateCount(new MyBusinessReqDTO(userId, 1, today, tomorrow));
        // 明日开庭数量
        int tomorrowCount = dataStatisticsMapper.holdCourtDateCount(new MyBusinessReqDTO(userId, 1, tomorrow, dayAfterTomorrow));
        // 后日开庭数量
        int dayAfterTomorrowCount = dataStatisticsMapper.holdCourtDateCount(new MyBusinessReqDTO(userId, 1, dayAfterTomorrow, afterDayAfterTomorrow));

        // 未来开庭数量
        int futureCount = dataStatisticsMapper.holdCourtDateCount(new MyBusinessReqDTO(userId, 2, dayAfterTomorrow, null));

        // The four counts are grouped into one nested DTO on the result, next to the two status
        // counts.
        holdCourtDateCount.setToday(todayCount);
        holdCourtDateCount.setTomorrow(tomorrowCount);
        holdCourtDateCount.setDayAfterTomorrow(dayAfterTomorrowCount);
        holdCourtDateCount.setFuture(futureCount);
        result.setHoldCourtDateCount(holdCourtDateCount);


        return DubboResultBuilder.success(result);
    }

    /**
     * 获取案由庭审数量列表
     */
    @Override
    public DubboResult<ArrayList<CauseMeetingNumResDTO>> getCauseNumList(Map<String, Object> params) {
        ArrayList<CauseMeetingNumResDTO> result = dataStatisticsMapper.getCauseNumList(params);
        return DubboResultBuilder.success(result);
    }

    /**
     * 按来源获取会场数
     */
    @Override
    public DubboResult<SourceCountResDTO> getSourceNum(Map<String, Object> params) {
        // Extranet and intranet counts come from two separate queries over the same params.
        SourceCountResDTO sourceCountRes = new SourceCountResDTO();
        // 外网来源数量
        Integer extranetNum = dataStatisticsMapper.getExtranetNum(params);
        // 内网来源数量
        Integer intranetNum = dataStatisticsMapper.getIntranetNum(params);

        sourceCountRes.setExtranetNum(extranetNum);
        sourceCountRes.setIntranetNum(intranetNum);
        return DubboResultBuilder.success(sourceCountRes);
    }

    /**
     * 查询庭审列表
     */
    @Override
    public DubboResult<ArrayList<CaseListMicroResponseDTO>> getMediationRoomList(MyBusinessReqDTO reqDTO) {
        // The request DTO is passed through unchanged, and the rows come back as the mapper
        // returns them.
        return DubboResultBuilder.success(dataStatisticsMapper.getMediationRoomList(reqDTO));
    }

    /**
     * 获取各类型庭审数量
     */
    @Override
    public DubboResult<ArrayList<MeetingTypeNumResDTO>> getMeetingTypeNum(Map<String, Object> params) {
        // Builds nine rows in a fixed order: civil, criminal and administrative cases, each split
        // into first instance, second instance and supervision. Each row sets a Chinese keyword
        // and a code in params before its query. The caller's map keeps the last pair written.
        ArrayList<MeetingTypeNumResDTO> result = new ArrayList<>();

        // msys 民事案件 第一审程序
        params.put("keyWord", "民事一审");
        params.put("keyWord2", "MSYS");
        Integer msys = dataStatisticsMapper.getMeetingTypeNum(params);
        // The label pair and the count for one case type and procedure become one row of the
        // result.
        result.add(new MeetingTypeNumResDTO("民事案件", "第一审程序", msys));

        // mses 民事案件 第二审程序
        params.put("keyWord", "民事二审");
        params.put("keyWord2", "MSES");
        Integer mses = dataStatisticsMapper.getMeetingTypeNum(params);
        result.add(new MeetingTypeNumResDTO("民事案件", "第二审程序", mses));

        // mssp 民事案件 审判监督程序
        params.put("keyWord", "民事审判");
        params.put("keyWord2", "MSSP");
        Integer mssp = dataStatisticsMapper.getMeetingTypeNum(params);
        result.add(new MeetingTypeNumResDTO("民事案件", "审判监督程序", mssp));

        // xsys 刑事案件 第一审程序
        params.put("keyWord", "刑事一审");
        params.put("keyWord2", "XSYS");
        Integer xsys = dataStatisticsMapper.getMeetingTypeNum(params);
        result.add(new MeetingTypeNumResDTO("刑事案件", "第一审程序", xsys));

        // xses 刑事案件 第二审程序
        params.put("keyWord", "刑事二审");
        params.put("keyWord2", "XSES");
        Integer xses = dataStatisticsMapper.getMeetingTypeNum(params);
        result.add(new MeetingTypeNumResDTO("刑事案件", "第二审程序", xses));

        // xssp 刑事案件 审判监督程序
        params.put("keyWord", "刑事审判");
        params.put("keyWord2", "XSSP");
        Integer xssp = dataStatisticsMapper.getMeetingTypeNum(params);
        result.add(new MeetingTypeNumResDTO("刑事案件", "审判监督程序", xssp));

        // xzys 行政案件 第一审程序
        params.put("keyWord", "行政一审");
        params.put("keyWord2", "XZYS");
        Integer xzys = dataStatisticsMapper.getMeetingTypeNum(params);
        result.add(new MeetingTypeNumResDTO("行政案件", "第一审程序", xzys));

        // xzes 行政案件 第二审程序
        params.put("keyWord", "行政二审");
        params.put("keyWord2", "XZES");
        Integer xzes = dataStatisticsMapper.getMeetingTypeNum(params);
        result.add(new MeetingTypeNumResDTO("行政案件", "第二审程序", xzes));

        // xzsp 行政案件 审判监督程序
        params.put("keyWord", "行政审判");
        params.put("keyWord2", "XZSP");
        Integer xzsp = dataStatisticsMapper.getMeetingTypeNum(params);
        result.add(new MeetingTypeNumResDTO("行政案件", "审判监督程序", xzsp));

        return DubboResultBuilder.success(result);
    }

    /**
     * 获取受理会场数
     */
    @Override
    public DubboResult<MeetingInitNumResDTO> meetingInitNumList(Map<String, Object> params) {
        // Runs one query four times and changes the time keys in params between runs. The order of
        // those runs decides which bounds each count sees.
        MeetingInitNumResDTO meetingInitNumRes = new MeetingInitNumResDTO();

        // 总待排期数量
        Integer total = dataStatisticsMapper.meetingInitNum(params);
        meetingInitNumRes.setTotal(total);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 未来待排期 -- 大于今天的日期
        params.put("startTime", sdf.format(DateUtil.getFutureStartTime()));
        Integer future = dataStatisticsMapper.meetingInitNum(params);
        meetingInitNumRes.setFuture(future);
        // 后天待排期 以0：0点起
        params.put("startTime", sdf.format(DateUtil.getAfterTomorrowStartTime()));
        params.put("endTime", sdf.format(DateUtil.getAfterTomorrowEndTime()));
        Integer afterTomorrow = dataStatisticsMapper.meetingInitNum(params);
        meetingInitNumRes.setAfterTomorrow(afterTomorrow);
        // 今天待排期 以0：0点起
        params.put("startTime", sdf.format(DateUtil.getDateStartTime()));
        params.put("endTime", sdf.format(DateUtil.getDateEndTime()));
        Integer today = dataStatisticsMapper.meetingInitNum(params);
        meetingInitNumRes.setToday(today);

        // 明天待排期 以0：0点起
        params.put("startTime", sdf.format(DateUtil.getTomorrowStartTime()));
        // 不限结束时间
        params.put("endTime", "");
        Integer tomorrow = dataStatisticsMapper.meetingInitNum(params);
        meetingInitNumRes.setTomorrow(tomorrow);

        return DubboResultBuilder.success(meetingInitNumRes);
    }

    /**
     * 待排期会场列表
     */
    @Override
    public DubboResult<PageInfo<MeetingWaitScheduleResDTO>> meetingScheduleNumList(Map<String, Object> params) {
        log.info("参数：" + params);
        // Paged like getCourtMeetingList. The only per-row work is the judge-name lookup and
        // null-to-empty handling of causeName, with no date or duration formatting.
        ArrayList<MeetingWaitScheduleResDTO> meetingList = dataStatisticsMapper.meetingScheduleNumList(params);
        for (MeetingWaitScheduleResDTO meetingResponseDto : meetingList) {
            List<String> judgeNames = dataStatisticsMapper.getJudgeByMeetingId(meetingResponseDto.getId());
            meetingResponseDto.setJudgeNames(StringUtils.join(judgeNames.toArray(), ","));
            if (meetingResponseDto.getCauseName() == null) {
                meetingResponseDto.setCauseName("");
            }
        }
        log.info("列表结果：" + meetingList);

        int total = dataStatisticsMapper.countMeetingScheduleNumList(params);
        log.info("结果：" + total);


        // Needs pageNum and pageSize in params, under the same rules as getCourtMeetingList.
        PageInfo<MeetingWaitScheduleResDTO> pageInfo = new PageInfo<>(meetingList, total, Integer.parseInt(params.get("pageNum").toString()), Integer.parseInt(params.get("pageSize").toString()));
        return DubboResultBuilder.success(pageInfo);
    }

    /**
     * 今日庭审
     */
    @Override
    public DubboResult<ArrayList<TodatCourtResDTO>> todayCourtList(MyBusinessReqDTO reqDTO) {
        // Runs one room query and then up to two more queries per room. Each output item is built
        // by TodatCourtResConvertDTO from the room, its users and its attached rooms.
        ArrayList<TodatCourtResDTO> result = new ArrayList<>();
        // 获取今日庭审会场列表
        List<MediationMeetingRoom> mediationList = mediationMeetingRoomMapper.todayCourtList(reqDTO);

        for (MediationMeetingRoom mediationMeetingRoom : mediationList) {
            // 查询当前会场的庭审附属会场
            List<MediationMeetingRoom> meetingList = new ArrayList<>();
            // A room without a parentId gets an empty attached-room list rather than a query.
            if (mediationMeetingRoom.getParentId() != null) {
                meetingList = mediationMeetingRoomMapper.selectAllAttRoomsByParentId(mediationMeetingRoom.getParentId());
            }
            // 查询当前会场用户
            List<MediationMeetingUser> userList = mediationMeetingUserMapper.queryMediationUserListGroupUserId(mediationMeetingRoom.getId());

            TodatCourtResDTO todatCourtRes = TodatCourtResConvertDTO.toTodatCourtResDTO(mediationMeetingRoom, userList, meetingList);

            result.add(todatCourtRes);
        }
        return DubboResultBuilder.success(result);
    }

    @Override
    public DubboResult<MediationRoomUserInfoResDTO> userPortraitInfo(Long meetingId, Long userId) {
        // The mapper takes userId first and meetingId second, the reverse of this method's
        // parameter order.
        MediationMeetingUser mediationMeetingUser = mediationMeetingUserMapper.getMediationUserInfo(userId, meetingId);
        MediationRoomUserInfoResDTO result = new MediationRoomUserInfoResDTO();
        // Copies the properties whose names match. Spring's BeanUtils.copyProperties rejects a
        // null source, so a missing user ends in an exception.
        BeanUtils.copyProperties(mediationMeetingUser, result);
        return DubboResultBuilder.success(result);
    }

    @Override
    public DubboResult<Double> holdCourtAllDuration(Map<String, Object> params) {

        // The params map goes to the query unchanged, and the total comes back as the mapper
        // returns it.
        return DubboResultBuilder.success(dataStatisticsMapper.holdCourtAllDuration(params));
    }

    @Override
    public DubboResult<ArrayList<HoldCourtInfoResDTO>> holdCourtInfo(Map<String, Object> params) {

        // Passthrough: the mapper's rows are wrapped as they are.
        return DubboResultBuilder.success(dataStatisticsMapper.holdCourtInfo(params));
    }

    @Override
    public DubboResult<ArrayList<DailyDataResDTO>> dailyData(String date) {

        // The date string is passed to the query as it is, with no parsing or reformatting here.
        return DubboResultBuilder.success(dataStatisticsMapper.dailyData(date));
    }

}

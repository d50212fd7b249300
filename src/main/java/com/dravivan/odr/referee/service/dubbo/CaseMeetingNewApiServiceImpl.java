/*
 * Implements the remote API for scheduling case meetings. Saving a new meeting validates it, opens
 * a video room for online types, moves the case to a new status, writes progress entries and sends
 * SMS notices. Gateway callbacks keyed by a video room id set a meeting's start time or push out
 * its end time. Temporary helpers can be added to a meeting: each new phone number gets a
 * seven-character invite code kept in Redis and in the meeting's JSON invite map, an SMS with that
 * code, and a case personnel row. Two paged queries list meetings and attach the applicant and
 * respondent lists of each case.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.api.CaseMeetingNewApi;
import com.dravivan.odr.referee.api.MediationMeetingRoomApi;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.CaseMeetingStatusEnum;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.common.util.ProgressUtil;
import com.dravivan.odr.referee.common.util.RandomUtil;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingNewSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveTempMediatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.TempMediatorInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserCaseMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.WaitMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.UserCaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitCaseMeetingListResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.MeetingTypeEnum;
import com.dravivan.odr.referee.enums.MeetingTypeNewEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.backend.sms.NewSmsService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingPersonnelService;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.util.CaseMeetingUtil;
import com.dravivan.odr.user.api.common.utils.Java8DateUtil;
import com.github.pagehelper.util.StringUtil;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 庭审排期/调解安排新建类型接口实现类
 */
@Slf4j
@Service
public class CaseMeetingNewApiServiceImpl implements CaseMeetingNewApi {


    @Resource
    private CaseMeetingService<CaseMeeting> caseMeetingService;
    @Resource
    private CaseMeetingMapper caseMeetingMapper;
    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;
    @Resource
    private LawCaseService lawCaseService;
    @Resource
    private DictionaryService dictionaryService;
    @Resource
    private RedisService redisService;
    @Resource
    private LawProgressService lawProgressService;
    @Resource
    private CaseMeetingPersonnelService caseMeetingPersonnelService;
    /**
     * Path appended to the dictionary value "odrApiUrl" to form the meeting link handed to
     * caseMeetingPersonnelService when a meeting is saved.
     */
    @Value("${referee.meetingUrl}")
    private String meetingUrl;
    /**
     * Number of hours added to the current time when a gateway callback sets a meeting's end time
     * in updateCaseMeeting.
     */
    @Value("${referee.meetingEndTime}")
    private Long meetingEndTime;
    @Resource
    private CaseMeetingUtil caseMeetingUtil;
    @Resource
    private NewSmsService newSmsService;
    @Resource
    private LawProgressMapper lawProgressMapper;
    @Resource
    private SmsService smsService;
    /**
     * Number of days added to the case creation time when a meeting has no end time and a
     * temporary helper is added.
     */
    @Value(value = "${referee.caseOverdueTime}")
    private Long caseOverdueTime;
    /**
     * Replaces caseOverdueTime when the calling app name matches AppNameEnums.ZHENGZHOUODR.
     */
    @Value(value = "${referee.caseOverdueTimeHszy}")
    private Long caseOverdueTimeHszy;
    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
    @Resource
    private RoomService roomService;

    /**
     * Used instead of the local meeting tables when updateMeetingStartTime is called by one of the
     * app names checked there.
     */
    @Resource
    private MediationMeetingRoomApi mediationMeetingRoomApi;

    @Transactional
    @Override
    public DubboResult caseNewMeetingSave(@Valid MeetingNewSaveReqDTO reqDTO) {
        // 校验时间
        CaseMeetingUtil.checkOrderTime(reqDTO.getOrderTime());
        // The organiser is appended to the participant list so the duplicate check and the
        // personnel rows include them, e.g. joinUserId "11,12" with userId 5 becomes "11,12,5".
        reqDTO.setJoinUserId(reqDTO.getJoinUserId() + "," + reqDTO.getUserId());
        // 校验joinUserId是否有重复人
        caseMeetingUtil.checkJoinId(reqDTO.getJoinUserId());
        // The case row is loaded first because its id drives the personnel lookup and its version
        // is passed on to the status updates in packageMeetingType.
        LawCase lawCase = lawCaseService.selectNormal(reqDTO.getId());
        List<LawCasePersonnel> listPersonnel = lawCasePersonnelService.selectCasePersonnel(lawCase.getId());
        // The list starts empty and is handed to isOverPersonnel before getRoomId, so whatever
        // that check puts in it is the member list the video room receives.
        List<MemberReqDTO> memberReqDTOList = new ArrayList<>();
        // 线下调解或线下庭审时，人员校验不通过则返回错误
        if (!caseMeetingUtil.isOverPersonnel(reqDTO.getJoinUserId(), memberReqDTOList, listPersonnel)) {
            // A failed personnel check only rejects the two offline types; online mediation and
            // survey meetings go on with the same list.
            if (reqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_MEDIATE) || reqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_SURVEY)) {
                return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "申请方或被申请方不能超过四个");
            }
        }
        // The meeting is built and stored from the converted request together with the case
        // personnel; a null result aborts the whole transaction through the assertion below.
        CaseMeeting caseMeeting = caseMeetingService.packageCaseMeeting(MeetingNewSaveReqDTO.converCaseMeetingSaveReqDTO(reqDTO), listPersonnel, null);
        AssertUtils.assertNotNull(caseMeeting, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
        // 如果是线下调解和线下庭审时不获取视频房间id
        String roomIds = null;
        // Offline meetings skip the video service, so their meeting video id is saved as null.
        if (!reqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_MEDIATE) && !reqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_SURVEY)) {
            roomIds = roomService.getRoomId(caseMeeting, memberReqDTOList);
            AssertUtils.assertNotNull(roomIds, ErrorCode.MEETING_ORDER_FAIL, "调视频服务失败");
        }
        caseMeeting.setId(caseMeeting.getId());
        caseMeeting.setMeetingVideoId(roomIds);
        // The update runs after the room id is known, because packageMeetingType and the personnel
        // insert read the video id from this same object.
        caseMeetingService.update(caseMeeting);
        // Status change, progress entries, SMS and the Redis progress id list all depend on the
        // meeting type and are handled in one place.
        packageMeetingType(caseMeeting, reqDTO, lawCase, listPersonnel);
        String apiUrl = dictionaryService.getDictionaryValue("odrApiUrl");
        // The meeting link is the dictionary base URL followed by meetingUrl; the participant
        // string already includes the organiser added above.
        caseMeetingPersonnelService.insertCaseMeetingPersonnel(reqDTO.getJoinUserId(), reqDTO.getId(), caseMeeting.getId(), reqDTO.getUserId(), reqDTO.getUserName(), caseMeeting.getMeetingVideoId(), apiUrl + meetingUrl);
        return DubboResultBuilder.success();
    }


    /**
     * Applies the meeting type to the case. Offline types get one status change and one progress
     * entry. MEETING_MEDIATE and MEETING_SURVEY each get a status change, a scheduling entry and a
     * start entry. The two progress ids are cached in Redis under the meeting id, and the
     * scheduling entry is returned; the result is null for offline types.
     */
    public LawProgress packageMeetingType(CaseMeeting caseMeeting, MeetingNewSaveReqDTO meetingNewSaveReqDTO, LawCase lawCase, List<LawCasePersonnel> listPersonnel) {
        String context = "";
        String contextValues = "";
        InsertDTO insert;
        InsertDTO insertDTO;
        LawProgress lawProgress = null;
        LawProgress lawProgressStart = null;
        // Offline branch: the progress text fills the date, participant names and address
        // placeholders of the dictionary template for the offline status.
        if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_MEDIATE) || meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_SURVEY)) {
            //1.修改案件状态
            lawCaseService.updateCaseStatus(meetingNewSaveReqDTO.getId(), CaseStatusEnum.START_ORDER_UNDER_LINE_MEETING_TIME, meetingNewSaveReqDTO.getUserName(), lawCase.getVersion());
            //2.插入案件进度、3.发送短信、
            context = dictionaryService.getDictionaryValue(CaseStatusEnum.START_ORDER_UNDER_LINE_MEETING_TIME.toString()).toString().replace("#ymd#", Java8DateUtils.formatter(caseMeeting.getOrderTime(), "yyyy年MM月dd日  HH时mm分")).replace("#pers#", caseMeeting.getJoinUserName()).replace("#address#", caseMeeting.getOrderAddress());

            insertDTO = new InsertDTO();
            // The offline progress JSON is built without a meeting id, unlike the online branches,
            // which pass caseMeeting.getId().
            insertDTO.setProgressJson(ProgressUtil.getProgressJson(null, caseMeeting.getMeetingVideoId(), 0L, caseMeeting.getOrderTime().getTime()));
            insertDTO.setRemark(context);
            insertDTO.setStatus(CaseStatusEnum.START_ORDER_UNDER_LINE_MEETING_TIME.toString());
            // 流程新增录信息
            lawProgressService.insertMeetingProgress(MeetingNewSaveReqDTO.converCaseMeetingSaveReqDTO(meetingNewSaveReqDTO), insertDTO, lawCase);
            // The SMS receives the meeting's joined participant names, while the online branches
            // pass an empty string.
            if (meetingNewSaveReqDTO.getJoinUserId() != null) {
                newSmsService.commonNewSaveMeetingSMS(meetingNewSaveReqDTO, lawCase, caseMeeting.getJoinUserName(), listPersonnel);
            }
        }
        // Loaded for every type, but its #meetingType# placeholder is filled and the text is used
        // only in the two online branches.
        contextValues = dictionaryService.getDictionaryValue(CaseStatusEnum.START_VIDEO_MEDIATION_START.toString());
        if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_MEDIATE)) {
            //1.修改案件状态
            lawCaseService.updateCaseStatus(meetingNewSaveReqDTO.getId(), CaseStatusEnum.START_ORDER_MEDIATION_TIME, meetingNewSaveReqDTO.getUserName(), lawCase.getVersion());
            //2.插入案件进度、3.发送短信、
            context = dictionaryService.getDictionaryValue(CaseStatusEnum.START_ORDER_MEDIATION_TIME.toString()).replace("#ymd#", Java8DateUtils.formatter(caseMeeting.getOrderTime(), "yyyy年MM月dd日  HH时mm分")).replace("#pers#", caseMeeting.getJoinUserName());
            // Scheduling entry for online mediation: the status text with date and participant
            // names, plus progress JSON holding meeting id, video id, 0 and the order time in
            // epoch milliseconds.
            insert = new InsertDTO(null, null, CaseStatusEnum.START_ORDER_MEDIATION_TIME.toString(), context, ProgressUtil.getProgressJson(caseMeeting.getId(), caseMeeting.getMeetingVideoId(), 0L, caseMeeting.getOrderTime().getTime()), null, null, null, null);

            lawProgress = lawProgressService.insertMeetingProgress(MeetingNewSaveReqDTO.converCaseMeetingSaveReqDTO(meetingNewSaveReqDTO), insert, lawCase);
            contextValues = contextValues.replace("#meetingType#", MeetingTypeNewEnum.MEETING_MEDIATE.getName());
            // The start entry differs from the scheduling entry by its status, its text and the
            // order time passed as an extra field.
            InsertDTO insert1 = new InsertDTO(null, null, CaseStatusEnum.START_VIDEO_MEDIATION_START.toString(), contextValues, ProgressUtil.getProgressJson(caseMeeting.getId(), caseMeeting.getMeetingVideoId(), 0L, caseMeeting.getOrderTime().getTime()), null, meetingNewSaveReqDTO.getOrderTime(), null, null);

            lawProgressStart = lawProgressService.insertMeetingProgress(MeetingNewSaveReqDTO.converCaseMeetingSaveReqDTO(meetingNewSaveReqDTO), insert1, lawCase);
            newSmsService.commonNewSaveMeetingSMS(meetingNewSaveReqDTO, lawCase, "", listPersonnel);
        } else if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_SURVEY)) {
            //1.修改案件状态
            lawCaseService.updateCaseStatus(meetingNewSaveReqDTO.getId(), CaseStatusEnum.START_ORDER_VIDEO_RESEARCH, meetingNewSaveReqDTO.getUserName(), lawCase.getVersion());
            //2.插入案件进度、3.发送短信、
            context = dictionaryService.getDictionaryValue(CaseStatusEnum.START_ORDER_VIDEO_RESEARCH.toString()).replace("#ymd#", Java8DateUtils.formatter(caseMeeting.getOrderTime(), "yyyy年MM月dd日  HH时mm分")).replace("#pers#", caseMeeting.getJoinUserName());
            insert = new InsertDTO(null, null, CaseStatusEnum.START_ORDER_VIDEO_RESEARCH.toString(), context, ProgressUtil.getProgressJson(caseMeeting.getId(), caseMeeting.getMeetingVideoId(), 0L, caseMeeting.getOrderTime().getTime()), null, null, null, null);
            lawProgress = lawProgressService.insertMeetingProgress(MeetingNewSaveReqDTO.converCaseMeetingSaveReqDTO(meetingNewSaveReqDTO), insert, lawCase);
            // The survey start entry fills #meetingType# from MeetingTypeEnum, not
            // MeetingTypeNewEnum as the mediation branch does.
            contextValues = contextValues.replace("#meetingType#", MeetingTypeEnum.MEETING_MEDIATE.getName());
            InsertDTO insert1 = new InsertDTO(null, null, CaseStatusEnum.START_VIDEO_MEDIATION_START.toString(), contextValues, ProgressUtil.getProgressJson(caseMeeting.getId(), caseMeeting.getMeetingVideoId(), 0L, caseMeeting.getOrderTime().getTime()), null, meetingNewSaveReqDTO.getOrderTime(), null, null);
            lawProgressStart = lawProgressService.insertMeetingProgress(MeetingNewSaveReqDTO.converCaseMeetingSaveReqDTO(meetingNewSaveReqDTO), insert1, lawCase);
            newSmsService.commonNewSaveMeetingSMS(meetingNewSaveReqDTO, lawCase, "", listPersonnel);
        }
        // Stays empty unless both online entries were written; for ids 101 and 102 the stored
        // value is "101,102".
        String ids = "";
        if (lawProgressStart != null && lawProgress != null) {
            ids = String.valueOf(lawProgress.getId() + "," + lawProgressStart.getId());
        }
        // Written for every type, so offline meetings store an empty string under their meeting
        // id.
        redisService.set(RefereeRedisKeyEnum.LAWPROGRESS, caseMeeting.getId().toString(), ids);
        return lawProgress;
    }


    /**
     * Gateway callback that sets the end time of the meeting bound to a video room. It finds the
     * meeting by room id among USED records, skips missing or ended meetings, sets the end time to
     * now plus meetingEndTime hours, and updates the progress JSON. Every path, including a caught
     * exception, returns success.
     */
    @Transactional
    @Override
    public DubboResult updateCaseMeeting(String roomId) {
        // The entity serves as a query example: only the room id and USED status are set.
        CaseMeeting caseMeeting = new CaseMeeting();
        caseMeeting.setMeetingVideoId(roomId);
        caseMeeting.setStatus(StatusEnum.USED.getCode());
        CaseMeeting meeting = caseMeetingMapper.selectOne(caseMeeting);
        try {
            if (Objects.isNull(meeting)) {
                log.info("网关调更 开始时间更新->查询不到会议信息<updateCaseMeeting>");
                return DubboResultBuilder.success();
            }

            // 查询是否已经结束
            if (meeting.getMeetingStatus().equals(CaseMeetingStatusEnum.END.toString())) {
                log.info("updateCaseMeeting{会议已经结束}");
                return DubboResultBuilder.success();
            }

            // 获得会议报送的结束时间 当前时间+meetingEndTime小时
            Date endTime = Java8DateUtil.getDate(Java8DateUtil.getLocalDateTime(new Date()).plusHours(meetingEndTime));
            meeting.setEndTime(endTime);
            // The selective update writes only the non-null fields of the loaded meeting, here
            // with its new end time.
            caseMeetingMapper.updateByPrimaryKeySelective(meeting);
            // 更新进度节点里面结束时间
            lawProgressService.updateProgressJson(meeting, true);
        } catch (Exception e) {
            // Any failure in the lookup or updates is only logged, and the caller still gets
            // success.
            log.error("会议更新时间异常<updateCaseMeeting>");
        }

        return DubboResultBuilder.success();
    }

    /**
     * Gateway callback for the first start of a meeting. Listed app names are routed to the
     * mediation meeting room API. Otherwise the meeting keeps its first recorded start time and
     * its end time is cleared, so a restarted room reopens. False is returned only for an ended
     * meeting; database failures are logged and still report true.
     */
    @Transactional
    @Override
    public DubboResult<Boolean> updateMeetingStartTime(String roomId) {
        // 指定应用通过调解会议室接口更新
        if (AppNameContextHolder.getAppName().equalsIgnoreCase(AppNameEnums.SCAVENGER.name()) || AppNameContextHolder.getAppName().equalsIgnoreCase("gzzc")) {
            mediationMeetingRoomApi.updateMediationMeetingStartTime(roomId);
            return DubboResultBuilder.success(true);
        }

        CaseMeeting caseMeeting = new CaseMeeting();
        caseMeeting.setMeetingVideoId(roomId);
        caseMeeting.setStatus(StatusEnum.USED.getCode());
        CaseMeeting caseMeet = caseMeetingService.selectOne(caseMeeting);
        try {
            if (caseMeet == null) {
                log.info("网关调更 开始时间更新->查询不到会议信息<updateMeetingStartTime>");
                return DubboResultBuilder.success();
            }
            // 会议已结束时返回false
            if (StringUtil.isNotEmpty(String.valueOf(caseMeet.getStartTime())) && caseMeet.getMeetingStatus().equals(CaseMeetingStatusEnum.END.toString())) {
                return DubboResultBuilder.success(false);
            }

            // An existing start time is kept, so repeated callbacks for the same room do not move
            // the start.
            if (caseMeet.getStartTime() == null) {
                caseMeet.setStartTime(new Date());
            }
            caseMeet.setEndTime(null);
            // Unlike the selective update in updateCaseMeeting, the full update also writes the
            // cleared end time.
            int count = caseMeetingMapper.updateByPrimaryKey(caseMeet);
            int progressCount = lawProgressService.updateProgressJson(caseMeet, false);
            // The assertion throws inside the try, so a zero count is logged by the catch below
            // and the method still returns success(true).
            AssertUtils.assertTrue(count > 0 && progressCount > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
        } catch (Exception e) {
            log.error("网关调用会议开始时间异常《updateMeetingStartTime》", e);
        }
        return DubboResultBuilder.success(true);
    }

    /**
     * 保存临时人员
     *
     * @param req SaveTempMediatorReqDTO
     */
    @Override
    @Transactional
    public DubboResult saveTempMediator(@Valid SaveTempMediatorReqDTO req) {
        // The meeting must exist and not be ended; the case is then loaded through
        // selectNormalNotEnd.
        CaseMeeting caseMeeting = caseMeetingService.selectNormal(req.getCaseMeetingId());
        if (CaseMeetingStatusEnum.END.toString().equalsIgnoreCase(caseMeeting.getMeetingStatus())) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议已结束");
        }
        LawCase lawCase = lawCaseService.selectNormalNotEnd(caseMeeting.getLawCaseId());

        // 根据会议结束时间计算邀请码在redis中的缓存时长
        Long endTime = caseMeetingUtil.handleEndTime(caseMeeting.getEndTime(), lawCase.getCreateTime());
        // The default end time is the case creation time plus the overdue days, e.g. day D with
        // overdueTime 30 gives day D+30; it is persisted only if sendMediatorMsg finds new codes.
        if (caseMeeting.getEndTime() == null) {
            Long overdueTime = caseOverdueTime;
            if (AppNameEnums.ZHENGZHOUODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
                overdueTime = caseOverdueTimeHszy;
            }
            caseMeeting.setEndTime(Java8DateUtil.getDate(Java8DateUtil.getLocalDateTime(lawCase.getCreateTime()).plusDays(overdueTime)));
        }

        List<TempMediatorInfoReqDTO> tempMediatorInfo = req.getMediatorInfo();
        for (TempMediatorInfoReqDTO tempMediatorInfoReqDTO : tempMediatorInfo) {
            // A missing or zero user id is replaced by a 12-digit random number, so the later
            // checks and rows always have an id.
            if ((tempMediatorInfoReqDTO.getUserId() == null || tempMediatorInfoReqDTO.getUserId().equals(0L))) {
                tempMediatorInfoReqDTO.setUserId(RandomUtil.getNumberRandom(12));
            }
            // Without a name, the mobile number is used as the display name.
            if (StringUtils.isEmpty(tempMediatorInfoReqDTO.getUserName())) {
                tempMediatorInfoReqDTO.setUserName(tempMediatorInfoReqDTO.getMobilePhone());
            }

        }
        List<LawCasePersonnel> existsPersonnelList = lawCasePersonnelService.selectCasePersonnel(caseMeeting.getLawCaseId());

        // Any helper whose user id already belongs to this case as mediator or assisting mediator
        // stops the whole request before anything is written.
        for (TempMediatorInfoReqDTO tempMediatorTemp : tempMediatorInfo) {
            for (LawCasePersonnel lawCasePersonnel : existsPersonnelList) {
                if (tempMediatorTemp.getUserId().equals(lawCasePersonnel.getUserId()) && CaseUserTypeEnum.MEDIATOR_HELP.toString().equalsIgnoreCase(lawCasePersonnel.getCaseUserType())) {
                    // The role name inserted into the message comes from
                    // CaseCommonUtil.setAreaMediatorName.
                    String message = "已经是协助#mediator#，无法添加为临时#mediator#".replace("#mediator#", CaseCommonUtil.setAreaMediatorName());
                    return DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR, tempMediatorTemp.getUserName() + message);
                } else if (tempMediatorTemp.getUserId().equals(lawCasePersonnel.getUserId()) && CaseUserTypeEnum.MEDIATOR.toString().equalsIgnoreCase(lawCasePersonnel.getCaseUserType())) {
                    String message = "已经是#mediator#，无法添加为临时#mediator#".replace("#mediator#", CaseCommonUtil.setAreaMediatorName());
                    return DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR, tempMediatorTemp.getUserName() + message);
                }
            }
        }

        Map<String, Long> mobileCode = new HashMap<>();
        List<MediationMeetingUserInfoReqDTO> meetingUserInfoList = new ArrayList<>();

        //添加进度记录
        insertLawProgress(caseMeeting, lawCase, tempMediatorInfo, req);
        // 获取邀请码
        updateInviteCode(caseMeeting, mobileCode, tempMediatorInfo, meetingUserInfoList, endTime);

        // 发送短信
        sendMediatorMsg(mobileCode, caseMeeting, tempMediatorInfo, meetingUserInfoList, existsPersonnelList, lawCase, req);

        // 添加到人员表
        insertLawCasePersonnel(existsPersonnelList, tempMediatorInfo, caseMeeting);

        return DubboResultBuilder.success();
    }

    /**
     * 获取临时人员邀请码并入参
     *
     * @param cassMeetingId       cassMeetingId
     * @param mobileCode          mobileCode
     * @param temp                temp
     * @param meetingUserInfoList meetingUserInfoList
     * @param endTime             邀请码缓存时长（秒）
     */
    private void getCodeAndMemberInfo(Long cassMeetingId, Map<String, Long> mobileCode, TempMediatorInfoReqDTO temp, List<MediationMeetingUserInfoReqDTO> meetingUserInfoList, Long endTime) {
        // The Redis key is the code itself and expires after endTime seconds; the value is
        // "meetingId,userId,userName", e.g. "88,42,name".
        String inviteCode = RandomUtil.getStringRandom(7);
        redisService.set(RefereeRedisKeyEnum.TEMP_MEDIATOR_CODE, inviteCode, cassMeetingId + "," + temp.getUserId() + "," + temp.getUserName(), endTime, TimeUnit.SECONDS);
        // mobileCode maps code to phone; Long.valueOf throws for a phone that is not purely
        // numeric.
        mobileCode.put(inviteCode, Long.valueOf(temp.getMobilePhone()));
        MediationMeetingUserInfoReqDTO meetingUserInfo = new MediationMeetingUserInfoReqDTO();
        meetingUserInfo.setUserId(temp.getUserId());
        // Each new helper is announced to the video room as a temporary assisting mediator.
        meetingUserInfo.setMeetingUserType(CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.toString());
        meetingUserInfo.setUserName(temp.getUserName());
        meetingUserInfo.setMobilePhone(temp.getMobilePhone());
        meetingUserInfoList.add(meetingUserInfo);
    }

    /**
     * 添加临时人员进度记录
     *
     * @param caseMeeting      caseMeeting
     * @param lawCase          lawCase
     * @param tempMediatorInfo tempMediatorInfo
     * @param req              req
     */
    private void insertLawProgress(CaseMeeting caseMeeting, LawCase lawCase, List<TempMediatorInfoReqDTO> tempMediatorInfo, SaveTempMediatorReqDTO req) {
        // Builds comma-joined id and name lists of all requested helpers, whether or not they
        // already have a code.
        String personnelId = "";
        String personnelName = "";
        for (TempMediatorInfoReqDTO temp : tempMediatorInfo) {
            // The first element is joined without a leading comma because the variable still holds
            // the initial "" literal; e.g. ids 7 and 9 give "7,9".
            personnelId = personnelId == "" ? temp.getUserId() + "" : personnelId + "," + temp.getUserId() + "";
            personnelName = personnelName == "" ? temp.getUserName() + "" : personnelName + "," + temp.getUserName() + "";
        }
        LawProgress lawProgress = new LawProgress();
        lawProgress.setCaseNo(lawCase.getCaseNo());
        lawProgress.setSubjectId(caseMeeting.getLawCaseId());
        lawProgress.setSubjectType(SubjectTypeEnum.LAW_CASE_TYPE.toString());
        String content = dictionaryService.getDictionaryValue(CaseStatusEnum.START_INVITE_MEDIATOR_HELP_TEMPORARY.toString());
        // replaceAll treats the replacement as a regex replacement, so a name containing $ or \
        // would be read as group syntax.
        content = content.replaceAll("#mediatorName#", personnelName);
        // The order time is formatted per call, as a shared SimpleDateFormat is not thread-safe.
        content = content.replaceAll("#time#", Java8DateUtils.formatter(caseMeeting.getOrderTime(), "yyyy年MM月dd日HH时mm分"));
        lawProgress.setProgressContent(content);
        lawProgress.setProgressStatus(CaseStatusEnum.START_INVITE_MEDIATOR_HELP_TEMPORARY.toString());
        // The progress entry is attributed to the logged-in user from the request, and personnels
        // holds the joined ids.
        lawProgress.setCreateUserId(req.getCurrLoginUserId());
        lawProgress.setPersonnels(personnelId);
        lawProgress.setStatus(StatusEnum.USED.getCode());
        lawProgressMapper.insertSelective(lawProgress);
    }


    /**
     * 更新邀请码   如果已存在则把新人员同步到会议表人员里面
     *
     * @param caseMeeting         caseMeeting
     * @param mobileCode          mobileCode
     * @param tempMediatorInfo    tempMediatorInfo
     * @param meetingUserInfoList meetingUserInfoList
     * @param endTime             邀请码缓存时长（秒）
     */
    private void updateInviteCode(CaseMeeting caseMeeting, Map<String, Long> mobileCode, List<TempMediatorInfoReqDTO> tempMediatorInfo, List<MediationMeetingUserInfoReqDTO> meetingUserInfoList, Long endTime) {
        // The meeting's invite code field holds a JSON object mapping each code to a phone number.
        String inviteCode = caseMeeting.getInviteCode();
        // With no existing map, every requested helper gets a new code.
        if (StringUtil.isEmpty(inviteCode)) {
            for (TempMediatorInfoReqDTO temp : tempMediatorInfo) {
                getCodeAndMemberInfo(caseMeeting.getId(), mobileCode, temp, meetingUserInfoList, endTime);
            }
            caseMeeting.setInviteCode(JSONObject.toJSONString(mobileCode));
        } else {
            // Otherwise a helper is skipped when any seven-character key already maps to the same
            // phone number, so repeat invitations reuse the old code.
            Map<String, Long> viteCodeMap = (Map) JSONObject.parse(inviteCode);
            for (TempMediatorInfoReqDTO temp : tempMediatorInfo) {
                Boolean bol = false;
                for (String key : viteCodeMap.keySet()) {
                    if (key.length() == 7 && viteCodeMap.get(key).toString().equals(temp.getMobilePhone())) {
                        bol = true;
                        break;
                    }
                }
                if (!bol) {
                    getCodeAndMemberInfo(caseMeeting.getId(), mobileCode, temp, meetingUserInfoList, endTime);
                }
            }
            // New codes are merged into the existing map; the merged JSON is saved only by
            // sendMediatorMsg, and only when new codes exist.
            viteCodeMap.putAll(mobileCode);
            caseMeeting.setInviteCode(JSONObject.toJSONString(viteCodeMap));
        }
    }

    /**
     * 将尚未存在的临时人员添加到案件人员表
     *
     * @param existsPersonnelList existsPersonnelList
     * @param tempMediatorInfo    tempMediatorInfo
     * @param caseMeeting         caseMeeting
     */
    private void insertLawCasePersonnel(List<LawCasePersonnel> existsPersonnelList, List<TempMediatorInfoReqDTO> tempMediatorInfo, CaseMeeting caseMeeting) {
        // Helpers whose phone already appears on a temporary-helper row of this case are dropped
        // from the request list, so repeat invitations add no second row.
        List<TempMediatorInfoReqDTO> deleteTempMediatorInfo = new ArrayList<>();
        List<LawCasePersonnel> personnelList = new ArrayList<>();
        for (LawCasePersonnel lawCasePersonnel : existsPersonnelList) {
            if (CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.toString().equals(lawCasePersonnel.getCaseUserType())) {
                for (TempMediatorInfoReqDTO temp : tempMediatorInfo) {
                    if (lawCasePersonnel.getPhone().equals(temp.getMobilePhone())) {
                        deleteTempMediatorInfo.add(temp);
                    }
                }
            }
        }
        // This changes the list owned by the request object, which is why it runs after the steps
        // that need the full list.
        tempMediatorInfo.removeAll(deleteTempMediatorInfo);
        if (!tempMediatorInfo.isEmpty()) {
            for (TempMediatorInfoReqDTO temp : tempMediatorInfo) {
                LawCasePersonnel personnel = new LawCasePersonnel();
                personnel.setLawCaseId(caseMeeting.getLawCaseId());
                personnel.setUserId(temp.getUserId());
                personnel.setUserName(temp.getUserName());
                personnel.setPhone(temp.getMobilePhone());
                personnel.setCaseUserType(CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.toString());
                personnel.setStatus(StatusEnum.USED.getCode());
                personnel.setCreateTime(new Date());
                personnel.setVersion(RefereeConst.DEFAULT_VERSION);
                personnelList.add(personnel);
            }
            // One batch insert for all remaining helpers; all get the default version and USED
            // status.
            lawCasePersonnelMapper.insertList(personnelList);
        }
    }

    /**
     * 发送邀请码和同步到会议系统
     *
     * @param mobileCode          mobileCode
     * @param caseMeeting         caseMeeting
     * @param tempMediatorInfo    tempMediatorInfo
     * @param meetingUserInfoList meetingUserInfoList
     * @param existsPersonnelList existsPersonnelList
     * @param lawCase             lawCase
     * @param req                 req
     */
    private void sendMediatorMsg(Map<String, Long> mobileCode, CaseMeeting caseMeeting, List<TempMediatorInfoReqDTO> tempMediatorInfo,
                                 List<MediationMeetingUserInfoReqDTO> meetingUserInfoList, List<LawCasePersonnel> existsPersonnelList, LawCase lawCase, SaveTempMediatorReqDTO req) {
        // With no new codes, nothing is saved, added to the room or sent, including the default
        // end time set by saveTempMediator.
        if (!mobileCode.isEmpty()) {
            caseMeetingMapper.updateByPrimaryKey(caseMeeting);
            // Only helpers that received a new code are in meetingUserInfoList, so only they are
            // added to the video room.
            roomService.appendMember(caseMeeting.getMeetingVideoId(), req.getCurrLoginUserId() + "", meetingUserInfoList);
            // Each new code is matched back to the helper by phone; two requested helpers with the
            // same phone would each receive that SMS.
            for (String key : mobileCode.keySet()) {
                for (TempMediatorInfoReqDTO temp : tempMediatorInfo) {
                    if (mobileCode.get(key).toString().equals(temp.getMobilePhone())) {
                        Map<String, String> map = new HashMap<>();
                        map.put("mediator", req.getCurrUserName());
                        map.put("time", Java8DateUtils.formatter(caseMeeting.getOrderTime(), "yyyy年MM月dd日HH时mm分"));
                        // Applicant and respondent names come from the personnel list read before
                        // this request's helpers were inserted.
                        map.put("Applicant", lawCasePersonnelService.getPersonName(existsPersonnelList, ",", CaseUserTypeEnum.APPLICANT));
                        map.put("Respondent", lawCasePersonnelService.getPersonName(existsPersonnelList, ",", CaseUserTypeEnum.RESPONDENT));
                        map.put("type", lawCase.getDisputeType());
                        map.put("caseNo", lawCase.getCaseNo());
                        map.put("url", dictionaryService.getDictionaryValue("odrUrl"));
                        // The SMS template gets the organiser name, order time, parties, dispute
                        // type, case number, the dictionary value "odrUrl" and the code.
                        map.put("code", key);
                        smsService.send(temp.getMobilePhone(), SMSCodeEnum.NOTICE_TEMP_MEDIATOR_MEETING_INFO, map);
                    }
                }
            }
        }
    }

    @Override
    public DubboResult<PageInfo<WaitCaseMeetingListResDTO>> waitCaseMeetingList(WaitMeetingReqDTO reqDTO) {
        // The count is queried first; with zero rows the page query and personnel lookups are
        // skipped and an empty page is returned.
        int totalRows = caseMeetingService.waitCaseMeetingListCount(reqDTO);
        ArrayList<WaitCaseMeetingListResDTO> meetingList = Lists.newArrayList();
        if (totalRows > 0) {
            meetingList = caseMeetingService.waitCaseMeetingList(reqDTO);
            // Personnel for all cases on the page are loaded in one query over the distinct case
            // ids, then grouped by role.
            List<Long> caseIds = meetingList.stream().map(WaitCaseMeetingListResDTO::getCaseId).distinct().collect(Collectors.toList());
            List<LawCasePersonnel> casePersonnelList = lawCasePersonnelService.selectCasePersonnelList(caseIds);
            Map<Long, List<LawCasePersonnel>> applicantMap = lawCasePersonnelService.getLawCasePersonnelMap(casePersonnelList, CaseUserTypeEnum.APPLICANT.name());
            Map<Long, List<LawCasePersonnel>> respondentMap = lawCasePersonnelService.getLawCasePersonnelMap(casePersonnelList, CaseUserTypeEnum.RESPONDENT.name());
            meetingList.forEach((m) -> {
                m.setApplyUserList(lawCasePersonnelService.getUserList(applicantMap, m.getCaseId()));
                m.setRespondentUserList(lawCasePersonnelService.getUserList(respondentMap, m.getCaseId()));
            });
        }
        // The page info carries the total count, not the size of this page.
        return DubboResultBuilder.success(new PageInfo(meetingList, totalRows, reqDTO.getPageIndex(), reqDTO.getPageSize()));
    }

    @Override
    public DubboResult<PageInfo<UserCaseMeetingListResDTO>> userCaseMeetingList(UserCaseMeetingReqDTO reqDTO) {
        // Same flow as waitCaseMeetingList; a null count from the service would throw when unboxed
        // below.
        Integer totalRows = caseMeetingService.userCaseMeetingCount(reqDTO);
        ArrayList<UserCaseMeetingListResDTO> meetingList = Lists.newArrayList();
        if (totalRows.intValue() > 0) {
            meetingList = caseMeetingService.userCaseMeetingList(reqDTO);
            List<Long> caseIds = meetingList.stream().map(UserCaseMeetingListResDTO::getCaseId).distinct().collect(Collectors.toList());
            List<LawCasePersonnel> casePersonnelList = lawCasePersonnelService.selectCasePersonnelList(caseIds);
            Map<Long, List<LawCasePersonnel>> applicantMap = lawCasePersonnelService.getLawCasePersonnelMap(casePersonnelList, CaseUserTypeEnum.APPLICANT.name());
            Map<Long, List<LawCasePersonnel>> respondentMap = lawCasePersonnelService.getLawCasePersonnelMap(casePersonnelList, CaseUserTypeEnum.RESPONDENT.name());
            meetingList.forEach((m) -> {
                m.setApplyUserList(lawCasePersonnelService.getUserList(applicantMap, m.getCaseId()));
                m.setRespondentUserList(lawCasePersonnelService.getUserList(respondentMap, m.getCaseId()));
            });
        }
        // Page index and size are unboxed, so a request without them throws here.
        return DubboResultBuilder.success(new PageInfo(meetingList, totalRows.intValue(), reqDTO.getPageIndex().intValue(), reqDTO.getPageSize().intValue()));
    }
}

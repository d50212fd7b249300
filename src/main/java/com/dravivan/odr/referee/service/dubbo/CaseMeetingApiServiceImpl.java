/*
 * Schedules and runs meetings for a law case, covering offline mediation and video mediation or
 * survey, and exposes the steps as remote API calls that return DubboResult. Saving a meeting
 * persists a CaseMeeting and, for online order types, opens a video room through RoomService and
 * writes the room id back. It then moves the case to a new status, writes progress entries from
 * dictionary text templates, sends SMS notices and caches the new progress ids in Redis under the
 * meeting id. Invite codes are kept twice, as a code-to-phone JSON map on the meeting row and as a
 * Redis key from code to meeting id; inviteWatching uses the Redis key to turn a code back into a
 * meeting. Other calls set start, effective-start and end times, end a meeting and close its room,
 * open private side rooms, record a case failure for an exceeded term and collect playback URLs.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.druid.support.json.JSONUtils;
import com.alibaba.druid.util.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.basic.chat.api.dto.response.MemberResDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.CTypeEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.api.CaseMeetingApi;
import com.dravivan.odr.referee.common.enums.CaseMeetingStatusEnum;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.common.util.ProgressUtil;
import com.dravivan.odr.referee.common.util.RandomUtil;
import com.dravivan.odr.referee.converdto.CaseMeetingConvertDTO;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.CaseMeetingPersonnel;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawAttachmentUpFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationSuccessFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateTimeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.VideoPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingVideoResDTO;
import com.dravivan.odr.referee.dto.responsedto.InviteWatchResDTO;
import com.dravivan.odr.referee.dto.responsedto.VideoPrivateChatResDTO;
import com.dravivan.odr.referee.enums.CaseFailReasonEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.CategoryBigTypeEnum;
import com.dravivan.odr.referee.enums.MeetingOrderEnum;
import com.dravivan.odr.referee.enums.MeetingTypeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.backend.sms.MeetingSmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingPersonnelService;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.util.CaseMeetingUtil;
import com.dravivan.odr.user.api.common.utils.Java8DateUtil;
import com.github.pagehelper.util.StringUtil;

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
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean that implements CaseMeetingApi; failed checks either return an error
 * DubboResult with a Chinese message or throw through AssertUtils.
 */
@Service
public class CaseMeetingApiServiceImpl implements CaseMeetingApi {

	private static final Logger log = LoggerFactory.getLogger(CaseMeetingApiServiceImpl.class);

	@Resource
	private CaseMeetingService<CaseMeeting> caseMeetingService;
	@Resource
	private MeetingSmsService meetingSmsService;
	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
	@Resource
	private LawAttachmentMapper lawAttachmentMapper;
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
	 * Path that is appended to the dictionary value "odrApiUrl" to form the meeting link stored
	 * with each meeting participant.
	 */
	@Value("${referee.meetingUrl}")
	private String meetingUrl;

	@Resource
	private CaseMeetingUtil caseMeetingUtil;

	@Resource
	private RoomService roomService;

	/**
	 * Number of days added to the case creation time when an invited meeting has no end time of
	 * its own; see sendViewSms.
	 */
	@Value("${referee.caseOverdueTime}")
	private Long caseOverdueTime;
	
	/**
	 * Used instead of caseOverdueTime when the current app name equals ZHENGZHOUODR, ignoring
	 * case.
	 */
	@Value("${referee.caseOverdueTimeHszy}")
	private Long caseOverdueTimeHszy;

	/**
	 * Runs in one transaction, so the meeting, personnel and progress rows written here are rolled
	 * back together if a later step throws a runtime exception.
	 */
	@Transactional
	@Override
	public DubboResult<CaseMeetingResDTO> caseMeetingSave(CaseMeetingSaveReqDTO reqDTO) {
		// The order time is checked before anything is read or written.
		CaseMeetingUtil.checkOrderTime(reqDTO.getOrderTime());
		// Appends the organiser's own id so the creator is always among the joiners; for example
		// join ids "5,7" and userId 9 give "5,7,9". The result is then replaced by what
		// checkJoinIdReturnStr returns.
		reqDTO.setJoinUserId(reqDTO.getJoinUserId() + "," + reqDTO.getUserId());
		reqDTO.setJoinUserId(CaseMeetingUtil.checkJoinIdReturnStr(reqDTO.getJoinUserId()));
		LawCase lawCase = lawCaseService.selectNormal(reqDTO.getLawCaseId());
		List<LawCasePersonnel> listPerson = lawCasePersonnelService
				.selectCasePersonnel(lawCase.getId());
		// Starts empty and is passed to isOverPersonnel and later to the video room request, so
		// the room's member list is whatever that check puts into it.
		List<MemberReqDTO> memberReqDTOList = new ArrayList<MemberReqDTO>();

		// When the check fails, nothing has been written yet; the message says neither the
		// applicant side nor the respondent side may exceed four people.
		if (!caseMeetingUtil.isOverPersonnel(reqDTO.getJoinUserId(), memberReqDTOList, listPerson)) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,
					"申请方或被申请方不能超过四个");
		}
		// The null third argument means no parent meeting; meetingVideoPrivateChat passes the
		// parent meeting id here instead. A null result makes the assert throw.
		CaseMeeting caseMeeting = caseMeetingService.packageCaseMeeting(reqDTO, listPerson, null);
		AssertUtils.assertNotNull(caseMeeting, DubboResultCodeEnums.SOURCE_NOT_FOUND,
				"操作数据库失败");
		Long id = caseMeeting.getId();
		String roomIds = null;

		// Offline mediation gets no video room, so roomIds stays null and the meeting keeps no
		// room id. Every other order type gets a room keyed by the meeting id, with the meeting's
		// order time as its start and its end time as its end.
		if (!reqDTO.getOrderType().equals(MeetingOrderEnum.MEETING_OFFLINE_MEDIATE)) {
			VideoRoomReqDTO chatRoomReqDTO = new VideoRoomReqDTO(
					caseMeeting.getMeetingType(), String.valueOf(id), memberReqDTOList);
			chatRoomReqDTO.setStartTime(caseMeeting.getOrderTime());
			chatRoomReqDTO.setEndTime(caseMeeting.getEndTime());
			roomIds = roomService.newVideoRoom(chatRoomReqDTO);
			// The saved id is set again so that update writes the room id onto the row that was
			// just created.
			caseMeeting.setId(id);
			caseMeeting.setMeetingVideoId(roomIds);
			caseMeetingService.update(caseMeeting);
		}
		// 替换纠纷类型
		lawCase.setDisputeType(CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
		// Runs after the room id has been stored, so the progress JSON built inside carries the
		// room id.
		packageMeetingProgress(caseMeeting, reqDTO, lawCase, listPerson);
		String apiUrl = dictionaryService.getDictionaryValue("odrApiUrl");
		// Creates the participant rows from the normalised join list, with the room id and the
		// full meeting link built from odrApiUrl plus meetingUrl.
		caseMeetingPersonnelService.insertCaseMeetingPersonnel(reqDTO.getJoinUserId(),
				reqDTO.getLawCaseId(),
				id, reqDTO.getUserId(), reqDTO.getUserName(), roomIds, apiUrl + meetingUrl);
		CaseMeetingResDTO caseMeetingResDTO = new CaseMeetingResDTO();
		caseMeetingResDTO.setId(id);
		caseMeetingResDTO.setMeetingVideoId(caseMeeting.getMeetingVideoId());
		// Order time is returned as epoch milliseconds.
		caseMeetingResDTO.setOrderTime(caseMeeting.getOrderTime().getTime());
		return DubboResultBuilder.success(caseMeetingResDTO);
	}

	/**
	 * Moves the case status and writes progress entries for a newly saved meeting. Offline
	 * mediation writes one entry and sends SMS only when join ids are present. Mediation and
	 * survey each write a scheduled entry plus a video-start entry and send SMS with an empty join
	 * name. It returns the scheduled entry, or null for offline or unmatched meeting types.
	 */
	public LawProgress packageMeetingProgress(CaseMeeting caseMeeting, CaseMeetingSaveReqDTO reqDTO,
			LawCase lawCase, List<LawCasePersonnel> listPersonnel) {
		String context = "";
		// Stays 0 when the meeting has no end time, so 0 is what goes into the progress JSON in
		// that case.
		Long endTime = 0L;
		String contextValues = "";
		LawProgress lawProgress = null;
		LawProgress lawProgressStart = null;
		Long orderTime = caseMeeting.getOrderTime().getTime();
		if (caseMeeting.getEndTime() != null) {
			endTime = caseMeeting.getEndTime().getTime();
		}
		// Fills the caller's DTO in place, because the video-start entries below read
		// reqDTO.getOrderTime().
		if (reqDTO.getOrderTime() == null) {
			reqDTO.setOrderTime(caseMeeting.getOrderTime());
		}
		if (reqDTO.getOrderType().equals(MeetingOrderEnum.MEETING_OFFLINE_MEDIATE)) {
			lawCaseService.updateCaseStatus(reqDTO.getLawCaseId(),
					CaseStatusEnum.START_ORDER_UNDER_LINE_MEETING_TIME, reqDTO.getCreateUser(),
					lawCase.getVersion());
			// The template's #ymd#, #pers# and #address# placeholders are replaced with the
			// formatted order time, the joiner names and the meeting address.
			context = dictionaryService
					.getDictionaryValue(
							CaseStatusEnum.START_ORDER_UNDER_LINE_MEETING_TIME.toString())
					.toString()
					.replace("#ymd#",
							Java8DateUtils.formatter(caseMeeting.getOrderTime(),
									"yyyy年MM月dd日  HH时mm分"))
					.replace("#pers#", caseMeeting.getJoinUserName())
					.replace("#address#", caseMeeting.getOrderAddress());
			InsertDTO insertDTO = new InsertDTO();
			// Unlike the video branches, the offline progress JSON carries no meeting id.
			insertDTO.setProgressJson(ProgressUtil.getProgressJson(null,
					caseMeeting.getMeetingVideoId(), endTime, orderTime));
			insertDTO.setRemark(context);
			insertDTO.setStatus(CaseStatusEnum.START_ORDER_UNDER_LINE_MEETING_TIME.toString());
			lawProgressService.insertMeetingProgress(reqDTO, insertDTO, lawCase);
			// 发送的短信
			if (reqDTO.getJoinUserId() != null) {
				meetingSmsService.commonSMS(reqDTO, lawCase, caseMeeting.getJoinUserName(),
						listPersonnel);
			}
		} else {
			// Fetched once before branching; it is only used by the mediation and survey branches,
			// each of which fills in #meetingType#.
			contextValues = dictionaryService
					.getDictionaryValue(CaseStatusEnum.START_VIDEO_MEDIATION_START.toString());
			// Meeting type is compared with the enum constant name, so a type matching neither
			// name changes no status and writes no progress.
			if (reqDTO.getMeetingType().equals(MeetingTypeEnum.MEETING_MEDIATE.name())) {
				lawCaseService.updateCaseStatus(reqDTO.getLawCaseId(),
						CaseStatusEnum.START_ORDER_MEDIATION_TIME, reqDTO.getCreateUser(),
						lawCase.getVersion());
				context = dictionaryService
						.getDictionaryValue(CaseStatusEnum.START_ORDER_MEDIATION_TIME.toString())
						.replace("#ymd#", Java8DateUtils.formatter(caseMeeting.getOrderTime(),
								"yyyy年MM月dd日  HH时mm分"))
						.replace("#pers#", caseMeeting.getJoinUserName());
				// Scheduled-meeting entry; its status is START_ORDER_MEDIATION_TIME and its remark
				// is the filled template.
				InsertDTO insertDTO = new InsertDTO(null, null,
						CaseStatusEnum.START_ORDER_MEDIATION_TIME.toString(), context,
						ProgressUtil.getProgressJson(caseMeeting.getId(),
								caseMeeting.getMeetingVideoId(), endTime, orderTime),
						null, null, null, null);
				lawProgress = lawProgressService.insertMeetingProgress(reqDTO, insertDTO, lawCase);
				// 发送介入调解短信
				contextValues = contextValues.replace("#meetingType#",
						MeetingTypeEnum.MEETING_MEDIATE.getName());
				// Second entry for the same meeting, stamped with the request's order time.
				InsertDTO insert = new InsertDTO(null, null,
						CaseStatusEnum.START_VIDEO_MEDIATION_START.toString(), contextValues,
						ProgressUtil.getProgressJson(caseMeeting.getId(),
								caseMeeting.getMeetingVideoId(), endTime, orderTime),
						null, reqDTO.getOrderTime(), null, null);
				lawProgressStart = lawProgressService.insertMeetingProgress(reqDTO, insert, lawCase);
				meetingSmsService.commonSMS(reqDTO, lawCase, "", listPersonnel);
			} else if (reqDTO.getMeetingType().equals(MeetingTypeEnum.MEETING_SURVEY.name())) {
				lawCaseService.updateCaseStatus(reqDTO.getLawCaseId(),
						CaseStatusEnum.START_ORDER_VIDEO_RESEARCH, reqDTO.getCreateUser(),
						lawCase.getVersion());
				context = dictionaryService
						.getDictionaryValue(CaseStatusEnum.START_ORDER_VIDEO_RESEARCH.toString())
						.replace("#ymd#", Java8DateUtils.formatter(caseMeeting.getOrderTime(),
								"yyyy年MM月dd日  HH时mm分"))
						.replace("#pers#", caseMeeting.getJoinUserName());
				InsertDTO insertDTO = new InsertDTO(null, null,
						CaseStatusEnum.START_ORDER_VIDEO_RESEARCH.toString(), context,
						ProgressUtil.getProgressJson(caseMeeting.getId(),
								caseMeeting.getMeetingVideoId(), endTime, orderTime),
						null, null, null, null);
				lawProgress = lawProgressService.insertMeetingProgress(reqDTO, insertDTO, lawCase);
				// 发送介入调解短信
				contextValues = contextValues.replace("#meetingType#",
						MeetingTypeEnum.MEETING_MEDIATE.getName());
				InsertDTO insert = new InsertDTO(null, null,
						CaseStatusEnum.START_VIDEO_MEDIATION_START.toString(), contextValues,
						ProgressUtil.getProgressJson(caseMeeting.getId(),
								caseMeeting.getMeetingVideoId(), endTime, orderTime),
						null, reqDTO.getOrderTime(), null, null);
				lawProgressStart = lawProgressService.insertMeetingProgress(reqDTO, insert, lawCase);
				meetingSmsService.commonSMS(reqDTO, lawCase, "", listPersonnel);
			}
		}
		// Stays empty unless both entries were written; for a video meeting it becomes, for
		// example, "41,42", with the scheduled entry first.
		String ids = "";
		if (lawProgressStart != null && lawProgress != null) {
			ids = String.valueOf(lawProgress.getId()) + "," + lawProgressStart.getId();
		}

		// Keyed by meeting id, so a later save for the same meeting id overwrites the cached ids.
		redisService.set(RefereeRedisKeyEnum.LAWPROGRESS, caseMeeting.getId().toString(), ids);
		return lawProgress;

	}

	/**
	 * Reads the meeting's video room and builds the video list from it, using the PC layout when
	 * cType equals CTypeEnums.PC and the app layout otherwise. A room with no members gives an
	 * empty list.
	 */
	@Override
	public DubboResult<ArrayList<CaseMeetingVideoResDTO>> getVideo(CaseMeetingIdReqDTO reqDTO,
			String cType) {
		CaseMeeting caseMeeting = caseMeetingService.selectNormal(reqDTO.getMeetingId());
		ArrayList<CaseMeetingVideoResDTO> caseMeetingVideo = new ArrayList<CaseMeetingVideoResDTO>();
		DubboResult<RoomResDTO> roomResDTO = roomService.getRoom(caseMeeting.getMeetingVideoId());
		List<MemberResDTO> memberResDTO = roomResDTO.getData().getMembers();
		String meetingName = "";
		if (memberResDTO.size() > 0) {
			for (MemberResDTO member : memberResDTO) {
				// Each name is followed by "、", so members A and B give "A、B、", including the
				// trailing separator.
				meetingName = meetingName + member.getMemberName() + "、";
			}
			if (CTypeEnums.PC.toString().equals(cType)) {
				caseMeetingUtil.caseMeetingMixedFlow(roomResDTO.getData(), caseMeetingVideo,
						meetingName);
			} else {
				caseMeetingUtil.appMixedFlow(roomResDTO.getData(), caseMeetingVideo, meetingName);
			}
		}
		return DubboResultBuilder.success(caseMeetingVideo);
	}

	/**
	 * Adds an invite code to a meeting and notifies the invited phone. Ended meetings are rejected
	 * before anything is written.
	 */
	@Transactional
	@Override
	public DubboResult sendViewSms(CaseMeetingInviteReqDTO reqDTO) {
		CaseMeeting caseMeeting = caseMeetingService.selectNormal(reqDTO.getMeetingId());
		if (caseMeeting.getMeetingStatus().equals(CaseMeetingStatusEnum.END.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议已结束");
		}


		LawCase lawCase = lawCaseService.selectNormal(reqDTO.getLawCaseId());
		// Computed from the meeting's original end time, before the fallback below fills it, so
		// the Redis lifetime and the progress JSON can start from different end times.
		Long endTime = caseMeetingUtil.handleEndTime(caseMeeting.getEndTime(),
				lawCase.getCreateTime());
		// With no end time, the meeting ends a fixed number of days after the case was created;
		// for example, with caseOverdueTime of 30 that is 30 days after creation.
		if (caseMeeting.getEndTime() == null) {
			Long overdueDays = caseOverdueTime;
			if(AppNameEnums.ZHENGZHOUODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())){
				overdueDays = caseOverdueTimeHszy;
			}
			caseMeeting.setEndTime(Java8DateUtil.getDate(
					Java8DateUtil.getLocalDateTime(lawCase.getCreateTime()).plusDays(overdueDays)));
		}
		List<LawCasePersonnel> lawCasePersonnels = lawCasePersonnelService
				.selectCasePersonnelWithCheckSize(lawCase.getId());
		// 存放邀请码,用户手机号码
		Map<String, Long> map = new HashMap<String, Long>();
		// Random code of six characters that becomes the JSON key and the Redis key.
		String inviteCode = RandomUtil.getStringRandom(6);
		JSONObject json = null;
		// Existing codes are parsed and the new one is added beside them, so earlier invites stay
		// valid. A repeated code would replace the phone stored under it.
		if (!StringUtils.isEmpty(caseMeeting.getInviteCode())) {
			json = JSONObject.parseObject(caseMeeting.getInviteCode());
			json.put(inviteCode, reqDTO.getPhone());
		} else {
			map.put(inviteCode, reqDTO.getPhone());
			json = (JSONObject) JSONObject.toJSON(map);
		}
		// The whole code-to-phone map is written back to the meeting row as one JSON string.
		caseMeeting.setInviteCode(JSONUtils.toJSONString(json));
		int count = caseMeetingService.updateSelective(caseMeeting);
		AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,
				"操作数据库失败");
		// Maps the code to the meeting id for inviteWatching, with endTime used as the lifetime in
		// seconds.
		redisService.set(RefereeRedisKeyEnum.INVITE_CODE, inviteCode, caseMeeting.getId().toString(),
				endTime.longValue(), TimeUnit.SECONDS);
		// 并存流程
		String contextValues = "";
		InsertDTO insert = new InsertDTO();
		insert.setProgressJson(ProgressUtil.getProgressJson(caseMeeting.getId(),
				caseMeeting.getMeetingVideoId(), caseMeeting.getEndTime().getTime(),
				caseMeeting.getOrderTime().getTime()));
		// A synthetic save request lets insertMeetingProgress be reused. The inviter is recorded
		// as the creator and the meeting's creator as the user name.
		CaseMeetingSaveReqDTO caseMeetingSaveReqDTO = new CaseMeetingSaveReqDTO();
		caseMeetingSaveReqDTO.setCreateUser(reqDTO.getUserName());
		caseMeetingSaveReqDTO.setUserId(reqDTO.getUserId());
		caseMeetingSaveReqDTO.setLawCaseId(caseMeeting.getLawCaseId());
		caseMeetingSaveReqDTO.setJoinUserId(caseMeeting.getJoinUserId());
		caseMeetingSaveReqDTO.setCaseMeetingName(caseMeeting.getJoinUserName());
		caseMeetingSaveReqDTO.setUserName(caseMeeting.getCreateUser());
		contextValues = dictionaryService
				.getDictionaryValue(CaseStatusEnum.START_INVITE_VIDEO_RESEARCH.toString());
		insert.setStatus(CaseStatusEnum.START_INVITE_VIDEO_RESEARCH.toString());
		// Only survey and mediation meetings get a progress entry; any other type skips it but
		// still gets the SMS below.
		if (caseMeeting.getMeetingType().equals(MeetingTypeEnum.MEETING_SURVEY.toString())) {
			contextValues = contextValues
					.replace("#phone#", String.valueOf(reqDTO.getPhone()))
					.replace("#ymd#",
							Java8DateUtils.formatter(caseMeeting.getOrderTime(), "yyyy年MM月dd日  HH时mm分"))
					.replace("#meetingType#", MeetingTypeEnum.MEETING_SURVEY.getName());
			insert.setRemark(contextValues);
			lawProgressService.insertMeetingProgress(caseMeetingSaveReqDTO, insert, lawCase);
		} else if (caseMeeting.getMeetingType().equals(MeetingTypeEnum.MEETING_MEDIATE.toString())) {
			contextValues = contextValues
					.replace("#phone#", String.valueOf(reqDTO.getPhone()))
					.replace("#ymd#",
							Java8DateUtils.formatter(caseMeeting.getOrderTime(), "yyyy年MM月dd日  HH时mm分"))
					.replace("#meetingType#", MeetingTypeEnum.MEETING_MEDIATE.getName());
			insert.setRemark(contextValues);
			lawProgressService.insertMeetingProgress(caseMeetingSaveReqDTO, insert, lawCase);
		}
		// The SMS carries the new code and the invited phone number.
		meetingSmsService.sendInviteSms(lawCasePersonnels, lawCase, caseMeeting,
				String.valueOf(reqDTO.getPhone()), inviteCode);
		return DubboResultBuilder.success();
	}

	/**
	 * Stores an uploaded file as a case attachment in the MEDIATION big category, with the file
	 * type as its middle category and links to both the case and the meeting.
	 */
	@Override
	public DubboResult saveUpFile(LawAttachmentUpFileReqDTO lawAttachmentUpFileReqDTO) {
		LawAttachment lawAttachment = new LawAttachment();
		lawAttachment.setCreateUser(lawAttachmentUpFileReqDTO.getUserName());
		lawAttachment.setFileId(lawAttachmentUpFileReqDTO.getFileId());
		lawAttachment.setFileName(lawAttachmentUpFileReqDTO.getFileName());
		lawAttachment.setObjectId(lawAttachmentUpFileReqDTO.getCaseId());
		lawAttachment.setMeetingId(lawAttachmentUpFileReqDTO.getMeetingId());
		lawAttachment.setSign(lawAttachmentUpFileReqDTO.getSign());
		lawAttachment.setCategoryBig(CategoryBigTypeEnum.MEDIATION.name());
		lawAttachment.setCategoryMiddle(lawAttachmentUpFileReqDTO.getFileType());
		lawAttachment.setObjectType(lawAttachmentUpFileReqDTO.getObjectType());
		lawAttachment.setObjectId(lawAttachmentUpFileReqDTO.getCaseId());
		lawAttachment.setPreviewUrl(lawAttachmentUpFileReqDTO.getPreviewUrl());
		// An insert that affects no rows makes the assert throw instead of returning success.
		int count = lawAttachmentMapper.insertSelective(lawAttachment);
		AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,
				"操作数据库失败");
		return DubboResultBuilder.success();
	}

	/**
	 * The case's mediator gets the mediator meeting list for the whole case; everyone else,
	 * including any user when the case has no mediator, gets the list that also takes the user id.
	 */
	@Override
	public DubboResult<ArrayList<CaseMeetingListResDTO>> queryCaseMeetingList(Long caseId,
			Long userId) {
		ArrayList<CaseMeetingListResDTO> resDTO = new ArrayList<CaseMeetingListResDTO>();
		LawCase laws = lawCaseService.selectNormal(caseId);
		if (Objects.nonNull(laws.getMediatorId()) && laws.getMediatorId().equals(userId)) {
			resDTO = caseMeetingService.getMediatorMeetings(caseId);
		} else {
			resDTO = caseMeetingService.getMediatorMeetingsWithOld(caseId, userId);
		}
		return DubboResultBuilder.success(resDTO);
	}

	/**
	 * Records the time a meeting starts and returns false, without writing, when the meeting is
	 * already ended.
	 */
	@Override
	public DubboResult<Boolean> updateMeetingStartTime(
            @Valid @NotNull(message = "传入参数为空") Long meetingId) {
		CaseMeeting caseMeet = caseMeetingService.selectNormal(meetingId);
		if (StringUtil.isNotEmpty(String.valueOf(caseMeet.getStartTime()))
				&& caseMeet.getMeetingStatus().equals(CaseMeetingStatusEnum.END.toString())) {
			return DubboResultBuilder.success(false);
		}
		// 立即加入的会议
		if (caseMeet.getOrderType() == null) {
			caseMeet.setEndTime(null);
		}
		// Overwritten on every call that is not rejected above, so the last call sets the start
		// time.
		caseMeet.setStartTime(new Date());
		int count = caseMeetingService.updateMeeting(caseMeet);
		AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,
				"操作数据库失败");

		return DubboResultBuilder.success(true);
	}

	/**
	 * Ends a video meeting. The caller must be a case participant whose user type is MEDIATOR; a
	 * missing participant and a wrong role each get their own error.
	 */
	@Override
	public DubboResult updateMeetingEndTime(UpdateTimeReqDTO reqDTO) {
		LawCasePersonnel personnel = lawCasePersonnelService.getCasePersonnel(reqDTO.getId(),
				reqDTO.getUserId());
		// 如果查询不到视频会议信息
		if (personnel == null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"查询不到会议信息");
		}
		if (!personnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,
					"#mediator才可以结束视频".replace("#mediator", CaseCommonUtil.setAreaMediatorName()));
		}
		CaseMeeting caseMeet = caseMeetingService.selectNormal(reqDTO.getMeetingId());
		// Status and end time are saved before the progress entry is built, so the entry's JSON
		// uses this end time.
		caseMeet.setMeetingStatus(CaseMeetingStatusEnum.END.toString());
		caseMeet.setEndTime(new Date());
		caseMeet.setUpdateUser(reqDTO.getUserName());
		int count = caseMeetingService.updateMeeting(caseMeet);
		AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,
				"操作数据库失败");
		InsertDTO insert = new InsertDTO();
		insert.setProgressJson(ProgressUtil.getProgressJson(caseMeet.getId(),
				caseMeet.getMeetingVideoId(), caseMeet.getEndTime().getTime(),
				caseMeet.getOrderTime().getTime()));
		CaseMeetingSaveReqDTO caseMeetingSaveReqDTO = new CaseMeetingSaveReqDTO();
		caseMeetingSaveReqDTO.setCreateUser(reqDTO.getUserName());
		caseMeetingSaveReqDTO.setUserId(reqDTO.getUserId());
		caseMeetingSaveReqDTO.setLawCaseId(caseMeet.getLawCaseId());
		caseMeetingSaveReqDTO.setJoinUserId(caseMeet.getJoinUserId());
		caseMeetingSaveReqDTO.setCaseMeetingName(caseMeet.getJoinUserName());
		caseMeetingSaveReqDTO.setUserName(reqDTO.getUserName());
		String contextValues = dictionaryService
				.getDictionaryValue(CaseStatusEnum.START_VIDEO_MEDIATION_END.toString());
		contextValues = contextValues.replace("#meetingType#",
				MeetingTypeEnum.getByName(caseMeet.getMeetingType()).getName());
		insert.setRemark(contextValues);
		insert.setStatus(CaseStatusEnum.START_VIDEO_MEDIATION_END.toString());
		LawCase lawCase = lawCaseService.selectNormal(caseMeet.getLawCaseId());
		lawProgressService.insertMeetingProgress(caseMeetingSaveReqDTO, insert, lawCase);
		// The room is closed under the mediator's user id, after the progress entry has been
		// written.
		roomService.closeRoom(caseMeet.getMeetingVideoId(), personnel.getUserId());
		lawProgressService.updateProgressJson(caseMeet,true);
		return DubboResultBuilder.success();
	}

	/**
	 * Resolves an invite code to a meeting the caller may watch. A code from sendViewSms leaves
	 * memberType null and keeps the given user.
	 */
	@Override
	public DubboResult<InviteWatchResDTO> inviteWatching(String inviteCode, String userId,
			String userName) {
		String inviteCodes = (String) redisService.get(RefereeRedisKeyEnum.INVITE_CODE, inviteCode);
		String memberType = null;
		if (inviteCodes == null) {
			// 紧急调解员登录
			memberType = CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.toString();
			// When no normal invite matches, the code is tried as a temporary mediator code. Its
			// value is "meetingId,userId,userName"; for example "88,12,name" selects meeting 88
			// and replaces the caller's id and name.
			inviteCodes = (String) redisService.get(RefereeRedisKeyEnum.TEMP_MEDIATOR_CODE, inviteCode);
			if (inviteCodes == null) {
				return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"查询不到会议信息");
			}
			String[] array = inviteCodes.split(",");
			inviteCodes = array[0];
			userId = array[1];
			userName = array[2];
		}
		// 会议信息存在
		CaseMeeting caseMeet = caseMeetingService.selectNormal(Long.valueOf(inviteCodes));
		// Ended meetings and meetings whose order time is still in the future are both refused.
		if (caseMeet.getMeetingStatus().equals(CaseMeetingStatusEnum.END.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"会议已结束");
		}
		if (new Date().getTime() < caseMeet.getOrderTime().getTime()) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"会议未开始");
		}
		InviteWatchResDTO inviteWatchResDTO = new InviteWatchResDTO(caseMeet.getMeetingVideoId(),
				caseMeet.getId(), caseMeet.getLawCaseId(), memberType, userId, userName);
		return DubboResultBuilder.success(inviteWatchResDTO);
	}

	/**
	 * Marks a case as failed for exceeding its mediation term, with "SYS" as the acting user, and
	 * records a progress entry carrying the reason EXCEED_TERM_FAIL.
	 */
	@Override
	public DubboResult mediationFailTask(@Valid MediationSuccessFailReqDTO reqDTO) {
		LawCase lawCase = lawCaseService.selectNormalNotEnd(reqDTO.getCaseId());
		CaseStatusEnum caseStatus = CaseStatusEnum.FAIL_EXCEED_MEDIATION_TERM;
		String context = dictionaryService.getDictionaryValue(caseStatus.toString());
        // Uses the case version read just above.
        lawCaseService.updateCaseStatus(reqDTO.getCaseId(), caseStatus, "SYS", lawCase.getVersion());
        lawProgressService.insertProgress(lawCase, new InsertDTO("SYS", "0", caseStatus
                .toString(),context, null, null, null, null,
                CaseFailReasonEnum.EXCEED_TERM_FAIL.name()));
		return DubboResultBuilder.success();
	}


	/**
	 * Opens a private video room between the requesting user and one participant of an existing
	 * meeting, saved as a child meeting of the original.
	 */
	@Transactional
	@Override
	public DubboResult<VideoPrivateChatResDTO> meetingVideoPrivateChat(@Valid VideoPrivateChatReqDTO reqDTO) {
		CaseMeeting caseMeeting = caseMeetingService.selectNormal(reqDTO.getMeetingId());
		CaseMeetingPersonnel entity = caseMeetingPersonnelService.getCaseMeetingPersonnel(caseMeeting.getId(), reqDTO.getMeetingUserId());
		// Join list is the chosen participant followed by the requester; for example 12 and 3 give
		// "12,3".
		String joinUserId = entity.getUserId()+","+reqDTO.getUserId();
		//查询案例人员列表
		List<LawCasePersonnel> listPersonnel = lawCasePersonnelService.selectCasePersonnelWithCheckSize(caseMeeting.getLawCaseId());
		//新增调解员-用户私密视频会议
		CaseMeeting caseMeetingEntity = caseMeetingService.packageCaseMeeting(CaseMeetingConvertDTO.caseMeetingConvert(caseMeeting, reqDTO.getUserId(), reqDTO.getUserName(), joinUserId), caseMeetingUtil.packagePersonnelList(listPersonnel, reqDTO), caseMeeting.getId());
		AssertUtils.assertNotNull(caseMeetingEntity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
		//调用视频聊天室
		String roomId = roomService.getRoomId(caseMeetingEntity, caseMeetingUtil.memberReqDTOList(listPersonnel, reqDTO));
		caseMeetingEntity.setMeetingVideoId(roomId);
		// The room id is written only after the child meeting exists, because getRoomId is given
		// the saved entity.
		caseMeetingService.update(caseMeetingEntity);
		//关联新用户会议人员
		String apiUrl = dictionaryService.getDictionaryValue("odrApiUrl");

		// The personnel rows for the private room reuse the same meeting link as regular meetings.
		caseMeetingPersonnelService.insertCaseMeetingPersonnel(joinUserId, caseMeeting.getLawCaseId(), caseMeetingEntity.getId(), reqDTO.getUserId(), reqDTO.getUserName(), roomId, apiUrl + meetingUrl);

		return DubboResultBuilder.success(new VideoPrivateChatResDTO(roomId, caseMeetingEntity.getId()));
	}

	/**
	 * Sets the effective start time the first time it is called for a room; later calls leave it
	 * unchanged and still return success.
	 */
	@Override
	public DubboResult updateEffectiveStartTime(String meetingVideoId) {
		CaseMeeting meeting = caseMeetingService.selectByMeetingVideoId(meetingVideoId);
		if(Objects.isNull(meeting.getEffectiveStartTime())){
			meeting.setEffectiveStartTime(new Date());
			caseMeetingService.updateMeeting(meeting);
		}
		return DubboResultBuilder.success();
	}

	/**
	 * Collects playback URLs from every meeting of a case. A case with no meetings returns an
	 * error.
	 */
	@Override
	public DubboResult getMeetingVideoByCaseId(Long caseId) {
		CaseMeeting caseMeeting= new CaseMeeting();
		caseMeeting.setLawCaseId(caseId);
		List<CaseMeeting> caseMeetingList = caseMeetingService.select(caseMeeting);
		if(null == caseMeetingList || caseMeetingList.size() ==0){
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND);
		}
		ArrayList<String> playUrl =new ArrayList<>();
		try{
			for (CaseMeeting meeting : caseMeetingList){
				DubboResult<RoomResDTO> roomResDTO = roomService.getRoom(meeting.getMeetingVideoId());
				// Skips rooms whose lookup failed, came back without data or has an empty play
				// URL.
				if(roomResDTO.isSuccess() && roomResDTO.getData()!=null && !org.apache.commons.lang3.StringUtils.isEmpty(roomResDTO.getData().getPlayUrl())){
					playUrl.add(roomResDTO.getData().getPlayUrl());

				}
			}
		}catch (Exception e){
			log.error("案件[{}]获取视频url失败[{}]",caseId,e);
		}
		// URLs are joined with commas; for example two rooms give "u1,u2", and no usable rooms
		// give an empty string with success.
		return DubboResultBuilder.success(playUrl.stream().collect(Collectors.joining(",")));
	}

}

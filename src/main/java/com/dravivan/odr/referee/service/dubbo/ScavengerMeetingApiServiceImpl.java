/*
 * Handles meeting operations for the referee service: creating meetings, adding participants and
 * visitors, opening two-person private chats, and reading meeting lists and details, with every
 * result wrapped in a DubboResult. Creation and participant changes follow a fixed order. The
 * meeting row is written first so its generated id can key the participant rows, the remote video
 * room and the attachments. After that, the room id and invite code are written back onto the row.
 * The app name from AppNameContextHolder is read on many paths and decides which case checks,
 * queries and SMS senders run. The list methods change each returned row's status in memory, based
 * on the current time.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.AttachmentApi;
import com.dravivan.odr.referee.api.ScavengerMeetingApi;
import com.dravivan.odr.referee.common.util.AppNameUtils;
import com.dravivan.odr.referee.converdto.MediationMeetingRoomConvertDTO;
import com.dravivan.odr.referee.converdto.MediationMeetingUserConvertDTO;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.dto.requestdto.AddScavengerMeetingPersonReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddScavengerMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingDetailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingInviteCodeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingUserDetailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.RealNameReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ScavengerMeetingListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.VideoPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationUserInviteCodeResDTO;
import com.dravivan.odr.referee.dto.responsedto.ClaimForArbitrationResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.LitigantMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingAndFilesDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingUserDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.ScavengerMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.VideoPrivateChatResDTO;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.MeetingUserTypeEnum;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.dubbo.handler.MediationMeetingRoomApiServiceImplHandler;
import com.dravivan.odr.referee.service.mybatis.LawAttachmentService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingRoomService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;
import com.dravivan.odr.referee.util.CaseMeetingUtil;
import com.dravivan.odr.referee.util.MediationMeetingUtil;
import com.dravivan.odr.referee.util.ScavengerMeetingSmsUtil;
import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ScavengerMeetingApiServiceImpl implements ScavengerMeetingApi {

	private static final Logger					log										= LoggerFactory.getLogger(ScavengerMeetingApiServiceImpl.class);

	/**
	 * Chat backend that creates video rooms and appends members to them; the room id it returns is
	 * stored on the meeting row.
	 */
	@Resource
	private RoomService							roomService;

	@Resource
	private MediationMeetingRoomMapper			mediationMeetingRoomMapper;

	@Resource
	private MediationMeetingUserMapper			mediationMeetingUserMapper;

	@Resource
	private MediationMeetingRoomService			mediationMeetingRoomService;

	@Resource
	private MediationMeetingUserService			mediationMeetingUserService;

	/**
	 * Builds participant rows and invite codes and appends users to a mediation room; meeting
	 * creation, adding participants and adding to a mediation room all go through it.
	 */
	@Resource
	private MediationMeetingUtil				mediationMeetingUtil;

	@Resource
	private LawAttachmentService<LawAttachment>	lawAttachmentService;

	@Resource
	private LawCaseMapper						lawCaseMapper;

	@Resource
	private LawCaseService						lawCaseService;

	/**
	 * Sends the SMS variants; callers choose one by app name or by meeting type.
	 */
	@Resource
	private ScavengerMeetingSmsUtil				scavengerMeetingSmsUtil;

	@Resource
	private LawAttachmentMapper					lawAttachmentMapper;

	@Resource
	private SmsService							smsService;

	@Resource
	private DictionaryService					dictionaryService;

	@Resource
	private AttachmentApi						attachmentApi;

	/**
	 * rollbackFor = Exception.class makes checked exceptions roll back the row inserts too, not
	 * only runtime ones.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public DubboResult<AddMediationRoomResDTO> addMeeting(AddScavengerMeetingReqDTO addScavengerMeetingReqDTO) {
		// Case handling applies to every type except SUIT_MEETING: other apps validate a given
		// case id, while ZhongCai-series apps fill in a missing one.
		if (!("SUIT_MEETING".equals(addScavengerMeetingReqDTO.getMediationMeetingType()))) {
			if (Objects.nonNull(addScavengerMeetingReqDTO.getCaseId()) && !AppNameUtils.isZhongCaiSeriesAppName()) {
				// Called only for its check; the returned case is not used.
				lawCaseService.selectNormal(addScavengerMeetingReqDTO.getCaseId());
			}
			if (AppNameUtils.isZhongCaiSeriesAppName()) {
				if (Objects.isNull(addScavengerMeetingReqDTO.getCaseId())) {
					// 案件ID为空时以当前时间戳作为案件ID
					addScavengerMeetingReqDTO.setCaseId(LocalDateTime.now().toEpochSecond(ZoneOffset.of("+8")));
				}
			}
		}

		// 如果不是宁乡，则校验参会人员；若是，则不校验
		if (!(AppNameEnums.NINGXIANGODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName()))) {
			// The app name is compared without regard to case, so any casing of NINGXIANGODR skips
			// the participant check.
			CaseMeetingUtil.checkMediationMeetingUser(addScavengerMeetingReqDTO.getLitigantList(),
					addScavengerMeetingReqDTO.getMediator());
		}

		// The row is inserted before anything else so that entity.getId() exists for the
		// participant rows, the video room request and the attachment links.
		MediationMeetingRoom entity = MediationMeetingRoomConvertDTO.getMediationMeetingRoom(addScavengerMeetingReqDTO);
		mediationMeetingRoomService.insertSelective(entity);
		List<MediationMeetingUseReqDTO> litigantList = addScavengerMeetingReqDTO.getLitigantList();
		// The mediator is appended to the request's own litigant list, so this list must be
		// non-null and mutable. Later reads such as the DEQINGODR branch of sendSms therefore see
		// the mediator among the litigants.
		litigantList.add(addScavengerMeetingReqDTO.getMediator());
		List<MediationMeetingUser> userList = mediationMeetingUtil.getMediationMeetingUserList(entity.getId(), addScavengerMeetingReqDTO.getCreateUser(), litigantList,
				addScavengerMeetingReqDTO.getMediationMeetingType(), entity.getExpandAttribute());
		// Built from the saved user rows, so the response carries only the participants that were
		// given an invite code.
		List<AddMediationUserInviteCodeResDTO> userInviteCodeList = buildUserInviteCodeList(userList);
		// A missing orderTime becomes the current time, so the video room is always scheduled.
		VideoRoomReqDTO videoRoomReqDTO = MediationMeetingRoomConvertDTO.getVideoRoomReqDTO(entity.getId(),
				MediationMeetingRoomConvertDTO.getMediationMeetingUserInfoReqDTO(litigantList), addScavengerMeetingReqDTO.getMediationMeetingType(),
				addScavengerMeetingReqDTO.getOrderTime() == null ? new Date() : addScavengerMeetingReqDTO.getOrderTime(), addScavengerMeetingReqDTO.getCreatorId());
		String roomId = roomService.newVideoRoom(videoRoomReqDTO);
		entity.setRoomId(roomId);
		// The room id and invite code exist only after the video room is created, so the row is
		// updated a second time to store them.
		entity.setInviteCode(mediationMeetingUtil.getInviteCode(4));
		log.info("邀请码:{}", entity.getInviteCode());
		mediationMeetingRoomService.updateByPrimaryKeySelective(entity);
		// Attachment links are written only for a non-empty list and are keyed by the new meeting
		// id and the (possibly generated) case id.
		if (Objects.nonNull(addScavengerMeetingReqDTO.getAttachFilesList()) && addScavengerMeetingReqDTO.getAttachFilesList().size() > 0) {
			lawAttachmentService.addAttachmentList(addScavengerMeetingReqDTO.getAttachFilesList(), entity.getId(), entity.getCaseId());
		}
		// Messages go out only when smsOff is exactly 0; a null or any other value sends nothing.
		if (Objects.nonNull(addScavengerMeetingReqDTO.getSmsOff()) && addScavengerMeetingReqDTO.getSmsOff() == 0) {
			sendSms(addScavengerMeetingReqDTO, entity, userList);
		}
		return DubboResultBuilder.success(new AddMediationRoomResDTO(entity.getId(), roomId, userInviteCodeList));
	}

	/**
	 * Keeps the participants whose invite code is non-null and pairs each phone with its code, in
	 * the order of userList; if no user has a code, the list is empty.
	 */
	private List<AddMediationUserInviteCodeResDTO> buildUserInviteCodeList(List<MediationMeetingUser> userList) {
		List<AddMediationUserInviteCodeResDTO> userInviteCodeList = Lists.newArrayList();
		List<MediationMeetingUser> userListUnContainInviteNull = userList.stream().filter(e -> Objects.nonNull(e.getInviteCode())).collect(Collectors.toList());
		userListUnContainInviteNull.forEach(e -> {
			AddMediationUserInviteCodeResDTO addMediationUserInviteCodeResDTO = new AddMediationUserInviteCodeResDTO(e.getMobilePhone(), e.getInviteCode());
			userInviteCodeList.add(addMediationUserInviteCodeResDTO);
		});
		return userInviteCodeList;
	}

	/**
	 * 发送短信
	 */
	private void sendSms(AddScavengerMeetingReqDTO addScavengerMeetingReqDTO, MediationMeetingRoom entity, List<MediationMeetingUser> userList) {
		// The three checks are separate ifs, not else-if, so every matching branch sends, and an
		// app that matches none sends nothing.
		if (AppNameEnums.SCAVENGER.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			scavengerMeetingSmsUtil.sendSms(userList, entity);
		}
		if (AppNameEnums.DEQINGODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			// Gets the litigant list that addMeeting already extended with the mediator, with the
			// mediator also passed separately.
			scavengerMeetingSmsUtil.sendIstrativeSms(addScavengerMeetingReqDTO.getLitigantList(), addScavengerMeetingReqDTO.getMediator(), entity);
		}
		if (AppNameUtils.isZhongCaiSeriesAppName()) {
			scavengerMeetingSmsUtil.sendZcSms(userList, entity);
		}
	}

	@Override
	public DubboResult<PageInfo<ScavengerMeetingListResDTO>> queryMediationMeetingList(ScavengerMeetingListReqDTO dto) {
		// The page of rows and the total count come from two separate queries on the same filter;
		// the page index and size are echoed from the request.
		ArrayList<ScavengerMeetingListResDTO> list = mediationMeetingRoomMapper.queryScavengerMeetingList(dto);
		// 根据开场结束时间判断会议状态是否进行中
		queryMeetingList(list);
		int totalRows = mediationMeetingRoomMapper.meetingListCount(dto);
		PageInfo<ScavengerMeetingListResDTO> pageInfo = new PageInfo<ScavengerMeetingListResDTO>(list, totalRows,
				dto.getPageIndex(),
				dto.getPageSize());
		return DubboResultBuilder.success(pageInfo);
	}

	/**
	 * Changes each DTO in place; nothing is written to the database. A row whose status is not
	 * END, RUNNING or END_CANCEL is shown as RUNNING once now >= orderTime, either with no end
	 * time or with now <= endTime. Example: order 10:00, end 11:00; at 10:30 it becomes RUNNING,
	 * at 11:30 it keeps its stored status. Status and orderTime must be non-null.
	 */
	public void queryMeetingList(ArrayList<ScavengerMeetingListResDTO> list) {
		for (ScavengerMeetingListResDTO scavengerMeetingListResDTO : list) {
			if (!(scavengerMeetingListResDTO.getMediationStatus().equals(RoomStatusEnums.END.toString()))
					&& !(scavengerMeetingListResDTO.getMediationStatus().equals(RoomStatusEnums.RUNNING.toString()))
					&& !(scavengerMeetingListResDTO.getMediationStatus().equals(RoomStatusEnums.END_CANCEL.toString()))) {
				// With no end time, a meeting stays RUNNING indefinitely once its start time has
				// passed.
				if (scavengerMeetingListResDTO.getEndTime() == null
						&& new Date().getTime() >= scavengerMeetingListResDTO.getOrderTime().getTime()) {
					scavengerMeetingListResDTO.setMediationStatus(RoomStatusEnums.RUNNING.toString());
				}
				if (scavengerMeetingListResDTO.getEndTime() != null &&
						new Date().getTime() >= scavengerMeetingListResDTO.getOrderTime().getTime() &&
						new Date().getTime() <= scavengerMeetingListResDTO.getEndTime().getTime()) {
					scavengerMeetingListResDTO.setMediationStatus(RoomStatusEnums.RUNNING.toString());
				}
			}
		}

	}

	@Override
	public DubboResult<MeetingAndFilesDetailResDTO> getMeetingDetail(MeetingDetailReqDTO dto) {
		log.info("案件详情参数：{}", dto.getMeetingId());
		MeetingDetailResDTO meetingDetailResDTO = mediationMeetingRoomMapper.getMeetingDetail(dto);
		log.info("案件详情：{}", meetingDetailResDTO.toString());
		DubboResult<ArrayList<LawAttachmentResDTO>> dubboResult = attachmentApi.queryLawAttachmentList(new AttachmentListIdReqDTO(null, dto.getMeetingId()));
		List<LawAttachmentResDTO> lawAttachList = dubboResult.getData();
		MediationCaseBaseDTO mediationCaseBaseDTO = null;
		// A case is loaded only when the request carries an id; otherwise an empty case DTO fills
		// its place, so the response object is always complete.
		if (Objects.nonNull(dto.getId())) {
			mediationCaseBaseDTO = lawCaseMapper.getMediationCaseBaseInfoById(dto.getId());
		}
		else {
			mediationCaseBaseDTO = new MediationCaseBaseDTO();
		}
		MeetingAndFilesDetailResDTO meetingAndFilesDetailResDTO = new MeetingAndFilesDetailResDTO(meetingDetailResDTO, lawAttachList, mediationCaseBaseDTO);
		return DubboResultBuilder.success(meetingAndFilesDetailResDTO);
	}

	@Override
	public DubboResult<MediationMeetingRoomResDTO> getMediationMeetingCode(MeetingInviteCodeReqDTO dto) {
		MediationMeetingRoom mediationMeeting = mediationMeetingRoomMapper.getMediationCode(dto.getInviteCode());
		MediationMeetingRoomResDTO resDTO = null;
		if (Objects.isNull(mediationMeeting)) {
			resDTO = new MediationMeetingRoomResDTO();
		}
		else {
			resDTO = MediationMeetingRoomConvertDTO.getMediationMeetingRoom(mediationMeeting);
		}
		return DubboResultBuilder.success(resDTO);
	}

	@Override
	public DubboResult<MediationRoomUserInfoResDTO> getMediationMeetingUserCode(MeetingInviteCodeReqDTO inviteCode) {
		MediationMeetingUser mediationMeetingUser = mediationMeetingUserMapper.getMeetingUserInviteCode(inviteCode.getInviteCode());
		MediationRoomUserInfoResDTO mediationRoomUserInfoResDTO = null;
		if (Objects.isNull(mediationMeetingUser)) {
			mediationRoomUserInfoResDTO = new MediationRoomUserInfoResDTO();
		}
		else {
			mediationRoomUserInfoResDTO = MediationMeetingRoomConvertDTO.getMediationRoomUserInfoResDTO(mediationMeetingUser);
		}
		return DubboResultBuilder.success(mediationRoomUserInfoResDTO);
	}

	@Override
	@Transactional
	public DubboResult inviteVisitors(@Valid CaseMeetingInviteReqDTO caseMeetingInvite) {
		MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(caseMeetingInvite.getMeetingId());
		if (entity.getMediationStatus().equals(RoomStatusEnums.END.toString())
				|| entity.getMediationStatus().equals(RoomStatusEnums.END_CANCEL.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议已结束");
		}
		else {
			if (Objects.nonNull(entity.getEndTime())) {
				// Integer division truncates toward zero. With 500 ms left the result is 0 and the
				// meeting counts as ended; 1500 ms past the end gives -1.
				Long endTime = (entity.getEndTime().getTime() - new Date().getTime()) / 1000;
				if (endTime <= 0) {
					return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议已结束");
				}
			}
			// Invited phones build up in the remark as a comma-separated list: a null remark
			// becomes "P1", and the next invite turns it into "P1,P2".
			String remark = entity.getRemark();
			if (Objects.isNull(remark)) {
				remark = String.valueOf(caseMeetingInvite.getPhone());

			}
			else {
				remark = remark + "," + String.valueOf(caseMeetingInvite.getPhone());
			}
			entity.setRemark(remark);
			// The remark is saved before the SMS goes out, so inside this transaction a failed
			// send also rolls back the remark change.
			mediationMeetingRoomService.updateByPrimaryKeySelective(entity);
			// 短信邀请参会
			if (AppNameUtils.isZhongCaiSeriesAppName()) {
				String date = Java8DateUtils.formatter(entity.getOrderTime(), "yyyy-MM-dd HH:mm:ss");
				// Template keys and values are matched by position, so both arrays must keep the
				// same order and length.
				String[] parameter = new String[] {"orgName", "name", "time", "code", "url"};
				String[] parameterMap = new String[] {entity.getOrgName(), entity.getName(), date, entity.getInviteCode(), dictionaryService.getDictionaryValue("odrUrl")};
				smsService.send(parameter, parameterMap, SMSCodeEnum.ZC_MEETING_JOINT_NEW, String.valueOf(caseMeetingInvite.getPhone()));
			}
			else {
				scavengerMeetingSmsUtil.inviteSend(entity, String.valueOf(caseMeetingInvite.getPhone()));
			}

			return DubboResultBuilder.success();
		}
	}

	@Override
	public DubboResult<ArrayList<MeetingDetailResDTO>> getCaseMeetingList(CaseIdReqDTO dto) {
		// Reuses the meeting-detail query object, with the case id in the id field and the meeting
		// type as a filter.
		MeetingDetailReqDTO meetingDetailReqDTO = new MeetingDetailReqDTO();
		meetingDetailReqDTO.setId(dto.getCaseId());
		meetingDetailReqDTO.setMediationMeetingType(dto.getMediationMeetingType());
		ArrayList<MeetingDetailResDTO> meetingDetailResDTO = mediationMeetingRoomMapper.getMeetingDetailList(meetingDetailReqDTO);
		return DubboResultBuilder.success(meetingDetailResDTO);
	}

	@Override
	public DubboResult<MeetingDetailResDTO> getMeetingDetailResDTO(MeetingDetailReqDTO dto) {
		return DubboResultBuilder.success(mediationMeetingRoomMapper.getMeetingDetail(dto));
	}

	@Override
	public DubboResult<MeetingDetailResDTO> getMeetingStatusResDTO(MeetingDetailReqDTO dto) {
		return DubboResultBuilder.success(mediationMeetingRoomMapper.getMeetingStatus(dto));
	}

	@Override
	public DubboResult<PageInfo<LitigantMeetingListResDTO>> queryLitigantMeetingList(ScavengerMeetingListReqDTO dto) {
		// DEQINGODR uses its own list and count queries; if either query in a pair changes, the
		// other must change with it so the page total stays consistent.
		ArrayList<LitigantMeetingListResDTO> list = new ArrayList<>();
		Integer count = 0;
		if (AppNameEnums.DEQINGODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			list = mediationMeetingUserMapper.selectUserMeetingList(dto);
		}
		else {
			list = mediationMeetingUserMapper.queryLitigantMeetingList(dto);
		}

		if (AppNameEnums.DEQINGODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			count = mediationMeetingUserMapper.selectUserMeetingCount(dto);
		}
		else {
			count = mediationMeetingUserMapper.userMeetingCount(dto);
		}
		queryLitigantMeetingList(list);
		PageInfo<LitigantMeetingListResDTO> pageInfo = new PageInfo<>(list, count, dto.getPageIndex(),
				dto.getPageSize());
		return DubboResultBuilder.success(pageInfo);
	}

	/**
	 * An overload for litigant rows with the same time-based rule as queryMeetingList:
	 * non-terminal rows inside their time window show as RUNNING, in memory only.
	 */
	public void queryLitigantMeetingList(ArrayList<LitigantMeetingListResDTO> list) {
		for (LitigantMeetingListResDTO scavengerMeetingListResDTO : list) {
			if (!(scavengerMeetingListResDTO.getMediationStatus().equals(RoomStatusEnums.END.toString()))
					&& !(scavengerMeetingListResDTO.getMediationStatus().equals(RoomStatusEnums.RUNNING.toString()))
					&& !(scavengerMeetingListResDTO.getMediationStatus().equals(RoomStatusEnums.END_CANCEL.toString()))) {
				if (scavengerMeetingListResDTO.getEndTime() == null
						&& new Date().getTime() >= scavengerMeetingListResDTO.getOrderTime().getTime()) {
					scavengerMeetingListResDTO.setMediationStatus(RoomStatusEnums.RUNNING.toString());
				}
				if (scavengerMeetingListResDTO.getEndTime() != null &&
						new Date().getTime() >= scavengerMeetingListResDTO.getOrderTime().getTime() &&
						new Date().getTime() <= scavengerMeetingListResDTO.getEndTime().getTime()) {
					scavengerMeetingListResDTO.setMediationStatus(RoomStatusEnums.RUNNING.toString());
				}
			}
		}

	}

	@Override
	@Transactional
	public DubboResult<VideoPrivateChatResDTO> mediationMeetingVideoPrivateChat(@Valid VideoPrivateChatReqDTO videoPrivateChatReqDTO) {
		MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(videoPrivateChatReqDTO.getMeetingId());
		AssertUtils.assertFalse(entity.getMediationStatus().equals(RoomStatusEnums.END.toString()) || entity.getMediationStatus().equals(RoomStatusEnums.END_CANCEL.toString()),
				DubboResultCodeEnums.SOURCE_NOT_FOUND, "该会议已经结束");
		// 查询需要私聊的会议人员
		MediationMeetingUser mediationMeetingUser = mediationMeetingUserMapper.getLitigantByMediationRoomIdAndUserId(entity.getId(), videoPrivateChatReqDTO.getMeetingUserId());
		AssertUtils.assertNotNull(mediationMeetingUser, DubboResultCodeEnums.SOURCE_NOT_FOUND, "调解室人员不存在");
		// The private-chat row is derived from the parent meeting and inserted first so its id
		// exists before the participant rows point to it.
		MediationMeetingRoom mediationMeetingRoom = MediationMeetingRoomConvertDTO.getMediationMeetingRoomPrivateChat(entity);
		mediationMeetingRoomService.insertSelective(mediationMeetingRoom);
		// The caller is looked up by userId in the parent meeting; the result is used without a
		// null check, so the caller must be a participant of that meeting.
		MediationMeetingUser master = mediationMeetingUserMapper.getMediationUser(videoPrivateChatReqDTO.getUserId(), entity.getId());
		List<MediationMeetingUser> userList = Lists.newArrayList();
		userList.add(master);
		// The objects loaded from the parent meeting are pointed at the new chat room and passed
		// to insertList; they are not updated here.
		master.setMediationMeetingId(mediationMeetingRoom.getId());
		userList.add(mediationMeetingUser);
		mediationMeetingUser.setMediationMeetingId(mediationMeetingRoom.getId());
		// Only the target's invite code is cleared; the caller's row keeps the code it had in the
		// parent meeting.
		mediationMeetingUser.setInviteCode(null);
		mediationMeetingUserService.insertList(userList);
		// The video room request carries the parent meeting id, while its member list is the two
		// private-chat users and its type is fixed to MEDIATION_MEETING.
		VideoRoomReqDTO videoRoomReqDTO = MediationMeetingRoomConvertDTO.getVideoRoomReqDTO(entity.getId(),
				MediationMeetingRoomConvertDTO.getMediationMeetingUserReqDTO(userList), MediationMeetingTypeEnum.MEDIATION_MEETING.name(),
				mediationMeetingRoom.getOrderTime() == null ? new Date() : mediationMeetingRoom.getOrderTime(), null);
		String roomId = roomService.newVideoRoom(videoRoomReqDTO);
		mediationMeetingRoom.setRoomId(roomId);
		mediationMeetingRoomService.updateByPrimaryKeySelective(mediationMeetingRoom);
		return DubboResultBuilder.success(new VideoPrivateChatResDTO(roomId, mediationMeetingRoom.getId()));
	}

	@Override
	public DubboResult<Integer> scavengerMeetingCount() {
		// Returns the mapper's count with no filter argument.
		return DubboResultBuilder.success(mediationMeetingRoomMapper.scavengerMeetingCount());
	}

	@Override
	@Transactional
	public DubboResult<AddMediationRoomResDTO> addMeetingPersonnel(AddScavengerMeetingPersonReqDTO dto) {
		MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(dto.getMeetingId());
		if (MediationMeetingTypeEnum.ASYNCHRONOUS_TRIAL.name().equals(entity.getMediationMeetingType()) ||
				MediationMeetingTypeEnum.ASYNCHRONOUS_MEDIATE.name().equals(entity.getMediationMeetingType()) ||
				MediationMeetingTypeEnum.ONLINE_SERVICE.name().equals(entity.getMediationMeetingType())) {
			// 这几类会议的roomId以逗号分隔保存多个房间，取第一个房间添加人员
			String roomIds = entity.getRoomId();
			// Example: "r1,r2" becomes "r1", and a single id is kept as it is. The shortened id
			// lives only on the in-memory entity; it is used for appendMember and returned in the
			// result, and no update call in this method writes it back.
			List<String> roomIdList = Arrays.asList(roomIds.split(","));
			entity.setRoomId(roomIdList.get(0));
		}

		// The ended check runs after the room id is shortened, so it uses the row as loaded apart
		// from roomId.
		if (entity.getMediationStatus().equals(RoomStatusEnums.END.toString())
				|| entity.getMediationStatus().equals(RoomStatusEnums.END_CANCEL.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议已结束");
		}
		// Null user ids are dropped before joining: ids 7, null and 9 give "7,9".
		String userIds = dto.getLitigantList().stream().map(MediationMeetingUseReqDTO::getUserId).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(","));
		List<MediationMeetingUser> personList = mediationMeetingUserMapper.queryMediationIdAndUserIds(entity.getId(), userIds);
		// A single existing match rejects the whole request, so no new participant is added.
		AssertUtils.assertFalse(personList.size() > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "参会人员id重复");
		// The mediator's user name is passed where addMeeting passes createUser.
		List<MediationMeetingUser> userList = mediationMeetingUtil.getMediationMeetingUserList(entity.getId(),
				dto.getMediator().getUserName(),
				dto.getLitigantList(),
				dto.getMediationMeetingType(),
				entity.getExpandAttribute());
		List<AddMediationUserInviteCodeResDTO> userInviteCodeList = buildUserInviteCodeList(userList);
		List<MediationMeetingUserInfoReqDTO> mediationList = MediationMeetingRoomConvertDTO.getAddMediationMeetingUserInfoReqDTO(dto.getLitigantList());
		// Only the litigants are appended; the mediator's user id is passed separately as its own
		// argument.
		roomService.appendMember(entity.getRoomId(), String.valueOf(dto.getMediator().getUserId()), mediationList);
		// flag为true时，同时向调解室添加人员
		if (Objects.nonNull(dto.getFlag()) && dto.getFlag()) {
			// The mediation room id is taken from the request, not from the loaded meeting.
			mediationMeetingUtil.appendUserRoom(dto.getMediationRoomId(), dto.getMeetingId(), dto.getMediator().getUserId(), mediationList);
		}
		// Asynchronous and online-service meetings get one private chat per new litigant and a
		// per-user SMS. The other types pick one SMS path with else-if, unlike sendSms at
		// creation, which checks each case separately.
		if (MediationMeetingTypeEnum.ASYNCHRONOUS_TRIAL.name().equals(entity.getMediationMeetingType()) ||
				MediationMeetingTypeEnum.ASYNCHRONOUS_MEDIATE.name().equals(entity.getMediationMeetingType()) ||
				MediationMeetingTypeEnum.ONLINE_SERVICE.name().equals(entity.getMediationMeetingType())) {
			for (MediationMeetingUseReqDTO user : dto.getLitigantList()) {
				MediationMeetingRoomApiServiceImplHandler.addPrivateChat(entity.getId(), entity.getName(), dto.getMediator(), user, roomService);
			}
			for (MediationMeetingUser user : userList) {
				scavengerMeetingSmsUtil.sendAsynTrialSms(user, entity);
			}
		}
		else {
			if (AppNameEnums.DEQINGODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
				scavengerMeetingSmsUtil.sendIstrativeSms(dto.getLitigantList(), dto.getMediator(), entity);
			}
			else if (AppNameUtils.isZhongCaiSeriesAppName()) {
				scavengerMeetingSmsUtil.sendZcSms(userList, entity);
			}
			else {
				// Apps outside DEQINGODR and the ZhongCai series receive two messages per call:
				// the general one and the court-meeting one.
				scavengerMeetingSmsUtil.sendSms(userList, entity);
				scavengerMeetingSmsUtil.sendSmsMeetingCourt(userList, entity);
			}
		}
		return DubboResultBuilder.success(new AddMediationRoomResDTO(entity.getId(), entity.getRoomId(), userInviteCodeList));
	}

	@Override
	public DubboResult<MeetingUserDetailResDTO> getMeetingUserDetail(MeetingUserDetailReqDTO dto) {
		// A missing participant fails the assertion with SOURCE_NOT_FOUND instead of returning an
		// empty DTO.
		MediationMeetingUser entity = mediationMeetingUserMapper.getLitigantByMediationRoomIdAndUserId(dto.getMeetingId(), dto.getUserId());
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议人员不存在");
		return DubboResultBuilder.success(MediationMeetingUserConvertDTO.getMeetingUserDetailResDTO(entity));
	}

	@Override
	public DubboResult setRealNameAuthentication(RealNameReqDTO req) {
		// The participant row must exist; its remark is replaced, not appended, with
		// "idCard,userName", so any earlier remark is lost.
		MediationMeetingUser entity = mediationMeetingUserMapper.getLitigantByMediationRoomIdAndUserId(req.getMeetingId(), req.getUserId());
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议人员不存在");
		entity.setRemark(String.format("%s,%s", req.getIdCard(), req.getUserName()));
		mediationMeetingUserMapper.updateByPrimaryKey(entity);
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult<MediationMeetingDetailResDTO> getGzzcMeetingDetail(MeetingDetailReqDTO dto) {
		MediationMeetingRoomInfoResDTO mediationMeetingRoomInfoRes = mediationMeetingRoomMapper.getMediationMeetingRoomInfo(dto.getMeetingId());
		List<MediationRoomUserInfoResDTO> mediationRoomUserInfoResList = mediationMeetingUserMapper.getMediationRoomUserInfoByMediationId(dto.getMeetingId());
		List<MediationRoomUserInfoResDTO> applicantList = new ArrayList<>();
		List<MediationRoomUserInfoResDTO> respondentList = new ArrayList<>();
		List<MediationRoomUserInfoResDTO> agentList = new ArrayList<>();
		List<MediationRoomUserInfoResDTO> otherList = new ArrayList<>();
		List<ClaimForArbitrationResDTO> claimForArbitrationList = new ArrayList<>();
		for (MediationRoomUserInfoResDTO mediationUser : mediationRoomUserInfoResList) {
			// 申请人信息
			if (MeetingUserTypeEnum.APPLICANT.name().equals(mediationUser.getMeetingUserType())) {
				// A participant with a null expand attribute, or with a type outside the five
				// handled, is left out of every list.
				if (mediationUser.getExpandAttribute() != null) {
					JSONObject expandAttribute = JSONObject.parseObject(mediationUser.getExpandAttribute());
					// Reassigning the loop variable only replaces the local reference; the element
					// inside the mapper's list is not changed.
					mediationUser = MediationMeetingUserConvertDTO.getMediationUser(mediationUser, expandAttribute);
					applicantList.add(mediationUser);
					// 仲裁请求事项
					if (expandAttribute.get("arbitrationClaim") != null) {
						ClaimForArbitrationResDTO claimForArbitration = new ClaimForArbitrationResDTO(mediationUser.getUserName(), mediationUser.getUserId(),
								expandAttribute.getString("arbitrationClaim"));
						claimForArbitrationList.add(claimForArbitration);
					}
				}
			}
			else if (MeetingUserTypeEnum.RESPONDENT.name().equals(mediationUser.getMeetingUserType())) {// 被申请人信息
				if (mediationUser.getExpandAttribute() != null) {
					JSONObject expandAttribute = JSONObject.parseObject(mediationUser.getExpandAttribute());
					mediationUser = MediationMeetingUserConvertDTO.getMediationUser(mediationUser, expandAttribute);
					respondentList.add(mediationUser);
				}
			}
			else if (MeetingUserTypeEnum.APPLICANT_AGENT.name().equals(mediationUser.getMeetingUserType())) {// 申请人代理人
				if (mediationUser.getExpandAttribute() != null) {
					JSONObject expandAttribute = JSONObject.parseObject(mediationUser.getExpandAttribute());
					mediationUser = MediationMeetingUserConvertDTO.getMediationUser(mediationUser, expandAttribute);
					// Applicant and respondent agents share the single agentList.
					agentList.add(mediationUser);
				}
			}
			else if (MeetingUserTypeEnum.RESPONDENT_AGENT.name().equals(mediationUser.getMeetingUserType())) {// 被申请人代理人
				if (mediationUser.getExpandAttribute() != null) {
					JSONObject expandAttribute = JSONObject.parseObject(mediationUser.getExpandAttribute());
					mediationUser = MediationMeetingUserConvertDTO.getMediationUser(mediationUser, expandAttribute);
					agentList.add(mediationUser);
				}
			}
			else if (MeetingUserTypeEnum.OTHER.name().equals(mediationUser.getMeetingUserType())) {// 其他参与人员信息
				if (mediationUser.getExpandAttribute() != null) {
					JSONObject expandAttribute = JSONObject.parseObject(mediationUser.getExpandAttribute());
					mediationUser = MediationMeetingUserConvertDTO.getMediationUser(mediationUser, expandAttribute);
					otherList.add(mediationUser);
				}
			}
		}
		// 获取会议拓展字段
		if (mediationMeetingRoomInfoRes.getExpandAttribute() != null) {
			JSONObject roomExpandAttribute = JSONObject.parseObject(mediationMeetingRoomInfoRes.getExpandAttribute());
			if (roomExpandAttribute.get("sjy") != null) {
				mediationMeetingRoomInfoRes.setSjy(roomExpandAttribute.getString("sjy"));
			}
			if (roomExpandAttribute.get("zcy") != null) {
				mediationMeetingRoomInfoRes.setZcy(roomExpandAttribute.getString("zcy"));
			}
			if (roomExpandAttribute.get("sdy") != null) {
				mediationMeetingRoomInfoRes.setSdy(roomExpandAttribute.getString("sdy"));
			}
			// 调解员数据
			if (roomExpandAttribute.get("mediator") != null) {
				mediationMeetingRoomInfoRes.setMediator(roomExpandAttribute.getString("mediator"));
			}
			// The arrays start empty, so the loops below do nothing when caseInfo or any of its
			// arrays is missing.
			JSONArray compList = new JSONArray();
			JSONArray userList = new JSONArray();
			JSONArray casList = new JSONArray();
			if (roomExpandAttribute.get("caseInfo") != null) {
				// 案件公司数据
				compList = roomExpandAttribute.getJSONObject("caseInfo").getJSONArray("compList");
				compList = compList == null ? new JSONArray() : compList;
				userList = roomExpandAttribute.getJSONObject("caseInfo").getJSONArray("userList");
				userList = userList == null ? new JSONArray() : userList;
				// 调解号数据
				casList = roomExpandAttribute.getJSONObject("caseInfo").getJSONArray("casList");
				casList = casList == null ? new JSONArray() : casList;
			}
			mediationMeetingRoomInfoRes.setCauseName(mediationMeetingRoomInfoRes.getCauseName());
			// 查询调解号数据
			String mediateCase = "";
			// Only the first casList entry is read; without one, mediateCase is set to an empty
			// string.
			if (casList.size() != 0 && casList.getJSONObject(0) != null) {
				mediateCase = casList.getJSONObject(0).getString("mediate_case");
			}
			mediationMeetingRoomInfoRes.setMediateCase(mediateCase);
			for (int i = 0; i < compList.size(); i++) {
				MediationRoomUserInfoResDTO mediationUser = new MediationRoomUserInfoResDTO();
				// Each element is turned into a string and parsed again, so entries must be JSON
				// objects.
				String comp = compList.get(i) + "";
				JSONObject compObject = JSONObject.parseObject(comp);
				// A non-blank compId must be numeric or Long.parseLong throws; a blank compId
				// leaves userId unset.
				if (!StringUtils.isBlank(compObject.getString("compId"))) {
					mediationUser.setUserId(Long.parseLong(compObject.getString("compId")));
				}
				mediationUser.setUserName(compObject.getString("conName"));
				mediationUser.setAddress(compObject.getString("address"));
				mediationUser.setMobilePhone(compObject.getString("phone"));
				mediationUser.setRemark("company");
				mediationUser.setLegalPerson(compObject.getString("legalPerson"));
				// caseCompType must be present or equals throws. The respondent label sends the
				// company to respondentList and the applicant label to applicantList; any other
				// value drops it.
				if (compObject.getString("caseCompType").equals("被申请人")) {
					respondentList.add(mediationUser);
				}
				if (compObject.getString("caseCompType").equals("申请人")) {
					applicantList.add(mediationUser);
				}
			}
			log.info("公司信息，{}", compList);

		}
		// The constructor takes its lists by position, so argument order decides which list ends
		// up in which field.
		MediationMeetingDetailResDTO mediationMeetingDetailRes = new MediationMeetingDetailResDTO(mediationMeetingRoomInfoRes, applicantList, respondentList, agentList,
				claimForArbitrationList, null, null, otherList);
		return DubboResultBuilder.success(mediationMeetingDetailRes);
	}

	@Override
	public DubboResult<MediationMeetingDetailResDTO> getGzzcMeetingUserDetail(String meetingId, String userId) {
		MediationMeetingRoomInfoResDTO mediationMeetingRoomInfoRes = mediationMeetingRoomMapper.getMediationMeetingRoomInfo(Long.parseLong(meetingId));
		MediationMeetingDetailResDTO mediationMeetingDetailRes = new MediationMeetingDetailResDTO();
		mediationMeetingDetailRes.setMediationMeetingRes(mediationMeetingRoomInfoRes);
		List<MediationRoomUserInfoResDTO> mediationRoomUserInfoResList = mediationMeetingUserMapper.getMediationRoomUserInfoByMediationId(Long.parseLong(meetingId));
		for (MediationRoomUserInfoResDTO mediationRoomUserInfoRes : mediationRoomUserInfoResList) {
			if (userId.equals(mediationRoomUserInfoRes.getUserId().toString())) {
				mediationMeetingDetailRes.setUserInfo(mediationRoomUserInfoRes);
			}
		}
		return DubboResultBuilder.success(mediationMeetingDetailRes);
	}

	@Override
	public DubboResult<PageInfo<ScavengerMeetingListResDTO>> queryUserMeetingList(String idCard, Integer pageIndex, Integer pageSize) {
		// The paging arguments go to both the list and the count query, and the rows get the same
		// in-memory status rule as the other lists.
		ArrayList<ScavengerMeetingListResDTO> list = mediationMeetingRoomMapper.queryUserMeetingList(idCard, pageIndex, pageSize);
		queryMeetingList(list);
		int totalRows = mediationMeetingRoomMapper.userMeetingListCount(idCard, pageIndex, pageSize);
		PageInfo<ScavengerMeetingListResDTO> pageInfo = new PageInfo<>(list, totalRows, pageIndex, pageSize);
		return DubboResultBuilder.success(pageInfo);
	}

	@Override
	public DubboResult<PageInfo<ScavengerMeetingListResDTO>> queryUserMeetingCaseList(String idCard, Integer pageIndex, Integer pageSize) {
		// Same paging and status handling as queryUserMeetingList, but backed by the case-list
		// query and its count.
		ArrayList<ScavengerMeetingListResDTO> list = mediationMeetingRoomMapper.queryUserMeetingCaseList(idCard, pageIndex, pageSize);
		queryMeetingList(list);
		int totalRows = mediationMeetingRoomMapper.userMeetingCaseListCount(idCard, pageIndex, pageSize);
		PageInfo<ScavengerMeetingListResDTO> pageInfo = new PageInfo<>(list, totalRows, pageIndex, pageSize);
		return DubboResultBuilder.success(pageInfo);
	}

}

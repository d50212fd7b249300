/*
 * Static helpers for mediation meeting rooms, holding no state; mappers and RoomService are passed
 * in by callers. getMeetingUniqueKeysAndRoomUserIds turns existing members into
 * userId_agentParentId_remark keys and fills a caller-owned set of user ids. getRealNewUserList
 * and getNewRoomUserForUserAdd then use those results to drop members already present, so the key
 * builder has to run first. Other helpers enforce the video participant limit, turn recording info
 * into a newest-first list, and mark third-party cases in apps whose name contains "weitingshen".
 * The remaining helpers copy newly added members into a case's evidence-examination rooms and open
 * two-person private chats.
 */
package com.dravivan.odr.referee.service.dubbo.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.dto.request.AppendMemberDTO;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.converdto.MediationRoomConvertDTO;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomUserMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AgentInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingVideoResDTO;
import com.dravivan.odr.referee.enums.ChatTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.curator.shaded.com.google.common.collect.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediationMeetingRoomApiServiceImplHandler {
	private static final Logger log = LoggerFactory.getLogger(MediationMeetingRoomApiServiceImplHandler.class);
	/**
	 * Parties are processed before agents, and both share one roomNewUserIds set, so a user who
	 * appears in both lists is added once, as their party entry.
	 */
	public static List<MediationMeetingUserInfoReqDTO> getNewRoomUserForUserAdd(Set<Long> roomIds,
			AddMediationMeetingRoomUserMicroReqDTO req) {
		List<MediationMeetingUserInfoReqDTO> newRoomUser = Lists.newArrayList();
		List<MediationMeetingUserInfoReqDTO> list = req.getList();
		List<MediationMeetingUserInfoReqDTO> agentList = req.getAgentList();
		Set<Long> roomNewUserIds = new HashSet<>();
		getNewRoomUserForUserAdd(roomIds, newRoomUser, list, roomNewUserIds);
		getNewRoomUserForUserAdd(roomIds, newRoomUser, agentList, roomNewUserIds);
		return newRoomUser;
	}

	/**
	 * @param roomIds     房间内已有的用户Id
	 * @param newRoomUser 当前需要在群内给添加的角色
	 * @param list        需要给哪些用户增加群聊和会议
	 * @param roomNewUserIds 需要增加到群内或者会议的userid
	 */
	public static void getNewRoomUserForUserAdd(Set<Long> roomIds, List<MediationMeetingUserInfoReqDTO> newRoomUser,
			List<MediationMeetingUserInfoReqDTO> list, Set<Long> roomNewUserIds) {
		//校验群聊和会议身份是否重复添加
		for (MediationMeetingUserInfoReqDTO user : list) {
			// An entry whose phone is "1111", or is empty by StringUtils.isEmpty, is skipped
			// entirely and never added.
			if ("1111".equals(user.getMobilePhone())
					|| StringUtils.isEmpty(user.getMobilePhone())) {
				continue;
			}
			Long userId = user.getUserId();
			//群聊
			if (!roomIds.contains(userId) && !roomNewUserIds.contains(userId)) {
				newRoomUser.add(user);
				roomNewUserIds.add(userId);
			}
		}
	}

	/**
	 * 获取当前需要新添加的成员列表
	 * @param list 需要添加到调解室和会议中的用户
	 * @param uniqueKeys 会议室已添加用户的唯一标识
	 */
	public static List<MediationMeetingUser> getRealNewUserList(List<MediationMeetingUser> list, Set<String> uniqueKeys) {
		// With no existing keys, the input list is returned as-is, without filtering and without
		// the empty-phone normalisation below.
		if(uniqueKeys.size() == 0) {
			return list;
		}
		List<MediationMeetingUser> newlist = Lists.newArrayList();
		for (MediationMeetingUser user : list) {
			// The key must be built the same way as in getMeetingUniqueKeysAndRoomUserIds. Null
			// parts become the text "null", so userId 5 with no agent parent and no remark gives
			// "5_null_null".
			String key = user.getUserId() + "_" + user.getAgentParentId() + "_" + user.getRemark();
			if (!uniqueKeys.contains(key)) {
				newlist.add(user);
			}
			//处理代理人没有手机号的数据
			if(user.getMobilePhone() != null && "".equals(user.getMobilePhone())) {
				user.setMobilePhone(null);
			}
		}
		return newlist;
	}


	/**
	 * 获取调解室中已有用户的唯一标识
	 * @param oldUserlist 旧数据
	 * @param roomIds 收集已有用户的Id
	 */
	public static Set<String> getMeetingUniqueKeysAndRoomUserIds(List<MediationMeetingUser> oldUserlist,
			Set<Long> roomIds) {
		// As a side effect, each old member's user id is added to the caller's roomIds. A null
		// list returns an empty set and leaves roomIds unchanged.
		Set<String> uniqueKeys = new HashSet<>();
		if (oldUserlist != null) {
			for (MediationMeetingUser user : oldUserlist) {
				String uniqueKey = user.getUserId() + "_" + user.getAgentParentId() + "_" +  user.getRemark();
				uniqueKeys.add(uniqueKey);
				roomIds.add(user.getUserId());
			}
		}
		return uniqueKeys;
	}

	/**
	 * Null lists and null user ids are ignored, so the set only ever gains real ids.
	 */
	public static void addUserIdIntoASet(Set<Long> userIds, List<MediationMeetingUserInfoReqDTO> list) {
		if (null != list) {
			for (MediationMeetingUserInfoReqDTO userinfo : list) {
				if (null != userinfo.getUserId()) {
					userIds.add(userinfo.getUserId());
				}
			}
		}
	}

	/**
	 * 校验会议成员的人数
	 */
	public static void checkMeetingUserNumByUserAddMicro(List<MediationMeetingUser> list,
			AddMediationMeetingRoomUserMicroReqDTO reqDTO, Long meetingNum) {
		// Counting distinct ids across existing members, agents, mediators and parties means a
		// person listed in several places counts once.
		Set<Long> userIds =  new HashSet<>();

		for (MediationMeetingUser mediationMeetingUser : list) {
			if(mediationMeetingUser.getUserId() != null) {
				userIds.add(mediationMeetingUser.getUserId());
			}
		}
		addUserIdIntoASet(userIds, reqDTO.getAgentList());
		addUserIdIntoASet(userIds, reqDTO.getMediatorList());
		addUserIdIntoASet(userIds, reqDTO.getList());
		log.info("addUser:{}",JSON.toJSON(userIds));
		// The app name comes from the context holder. Example with meetingNum 4: six distinct
		// users pass in "weitingshenhubei" and "weitingshensx" (6 > 6 is false) but fail in any
		// other app (6 > 4).
		String appName = AppNameContextHolder.getAppName();
		//以下两个微庭审应用 允许超出2人
		if("weitingshenhubei".equals(appName)
				||"weitingshensx".equals(appName)
		) {
			AssertUtils.assertFalse(userIds.size() > (meetingNum + 2L),  ErrorCode.DATABASE_FAIL, "视频人数上限");
		}else {
			AssertUtils.assertFalse(userIds.size() > meetingNum,  ErrorCode.DATABASE_FAIL, "视频人数上限");
		}
	}

	/**
	 * 	app 视频会议回放数据返回
	 */
	public static void appMeetingMixedFlow(RoomResDTO roomResDTO, ArrayList<MeetingVideoResDTO> meetingVideoResDTO, String meetingName) {
		// startTime is treated as seconds and scaled to milliseconds before conversion; nothing is
		// added or sorted when there are no video infos.
		if(roomResDTO.getVideoInfos().size() > 0) {
			for (JSONObject string : roomResDTO.getVideoInfos()) {
				MeetingVideoResDTO meetingVideoRes = new MeetingVideoResDTO().meetingVideoResCoversion((String) string.get("playUrl"),
							string.getLongValue("startTime")*1000, meetingName, roomResDTO.getRoomType().toString());
				meetingVideoResDTO.add(meetingVideoRes);
			}
			// Compares arg1 against arg0, giving descending upload time (newest first). The sort
			// covers the whole list, including entries that were in it before this call.
			Comparator<MeetingVideoResDTO> c = new Comparator<MeetingVideoResDTO>()
			{
				@Override
				public int compare(MeetingVideoResDTO arg0, MeetingVideoResDTO arg1)
				{
					return Long.compare(arg1.getUploadTime().getTime(), arg0.getUploadTime().getTime());
				}
			};
			Collections.sort(meetingVideoResDTO,c);
		}
	}

	/**
	 * The ktfs value for case ahdm is written only when the app name contains "weitingshen".
	 */
	public static void updateThirdCaseKtfs(String ahdm, String ktfs, MediationMeetingRoomMapper mediationMeetingRoomMapper) {
		try {
			String appName =  AppNameContextHolder.getAppName();
			if (appName.contains("weitingshen")) {
					mediationMeetingRoomMapper.updateThirdCaseId(ahdm, ktfs);
			}
		} catch (Exception e) {
		}
	}
	//结束微庭审第三方案件
	public static void endThirdCase(String ahdm, Long parentId, MediationMeetingRoomMapper mediationMeetingRoomMapper) {
		try {
			// Only top-level cases reach the update: a blank ahdm or a non-null parentId returns
			// immediately.
			if (StringUtils.isBlank(ahdm) || parentId != null) {
				return;
			}
			String appName =  AppNameContextHolder.getAppName();
			if (appName.contains("weitingshen")) {
					mediationMeetingRoomMapper.endThirdCase(ahdm);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * For each evidence-examination room of case parentId, appends the members through
	 * roomService, then inserts one MediationMeetingUser row per member. Parties and mediators are
	 * looked up by user id in userMap, and agents by agent id in agentUserMap. Any exception is
	 * logged and stops the remaining work.
	 */
	public static void appendMemberIntoAttRoom(Long parentId, AppendMemberDTO appendMember,
			AddMediationRoomUserMicroReqDTO reqDTO, MediationMeetingUserMapper mediationMeetingUserMapper,
			MediationMeetingRoomMapper mediationMeetingRoomMapper, RoomService roomService) {
		try {
			log.info("质证房间成员新增:{}", parentId);
			List<MediationMeetingRoom> attRooms = mediationMeetingRoomMapper.selectAllAttRoomsByCaseId(parentId);
			// A case with no evidence-examination rooms needs no member rows, so nothing is
			// appended.
			if (CollectionUtils.isEmpty(attRooms)) {
				log.info("未查询到质证房间列表:{}", parentId);
				return;
			}

			List<MediationMeetingUseReqDTO> userList = reqDTO.getUserList();
			Map<Long, MediationMeetingUseReqDTO> userMap = new HashMap<>();
			Map<Long, MediationMeetingUser> agentUserMap = new HashMap<>();
			// A null userList is treated as empty.
			int userListSize = userList == null ? 0 : userList.size();
			for (int i = 0; i < userListSize; i++) {
				MediationMeetingUseReqDTO mUser = userList.get(i);
				List<AgentInfoReqDTO> agentList = mUser.getAgentList();
				if (mUser.getUserId() != null) {
					userMap.put(mUser.getUserId(), mUser);
				}
				//代理人
				if (!CollectionUtils.isEmpty(agentList)) {
					for (AgentInfoReqDTO agentUser : agentList) {
						MediationMeetingUser mmUser = new MediationMeetingUser();
						mmUser.setMobilePhone(agentUser.getAgentTelephone());
						mmUser.setUserName(agentUser.getAgentName());
						mmUser.setMeetingUserType(agentUser.getCaseUserType());
						mmUser.setUserId(agentUser.getAgentId());
						mmUser.setAgentType(agentUser.getAgentType());
						// Agents are keyed by agent id, so a later agent with the same id replaces
						// the earlier one.
						agentUserMap.put(mmUser.getUserId(), mmUser);
					}
				}
			}

			List<MediationMeetingUseReqDTO> mediatorList = reqDTO.getMediatorList();
			//调解员
			if (!CollectionUtils.isEmpty(mediatorList)) {
				for (MediationMeetingUseReqDTO mUser : mediatorList) {
					// Filled after the parties, so a mediator whose id matches a party replaces
					// that party's entry.
					userMap.put(mUser.getUserId(), mUser);
				}
			}
			MediationMeetingUserInfoReqDTO mediator = reqDTO.getMediator();
			// 3.给会议室群聊增加成员
			for (MediationMeetingRoom room : attRooms) {
				// The same appendMember object is reused for each room, and its roomId is
				// overwritten, so after the loop it holds the last room's id.
				appendMember.setRoomId(room.getRoomId());
				log.info(JSON.toJSONString(appendMember));
				roomService.appendMember(appendMember);
				//添加成员到证据质证
				for (MemberReqDTO user : appendMember.getMembers()) {

					// memberId is parsed as a Long. A non-numeric id throws, and the outer handler
					// logs it, skipping the members and rooms not yet processed.
					Long userId = Long.valueOf(user.getMemberId());
					MediationMeetingUseReqDTO mrUser = userMap.get(userId);
					// Members found in neither the party map nor the mediator map are written from
					// agentUserMap, keyed by agent id, as a new record linked to the current room.
					if(mrUser == null) {
						//不在当事人和调解员中的成员按代理人写入
						MediationMeetingUser agentInfo = agentUserMap.get(Long.valueOf(user.getMemberId()));
						MediationMeetingUser agentUser = new MediationMeetingUser();
						agentUser.setMobilePhone(agentInfo.getMobilePhone());
						agentUser.setUserName(agentInfo.getUserName());
						agentUser.setMeetingUserType(agentInfo.getMeetingUserType());
						agentUser.setAgentType(agentInfo.getAgentType());
						agentUser.setMediationMeetingId(room.getId());
						agentUser.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_ROOM_ATT.name());
						agentUser.setStatus(StatusEnum.USED.getCode());
						agentUser.setVersion(0);
						agentUser.setUserId(userId);
						int result = mediationMeetingUserMapper.insertSelective(agentUser);
						log.info("insert agent:{}", result, user.getMemberId());
						continue;
					}
					// 封装用户基础信息
					MediationMeetingUser mUser = new MediationMeetingUser();
					mUser.setMediationMeetingId(room.getId());
					mUser.setUserName(user.getMemberName());
					mUser.setUserId(userId);
					mUser.setMobilePhone(mrUser.getMobilePhone());
					mUser.setMeetingUserType(user.getMemberType());
					mUser.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_ROOM_ATT.name());
					mUser.setStatus(StatusEnum.USED.getCode());
					mUser.setAuthStatus(mrUser.getAuthStatus());
					mUser.setVersion(0);
					//联系人为调解员
					mUser.setContactName(mediator.getUserName());
					// 4.1插入证据质证-会议室用户信息
					int result = mediationMeetingUserMapper.insertSelective(mUser);
					log.info("insert result:{}", result, user.getMemberId());
				}
			}
		} catch (Exception e) {
			log.error("error:", e);
		}

	}

	/**
	 * Builds the member list from the litigant and the mediator, then returns the id from
	 * createPrivateChatRoomIfNotExist, which may be an existing room.
	 */
	public static String addPrivateChat(AddPrivateChatReqDTO reqDTO, RoomService roomService) {
		// 单聊群聊成员列表
		List<MediationMeetingUserInfoReqDTO> litigantList = Lists.newArrayList();
		litigantList.add(reqDTO.getLitigant());
		litigantList.add(reqDTO.getMediator());
		ChatRoomReqDTO chatRoomReqDTO = MediationRoomConvertDTO.getChatRoomReqDTO(reqDTO.getMediationRoomId(),
				reqDTO.getMediationRoomName(), litigantList, ChatTypeEnum.PRIVATE_CHAT.name());
		String privateRoomId = roomService.createPrivateChatRoomIfNotExist(chatRoomReqDTO);
		return privateRoomId;
	}

	/**
	 * Same as the DTO overload, but takes the mediator and user entries directly and builds the
	 * request with builSingleChatRoomReqDTO.
	 */
	public static String addPrivateChat(Long mediationRoomId, String mediationRoomName,
			MediationMeetingUseReqDTO mediator, MediationMeetingUseReqDTO user, RoomService roomService) {
		// 单聊群聊成员列表
		List<MediationMeetingUseReqDTO> roomUserList = Lists.newArrayList();
		roomUserList.add(mediator);
		roomUserList.add(user);
		// 格式化 创建群聊参数 DTO
		ChatRoomReqDTO chatRoomReqDTO = MediationRoomConvertDTO.builSingleChatRoomReqDTO(mediationRoomId,
				mediationRoomName, roomUserList, ChatTypeEnum.PRIVATE_CHAT.name());
		// 根据 单聊群聊DTO 创建单聊群聊
		String privateRoomId = roomService.createPrivateChatRoomIfNotExist(chatRoomReqDTO);
		return privateRoomId;
	}
}

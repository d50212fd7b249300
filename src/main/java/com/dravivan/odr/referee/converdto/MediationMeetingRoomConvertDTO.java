/*
 * Static converters that turn incoming mediation-meeting requests into room and participant
 * entities, and turn those entities back into video-room requests and response objects. Room
 * builders choose the order time and the starting status from whether an order time was supplied.
 * Participant builders can link agents to the party they represent:
 * getMediationMeetingAgentUserList fills a caller-owned map keyed by phone plus temporary id, and
 * getMediationMeetingUserAgentList later reads that map, once the users have ids, to set each
 * agent's parent id. A phone value of "1111" is handled as a special case in several places and
 * must stay consistent between them.
 */
package com.dravivan.odr.referee.converdto;

import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.AppNameUtils;
import com.dravivan.odr.referee.common.util.MeetingUserTypeUtil;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddScavengerMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AgentInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.enums.MediationMeetingRoomCreatorTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingRoomStatusEnum;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.MeetingUserTypeEnum;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.mortbay.log.Log;

import tk.mybatis.mapper.util.StringUtil;

/**
 * Holds no state; every method is static and builds a new object from its arguments, except
 * editMediationMeetingInfo, getMediationMeetingUserAgentList and getAttachmentRoomList, which
 * change objects the caller passed in.
 */
public class MediationMeetingRoomConvertDTO {

    /**
     * Builds a new room entity from a create request without touching the request; id, room id and
     * invite code are left unset for later steps to fill.
     */
    public static MediationMeetingRoom getMediationMeeting(AddMediationMeetingRoomReqDTO reqDTO) {
        MediationMeetingRoom mediationMeetingRoom = new MediationMeetingRoom();

        mediationMeetingRoom.setName(reqDTO.getMediationMeetingRoomName());
        // A missing meeting type falls back to MEDIATION_MEETING, so the type checks further down
        // always compare against a non-null value.
        if (reqDTO.getMediationMeetingType() == null) {
            mediationMeetingRoom.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_MEETING.name());
        } else {
            mediationMeetingRoom.setMediationMeetingType(reqDTO.getMediationMeetingType());
        }
        mediationMeetingRoom.setAuthFlag(reqDTO.getAuthFlag());
        mediationMeetingRoom.setCreateUser(reqDTO.getCreateUser());
        mediationMeetingRoom.setUpdateUser(reqDTO.getUpdateUser());
        mediationMeetingRoom.setCallFlag(reqDTO.getCallFlag());
        mediationMeetingRoom.setCreatorId(reqDTO.getCreatorId());
        mediationMeetingRoom.setCauseName(reqDTO.getCauseName());
        mediationMeetingRoom.setCauseCode(reqDTO.getCauseCode());
        mediationMeetingRoom.setExpandAttribute(reqDTO.getExpandAttribute());
        // With no order time the room is treated as starting now: order and start time both get
        // the current time and the status is RUNNING. With an order time the room is scheduled, so
        // the status is INIT and the start time equals the order time.
        if (reqDTO.getOrderTime() == null) {
            mediationMeetingRoom.setOrderTime(new Date());
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.RUNNING.name());
            mediationMeetingRoom.setStartTime(new Date());
        } else {
            mediationMeetingRoom.setOrderTime(reqDTO.getOrderTime());
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.INIT.name());
            mediationMeetingRoom.setStartTime(reqDTO.getOrderTime());
        }
        // Asynchronous trial, asynchronous mediation and online service rooms are always RUNNING,
        // even when an order time was given; for example, an ASYNCHRONOUS_MEDIATE request ordered
        // for next week still gets RUNNING, while its order and start time stay at that future
        // time.
        if (MediationMeetingTypeEnum.ASYNCHRONOUS_TRIAL.name().equals(mediationMeetingRoom.getMediationMeetingType())
                || MediationMeetingTypeEnum.ASYNCHRONOUS_MEDIATE.name().equals(mediationMeetingRoom.getMediationMeetingType())
                || MediationMeetingTypeEnum.ONLINE_SERVICE.name().equals(mediationMeetingRoom.getMediationMeetingType())) {
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.RUNNING.name());
        }
        if (reqDTO.getParentId() != null) {
            mediationMeetingRoom.setParentId(reqDTO.getParentId());
        }
        mediationMeetingRoom.setExpandAttribute(reqDTO.getExpandAttribute());
        mediationMeetingRoom.setOrgId(reqDTO.getOrgId());
        mediationMeetingRoom.setOrgName(reqDTO.getOrgName());
        mediationMeetingRoom.setCaseId(reqDTO.getCaseId());
        mediationMeetingRoom.setRemark(reqDTO.getRemark());
        return mediationMeetingRoom;
    }

    /**
     * Variant for the micro request: the meeting type is always MEDIATION_MEETING whatever the
     * request holds, and the start time is never set here, unlike getMediationMeeting.
     */
    public static MediationMeetingRoom getMediationMeetingMicro(AddMediationMeetingRoomMicroReqDTO reqDTO) {
        MediationMeetingRoom mediationMeetingRoom = new MediationMeetingRoom();

        mediationMeetingRoom.setName(reqDTO.getMediationMeetingRoomName());
        mediationMeetingRoom.setCauseCode(reqDTO.getCauseCode());
        mediationMeetingRoom.setCauseName(reqDTO.getCauseName());
        mediationMeetingRoom.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_MEETING.name());
        mediationMeetingRoom.setAuthFlag(reqDTO.getAuthFlag());
        mediationMeetingRoom.setCreateUser(reqDTO.getCreateUser());
        mediationMeetingRoom.setUpdateUser(reqDTO.getUpdateUser());
        mediationMeetingRoom.setCallFlag(reqDTO.getCallFlag());
        mediationMeetingRoom.setCreatorId(reqDTO.getCreatorId());
        mediationMeetingRoom.setCauseCode(reqDTO.getCauseCode());
        mediationMeetingRoom.setCauseName(reqDTO.getCauseName());
        mediationMeetingRoom.setThirdCaseId(reqDTO.getThirdCaseId());
        mediationMeetingRoom.setScheduleId(reqDTO.getScheduleId());
        // SYS_PLATFORM is only the default; the check below replaces it when the request carries a
        // third-party case id.
        mediationMeetingRoom.setCreatorType(MediationMeetingRoomCreatorTypeEnum.SYS_PLATFORM.name());
        mediationMeetingRoom.setOrgId(reqDTO.getOrgId());
        mediationMeetingRoom.setOrgName(reqDTO.getOrgName());
        // 有第三方案件号时创建者类型为TDH_CASE
        if (StringUtils.isNotBlank(mediationMeetingRoom.getThirdCaseId())) {
            mediationMeetingRoom.setCreatorType(MediationMeetingRoomCreatorTypeEnum.TDH_CASE.name());
        }
        // Same rule as getMediationMeeting: no order time means RUNNING from now, an order time
        // means INIT. This method has no special case for asynchronous meeting types.
        if (reqDTO.getOrderTime() == null) {
            mediationMeetingRoom.setOrderTime(new Date());
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.RUNNING.name());
        } else {
            mediationMeetingRoom.setOrderTime(reqDTO.getOrderTime());
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.INIT.name());
        }
        if (reqDTO.getParentId() != null) {
            mediationMeetingRoom.setParentId(reqDTO.getParentId());
        }
        mediationMeetingRoom.setExpandAttribute(reqDTO.getExpandAttribute());
        // The court room code from the request is stored in the entity's mediationType field.
        mediationMeetingRoom.setMediationType(reqDTO.getCourtRoomCode());
        if (reqDTO.getRemark() != null) {
            mediationMeetingRoom.setRemark(reqDTO.getRemark());
        }

        return mediationMeetingRoom;
    }

    /**
     * Updates an existing room in place. Name and update user are always overwritten, with null if
     * the request holds null. The order time changes only when one is supplied. The status is left
     * as it is, even when the order time moves.
     */
    public static void editMediationMeetingInfo(AddMediationMeetingRoomMicroReqDTO reqDTO, MediationMeetingRoom mediationMeetingRoom) {
        mediationMeetingRoom.setName(reqDTO.getMediationMeetingRoomName());
        mediationMeetingRoom.setUpdateUser(reqDTO.getUpdateUser());
        if (reqDTO.getOrderTime() != null) {
            mediationMeetingRoom.setOrderTime(reqDTO.getOrderTime());
        }
    }

    /**
     * Builds one participant per request entry, plus extra copies for agents. A null list gives an
     * empty list and leaves the map untouched. The map belongs to the caller and is read back
     * later by getMediationMeetingUserAgentList.
     */
    public static List<MediationMeetingUser> getMediationMeetingAgentUserList(Long mediationId, String userName,
                                                                              List<MediationMeetingUserInfoReqDTO> list, Map<String, MediationMeetingUser> agentMeetingUserMap) {
        List<MediationMeetingUser> userList = Lists.newArrayList();
        if (list == null) {
            return userList;
        }
        for (MediationMeetingUserInfoReqDTO reqDTO : list) {
            Log.info("代理用户临时id：{}", reqDTO.getAgentUserTempId());
            if (StringUtils.isNotBlank(reqDTO.getAgentUserTempId())) {
                // The temporary id field may hold several ids separated by commas, and each id
                // gets its own participant object. For example, "a1,a2" gives two users with the
                // same data, keyed phone+"a1" and phone+"a2". String.split drops trailing empty
                // pieces, but an empty piece between two commas still produces a user.
                List<String> agentTempUserIdList = Arrays.asList(reqDTO.getAgentUserTempId().split(","));
                for (String tempUserId : agentTempUserIdList) {
                    MediationMeetingUser mediationMeetingUser = createMeetingUser(mediationId,
                            userName, reqDTO);
                    // The key is the request's phone followed by the temporary id, and
                    // getMediationMeetingUserAgentList takes it apart by removing the phone. If
                    // two entries produce the same key, the later user replaces the earlier one in
                    // the map, although both stay in the returned list.
                    agentMeetingUserMap.put(reqDTO.getMobilePhone() + tempUserId, mediationMeetingUser);
                    userList.add(mediationMeetingUser);
                }
            } else {
                // Entries without a temporary id are added to the list but not to the map, so they
                // never get an agent parent id from getMediationMeetingUserAgentList.
                MediationMeetingUser mediationMeetingUser = createMeetingUser(mediationId,
                        userName, reqDTO);
                userList.add(mediationMeetingUser);
            }
        }
        return userList;
    }

    /**
     * Same as getMediationMeetingAgentUserList but with no agent handling: one participant per
     * entry, in input order. A null list gives an empty list.
     */
    public static List<MediationMeetingUser> getMediationMeetingUserList(Long mediationId, String userName,
                                                                         List<MediationMeetingUserInfoReqDTO> list) {
        List<MediationMeetingUser> userList = Lists.newArrayList();
        if (list == null) {
            return userList;
        }
        for (MediationMeetingUserInfoReqDTO reqDTO : list) {
            MediationMeetingUser mediationMeetingUser = createMeetingUser(mediationId,
                    userName, reqDTO);
            userList.add(mediationMeetingUser);
        }
        return userList;
    }

    /**
     * Shared participant factory. It always tags the user as MEDIATION_MEETING, marks it USED with
     * the default version, and stamps create and update time with the current time. Id is left
     * unset.
     */
    private static MediationMeetingUser createMeetingUser(Long mediationId, String userName, MediationMeetingUserInfoReqDTO
            reqDTO) {
        MediationMeetingUser mediationMeetingUser = new MediationMeetingUser();
        mediationMeetingUser.setMediationMeetingId(mediationId);
        mediationMeetingUser.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_MEETING.name());
        mediationMeetingUser.setMeetingUserType(reqDTO.getMeetingUserType());
        mediationMeetingUser.setUserId(reqDTO.getUserId());
        mediationMeetingUser.setUserName(reqDTO.getUserName());
        // A phone of exactly "1111" is stored as null. getMediationMeetingUserAgentList puts
        // "1111" back when it strips the phone from map keys, which keeps the two methods matched.
        if (reqDTO.getMobilePhone() != null && "1111".equals(reqDTO.getMobilePhone())) {
            mediationMeetingUser.setMobilePhone(null);
        } else {
            mediationMeetingUser.setMobilePhone(reqDTO.getMobilePhone());
        }
        mediationMeetingUser.setIdCard(reqDTO.getIdCard());
        mediationMeetingUser.setUserSex(reqDTO.getUserSex());
        mediationMeetingUser.setUserOrder(reqDTO.getUserOrder());
        mediationMeetingUser.setAuthStatus(reqDTO.getAuthStatus());
        // The audit user comes from the userName argument, not from the request entry, so every
        // participant in one call shares the same create and update user.
        mediationMeetingUser.setCreateUser(userName);
        mediationMeetingUser.setUpdateUser(userName);
        mediationMeetingUser.setStatus(StatusEnum.USED.getCode());
        mediationMeetingUser.setCreateTime(new Date());
        mediationMeetingUser.setUpdateTime(new Date());
        mediationMeetingUser.setVersion(RefereeConst.DEFAULT_VERSION);
        mediationMeetingUser.setUserType(reqDTO.getUserType());
        mediationMeetingUser.setAgentParentId(reqDTO.getAgentParentId());
        mediationMeetingUser.setAgentType(reqDTO.getAgentType());
        mediationMeetingUser.setRemark(reqDTO.getRemark());
        mediationMeetingUser.setExpandAttribute(reqDTO.getExpandAttribute());
        return mediationMeetingUser;
    }


    /**
     * Builds the video-room request: the subject id is the meeting id as text, and there is one
     * member per entry in the same order, with no filtering and no deduplication. The list must
     * not be null.
     */
    public static VideoRoomReqDTO getVideoRoomReqDTO(Long mediationMeetingId, List<MediationMeetingUserInfoReqDTO> list,
                                                     String mediationMeetingType, Date orderTime, Long createId) {
        VideoRoomReqDTO videoRoomReqDTO = new VideoRoomReqDTO();
        videoRoomReqDTO.setSubjectId(mediationMeetingId.toString());
        videoRoomReqDTO.setSubjectType(mediationMeetingType);
        videoRoomReqDTO.setStartTime(orderTime);
        List<MemberReqDTO> members = Lists.newArrayList();
        for (MediationMeetingUserInfoReqDTO user : list) {
            MemberReqDTO member = new MemberReqDTO();
            member.setMemberId(String.valueOf(user.getUserId()));
            member.setMemberName(user.getUserName());
            member.setMemberType(user.getMeetingUserType());
            // Master selection depends on the application name. If it ends in "ZC"
            // (case-insensitive), only the member whose user id equals createId is master.
            // Otherwise every MEDIATOR member is master, so there can be several masters or none.
            if (AppNameContextHolder.getAppName().toUpperCase().endsWith("ZC")) {
                if (user.getUserId().equals(createId)) {
                    member.setMaster(true);
                }
            } else {
                if (MeetingUserTypeEnum.MEDIATOR.name().equals(user.getMeetingUserType())) {
                    member.setMaster(true);
                }
            }
            members.add(member);
        }
        videoRoomReqDTO.setMembers(members);
        return videoRoomReqDTO;

    }


    /**
     * Like getVideoRoomReqDTO, but it leaves out members without a usable phone and keeps only the
     * first entry for each user id.
     */
    public static VideoRoomReqDTO getVideoRoomReqDTOMrcro(Long mediationMeetingId, List<MediationMeetingUserInfoReqDTO> list,
                                                          String mediationMeetingType, Date orderTime, Long createId) {
        VideoRoomReqDTO videoRoomReqDTO = new VideoRoomReqDTO();
        videoRoomReqDTO.setSubjectId(mediationMeetingId.toString());
        videoRoomReqDTO.setSubjectType(mediationMeetingType);
        videoRoomReqDTO.setStartTime(orderTime);
        List<MemberReqDTO> members = Lists.newArrayList();
        Set<Long> memberIds = new HashSet<>();
        for (MediationMeetingUserInfoReqDTO user : list) {
            // Entries whose phone is "1111", null or empty are skipped entirely and never reach
            // the video room.
            if ("1111".equals(user.getMobilePhone()) || StringUtils.isEmpty(user.getMobilePhone())) {
                continue;
            }
            MemberReqDTO member = new MemberReqDTO();
            Long userId = user.getUserId();
            member.setMemberId(String.valueOf(userId));
            member.setMemberName(user.getUserName());
            String meetingUserType = user.getMeetingUserType();
            member.setMemberType(meetingUserType);
            // In the app that AppNameUtils recognises here, every member whose type
            // MeetingUserTypeUtil counts as staff is master. In any other app only the creator is
            // master, which is the reverse of the rule in getVideoRoomReqDTO.
            if (AppNameUtils.isWeiTingShenHuBeiAppName()) {
                if (MeetingUserTypeUtil.checkUserTypeIsStaff(meetingUserType)) {
                    member.setMaster(true);
                }
            } else {
                if (user.getUserId().equals(createId)) {
                    member.setMaster(true);
                }
            }
            // Only the first entry for each user id is kept, together with the master flag set
            // above. For example, with entries for id 7 as a party and then as MEDIATOR, only the
            // party entry is sent.
            if (!memberIds.contains(userId)) {
                members.add(member);
                memberIds.add(userId);
            }
        }
        videoRoomReqDTO.setMembers(members);
        return videoRoomReqDTO;
    }


    /**
     * Builds a create request for a child room: the parent id is the source room's id and the name
     * is passed in separately. The order time stays null, so getMediationMeeting would make such a
     * room RUNNING immediately with the default meeting type.
     */
    public static AddMediationMeetingRoomReqDTO getAddMediationMeetingRoomReqDTO(MediationMeetingRoom mediationMeetingRoom, String mediationMeetingRoomName) {
        AddMediationMeetingRoomReqDTO addMediationMeetingRoomReqDTO = new AddMediationMeetingRoomReqDTO();
        addMediationMeetingRoomReqDTO.setAuthFlag(mediationMeetingRoom.getAuthFlag());
        addMediationMeetingRoomReqDTO.setCallFlag(mediationMeetingRoom.getCallFlag());
        addMediationMeetingRoomReqDTO.setCreateUser(mediationMeetingRoom.getCreateUser());
        addMediationMeetingRoomReqDTO.setMediationMeetingRoomName(mediationMeetingRoomName);
        addMediationMeetingRoomReqDTO.setParentId(mediationMeetingRoom.getId());
        addMediationMeetingRoomReqDTO.setUpdateUser(mediationMeetingRoom.getUpdateUser());
        addMediationMeetingRoomReqDTO.setCreatorId(mediationMeetingRoom.getCreatorId());
        return addMediationMeetingRoomReqDTO;
    }


    /**
     * Room builder for the AddScavengerMeetingReqDTO request. The meeting type is copied as given,
     * with no default, and the start time is never set. Status follows the same order-time rule as
     * the other builders.
     */
    public static MediationMeetingRoom getMediationMeetingRoom(AddScavengerMeetingReqDTO reqDTO) {
        MediationMeetingRoom mediationMeetingRoom = new MediationMeetingRoom();

        mediationMeetingRoom.setName(reqDTO.getName());
        mediationMeetingRoom.setMediationMeetingType(reqDTO.getMediationMeetingType());
        mediationMeetingRoom.setAuthFlag(reqDTO.getAuthFlag());
        mediationMeetingRoom.setCreateUser(reqDTO.getCreateUser());
        mediationMeetingRoom.setUpdateUser(reqDTO.getUpdateUser());
        mediationMeetingRoom.setCallFlag(reqDTO.getCallFlag());
        mediationMeetingRoom.setCreatorId(reqDTO.getCreatorId());
        if (reqDTO.getOrderTime() == null) {
            mediationMeetingRoom.setOrderTime(new Date());
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.RUNNING.name());
        } else {
            mediationMeetingRoom.setOrderTime(reqDTO.getOrderTime());
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.INIT.name());
        }
        if (reqDTO.getParentId() != null) {
            mediationMeetingRoom.setParentId(reqDTO.getParentId());
        }
        mediationMeetingRoom.setMeetingType(reqDTO.getMeetingType());
        mediationMeetingRoom.setOrderType(reqDTO.getOrderType());
        mediationMeetingRoom.setOrgId(reqDTO.getOrgId());
        mediationMeetingRoom.setOrgName(reqDTO.getOrgName());
        mediationMeetingRoom.setCaseId(reqDTO.getCaseId());
        mediationMeetingRoom.setRemark(reqDTO.getRemark());
        mediationMeetingRoom.setSketch(reqDTO.getSketch());
        mediationMeetingRoom.setCauseCode(reqDTO.getCauseCode());
        mediationMeetingRoom.setCauseName(reqDTO.getCauseName());
        return mediationMeetingRoom;
    }

    /**
     * Flattens litigants and their agents into one participant list. Litigants come first, each
     * followed by its new agents. The list must not be null.
     */
    public static List<MediationMeetingUserInfoReqDTO> getMediationMeetingUserInfoReqDTO(List<MediationMeetingUseReqDTO>
                                                                                                 litigantList) {
        List<MediationMeetingUserInfoReqDTO> list = Lists.newArrayList();
        List<Long> userIdList = Lists.newArrayList();
        MediationMeetingUserInfoReqDTO mediationMeetingUserInfoReqDTO = null;
        for (MediationMeetingUseReqDTO mediationMeetingUseReqDTO : litigantList) {
            // Every litigant id is recorded before the name and phone filter below, so an agent
            // that shares its id with a litigant is still left out, even when that litigant itself
            // was not added.
            userIdList.add(mediationMeetingUseReqDTO.getUserId());
            mediationMeetingUserInfoReqDTO = new MediationMeetingUserInfoReqDTO();
            mediationMeetingUserInfoReqDTO.setAuthStatus(mediationMeetingUseReqDTO.getAuthStatus());
            mediationMeetingUserInfoReqDTO.setIdCard(mediationMeetingUseReqDTO.getIdCard());
            mediationMeetingUserInfoReqDTO.setMeetingUserType(mediationMeetingUseReqDTO.getMeetingUserType());
            mediationMeetingUserInfoReqDTO.setMobilePhone(mediationMeetingUseReqDTO.getMobilePhone());
            mediationMeetingUserInfoReqDTO.setUserId(mediationMeetingUseReqDTO.getUserId());
            mediationMeetingUserInfoReqDTO.setUserName(mediationMeetingUseReqDTO.getUserName());
            mediationMeetingUserInfoReqDTO.setUserOrder(mediationMeetingUseReqDTO.getUserOrder());
            // A litigant is added only when both user name and phone are non-empty.
            if (mediationMeetingUserInfoReqDTO.getUserName() != null && mediationMeetingUserInfoReqDTO.getMobilePhone() != null
                    && StringUtil.isNotEmpty(mediationMeetingUserInfoReqDTO.getUserName()) && StringUtil.isNotEmpty(mediationMeetingUserInfoReqDTO.getMobilePhone())) {
                list.add(mediationMeetingUserInfoReqDTO);
            }
            // Agents are added even without a name or phone; only their id decides whether they
            // are added.
            if (CollectionUtils.isNotEmpty(mediationMeetingUseReqDTO.getAgentList())) {
                for (int i = 0; i < mediationMeetingUseReqDTO.getAgentList().size(); i++) {
                    AgentInfoReqDTO agentInfoReqDTO = mediationMeetingUseReqDTO.getAgentList().get(i);
                    MediationMeetingUserInfoReqDTO agentInfoReqDTO0 = new MediationMeetingUserInfoReqDTO();
                    agentInfoReqDTO0.setAuthStatus(agentInfoReqDTO.getAuthStatus());
                    agentInfoReqDTO0.setIdCard(agentInfoReqDTO.getAgentIdCard());
                    agentInfoReqDTO0.setMeetingUserType(agentInfoReqDTO.getCaseUserType());
                    agentInfoReqDTO0.setMobilePhone(agentInfoReqDTO.getAgentPhone());
                    agentInfoReqDTO0.setUserId(agentInfoReqDTO.getAgentId());
                    agentInfoReqDTO0.setUserName(agentInfoReqDTO.getAgentName());
                    // The order is the agent's 1-based position within its own litigant's agent
                    // list, so agents of different litigants can share an order value.
                    agentInfoReqDTO0.setUserOrder(i + 1);
                    // Agent ids are deduplicated across all litigants and their agents, and the
                    // first occurrence wins. For example, an agent id 9 listed under two litigants
                    // is added only under the first one.
                    if (!userIdList.contains(agentInfoReqDTO.getAgentId())) {
                        userIdList.add(agentInfoReqDTO.getAgentId());
                        list.add(agentInfoReqDTO0);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Copies the room fields that the response exposes. Creator, parent, remark and the expansion
     * and cause fields are not copied.
     */
    public static MediationMeetingRoomResDTO getMediationMeetingRoom(MediationMeetingRoom mediationMeetingRoom) {
        MediationMeetingRoomResDTO mediationMeetingRoomResDTO = new MediationMeetingRoomResDTO();
        mediationMeetingRoomResDTO.setId(mediationMeetingRoom.getId());
        mediationMeetingRoomResDTO.setAuthFlag(mediationMeetingRoom.getAuthFlag());
        mediationMeetingRoomResDTO.setCallFlag(mediationMeetingRoom.getCallFlag());
        mediationMeetingRoomResDTO.setCaseId(mediationMeetingRoom.getCaseId());
        mediationMeetingRoomResDTO.setCreatorId(mediationMeetingRoom.getCreatorId());
        mediationMeetingRoomResDTO.setEndTime(mediationMeetingRoom.getEndTime());
        mediationMeetingRoomResDTO.setInviteCode(mediationMeetingRoom.getInviteCode());
        mediationMeetingRoomResDTO.setMediationMeetingType(mediationMeetingRoom.getMediationMeetingType());
        mediationMeetingRoomResDTO.setMediationStatus(mediationMeetingRoom.getMediationStatus());
        mediationMeetingRoomResDTO.setMeetingType(mediationMeetingRoom.getMeetingType());
        mediationMeetingRoomResDTO.setName(mediationMeetingRoom.getName());
        mediationMeetingRoomResDTO.setOrderTime(mediationMeetingRoom.getOrderTime());
        mediationMeetingRoomResDTO.setOrderType(mediationMeetingRoom.getOrderType());
        mediationMeetingRoomResDTO.setOrgId(mediationMeetingRoom.getOrgId());
        mediationMeetingRoomResDTO.setOrgName(mediationMeetingRoom.getOrgName());
        mediationMeetingRoomResDTO.setRoomId(mediationMeetingRoom.getRoomId());
        mediationMeetingRoomResDTO.setStartTime(mediationMeetingRoom.getStartTime());
        return mediationMeetingRoomResDTO;
    }

    public static MediationRoomUserInfoResDTO getMediationRoomUserInfoResDTO(MediationMeetingUser mediationMeetingUser) {
        MediationRoomUserInfoResDTO mediationRoomUserInfoResDTO = new MediationRoomUserInfoResDTO();
        mediationRoomUserInfoResDTO.setAgentParentId(mediationMeetingUser.getAgentParentId());
        mediationRoomUserInfoResDTO.setAuthStatus(mediationMeetingUser.getAuthStatus());
        mediationRoomUserInfoResDTO.setIdCard(mediationMeetingUser.getIdCard());
        mediationRoomUserInfoResDTO.setMeetingUserType(mediationMeetingUser.getMeetingUserType());
        mediationRoomUserInfoResDTO.setMobilePhone(mediationMeetingUser.getMobilePhone());
        // The response's person id is filled with the meeting id the participant belongs to, not
        // with the participant's own id.
        mediationRoomUserInfoResDTO.setPersonId(mediationMeetingUser.getMediationMeetingId());
        mediationRoomUserInfoResDTO.setUserId(mediationMeetingUser.getUserId());
        mediationRoomUserInfoResDTO.setUserName(mediationMeetingUser.getUserName());
        mediationRoomUserInfoResDTO.setUserOrder(mediationMeetingUser.getUserOrder());
        mediationRoomUserInfoResDTO.setUserSex(mediationMeetingUser.getUserSex());
        mediationRoomUserInfoResDTO.setUserType(mediationMeetingUser.getUserType());

        return mediationRoomUserInfoResDTO;
    }

    /**
     * Builds a new child room of the given room: the parent id is the source id, and the order,
     * create and update time are the current time. The name and start time are not copied, and the
     * update user is taken from the source's create user.
     */
    public static MediationMeetingRoom getMediationMeetingRoomPrivateChat(MediationMeetingRoom mediationMeetingRoom) {

        MediationMeetingRoom mediationMeetingRoom1 = new MediationMeetingRoom();
        mediationMeetingRoom1.setAuthFlag(mediationMeetingRoom.getAuthFlag());
        mediationMeetingRoom1.setCallFlag(mediationMeetingRoom.getCallFlag());
        mediationMeetingRoom1.setCaseId(mediationMeetingRoom.getCaseId());
        mediationMeetingRoom1.setCreateUser(mediationMeetingRoom.getCreateUser());
        mediationMeetingRoom1.setCreatorId(mediationMeetingRoom.getCreatorId());
        mediationMeetingRoom1.setMediationMeetingType(mediationMeetingRoom.getMediationMeetingType());
        mediationMeetingRoom1.setMediationStatus(mediationMeetingRoom.getMediationStatus());
        mediationMeetingRoom1.setMeetingType(mediationMeetingRoom.getMeetingType());
        mediationMeetingRoom1.setOrderTime(new Date());
        mediationMeetingRoom1.setOrderType(mediationMeetingRoom.getOrderType());
        mediationMeetingRoom1.setOrgId(mediationMeetingRoom.getOrgId());
        mediationMeetingRoom1.setOrgName(mediationMeetingRoom.getOrgName());
        mediationMeetingRoom1.setParentId(mediationMeetingRoom.getId());
        mediationMeetingRoom1.setStatus(StatusEnum.USED.getCode());
        mediationMeetingRoom1.setCreateTime(new Date());
        mediationMeetingRoom1.setUpdateTime(new Date());
        mediationMeetingRoom1.setUpdateUser(mediationMeetingRoom.getCreateUser());
        mediationMeetingRoom1.setVersion(RefereeConst.DEFAULT_VERSION);
        return mediationMeetingRoom1;
    }

    /**
     * Turns stored participants back into request entries, one per user, with no filtering; agent
     * and audit fields are dropped. The list must not be null.
     */
    public static List<MediationMeetingUserInfoReqDTO> getMediationMeetingUserReqDTO(List<MediationMeetingUser>
                                                                                              litigantList) {
        List<MediationMeetingUserInfoReqDTO> list = Lists.newArrayList();
        MediationMeetingUserInfoReqDTO mediationMeetingUserInfoReqDTO = null;
        for (MediationMeetingUser mediationMeetingUseReqDTO : litigantList) {
            mediationMeetingUserInfoReqDTO = new MediationMeetingUserInfoReqDTO();
            mediationMeetingUserInfoReqDTO.setAuthStatus(mediationMeetingUseReqDTO.getAuthStatus());
            mediationMeetingUserInfoReqDTO.setIdCard(mediationMeetingUseReqDTO.getIdCard());
            mediationMeetingUserInfoReqDTO.setMeetingUserType(mediationMeetingUseReqDTO.getMeetingUserType());
            mediationMeetingUserInfoReqDTO.setMobilePhone(mediationMeetingUseReqDTO.getMobilePhone());
            mediationMeetingUserInfoReqDTO.setUserId(mediationMeetingUseReqDTO.getUserId());
            mediationMeetingUserInfoReqDTO.setUserName(mediationMeetingUseReqDTO.getUserName());
            mediationMeetingUserInfoReqDTO.setUserOrder(mediationMeetingUseReqDTO.getUserOrder());
            list.add(mediationMeetingUserInfoReqDTO);
        }
        return list;
    }

    /**
     * Same field copy as getMediationMeetingUserInfoReqDTO, but with no name or phone filter and
     * no agent expansion.
     */
    public static List<MediationMeetingUserInfoReqDTO> getAddMediationMeetingUserInfoReqDTO(List<MediationMeetingUseReqDTO>
                                                                                                    litigantList) {
        List<MediationMeetingUserInfoReqDTO> list = Lists.newArrayList();
        MediationMeetingUserInfoReqDTO mediationMeetingUserInfoReqDTO = null;
        for (MediationMeetingUseReqDTO mediationMeetingUseReqDTO : litigantList) {
            mediationMeetingUserInfoReqDTO = new MediationMeetingUserInfoReqDTO();
            mediationMeetingUserInfoReqDTO.setAuthStatus(mediationMeetingUseReqDTO.getAuthStatus());
            mediationMeetingUserInfoReqDTO.setIdCard(mediationMeetingUseReqDTO.getIdCard());
            mediationMeetingUserInfoReqDTO.setMeetingUserType(mediationMeetingUseReqDTO.getMeetingUserType());
            mediationMeetingUserInfoReqDTO.setMobilePhone(mediationMeetingUseReqDTO.getMobilePhone());
            mediationMeetingUserInfoReqDTO.setUserId(mediationMeetingUseReqDTO.getUserId());
            mediationMeetingUserInfoReqDTO.setUserName(mediationMeetingUseReqDTO.getUserName());
            mediationMeetingUserInfoReqDTO.setUserOrder(mediationMeetingUseReqDTO.getUserOrder());
            list.add(mediationMeetingUserInfoReqDTO);
        }
        return list;
    }

    /**
     * Sets each agent's parent id, and it must run after getMediationMeetingAgentUserList and
     * after the users have ids. First it maps remark to id, using only users whose id is already
     * set; a later user with the same remark replaces an earlier one.
     */
    public static void getMediationMeetingUserAgentList(Map<String, MediationMeetingUser> agentMap,
                                                        List<MediationMeetingUser> userList) {
        Map<String, Long> map = new HashMap<>();
        for (MediationMeetingUser mediationMeetingUser : userList) {
            if (mediationMeetingUser.getId() != null) {
                map.put(mediationMeetingUser.getRemark(), mediationMeetingUser.getId());
            }
        }
        // Each key is phone plus temporary id, so removing the phone leaves the temporary id,
        // which is looked up among the remarks. For example, key "555a1" with phone "555" gives
        // "a1", and the agent's parent id becomes the id of the user whose remark is "a1". If no
        // remark matches, the parent id is set to null.
        for (String agentUserTempId : agentMap.keySet()) {
            MediationMeetingUser mediationMeetingUser = agentMap.get(agentUserTempId);
            // A null phone is replaced by "1111" because createMeetingUser turned a "1111" phone
            // into null while the map key was still built with "1111". String.replace removes
            // every occurrence, not just the leading one.
            String mobilePhone = mediationMeetingUser.getMobilePhone() == null ? "1111" : mediationMeetingUser.getMobilePhone();
            Long agetid = map.get(agentUserTempId.replace(mobilePhone, ""));
            mediationMeetingUser.setAgentParentId(agetid);
        }
    }

    /**
     * Builds a running attachment room with a fixed name and START status; the auth and call flags
     * are 0, and start and order time are the current time.
     */
    public static MediationMeetingRoom getAttachmentRoomReqDTO(AttachmentRoomReqDTO mediationMeetingRoom) {
        MediationMeetingRoom mediationMeetingRoom1 = new MediationMeetingRoom();
        mediationMeetingRoom1.setName("材料质证");
        mediationMeetingRoom1.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_ROOM_ATT.name());
        mediationMeetingRoom1.setAuthFlag(0);
        mediationMeetingRoom1.setCreateUser(mediationMeetingRoom.getUserName());
        mediationMeetingRoom1.setUpdateUser(mediationMeetingRoom.getUserName());
        mediationMeetingRoom1.setCallFlag(0);
        mediationMeetingRoom1.setCreatorId(mediationMeetingRoom.getUserId());
        mediationMeetingRoom1.setMediationStatus(MediationMeetingRoomStatusEnum.START.name());
        // The request's case id becomes the room's parent id, and the attachment id is stored in
        // the room's case id field.
        mediationMeetingRoom1.setParentId(mediationMeetingRoom.getCaseId());
        mediationMeetingRoom1.setCaseId(mediationMeetingRoom.getAttachmentId());
        mediationMeetingRoom1.setStartTime(new Date());
        mediationMeetingRoom1.setOrderTime(new Date());
        return mediationMeetingRoom1;
    }

    /**
     * Reuses the passed-in user objects rather than copying them. They are changed in place and
     * returned in a new list, so the caller's list and the result hold the same instances. A null
     * list gives an empty list.
     */
    public static List<MediationMeetingUser> getAttachmentRoomList(Long mediationId, String userName,
                                                                   List<MediationMeetingUser> list) {
        List<MediationMeetingUser> userList = Lists.newArrayList();
        if (list == null) {
            return userList;
        }
        for (MediationMeetingUser reqDTO : list) {
            // Only the meeting id, the type, the create user and the create time change. Ids,
            // update user and update time keep whatever the objects already held.
            MediationMeetingUser mediationMeetingUser = reqDTO;
            mediationMeetingUser.setMediationMeetingId(mediationId);
            mediationMeetingUser.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_ROOM_ATT.name());
            mediationMeetingUser.setCreateUser(userName);
            mediationMeetingUser.setCreateTime(new Date());
            userList.add(mediationMeetingUser);
        }
        return userList;
    }
}

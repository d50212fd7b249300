package com.dravivan.odr.referee.converdto;

import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AgentInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.EditMediationRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomResponseDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingRoomCreatorTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingRoomStatusEnum;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ObjectUtils;

/**
 * 调解室与聊天服务之间的转换
 */
public class MediationRoomConvertDTO {

    private MediationRoomConvertDTO() {
    }

    /**
     * 调解室的聊天房间：主体为调解室 id，成员为各用户
     *
     * @param chatType 聊天类型，见 ChatTypeEnum
     */
    public static ChatRoomReqDTO getChatRoomReqDTO(Long mediationRoomId, String mediationRoomName,
            List<MediationMeetingUserInfoReqDTO> userList, String chatType) {
        return chatRoom(mediationRoomId, mediationRoomName, chatType, userList.stream()
                .map(user -> member(user.getUserId(), user.getUserName(), user.getMeetingUserType()))
                .collect(Collectors.toList()));
    }

    /**
     * 调解室中两人的单聊房间
     *
     * @param chatType 聊天类型，见 ChatTypeEnum
     */
    public static ChatRoomReqDTO builSingleChatRoomReqDTO(Long mediationRoomId, String mediationRoomName,
            List<MediationMeetingUseReqDTO> userList, String chatType) {
        return chatRoom(mediationRoomId, mediationRoomName, chatType, userList.stream()
                .map(user -> member(user.getUserId(), user.getUserName(), user.getMeetingUserType()))
                .collect(Collectors.toList()));
    }

    /** 调解室的群聊：创建人为主持人 */
    public static ChatRoomReqDTO buildChatRoomReqDTO(Long mediationRoomId, String mediationRoomName,
            List<MediationMeetingUseReqDTO> userList, String chatType, Long creatorId) {
        ChatRoomReqDTO chatRoom = builSingleChatRoomReqDTO(mediationRoomId, mediationRoomName, userList, chatType);
        chatRoom.getMembers().forEach(m -> m.setMaster(Objects.equals(m.getMemberId(), String.valueOf(creatorId))));
        return chatRoom;
    }

    /** 聊天成员：各当事人后接其代理人 */
    public static List<MediationMeetingUseReqDTO> buildNewMediationMeetingUseReqDTOLst(
            List<MediationMeetingUseReqDTO> userList) {
        List<MediationMeetingUseReqDTO> members = new ArrayList<>();
        for (MediationMeetingUseReqDTO user : userList) {
            members.add(user);
            for (AgentInfoReqDTO agent : user.getAgentList() == null ? new ArrayList<AgentInfoReqDTO>()
                    : user.getAgentList()) {
                MediationMeetingUseReqDTO member = new MediationMeetingUseReqDTO();
                member.setUserId(agent.getAgentId());
                member.setUserName(agent.getAgentName());
                member.setMobilePhone(agent.getAgentPhone());
                member.setIdCard(agent.getAgentIdCard());
                member.setMeetingUserType(agent.getCaseUserType());
                member.setAuthStatus(agent.getAuthStatus());
                member.setAgentType(agent.getAgentType());
                members.add(member);
            }
        }
        return members;
    }

    /** 新调解室（案件空间）：已开启、本平台创建 */
    public static MediationMeetingRoom getMediationMeetingRoom(AddMediationRoomMicroReqDTO reqDTO) {
        MediationMeetingRoom entity = newRoom(reqDTO.getMediationRoomName(), reqDTO.getOrgId(), reqDTO.getOrgName(),
                reqDTO.getAuthFlag(), reqDTO.getCreateUser());
        entity.setCauseCode(reqDTO.getCauseCode());
        entity.setCauseName(reqDTO.getCauseName());
        entity.setThirdCaseId(reqDTO.getThirdCaseId());
        entity.setCaseId(reqDTO.getCaseId());
        entity.setOrderTime(reqDTO.getOrderTime());
        entity.setExpandAttribute(reqDTO.getExpandAttribute());
        entity.setCreatorId(reqDTO.getCreatorId());
        return entity;
    }

    /** 新视频调解室：已开启、本平台创建 */
    public static MediationMeetingRoom getMediationMeetingRoom(AddMediationRoomReqDTO reqDTO) {
        return newRoom(reqDTO.getMediationRoomName(), reqDTO.getOrgId(), reqDTO.getOrgName(), reqDTO.getAuthFlag(),
                reqDTO.getCreateUser());
    }

    private static MediationMeetingRoom newRoom(String name, Long orgId, String orgName, Integer authFlag,
            String createUser) {
        MediationMeetingRoom entity = new MediationMeetingRoom();
        entity.setName(name);
        entity.setOrgId(orgId);
        entity.setOrgName(orgName);
        entity.setAuthFlag(authFlag);
        entity.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_ROOM.name());
        entity.setMediationStatus(MediationMeetingRoomStatusEnum.START.name());
        entity.setCreatorType(MediationMeetingRoomCreatorTypeEnum.SYS_PLATFORM.name());
        entity.setStatus(StatusEnum.USED.getCode());
        entity.setVersion(RefereeConst.DEFAULT_VERSION);
        entity.setCreateUser(createUser);
        entity.setUpdateUser(createUser);
        entity.setCreateTime(new Date());
        entity.setUpdateTime(new Date());
        return entity;
    }

    /** 调解室的新名称与扩展属性（为空不改） */
    public static void editMediationMeetingRoom(EditMediationRoomMicroReqDTO reqDTO, MediationMeetingRoom entity) {
        if (!ObjectUtils.isEmpty(reqDTO.getMediationRoomName())) {
            entity.setName(reqDTO.getMediationRoomName());
        }
        if (!ObjectUtils.isEmpty(reqDTO.getExpandAttribute())) {
            entity.setExpandAttribute(reqDTO.getExpandAttribute());
        }
        entity.setUpdateUser(reqDTO.getCreateUser());
        entity.setUpdateTime(new Date());
    }

    /** 调解室人员（使用中） */
    public static List<MediationMeetingUser> getMediationMeetingUserList(Long mediationRoomId, String createUser,
            List<MediationMeetingUserInfoReqDTO> list) {
        return list.stream().map(reqDTO -> {
            MediationMeetingUser user = new MediationMeetingUser();
            BeanUtils.copyProperties(reqDTO, user);
            user.setMediationMeetingId(mediationRoomId);
            user.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_ROOM.name());
            user.setStatus(StatusEnum.USED.getCode());
            user.setVersion(RefereeConst.DEFAULT_VERSION);
            user.setCreateUser(createUser);
            user.setUpdateUser(createUser);
            user.setCreateTime(new Date());
            user.setUpdateTime(new Date());
            return user;
        }).collect(Collectors.toList());
    }

    /** 单个调解员（或书记员）作聊天成员列表 */
    public static List<MediationMeetingUseReqDTO> getMediatorList(MediationMeetingUserInfoReqDTO mediator) {
        List<MediationMeetingUseReqDTO> list = new ArrayList<>();
        MediationMeetingUseReqDTO member = new MediationMeetingUseReqDTO();
        BeanUtils.copyProperties(mediator, member);
        list.add(member);
        return list;
    }

    /** 会议用户中的当事人与代理人作聊天成员（调解员、书记员除外） */
    public static List<MediationMeetingUseReqDTO> getNewUserList(List<MediationMeetingUser> userList) {
        return userList.stream()
                .filter(user -> !CaseUserTypeEnum.MEDIATOR.name().equals(user.getMeetingUserType())
                        && !CaseUserTypeEnum.CLERK.name().equals(user.getMeetingUserType()))
                .map(MediationRoomConvertDTO::toMediationMeetingUseReqDTO).collect(Collectors.toList());
    }

    public static MediationMeetingUseReqDTO toMediationMeetingUseReqDTO(MediationMeetingUser user) {
        MediationMeetingUseReqDTO reqDTO = new MediationMeetingUseReqDTO();
        BeanUtils.copyProperties(user, reqDTO);
        reqDTO.setPersonId(user.getId());
        return reqDTO;
    }

    /** 会议室概要 */
    public static MediationMeetingRoomResponseDTO toMeetingRoomResponse(MediationMeetingRoomResponseDTO response,
            MediationMeetingRoom room) {
        BeanUtils.copyProperties(room, response);
        return response;
    }

    private static ChatRoomReqDTO chatRoom(Long mediationRoomId, String mediationRoomName, String chatType,
            List<MemberReqDTO> members) {
        ChatRoomReqDTO chatRoom = new ChatRoomReqDTO();
        chatRoom.setSubjectId(String.valueOf(mediationRoomId));
        chatRoom.setRoomName(mediationRoomName);
        chatRoom.setChatType(chatType);
        chatRoom.setMembers(members);
        return chatRoom;
    }

    private static MemberReqDTO member(Long userId, String userName, String meetingUserType) {
        MemberReqDTO member = new MemberReqDTO();
        member.setMemberId(String.valueOf(userId));
        member.setMemberName(userName);
        member.setMemberType(meetingUserType);
        return member;
    }
}

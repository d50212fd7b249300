/*
 * Wraps the remote chat-room APIs used by mediation. Most methods build a request DTO, call one of
 * the two injected APIs, and turn a failed or empty result into an assertion failure that carries
 * an error code. closeRoom instead returns false, and getRoom returns the raw result.
 * getChatMsgForMediationRecord reuses listAllMessage to build a text transcript, getRoomId feeds
 * newVideoRoom, and the three-argument appendMember uses setUsers to drop people already in the
 * room. The only shared state is the caller's idsInRoom list, which setUsers grows as it adds
 * members.
 */
package com.dravivan.odr.referee.service.backend.chat.impl;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.RoomApi;
import com.dravivan.basic.chat.api.RoomMediationApi;
import com.dravivan.basic.chat.api.dto.request.AppendMemberDTO;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.ListAllMessageReqDTO;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.basic.chat.api.dto.request.QueryExistRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.RoomMemberReqDTO;
import com.dravivan.basic.chat.api.dto.request.SendSystemMessageReqDTO;
import com.dravivan.basic.chat.api.dto.request.UpdateChatRoomMembersReqDTO;
import com.dravivan.basic.chat.api.dto.request.UpdateMemberDTO;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.basic.chat.api.dto.response.MemberResDTO;
import com.dravivan.basic.chat.api.dto.response.MemberRoomsNewResDTO;
import com.dravivan.basic.chat.api.dto.response.MessageResDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.basic.chat.api.enums.ChatMessageTypeEnums;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.util.AppNameUtils;
import com.dravivan.odr.referee.common.util.MeetingUserTypeUtil;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AgentInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordGetResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.service.backend.chat.EmotionalRecognitionDubboService;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.github.pagehelper.util.StringUtil;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class RoomServiceImpl implements RoomService {

    private static final Logger log = LoggerFactory.getLogger(RoomServiceImpl.class);

    @Resource
    private RoomApi roomApi;

    /**
     * Serves updateChatRoomMembers, updateMemberName and createPrivateChatRoomIfNotExist; every
     * other remote call goes through roomApi.
     */
    @Resource
    private RoomMediationApi roomMediationApi;

    @Resource
    private EmotionalRecognitionDubboService emotionalRecognitionDubboService;

    @Override
    public ArrayList<MessageResDTO> listAllMessage(ListAllMessageReqDTO reqDTO) {
        // Stays null when the call fails, so the assertion below rejects it with PARAM_ERROR. A
        // successful call with an empty list passes and returns that empty list.
        ArrayList<MessageResDTO> result = null;
        DubboResult<ArrayList<MessageResDTO>> messageResDTOLst = roomApi.listAllMessage(reqDTO);

        if (messageResDTOLst.isSuccess()) {
            result = messageResDTOLst.getData();
            log.info("reqDTO {} result {}", reqDTO, messageResDTOLst);
        } else {
            log.error("reqDTO {} result error {}", reqDTO, messageResDTOLst);
        }

        AssertUtils.assertNotNull(result, DubboResultCodeEnums.PARAM_ERROR, "未获取到聊天信息");

        return result;
    }

    @Override
    public String getChatMsgForMediationRecord(MediationRecordGetResDTO resDTO, String roomId, String receiverId, Long startId) {
        StringBuilder sb = new StringBuilder();
        // Only text messages from startId onward are requested, and listAllMessage's assertion
        // covers a failed call.
        ListAllMessageReqDTO listAllMessageReqDTO = new ListAllMessageReqDTO(roomId, receiverId);
        listAllMessageReqDTO.setStartId(startId);
        listAllMessageReqDTO.setMessageType(ChatMessageTypeEnums.TEXT);
        ArrayList<MessageResDTO> messageResDTOLst = listAllMessage(listAllMessageReqDTO);
        // With no new messages the remark keeps startId, so the position recorded in resDTO does
        // not change.
        if (CollectionUtils.isEmpty(messageResDTOLst)) {
            resDTO.setRemark(String.valueOf(startId));
            return sb.toString();
        }
        // The remark takes the id of element 0, and the transcript is then built from the last
        // element back to the first.
        Long id = messageResDTOLst.get(0).getId();
        resDTO.setRemark(String.valueOf(id));
        for (int i = messageResDTOLst.size() - 1; i >= 0; i--) {
            MessageResDTO messageResDTO = messageResDTOLst.get(i);
            MemberResDTO sender = messageResDTO.getSender();
            String memberName = sender.getMemberName();
            String memberType = sender.getMemberType();
            // memberType must exactly match a CaseUserTypeEnum constant name, or valueOf throws
            // IllegalArgumentException. A sender named A who writes "hi" yields the enum's display
            // name, then "(A):hi" and a newline.
            sb.append(CaseUserTypeEnum.valueOf(memberType).getName() + "(" + memberName + "):" + messageResDTO.getMessageContent() + "\n");
        }
        return sb.toString();
    }

    /**
     * 关闭房间
     *
     * @param roomId 房间id
     * @param userId 用户id
     */
    @Override
    public Boolean closeRoom(String roomId, Long userId) {
        boolean flag = false;
        // An empty room id returns false without any remote call.
        if (StringUtil.isEmpty(roomId)) {
            log.info("closeRoom《房间id为空！》");
            return flag;
        }
        // A failed remote result, a null data value (whose unboxing throws inside the try) or any
        // other exception all leave the flag false. The caller only sees false and never the
        // exception.
        try {
            //关闭房间
            RoomMemberReqDTO roomMemberReqDTO = new RoomMemberReqDTO();
            roomMemberReqDTO.setRoomId(roomId);
            roomMemberReqDTO.setMemberId(String.valueOf(userId));
            DubboResult<Boolean> result = roomApi.closeRoom(roomMemberReqDTO);
            if (result.isSuccess()) {
                flag = result.getData();
            }
        } catch (Exception e) {
            log.error("closeRoom {} result error {}", roomId, userId, e.getMessage());
        }
        return flag;
    }

    @Override
    public String newVideoRoom(VideoRoomReqDTO dto) {
        String roomIds = null;
        DubboResult<String> roomId = roomApi.newVideoRoom(dto);
        if (roomId.isSuccess()) {
            roomIds = roomId.getData();
        }
        // Rejects with MEETING_ORDER_FAIL both when the call fails and when it succeeds but
        // returns no room id.
        AssertUtils.assertNotNull(roomIds, ErrorCode.MEETING_ORDER_FAIL, "调视频服务失败");
        return roomIds;
    }

    @Override
    public String getRoomId(CaseMeeting caseMeeting, List<MemberReqDTO> memberReqDTOList) {
        // The meeting id is sent as a string, and the start and end times are copied from the
        // meeting. Failures come back through newVideoRoom's assertion.
        VideoRoomReqDTO chatRoomReqDTO = new VideoRoomReqDTO(caseMeeting.getMeetingType(), String.valueOf(caseMeeting.getId()), memberReqDTOList);
        chatRoomReqDTO.setStartTime(caseMeeting.getOrderTime());
        chatRoomReqDTO.setEndTime(caseMeeting.getEndTime());
        return newVideoRoom(chatRoomReqDTO);
    }

    @Override
    public String newChatRoomRunning(ChatRoomReqDTO reqDTO) {
        String roomId = null;
        DubboResult<String> result = roomApi.newChatRoomRunning(reqDTO);
        if (result.isSuccess()) {
            roomId = result.getData();
        }
        AssertUtils.assertNotNull(roomId, ErrorCode.MEETING_ORDER_FAIL, "添加房间失败");
        return roomId;
    }

    @Override
    public String updateChatRoomMembers(UpdateChatRoomMembersReqDTO req) {
        DubboResult<String> result = roomMediationApi.updateChatRoomMembers(req);
        // Only the success flag is checked, so a successful call may still return null data.
        AssertUtils.assertTrue(result.isSuccess(), ErrorCode.MEETING_ORDER_FAIL, "更新房间成员失败");
        return result.getData();
    }

    @Override
    public void appendMember(String roomId, String userId, List<MediationMeetingUserInfoReqDTO> list) {
        AppendMemberDTO dto = new AppendMemberDTO();
        dto.setRoomId(roomId);
        dto.setAppenderId(userId);
        List<MemberReqDTO> members = Lists.newArrayList();
        // Every user becomes one member with no check against current room members, so duplicates
        // are passed on to the remote API.
        for (MediationMeetingUserInfoReqDTO user : list) {
            MemberReqDTO reqDTO = new MemberReqDTO();
            reqDTO.setMemberId(String.valueOf(user.getUserId()));
            reqDTO.setMemberName(user.getUserName());
            reqDTO.setMemberType(user.getMeetingUserType());
            // The master flag is true only when both the specific app-name check and the
            // staff-type check hold; every other case sends false.
            if (AppNameUtils.isWeiTingShenHuBeiAppName()) {
                if (MeetingUserTypeUtil.checkUserTypeIsStaff(user.getMeetingUserType())) {
                    reqDTO.setMaster(true);
                } else {
                    reqDTO.setMaster(false);
                }
            } else {
                reqDTO.setMaster(false);
            }
            members.add(reqDTO);
        }
        dto.setMembers(members);
        DubboResult<RoomResDTO> result = roomApi.appendMember(dto);

        RoomResDTO resDTO = null;
        if (result.isSuccess()) {
            resDTO = result.getData();
        }
        // Nothing is returned; failure is signalled only by the assertion with DATABASE_FAIL.
        AssertUtils.assertNotNull(resDTO, ErrorCode.DATABASE_FAIL, "添加成员失败");
    }

    @Override
    public void appendMember(AppendMemberDTO dto) {
        // Sends the caller's DTO as it is, with none of the member building done by the other
        // overloads.
        DubboResult<RoomResDTO> result = roomApi.appendMember(dto);

        RoomResDTO resDTO = null;
        if (result.isSuccess()) {
            resDTO = result.getData();
        }
        AssertUtils.assertNotNull(resDTO, ErrorCode.DATABASE_FAIL, "添加成员失败");
    }

    @Override
    public AppendMemberDTO appendMember(String roomId, AddMediationRoomUserMicroReqDTO reqDTO, List<Long> idsInRoom) {
        log.info("appendMember reqDTO: " + JSONObject.toJSONString(reqDTO));
        AppendMemberDTO appendMemberDTO = new AppendMemberDTO();
        appendMemberDTO.setRoomId(roomId);
        appendMemberDTO.setAppenderId(reqDTO.getCurrentUserId());
        List<MemberReqDTO> members = Lists.newArrayList();
        // Mediators are processed first. Because setUsers adds each accepted id to the shared
        // idsInRoom, a person listed as both mediator and user joins once, as master.
        List<MemberReqDTO> mediatorList = setUsers(reqDTO.getMediatorList(), idsInRoom, true);
        List<MemberReqDTO> userList = setUsers(reqDTO.getUserList(), idsInRoom, false);
        if (!CollectionUtils.isEmpty(mediatorList)) {
            members.addAll(mediatorList);
        }
        if (!CollectionUtils.isEmpty(userList)) {
            members.addAll(userList);
        }
        appendMemberDTO.setMembers(members);
        log.info("appendMember dto: " + JSONObject.toJSONString(appendMemberDTO));
        // When every candidate is already in the room or filtered out, no remote call is made. The
        // returned DTO then carries an empty member list.
        if (!CollectionUtils.isEmpty(members)) {
            DubboResult<RoomResDTO> result = roomApi.appendMember(appendMemberDTO);
            RoomResDTO resDTO = null;
            if (result.isSuccess()) {
                resDTO = result.getData();
            }
            AssertUtils.assertNotNull(resDTO, ErrorCode.DATABASE_FAIL, "添加成员失败");
        }
        return appendMemberDTO;
    }

    /**
     * Turns request users and their agents into members with the given master flag, skipping ids
     * already in idsInRoom. idsInRoom must be mutable, because accepted ids are appended to it.
     * For example, with idsInRoom [5] and users 5 and 7, only 7 is returned and idsInRoom becomes
     * [5, 7].
     */
    private List<MemberReqDTO> setUsers(List<MediationMeetingUseReqDTO> userList, List<Long> idsInRoom, boolean isMaster) {
        List<MemberReqDTO> members = Lists.newArrayList();
        if (CollectionUtils.isEmpty(userList)) {
            return members;
        }
        for (MediationMeetingUseReqDTO user : userList) {
            MemberReqDTO reqDTO = new MemberReqDTO();
            reqDTO.setMemberId(String.valueOf(user.getUserId()));
            reqDTO.setMemberName(user.getUserName());
            reqDTO.setMemberType(user.getMeetingUserType());
            reqDTO.setMaster(isMaster);
            // A user is skipped when their id is already present or null, when their mobile phone
            // equals the literal "1111", or when their name is blank.
            if (!idsInRoom.contains(user.getUserId()) && !"1111".equals(user.getMobilePhone()) && !StringUtils.isBlank(user.getUserName()) && user.getUserId() != null) {
                members.add(reqDTO);
                idsInRoom.add(user.getUserId());
            }
            // Agents are handled even when their principal was skipped. They are filtered only by
            // id, with no name or phone checks.
            if (!CollectionUtils.isEmpty(user.getAgentList())) {
                for (AgentInfoReqDTO agentUser : user.getAgentList()) {
                    if (idsInRoom.contains(agentUser.getAgentId())) {
                        continue;
                    }
                    MemberReqDTO agent = new MemberReqDTO();
                    agent.setMemberId(String.valueOf(agentUser.getAgentId()));
                    agent.setMemberType(agentUser.getCaseUserType());
                    agent.setMemberName(agentUser.getAgentName());
                    agent.setMaster(isMaster);
                    members.add(agent);
                    idsInRoom.add(agentUser.getAgentId());
                }
            }
        }
        return members;
    }

    @Override
    public void sendSystemMessage(String roomId, String senderId, String senderName, String messageContent) {
        SendSystemMessageReqDTO reqDTO = new SendSystemMessageReqDTO();
        reqDTO.setRoomId(roomId);
        reqDTO.setSenderId(senderId);
        reqDTO.setSenderName(senderName);
        reqDTO.setMessageContent(messageContent);
        DubboResult dubboResult = roomApi.sendSystemMessage(reqDTO);
        // Throws DATABASE_FAIL when the remote call reports a failure.
        AssertUtils.assertTrue(dubboResult.isSuccess(), ErrorCode.DATABASE_FAIL, dubboResult.getMessage());
    }

    @Override
    public void updateMemberName(String memberId, String memberName) {
        UpdateMemberDTO reqDTO = new UpdateMemberDTO(memberId, memberName);
        DubboResult<Boolean> dubboResult = roomMediationApi.updateMemberName(reqDTO);
        // A failed update is turned into CHAT_SER_FAIL carrying the remote message.
        AssertUtils.assertTrue(dubboResult.isSuccess(), ErrorCode.CHAT_SER_FAIL, dubboResult.getMessage());
    }

    @Override
    public boolean isExistRoom(QueryExistRoomReqDTO reqDTO) {
        DubboResult<Boolean> dubboResult = roomApi.isExistRoom(reqDTO);
        AssertUtils.assertTrue(dubboResult.isSuccess(), ErrorCode.CHAT_SER_FAIL, dubboResult.getMessage());
        // Unboxing throws if a successful result carries null data.
        return dubboResult.getData();
    }

    @Override
    public List<Long> getMemberIdsInRoom(String subjectId) {
        DubboResult<ArrayList<MemberRoomsNewResDTO>> dubboResult = roomApi.queryAllNewRoomInfo(subjectId);
        AssertUtils.assertTrue(dubboResult.isSuccess(), ErrorCode.CHAT_SER_FAIL, dubboResult.getMessage());
        // Each member id must be numeric, or parseLong throws NumberFormatException. distinct
        // keeps the first occurrence, so a member found in several rooms appears once.
        return dubboResult.getData().stream().map(m -> Long.parseLong(m.getMemberId())).distinct().collect(Collectors.toList());
    }

    @Override
    public DubboResult<RoomResDTO> getRoom(String roomId) {
        // The raw result is returned with no success check, so the caller must handle failures.
        return roomApi.getRoom(roomId);
    }

    @Override
    public String createPrivateChatRoomIfNotExist(ChatRoomReqDTO dto) {
        String roomId = null;
        DubboResult<String> result = roomMediationApi.createPrivateChatRoomIfNotExist(dto);
        if (result.isSuccess()) {
            roomId = result.getData();
        }
        // Same rule as newChatRoomRunning: a failed call or a missing id both reject with
        // MEETING_ORDER_FAIL.
        AssertUtils.assertNotNull(roomId, ErrorCode.MEETING_ORDER_FAIL, "添加房间失败");
        return roomId;
    }
}

/*
 * Serves remote calls over one meeting-room table, which holds both case spaces and the meetings
 * that point to them through parentId, and over a per-room user table. Inviting an observer makes
 * a six-character code, keeps it in Redis for 30 days and also appends it as JSON to the meeting's
 * inviteCode column. inviteWatching turns that code back into a meeting. Both edit methods replace
 * rather than merge: update the room row, delete its user rows, insert the new list, then rebuild
 * video or chat rooms through RoomService and write the resulting room id or ids back onto the
 * entity. A case-space edit is rejected when a removed member still has an unfinished hearing.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.UpdateChatRoomMembersReqDTO;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.MediationMeetingRoomZcApi;
import com.dravivan.odr.referee.common.enums.CaseMeetingStatusEnum;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.AppNameUtils;
import com.dravivan.odr.referee.common.util.RandomUtil;
import com.dravivan.odr.referee.converdto.MediationMeetingRoomConvertDTO;
import com.dravivan.odr.referee.converdto.MediationRoomConvertDTO;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMeetingMsgReqDTO;
import com.dravivan.odr.referee.dto.requestdto.EditMediationRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.InviteWatchReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationMeetingResDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.AllMediationRoomStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.InviteWatchResDTO;
import com.dravivan.odr.referee.enums.ChatTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.dubbo.handler.MediationMeetingRoomApiServiceImplHandler;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingRoomService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;
import com.dravivan.odr.referee.service.producer.AddMeetingProducer;
import com.dravivan.odr.referee.util.MediationMeetingUtil;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 在线庭审表 服务实现类
 * </p>
 */
@Service
public class MediationMeetingRoomZcApiServiceImpl implements MediationMeetingRoomZcApi {

    private static final Logger log = LoggerFactory.getLogger(MediationMeetingRoomZcApiServiceImpl.class);

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    @Resource
    private RedisService redisService;

    @Resource
    private RoomService roomService;

    @Resource
    private MediationMeetingRoomService mediationMeetingRoomService;

    @Resource
    private MediationMeetingUserService mediationMeetingUserService;

    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;

    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private AddMeetingProducer addMeetingProducer;

    @Resource
    private MediationMeetingUtil mediationMeetingUtil;

    @Value("${obligationNotice.userId}")
    private String senderId;

    @Value("${obligationNotice.userName}")
    private String senderName;

    /**
     * 邀请旁听，生成并保存邀请码
     * @param mediationMeetingInviteReqDTO
     * @return
     */
    @Override
    public DubboResult<JSONObject> inviteSendSMS(MediationMeetingInviteReqDTO mediationMeetingInviteReqDTO) {
        // The meeting must exist before any code is issued; otherwise the assert throws
        // SOURCE_NOT_FOUND.
        MediationMeetingRoom mediationMeeting = mediationMeetingRoomMapper.selectByPrimaryKey(mediationMeetingInviteReqDTO.getMeetingId());
        AssertUtils.assertTrue(mediationMeeting != null, DubboResultCodeEnums.SOURCE_NOT_FOUND, DubboResultCodeEnums.SOURCE_NOT_FOUND.desc());

        // The inviteCode column holds a JSON array of {inviteCode, phone} objects. A null or empty
        // column starts a fresh array.
        JSONArray inviteCodes = JSONArray.parseArray(mediationMeeting.getInviteCode());
        if (inviteCodes != null && inviteCodes.size() > 0) {
            for (Object object : inviteCodes) {
                JSONObject inviteCode = (JSONObject) object;
                String phone = inviteCode.getString("phone");
                // A phone already present in the array aborts the call, so each phone appears at
                // most once per meeting.
                AssertUtils.assertFalse(mediationMeetingInviteReqDTO.getPhone().equals(phone), DubboResultCodeEnums.PARAM_ERROR, "该手机号码已经邀请过，无需重复邀请");
            }
        } else {
            inviteCodes = new JSONArray();
        }

        //生成旁听邀请码
        String inviteCode = RandomUtil.getStringRandom(6);
        // Redis maps code to meeting id for 30 days, and inviteWatching looks it up by code. The
        // copy in the column below has no expiry of its own.
        redisService.set(RefereeRedisKeyEnum.INVITE_CODE, inviteCode, mediationMeetingInviteReqDTO.getMeetingId().toString(),
                30L, TimeUnit.DAYS);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("inviteCode", inviteCode);
        jsonObject.put("phone", mediationMeetingInviteReqDTO.getPhone());
        inviteCodes.add(jsonObject);
        mediationMeeting.setInviteCode(inviteCodes.toJSONString());
        mediationMeetingRoomMapper.updateByPrimaryKey(mediationMeeting);

        // The new {inviteCode, phone} entry is returned so the caller can deliver the code.
        return DubboResultBuilder.success(jsonObject);
    }

    /**
     * 查看在线旁听会议
     * @param inviteWatchReqDTO
     * @return
     */
    @Override
    public DubboResult<InviteWatchResDTO> inviteWatching(InviteWatchReqDTO inviteWatchReqDTO) {

        // This reads the entry written by inviteSendSMS. A blank result means the code was never
        // issued or has expired after 30 days.
        String meetId = (String) redisService.get(RefereeRedisKeyEnum.INVITE_CODE, inviteWatchReqDTO.getInviteCode());
        if (StringUtils.isBlank(meetId)) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "邀请码错误");
        }
        MediationMeetingRoom mediationMeeting = mediationMeetingRoomMapper.selectByPrimaryKey(Long.valueOf(meetId));
        // Status is compared as a string against END's toString().
        if (mediationMeeting.getMediationStatus().equals(CaseMeetingStatusEnum.END.toString())) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议已结束");
        }
        // Watching is allowed only from orderTime on. For example, with orderTime 10:00, a request
        // at 09:59 is refused as not started.
        if (new Date().getTime() < mediationMeeting.getOrderTime().getTime()) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议未开始");
        }
        InviteWatchResDTO inviteWatchResDTO = new InviteWatchResDTO(mediationMeeting.getRoomId(), mediationMeeting.getId(), mediationMeeting.getId(), null, null, null);
        return DubboResultBuilder.success(inviteWatchResDTO);
    }

    /**
     * 微服务 修改诉前会议-新(视频庭审)
     * @param reqDTO
     * @return
     */
    @Override
    public DubboResult<AddMediationMeetingResDTO> editMediationMeeting(AddMediationMeetingRoomMicroReqDTO reqDTO) {
        //校验当前节点是否符合修改条件
        Long mediationRoomId = reqDTO.getParentId();
        MediationMeetingRoom meetingRoom = null;
        // When parentId is set, the meeting belongs to a case space. The space's cause name and
        // code are copied onto the request so the converter writes them into the meeting.
        if (mediationRoomId != null) {
            //自己创建的空间parentId为null
            meetingRoom = mediationMeetingRoomService.selectByPrimaryKey(mediationRoomId);
            AssertUtils.assertNotNull(meetingRoom, ErrorCode.CASE_NOT_EXIST, "案件空间不存在");
            reqDTO.setCauseName(meetingRoom.getCauseName());
            reqDTO.setCauseCode(meetingRoom.getCauseCode());
        }

        // The helper returns the row only while it is still editable and throws otherwise.
        MediationMeetingRoom oldEntity = selectOldMeetingRoomInfoForEdit(reqDTO);
        AssertUtils.assertNotNull(oldEntity, ErrorCode.CASE_NOT_EXIST, "非法参数");

        MediationMeetingRoomConvertDTO.editMediationMeetingInfo(reqDTO, oldEntity);
        mediationMeetingRoomService.update(oldEntity);
        //附属会议用户的修改,策略是删除后再新增
        MediationMeetingUser deleteUser = new MediationMeetingUser();
        deleteUser.setMediationMeetingId(reqDTO.getMeetingId());
        // This deletes, by example, every user row of this meeting; the lists built below are then
        // inserted fresh.
        mediationMeetingUserMapper.delete(deleteUser);

        List<MediationMeetingUserInfoReqDTO> litigantList = reqDTO.getLitigantList();
        // litigantList now holds litigants followed by mediators. The same list later feeds the
        // video room and the response.
        litigantList.addAll(reqDTO.getMediatorList());
        List<MediationMeetingUser> userList = MediationMeetingRoomConvertDTO.getMediationMeetingUserList(oldEntity.getId(), reqDTO.getCreateUser(), litigantList);
        mediationMeetingUserService.insertList(userList);

        Map<String, MediationMeetingUser> agentMeetingUserMap = new HashMap<>();
        // Agent rows are built separately and collected into agentMeetingUserMap. That map is then
        // passed with userList to the converter.
        List<MediationMeetingUser> agentUserList = MediationMeetingRoomConvertDTO.getMediationMeetingAgentUserList(oldEntity.getId(), reqDTO.getCreateUser(), reqDTO.getAgentList(), agentMeetingUserMap);
        MediationMeetingRoomConvertDTO.getMediationMeetingUserAgentList(agentMeetingUserMap, userList);
        // Agents join the member list only when agent rows were produced, so only then does the
        // video room include them.
        if (agentUserList != null && agentUserList.size() > 0) {
            mediationMeetingUserService.insertList(agentUserList);
            litigantList.addAll(reqDTO.getAgentList());
        }

        //新建视频会议房间
        VideoRoomReqDTO videoRoomReqDTO = MediationMeetingRoomConvertDTO.getVideoRoomReqDTOMrcro(oldEntity.getId(), litigantList,
                MediationMeetingTypeEnum.MEDIATION_MEETING.name(), oldEntity.getOrderTime(), reqDTO.getCreatorId());
        // Every edit creates a new video room, and its id overwrites roomId on the entity.
        String roomId = roomService.newVideoRoom(videoRoomReqDTO);

        // 将房间Id加入案件
        oldEntity.setRoomId(roomId);
        mediationMeetingRoomService.updateByPrimaryKeySelective(oldEntity);

        // The meeting message is published only when AppNameUtils reports a ZhongCai-series app;
        // other apps skip it.
        if (AppNameUtils.isZhongCaiSeriesAppName()) {
            // 中裁系列应用推送会议消息
            AddMeetingMsgReqDTO addMeetingMsgReqDTO = AddMeetingMsgReqDTO.convert(reqDTO);
            addMeetingMsgReqDTO.setBizRoomId(oldEntity.getId());
            addMeetingMsgReqDTO.setOrderTime(oldEntity.getOrderTime());
            addMeetingProducer.addMeetingMsg(addMeetingMsgReqDTO);
        }
        AddMediationMeetingResDTO resDTO = new AddMediationMeetingResDTO(oldEntity.getId(),
                roomId, oldEntity.getOrderTime(), litigantList);
        return DubboResultBuilder.success(resDTO);
    }

    /**
     * The meeting is selected by example, matching id, parent space, USED status, INIT mediation
     * status and meeting type all at once. Any mismatch, such as a meeting already past INIT,
     * gives null, and the assert throws the not-editable error.
     */
    private MediationMeetingRoom selectOldMeetingRoomInfoForEdit(AddMediationMeetingRoomMicroReqDTO reqDTO) {
        MediationMeetingRoom meetingRoom = new MediationMeetingRoom();
        meetingRoom.setId(reqDTO.getMeetingId());
        meetingRoom.setParentId(reqDTO.getMediationRoomId());
        meetingRoom.setStatus(StatusEnum.USED.getCode());
        meetingRoom.setMediationStatus(RoomStatusEnums.INIT.name());
        meetingRoom.setMediationMeetingType(MediationMeetingTypeEnum.MEDIATION_MEETING.name());
        meetingRoom = mediationMeetingRoomMapper.selectOne(meetingRoom);
        AssertUtils.assertNotNull(meetingRoom, ErrorCode.CASE_NOT_EXIST, "在线庭审已经开始,不可编辑.");
        return meetingRoom;
    }

    /**
     * 案件空间信息修改
     * @param reqDTO
     * @return
     */
    @Override
    public DubboResult<AddMediationRoomResDTO> editMediationRoom(EditMediationRoomMicroReqDTO reqDTO) {
        log.info("{} ", reqDTO);
        //判断能否允许当前编辑
        Long mediationRoomId = reqDTO.getMediationRoomId();

        List<MediationMeetingUseReqDTO> mediatorList = reqDTO.getMediatorList();
        List<MediationMeetingUseReqDTO> userList = reqDTO.getUserList();
        // 判断是否有未结束的庭，已存在的人员被删除，则不允许修改
        List<Long> deletePersonIdList = getDeletePersonIdList(mediatorList, userList, mediationRoomId);
        String errorMsg = checkCanDelete(mediationRoomId, deletePersonIdList);
        // A non-null errorMsg means at least one removed person still has an unfinished hearing.
        // The message is that text followed by the fixed suffix.
        AssertUtils.assertNull(errorMsg, DubboResultCodeEnums.PARAM_ERROR, errorMsg + "还有未结束的庭审,不能被删除.");

        // newUserList, not userList, drives the group chat and the private chats below.
        List<MediationMeetingUseReqDTO> newUserList = MediationRoomConvertDTO.buildNewMediationMeetingUseReqDTOLst(userList);
        log.info("@newUserLst {} ", newUserList);

        //更新案件空间数据
        MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(mediationRoomId);
        AssertUtils.assertNotNull(entity, ErrorCode.CASE_NOT_EXIST, "非法参数");
        MediationRoomConvertDTO.editMediationMeetingRoom(reqDTO, entity);
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);
        //更新案件空间人员，先删除
        int result = mediationMeetingUserService.deleteMediationUser(mediationRoomId);
        log.info("delete room {} user count {}", mediationRoomId, result);
        //再添加
        List<MediationMeetingUseReqDTO> roomUserList = Lists.newArrayList();
        roomUserList.addAll(mediatorList);
        roomUserList.addAll(userList);
        mediationMeetingUserService.insertList(entity, reqDTO.getCreateUser(), roomUserList);

        //添加群聊
        List<MediationMeetingUseReqDTO> newRoomUserList = Lists.newArrayList();
        newRoomUserList.addAll(mediatorList);
        newRoomUserList.addAll(newUserList);
        // Group chat members are the mediators plus newUserList.
        ChatRoomReqDTO chatRoomReqDTO = MediationRoomConvertDTO.buildChatRoomReqDTO(entity.getId(), entity.getName(), newRoomUserList, ChatTypeEnum.GROUP_CHAT.name(), reqDTO.getCreatorId());
        // roomId stores comma-separated ids with the group chat first. For example, "g1,p1,p2"
        // gives "g1".
        String roomId = entity.getRoomId().split(",")[0];
        //修改群聊成员  群聊房间号为第一个
        UpdateChatRoomMembersReqDTO req = new UpdateChatRoomMembersReqDTO(chatRoomReqDTO, roomId);
        roomService.updateChatRoomMembers(req);
        //添加私聊
        String roomIds = roomId;
        for (MediationMeetingUseReqDTO mediator : mediatorList) {
            for (MediationMeetingUseReqDTO user : newUserList) {
                // Users whose mobile phone equals this literal get no private chat.
                if ("1111".equals(user.getMobilePhone())) {
                    continue;
                }
                String privateRoomId = MediationMeetingRoomApiServiceImplHandler.addPrivateChat(entity.getId(),
                        entity.getName(), mediator, user, roomService);
                // Ids accumulate after the group id. For example, 2 mediators and 3 users with
                // none skipped give "g1" plus 6 private ids, 7 in all.
                roomIds = roomIds + "," + privateRoomId;
            }
        }
        // The column is rebuilt from the group id and this edit's private ids only, so private ids
        // stored by earlier edits are replaced.
        entity.setRoomId(roomIds);
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);

        // The response carries only the group chat id, not the private ones.
        AddMediationRoomResDTO resDTO = new AddMediationRoomResDTO(entity.getId(), roomId, null);

        return DubboResultBuilder.success(resDTO);
    }

    /**
     * 删除案件空间
     * @param id 案件空间id
     */
    @Override
    public void deleteMediationRoom(Long id) {
        mediationMeetingRoomMapper.delMediationRoom(id);
    }


    /**
     * 找到准备被删除的人员id
     * @param mediatorList
     * @param userList
     * @param mediationRoomId
     * @return 被删除的personId
     */
    private List<Long> getDeletePersonIdList(List<MediationMeetingUseReqDTO> mediatorList, List<MediationMeetingUseReqDTO> userList, Long mediationRoomId) {
        List<MediationMeetingUseReqDTO> newUserList = Lists.newArrayList();
        newUserList.addAll(userList);
        newUserList.addAll(mediatorList);

        List<Long> deletePersonIdList = Lists.newArrayList();
        //找出旧的名单，根据这个将 personId查出来
        MediationMeetingUser user = new MediationMeetingUser();
        user.setMediationMeetingId(mediationRoomId);
        user.setStatus(StatusEnum.USED.getCode());

        List<MediationMeetingUser> oldUserList = mediationMeetingUserMapper.select(user);
        Map<Long, Long> oldUserIdMap = new HashMap<>();
        Set<Long> newUserIdSet = new HashSet<>();

        // Old rows map userId to row id. Rows without a userId are ignored, and a repeated userId
        // keeps the last row seen.
        for (MediationMeetingUser oldUser : oldUserList) {
            Long oldUserId = oldUser.getUserId();
            Long id = oldUser.getId();
            if (null != oldUserId) {
                oldUserIdMap.put(oldUserId, id);
            }
        }
        for (MediationMeetingUseReqDTO newUser : newUserList) {
            Long userId = newUser.getUserId();
            if (userId != null) {
                newUserIdSet.add(userId);
            }
        }

        // For example, old {u1→10, u2→11} and new {u1} return [11].
        for (Long oldUserId : oldUserIdMap.keySet()) {
            if (!newUserIdSet.contains(oldUserId)) {
                Long personId = oldUserIdMap.get(oldUserId);
                deletePersonIdList.add(personId);
            }
        }

        return deletePersonIdList;
    }

    /**
     * An empty list returns null without querying, so the edit proceeds. Otherwise the service's
     * string is returned, and a non-null value blocks the edit.
     */
    private String checkCanDelete(Long mediationRoomId, List<Long> deletePersonIdList) {
        if (CollectionUtils.isEmpty(deletePersonIdList)) {
            return null;
        }
        return mediationMeetingUserService.selectMediationMeetingRoomNotEndCount(mediationRoomId, deletePersonIdList);
    }

    /**
     * 案件空间统计
     */
    @Override
    public DubboResult<AllMediationRoomStatisticsResDTO> allMediationRoomStatistics(MediationRoomListReqDTO dto) {
        AllMediationRoomStatisticsResDTO res = mediationMeetingRoomMapper.allMediationRoomStatistics(dto);
        return DubboResultBuilder.success(res);
    }

}

/*
 * Exposes mediation meetings over Dubbo: it creates meetings and their members, adds people to
 * running meetings, closes them, lists them with a status worked out at read time, and counts them
 * for statistics. Most write paths follow the same order. A meeting row is inserted first to
 * obtain its id, member rows are built against that id and inserted, a chat or video room is
 * opened through RoomService, and the returned room id is written back with a selective update.
 * The room id column can hold a comma-joined list with the group room first, which is why readers
 * such as userMeetingStayList keep only the first element. The two injected settings, meetingNum
 * and meetingEndTime, are shared by the capacity checks and by the end-time update respectively.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.basic.chat.api.RoomApi;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.basic.chat.api.dto.response.MemberResDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.document.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.api.MediationMeetingRoomApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.AppNameUtils;
import com.dravivan.odr.referee.converdto.MediationMeetingRoomConvertDTO;
import com.dravivan.odr.referee.converdto.MediationRoomConvertDTO;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomUserMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMeetingUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMeetingMsgReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseListRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.GetMediationMeetingNumByOrgIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomStayReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationMeetingResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMemberResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingStayResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingVideoResDTO;
import com.dravivan.odr.referee.enums.ChatTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.dubbo.handler.MediationMeetingRoomApiServiceImplHandler;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingRoomService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;
import com.dravivan.odr.referee.service.producer.AddMeetingProducer;
import com.dravivan.odr.referee.util.CaseMeetingUtil;
import com.dravivan.odr.referee.util.MediationMeetingUtil;
import com.dravivan.odr.user.api.common.utils.Java8DateUtil;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.dravivan.odr.user.api.dto.responsedto.CaseFreeDetailsResDTO;
import com.dravivan.odr.user.api.dto.responsedto.UserTotalResDTO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.curator.shaded.com.google.common.collect.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.entity.Example;

/**
 * Spring bean whose collaborators are all field-injected, so every method assumes the container
 * has wired them before any Dubbo call arrives.
 */
@Service
public class MediationMeetingRoomApiServiceImpl implements MediationMeetingRoomApi {

    /**
     * 注入slf4j
     */
    private static final Logger log = LoggerFactory.getLogger(MediationMeetingRoomApiServiceImpl.class);

    /**
     * Wraps the chat backend: it creates chat and video rooms, appends members, posts system
     * messages and closes rooms for the write paths below.
     */
    @Resource
    private RoomService roomService;

    @Resource
    private MediationMeetingRoomService mediationMeetingRoomService;

    @Resource
    private MediationMeetingUserService mediationUserService;

    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    /**
     * Remote room API, used only by getVideoList to read a room's current members.
     */
    @Resource
    private RoomApi roomApiService;

    /**
     * Capacity limit passed unchanged to checkMeetingUserNum and
     * checkMeetingUserNumByUserAddMicro; the comparison itself happens inside those calls.
     */
    @Value("${referee.peace.meetingNum}")
    private Long meetingNum;
    /**
     * 会议结束时间相对当前时间的延后小时数
     */
    @Value("${referee.meetingEndTime}")
    private Long meetingEndTime;

    /**
     * Used only when AppNameUtils reports a ZhongCai-series application, to publish a message
     * after a micro meeting is created.
     */
    @Resource
    private AddMeetingProducer addMeetingProducer;

    /**
     * Supplies the random part of invite codes, always called here with the argument 7.
     */
    @Resource
    private MediationMeetingUtil mediationMeetingUtil;

    /**
     * Supplies the text of the notice that addMediationMeeting posts into each new group chat.
     */
    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private SmsService smsService;

    /**
     * Creates an asynchronous meeting with a group chat plus one private chat per mediator and
     * party pair, all inside one Spring transaction. Any runtime exception rolls back the database
     * rows, but rooms already opened through RoomService stay as they are.
     */
    @Transactional
    public DubboResult<AddMediationMeetingResDTO> addMediationMeeting(AddMediationMeetingRoomReqDTO reqDTO) {
        // Declared outside the loop, so a meeting type that matches none of the three branches
        // keeps whatever value it last held. For the first user that value is null.
        String inviteCodeNum = null;
        // 保存 调解会议 信息
        MediationMeetingRoom entity = MediationMeetingRoomConvertDTO
                .getMediationMeeting(reqDTO);
        // The insert must run before the member list is built, because entity.getId() is read
        // right after it as the foreign key for every member row.
        mediationMeetingRoomService.insertSelective(entity);

        List<MediationMeetingUserInfoReqDTO> litigantList = reqDTO.getLitigantList();
        // The mediator, and the clerk when one is present, are appended to the party list so that
        // they become meeting user rows too.
        litigantList.add(reqDTO.getMediator());
        if (null != reqDTO.getClerk()) {
            litigantList.add(reqDTO.getClerk());
        }
        // 获取调解会议用户信息
        List<MediationMeetingUser> userList = MediationMeetingRoomConvertDTO
                .getMediationMeetingUserList(entity.getId(), reqDTO.getCreateUser(), litigantList);

        for (MediationMeetingUser mediationMeetingUser : userList) {
            // Only parties get an invite code and a text message. Mediators and clerks are skipped
            // because their meetingUserType matches MEDIATOR or CLERK.
            if (!CaseUserTypeEnum.MEDIATOR.name().equals(mediationMeetingUser.getMeetingUserType()) && !CaseUserTypeEnum.CLERK.name().equals(mediationMeetingUser.getMeetingUserType())) {
                if ("ASYNCHRONOUS_TRIAL".equals(reqDTO.getMediationMeetingType())) {
                    // The meeting type picks the prefix. For example, ASYNCHRONOUS_TRIAL gives
                    // "YB" followed by the util's code, and that value is stored on the user.
                    inviteCodeNum = "YB" + mediationMeetingUtil.getInviteCode(7);
                    mediationMeetingUser.setMediationMeetingType("ASYNCHRONOUS_TRIAL");
                }else if ("ASYNCHRONOUS_MEDIATE".equals(reqDTO.getMediationMeetingType())){
                    inviteCodeNum = "TJ" + mediationMeetingUtil.getInviteCode(7);
                    mediationMeetingUser.setMediationMeetingType("ASYNCHRONOUS_MEDIATE");
                }else if ("ONLINE_SERVICE".equals(reqDTO.getMediationMeetingType())){
                    inviteCodeNum = "SD" + mediationMeetingUtil.getInviteCode(7);
                    mediationMeetingUser.setMediationMeetingType("ONLINE_SERVICE");
                }
                mediationMeetingUser.setInviteCode(inviteCodeNum);

                //短信发送
                if (!"ONLINE_SERVICE".equals(reqDTO.getMediationMeetingType())) {
                    smsService.sendMessageCreateTrial(entity,mediationMeetingUser);
                }

            }
        }
        // 保存 调解会议用户
        mediationUserService.insertList(userList);
        // 创建聊天室 获取 聊天室roomID  添加创建调解会议人 和 用户
        List<MediationMeetingUseReqDTO> newRoomUserList = Lists.newArrayList();
        // Holds the mediator followed by the optional clerk. The list is used both as group-room
        // members and as one side of every private chat, so a clerk also gets private chats with
        // each party.
        List<MediationMeetingUseReqDTO> mediatorList = MediationRoomConvertDTO.getMediatorList(reqDTO.getMediator());
        if(null!=reqDTO.getClerk()){
            List<MediationMeetingUseReqDTO> clerkList = MediationRoomConvertDTO.getMediatorList(reqDTO.getClerk());
            //添加书记员到调解会议聊天室中
            mediatorList.addAll(clerkList);
        }
        newRoomUserList.addAll(mediatorList);
        List<MediationMeetingUseReqDTO> newUserList = MediationRoomConvertDTO.getNewUserList(userList);
        newRoomUserList.addAll(newUserList);
        // Builds a GROUP_CHAT request named after the meeting, with mediators first and then the
        // converted users, and the creator id as owner.
        ChatRoomReqDTO chatRoomReqDTO = MediationRoomConvertDTO.buildChatRoomReqDTO(entity.getId(), entity.getName(), newRoomUserList, ChatTypeEnum.GROUP_CHAT.name(), reqDTO.getCreatorId());
        log.info("新建聊天室成员" + chatRoomReqDTO);
        // The id returned here is the group room. It is the only one sent back to the caller, and
        // it heads the stored list.
        String roomId = roomService.newChatRoomRunning(chatRoomReqDTO);
        
        // 发送系统通知
        DictionaryInfoDTO dictionary = dictionaryService.getDictionary("POWER_OBLIGATION_NOTICE");
        // Posts the dictionary text as a system message. It is read through
        // dictionary.getContent() with no null check, so a missing POWER_OBLIGATION_NOTICE entry
        // fails the call and rolls back the rows.
        roomService.sendSystemMessage(roomId, "1", "权力义务告知书", dictionary.getContent());
        
        // Grows into a comma-joined list. For example, a group room "r1" with two qualifying pairs
        // becomes "r1,p1,p2".
        String roomIds = roomId;
        for (MediationMeetingUseReqDTO mediator : mediatorList) {
            for (MediationMeetingUseReqDTO user : newUserList) {
                // No private chat is opened for a user whose mobile phone is the literal "1111" or
                // whose userId is null.
                if (!"1111".equals(user.getMobilePhone()) && user.getUserId() != null) {
                    //添加调解员和当事人以及当事人代理人的私聊
                    String privateRoomId = MediationMeetingRoomApiServiceImplHandler.addPrivateChat(entity.getId(), entity.getName(), mediator, user, roomService);
                    roomIds = roomIds + "," + privateRoomId;
                }
            }
        }
        // Overwrites the room id with the combined string. The selective update leaves other
        // columns untouched.
        entity.setRoomId(roomIds);
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);
        // When the meeting is linked to a third-party case, that case's ktfs is set to
        // "CASE_SPACE"; the micro path below uses "ON_LINE" instead.
        if(StringUtils.isNotBlank(entity.getThirdCaseId())){
            MediationMeetingRoomApiServiceImplHandler.updateThirdCaseKtfs(entity.getThirdCaseId(), "CASE_SPACE",  this.mediationMeetingRoomMapper);
        }
        // Returns the meeting id, the group room id only (not the joined string), the order time
        // and no member list.
        AddMediationMeetingResDTO resDTO = new AddMediationMeetingResDTO(entity.getId(), roomId, entity.getOrderTime(),null);
        return DubboResultBuilder.success(resDTO);
    }


    /**
     * Adds members to an existing meeting. The meeting is loaded through the status-checking
     * lookup, the new count is checked against meetingNum, the rows are inserted and the people
     * are appended to the stored room id. All of this runs in one transaction.
     */
    @Transactional
    public DubboResult<AddMediationMeetingResDTO> addMediationMeetingRoomUser(
            AddMediationRoomUserReqDTO reqDTO) {
        // 获取会议
        MediationMeetingRoom entity = mediationMeetingRoomService
                .selectByIdWithCheckMediationStatus(reqDTO.getMediationRoomId());
        // Receives the number being added, not the new total. Whether existing members are counted
        // is decided inside the service.
        mediationUserService.checkMeetingUserNum(entity.getId(), reqDTO.getList().size(), meetingNum);
        List<MediationMeetingUser> userList = MediationMeetingRoomConvertDTO
                .getMediationMeetingUserList(entity.getId(), reqDTO.getCreateUser(), reqDTO.getList());
        
        mediationUserService.insertList(userList);
        // The stored room id is passed as it is, with the current user as the operator, to add the
        // same request entries to the chat room.
        roomService.appendMember(entity.getRoomId(), reqDTO.getCurrentUserId(), reqDTO.getList());
        return DubboResultBuilder.success(new AddMediationMeetingResDTO(entity.getId(), entity.getRoomId(),entity.getOrderTime(),null));
    }

    /**
     * Ends a meeting: it sets the status, end time and updater, clears the invite code, closes the
     * chat room and then notifies the third-party case handler.
     */
    @Override
    public DubboResult<Integer> closeMediationMeetingRoom(CloseMediationRoomReqDTO reqDTO) {
        // 获取会议信息
        MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomService.selectByIdWithCheckMediationStatus(reqDTO.getMediationRoomId());
        MediationMeetingUser mediationMeetingUser = new MediationMeetingUser();
        // A "SYSTEM" caller skips the member lookup. The empty MediationMeetingUser is then kept,
        // so closeRoom receives a null user id.
        if(!"SYSTEM".equals(reqDTO.getUserName())){
            mediationMeetingUser = mediationUserService.getMediationUser(reqDTO.getUserId(), mediationMeetingRoom.getId());
        }

        // An explicit status from the request wins; otherwise the meeting is marked END.
        if(Objects.nonNull(reqDTO.getMediationStatus())){
            mediationMeetingRoom.setMediationStatus(reqDTO.getMediationStatus());
        }else{
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.END.name());
        }
        mediationMeetingRoom.setUpdateUser(reqDTO.getUserName());
        mediationMeetingRoom.setEndTime(new Date());
        // Clearing the invite code stops the code from being used again after the meeting closes;
        // a full update is used so this null is really written.
        mediationMeetingRoom.setInviteCode(null);
        int count = mediationMeetingRoomMapper.updateByPrimaryKey(mediationMeetingRoom);
        // Runs after the database update, with the room id string as stored, which may be
        // comma-joined for meetings created by addMediationMeeting.
        roomService.closeRoom(mediationMeetingRoom.getRoomId(), mediationMeetingUser.getUserId());
        String thirdCaseId = mediationMeetingRoom.getThirdCaseId();
        Long parentId = mediationMeetingRoom.getParentId();
        // Passes the third-party case id and the parent meeting id, either of which may be null,
        // to the handler that ends the external case.
        MediationMeetingRoomApiServiceImplHandler.endThirdCase(thirdCaseId,parentId,this.mediationMeetingRoomMapper);
        
        // Returns the number of rows the full update changed, normally 1.
        return DubboResultBuilder.success(count);

    }

    /**
     * Lists meetings, fills in their members, works out a live status for each one and then
     * filters the result against the requested status.
     */
    public DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> getMediationMeetingRoomList(MediationMeetingRoomListReqDTO mediationMeetingRoomListReqDTO) {
        ArrayList<MediationMeetingRoomUserInfoResDTO> list = mediationMeetingRoomMapper.queryMediationMeetingList(mediationMeetingRoomListReqDTO);
        ArrayList<MediationMeetingRoomUserInfoResDTO> resultList = new ArrayList<MediationMeetingRoomUserInfoResDTO>();
        // An empty query result skips member loading and returns an empty list, never null.
        if (list.size() > 0) {
            // 设置房间成员信息
            setUserInfo(list);
            for (MediationMeetingRoomUserInfoResDTO mediationMeetingRoomUserInfoResDTO : list) {
                // Meetings already stored as END are always returned, whatever status was
                // requested.
                if (RoomStatusEnums.END.name().equals(mediationMeetingRoomUserInfoResDTO.getMediationStatus())) {
                    resultList.add(mediationMeetingRoomUserInfoResDTO);
                    continue;
                }
                // 已到预约时间且未超过结束时间的会议视为进行中
                if (mediationMeetingRoomUserInfoResDTO.getEndTime() == null) {
                    if (new Date().getTime() >= mediationMeetingRoomUserInfoResDTO.getOrderTime().getTime()) {
                        mediationMeetingRoomUserInfoResDTO.setMediationStatus(RoomStatusEnums.RUNNING.name());
                    }
                }
                // With an end time, RUNNING holds only inside the window. For an order time of
                // 10:00 and an end time of 11:00, a check at 11:30 keeps the stored status. The
                // bounds are inclusive.
                if (mediationMeetingRoomUserInfoResDTO.getEndTime() != null) {
                    if (new Date().getTime() >= mediationMeetingRoomUserInfoResDTO.getOrderTime().getTime() && new Date().getTime() <= mediationMeetingRoomUserInfoResDTO.getEndTime().getTime()) {
                        mediationMeetingRoomUserInfoResDTO.setMediationStatus(RoomStatusEnums.RUNNING.name());
                    }
                }
                // Two pairs are dropped: a request for INIT with a derived RUNNING, and a request
                // for RUNNING with a stored INIT. Every other combination, including a null
                // requested status, is kept.
                if (!(RoomStatusEnums.INIT.name().equals(mediationMeetingRoomListReqDTO.getMediationStatus()) && RoomStatusEnums.RUNNING.name().equals(mediationMeetingRoomUserInfoResDTO.getMediationStatus()))) {
                    if (!(RoomStatusEnums.RUNNING.name().equals(mediationMeetingRoomListReqDTO.getMediationStatus()) && RoomStatusEnums.INIT.name().equals(mediationMeetingRoomUserInfoResDTO.getMediationStatus()))) {
                        resultList.add(mediationMeetingRoomUserInfoResDTO);
                        continue;
                    }
                }
            }
        }
        return DubboResultBuilder.success(resultList);
    }

    /**
     * 设置用户信息
     *
     * @param list
     */
    public void setUserInfo(List<MediationMeetingRoomUserInfoResDTO> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            // Meeting ids are turned into strings for the mapper, and null ids are dropped first,
            // so a list with only null ids sends an empty list.
            List<String> meetingIds = list.stream().map(MediationMeetingRoomUserInfoResDTO::getId).filter(id -> id != null).map(id -> String.valueOf(id)).collect(Collectors.toList());
            List<MediationRoomUserInfoResDTO> userList = mediationMeetingRoomMapper.getListMeetingIds(meetingIds);
            if (!CollectionUtils.isEmpty(userList)) {
                // Groups member rows by personId and then looks them up by meeting id. A meeting
                // is matched only when the mapper returns its id in that field, and a meeting with
                // no match gets a null list.
                Map<Long, List<MediationRoomUserInfoResDTO>> meetingMap = userList.stream().collect(Collectors.groupingBy(MediationRoomUserInfoResDTO::getPersonId));
                list.forEach(m -> m.setList(meetingMap.get(m.getId())));
            }
        }
    }

    public DubboResult<MediationMeetingRoomUserInfoResDTO> getMediationRoomUserInfoList(
            Long mediationRoomId) {
        // Returns the mapper's row directly, which may be null when the id is unknown.
        return DubboResultBuilder.success(mediationMeetingRoomMapper.getMediationMeetingUser(mediationRoomId));
    }

    /**
     * Lists a user's meetings from today onward, as filtered by the mapper, with the same live
     * status rule as getMediationMeetingRoomList.
     */
    public DubboResult<ArrayList<MediationMeetingStayResDTO>> userMeetingStayList(Long userId) {
        MediationMeetingRoomStayReqDTO reqDTO = new MediationMeetingRoomStayReqDTO();
        reqDTO.setUserId(userId);
        // LocalDate.toString gives an ISO date such as 2000-01-31. That string is the date filter
        // the mapper receives.
        reqDTO.setOrderTime(LocalDate.now().toString());
        ArrayList<MediationMeetingStayResDTO> meetingList = mediationMeetingRoomMapper.mediationMeetingStayList(reqDTO);
        meetingList.forEach(m -> {
            // 已到预约时间且未超过结束时间的会议视为进行中
            if (m.getEndTime() == null) {
                if (new Date().getTime() >= m.getOrderTime().getTime()) {
                    m.setMediationStatus(RoomStatusEnums.RUNNING.name());
                }
            }
            if (m.getEndTime() != null) {
                if (new Date().getTime() >= m.getOrderTime().getTime() && new Date().getTime() <= m.getEndTime().getTime()) {
                    m.setMediationStatus(RoomStatusEnums.RUNNING.name());
                }
            }
            // Keeps only the group room. For example, "r1,p1,p2" becomes "r1", so clients join the
            // shared chat.
            if (StringUtils.isNotBlank(m.getRoomId())) {
                // 取第一个房间号
                m.setRoomId(m.getRoomId().split(",")[0]);
            }
            // Runs one member query per meeting, with the flag false, so the number of queries
            // grows with the result size.
            m.setMeetingUsers(mediationMeetingUserMapper.getMediationRoomUserInfoList(m.getId(), false));
        });
        return DubboResultBuilder.success(meetingList);
    }

    /**
     * Spawns a video meeting from an existing mediation room. Selected room members are copied
     * into the new meeting, and a video room is opened for them.
     */
    @Transactional
    public DubboResult<AddMediationMeetingResDTO> addMediationRoomMeeting(AddMediationRoomMeetingReqDTO reqDTO) {
        // 根据调解会议id获取调解室信息
        MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(reqDTO.getMediationRoomId());
        // The creator is always added to the comma-separated ids. For example, "5,7" with creator
        // 9 becomes "5,7,9".
        reqDTO.setUserIds(reqDTO.getUserIds()+","+reqDTO.getCreatorId());
        CaseMeetingUtil.checkJoinId(reqDTO.getUserIds());
        // 获取调解会议用户
        List<MediationMeetingUser> mediationMeetingUserList = mediationMeetingUserMapper
                .queryMediationIdAndUserIds(entity.getId(), reqDTO.getUserIds());
        // Fails with DATABASE_FAIL when none of the ids belong to the source room's users.
        AssertUtils.assertTrue(mediationMeetingUserList.size() > 0, ErrorCode.DATABASE_FAIL, "调解室人员不存在");
        // 获取调解会议信息
        MediationMeetingRoom mediationMeetingRoom = MediationMeetingRoomConvertDTO.getMediationMeeting(
                MediationMeetingRoomConvertDTO.getAddMediationMeetingRoomReqDTO(entity, reqDTO.getMediationMeetingRoomName()));
        mediationMeetingRoomService.insertSelective(mediationMeetingRoom);
        // Copies each existing member's properties into a request DTO. The same list feeds both
        // the new member rows and the video room request.
        List<MediationMeetingUserInfoReqDTO> litigantList = mediationMeetingUserList.stream().map(mediationMeetingUser -> {
            MediationMeetingUserInfoReqDTO mediationMeetingUserInfoReqDTO = new MediationMeetingUserInfoReqDTO();
            BeanUtils.copyProperties(mediationMeetingUser, mediationMeetingUserInfoReqDTO);
            return mediationMeetingUserInfoReqDTO;
        }).collect(Collectors.toList());

        // 获取调解会议用户信息
        List<MediationMeetingUser> userList = MediationMeetingRoomConvertDTO
                .getMediationMeetingUserList(mediationMeetingRoom.getId(), reqDTO.getCreateUser(), litigantList);
        // 保存调解会议用户
        mediationUserService.insertList(userList);
        // The video room is typed MEDIATION_MEETING and opened for the new meeting id at its order
        // time.
        VideoRoomReqDTO videoRoomReqDTO = MediationMeetingRoomConvertDTO
                .getVideoRoomReqDTO(mediationMeetingRoom.getId(), litigantList, MediationMeetingTypeEnum.MEDIATION_MEETING.name(), mediationMeetingRoom.getOrderTime(), reqDTO.getCreatorId());
        String roomId = roomService.newVideoRoom(videoRoomReqDTO);
        mediationMeetingRoom.setRoomId(roomId);
        
        mediationMeetingRoomService.updateByPrimaryKeySelective(mediationMeetingRoom);
        // Returns the new meeting id and video room id, the source room's order time, and the
        // copied member list.
        return DubboResultBuilder.success(new AddMediationMeetingResDTO(mediationMeetingRoom.getId(), roomId,entity.getOrderTime(),litigantList));
    }

    /**
     * Adds members to a meeting that hangs under a mediation room. Only the meeting goes through
     * the status check; the parent room is read as it is for the response.
     */
    public DubboResult<AddMediationMeetingResDTO> addMediationRoomMeetingUser(AddMediationRoomMeetingUserReqDTO reqDTO) {
        MediationMeetingRoom mediationRoom = mediationMeetingRoomService.selectByPrimaryKey(reqDTO.getMediationRoomId());
        MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomService.selectByIdWithCheckMediationStatus(reqDTO.getMeetingId());

        // Called with the room id and meeting id together, before any member is inserted.
        mediationMeetingRoomService.checkMediationMeeting(reqDTO.getMediationRoomId(), reqDTO.getMeetingId());

        mediationUserService.checkMeetingUserNum(mediationMeetingRoom.getId(), reqDTO.getList().size(), meetingNum);
        List<MediationMeetingUser> userList = MediationMeetingRoomConvertDTO.getMediationMeetingUserList(mediationMeetingRoom.getId(), reqDTO.getCreateUser(), reqDTO.getList());
        mediationUserService.insertList(userList);
        // The creator id is turned into a string because appendMember takes the operator id as
        // text.
        roomService.appendMember(mediationMeetingRoom.getRoomId(), String.valueOf(reqDTO.getCreatorId()), reqDTO.getList());
        // The response carries the parent room's id, room id and order time, not the meeting's.
        return DubboResultBuilder.success(new AddMediationMeetingResDTO(mediationRoom.getId(), mediationRoom.getRoomId(),mediationRoom.getOrderTime(), null));
    }

    /**
     * Builds the mixed-flow video entries for a meeting by reading its room members from the
     * remote room API.
     */
    public DubboResult<ArrayList<MeetingVideoResDTO>> getVideoList(Long mediationId) {

        MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomService.selectByPrimaryKey(mediationId);

        ArrayList<MeetingVideoResDTO> meetingVideoResDTO = new ArrayList<>();
        DubboResult<RoomResDTO> roomResDTO = roomApiService.getRoom(mediationMeetingRoom.getRoomId());

        // Reads getData().getMembers() with no null check, so a failed remote call or a room
        // without data fails the method.
        List<MemberResDTO> memberResDTO = roomResDTO.getData().getMembers();

        // Every member name is followed by "、", trailing separator included. For example, members
        // A and B give "A、B、".
        String meetingName = "";

        if (memberResDTO.size() > 0) {

            if (memberResDTO.size() > 0) {
                for (MemberResDTO memberResDTO2 : memberResDTO) {
                    meetingName = meetingName + memberResDTO2.getMemberName() + "、";
                }
            }
            // The handler appends to meetingVideoResDTO in place. With no members, an empty list
            // is returned.
            MediationMeetingRoomApiServiceImplHandler.appMeetingMixedFlow(roomResDTO.getData(), meetingVideoResDTO, meetingName);
        }

        return DubboResultBuilder.success(meetingVideoResDTO);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dravivan.odr.referee.api.
     * MediationMeetingRoomApi#getCauseCode(java.lang.Long)
     */
    public DubboResult<String> getCauseCode(Long mediationId) {
        // An unknown id fails at getCauseCode because the lookup result is used without a check.
        MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomService.selectByPrimaryKey(mediationId);
        return DubboResultBuilder.success(mediationMeetingRoom.getCauseCode());
    }

    /**
     * Called when a meeting starts or resumes. END meetings are left alone, INIT moves to RUNNING
     * with a start time, and a RUNNING meeting keeps its original start time.
     */
    @Override
    public DubboResult<Boolean> updateMediationMeetingStartTime(String mediationId) {
        try {
            MediationMeetingRoom entity = mediationMeetingRoomService.getMediationId(mediationId);
            if (RoomStatusEnums.END.name().equals(entity.getMediationStatus())) {
                log.info("会议进行/结束");
                return DubboResultBuilder.success(true);
            }
            if (RoomStatusEnums.INIT.name().equals(entity.getMediationStatus())) {
                // The start time is set only on the first move out of INIT, so later calls keep
                // the first start.
                entity.setStartTime(new Date());
                entity.setMediationStatus(RoomStatusEnums.RUNNING.name());
            }

            // 清空上一次的结束时间
            entity.setEndTime(null);
            int count = mediationMeetingRoomMapper.updateByPrimaryKey(entity);
            log.info("updateMediationMeetingStartTime_{},{}",mediationId,count);
            // A zero-row update throws here, but the catch below swallows it.
            AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
        } catch (Exception e) {
            log.error("网关调调解会议更新开始时间<updateMediationMeetingStartTime>", e);
        }
        return DubboResultBuilder.success(true);

    }

    /**
     * Sets a meeting's end time to now plus meetingEndTime hours. The list methods use that value
     * as the upper bound of the RUNNING window.
     */
    public DubboResult<Boolean> updateMediationMeetingEndTime(String roomId) {
        try {

            // The argument goes to the same getMediationId lookup that
            // updateMediationMeetingStartTime uses with its mediation id.
            MediationMeetingRoom entity = mediationMeetingRoomService.getMediationId(roomId);

            if (RoomStatusEnums.END.name().equals(entity.getMediationStatus())) {
                return DubboResultBuilder.success(true);
            }
            // For example, meetingEndTime 2 and a current time of 14:00 give an end time of 16:00
            // the same day.
            Date endTime = Java8DateUtil.getDate(Java8DateUtil.getLocalDateTime(new Date()).plusHours(meetingEndTime));
            entity.setEndTime(endTime);

            // The selective update writes only non-null columns, so this path never clears fields
            // the way the start-time update does.
            int count = mediationMeetingRoomMapper.updateByPrimaryKeySelective(entity);
            AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
        } catch (Exception e) {
            log.error("网关调调解会议更新结束时间异常<updateMediationMeetingEndTime>", e);
        }

        return DubboResultBuilder.success(true);
    }

    public DubboResult<Integer> queryMediationUserList(Long mediationRoomId) {
        List<MediationMeetingUser> list = mediationUserService.queryMediationUserList(mediationRoomId);
        // Returns only the number of rows the service query finds for the meeting.
        return DubboResultBuilder.success(list.size());
    }

    public DubboResult<Boolean> checkMeetingCloseFlag(@Valid @NotNull(message = "会议id不能为空") Long mediationRoomId) {
        MediationMeetingRoom meeting = mediationMeetingRoomService.selectByPrimaryKey(mediationRoomId);
        // RoomStatusEnums.valueOf throws for a null status or for a string that is not a constant
        // name. A missing meeting fails earlier, at getMediationStatus.
        return DubboResultBuilder.success(RoomStatusEnums.END.equals(RoomStatusEnums.valueOf(meeting.getMediationStatus())));
    }

    /**
     * Creates an online video meeting, optionally under a parent case room. It inserts members and
     * agents, opens a video room and may publish a creation message, all in one transaction.
     */
    @Transactional
    public DubboResult<AddMediationMeetingResDTO> addMediationMeetingMicro(AddMediationMeetingRoomMicroReqDTO reqDTO) {
        // With a parent id, the parent must exist. Its cause name and code are then copied into
        // the request, and its creator type and third-party case id into the new row.
        Long mediationRoomId = reqDTO.getParentId();
        MediationMeetingRoom mediationRoom = null;
        if (mediationRoomId != null) {
            mediationRoom = mediationMeetingRoomService.selectByPrimaryKey(mediationRoomId);
            // Fails with CASE_NOT_EXIST when a parent id is given but no row matches it.
            AssertUtils.assertNotNull(mediationRoom, ErrorCode.CASE_NOT_EXIST, "案件不存在");
            reqDTO.setCauseName(mediationRoom.getCauseName());//原因名称
            reqDTO.setCauseCode(mediationRoom.getCauseCode());//原因代码
        }

        // 保存 调解会议 信息
        MediationMeetingRoom entity = MediationMeetingRoomConvertDTO.getMediationMeetingMicro(reqDTO);
        if (mediationRoom != null) {
            entity.setCreatorType(mediationRoom.getCreatorType());
            entity.setThirdCaseId(mediationRoom.getThirdCaseId());  // 关联关系
        }
        mediationMeetingRoomService.insertSelective(entity);
        List<MediationMeetingUserInfoReqDTO> litigantList = reqDTO.getLitigantList();
        // Mediators join the party list, so they get member rows and video room membership like
        // the parties.
        litigantList.addAll(reqDTO.getMediatorList());

        // 获取调解会议用户信息
        List<MediationMeetingUser> userList = MediationMeetingRoomConvertDTO.getMediationMeetingUserList(entity.getId(), reqDTO.getCreateUser(), litigantList);
        // 保存 调解会议用户
        mediationUserService.insertList(userList);
        //保存代理人信息
        Map<String, MediationMeetingUser> agentMeetingUserMap = new HashMap<>();
        // Agent rows are built separately, and the converter fills agentMeetingUserMap while doing
        // so. The next call uses that map together with the inserted user list.
        List<MediationMeetingUser> agentUserList = MediationMeetingRoomConvertDTO.getMediationMeetingAgentUserList(entity.getId(), reqDTO.getCreateUser(), reqDTO.getAgentList(), agentMeetingUserMap);
        MediationMeetingRoomConvertDTO.getMediationMeetingUserAgentList(agentMeetingUserMap, userList);
        // Agents are stored, and added to the video room list, only when the converter produced at
        // least one.
        if (agentUserList != null && agentUserList.size() > 0) {
            mediationUserService.insertList(agentUserList);
            litigantList.addAll(reqDTO.getAgentList());
        }
        // The video room request covers parties, mediators and any agents, typed MEDIATION_MEETING
        // at the meeting's order time.
        VideoRoomReqDTO videoRoomReqDTO = MediationMeetingRoomConvertDTO.getVideoRoomReqDTOMrcro(entity.getId(), litigantList, MediationMeetingTypeEnum.MEDIATION_MEETING.name(), entity.getOrderTime(), reqDTO.getCreatorId());
        String roomId = roomService.newVideoRoom(videoRoomReqDTO);
        entity.setRoomId(roomId);
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);

        //仲裁系列应用下发送创建会议消息
        if (AppNameUtils.isZhongCaiSeriesAppName()) {
            AddMeetingMsgReqDTO addMeetingMsgReqDTO = AddMeetingMsgReqDTO.convert(reqDTO);
            addMeetingMsgReqDTO.setBizRoomId(entity.getId());
            addMeetingMsgReqDTO.setOrderTime(entity.getOrderTime());
            addMeetingProducer.addMeetingMsg(addMeetingMsgReqDTO);
        }
        // A linked third-party case has its ktfs set to "ON_LINE".
        if(StringUtils.isNotBlank(entity.getThirdCaseId())){
            MediationMeetingRoomApiServiceImplHandler.updateThirdCaseKtfs(entity.getThirdCaseId(), "ON_LINE",this.mediationMeetingRoomMapper);
        }

        // The returned list holds every party, mediator and agent added above.
        AddMediationMeetingResDTO resDTO = new AddMediationMeetingResDTO(entity.getId(), roomId, entity.getOrderTime(), litigantList);
        return DubboResultBuilder.success(resDTO);

    }

    /**
     * Adds people to a running micro meeting. New users and agents are filtered against the keys
     * of existing members, and only the remaining room users are appended to the video room.
     */
    public DubboResult<AddMediationMeetingResDTO> addMediationMeetingRoomUserMicro(AddMediationMeetingRoomUserMicroReqDTO reqDTO) {
        // 获取会议
        MediationMeetingRoom entity = mediationMeetingRoomService.selectByIdWithCheckMediationStatus(reqDTO.getMediationRoomId());

        List<MediationMeetingUser> oldUserlist =   mediationUserService.queryMediationUserList(entity.getId());
        // Capacity is checked against the full existing member list and the whole request, before
        // any filtering.
        MediationMeetingRoomApiServiceImplHandler.checkMeetingUserNumByUserAddMicro(oldUserlist,reqDTO,meetingNum);

        //处理新增人员
        Set<Long> oldRoomIds = new HashSet<>();
        // Returns the existing members' keys and also fills oldRoomIds, which the room user
        // computation below depends on.
        Set<String> uniqueKeys = MediationMeetingRoomApiServiceImplHandler.getMeetingUniqueKeysAndRoomUserIds(oldUserlist,oldRoomIds);

        //获取新人员信息
        List<MediationMeetingUserInfoReqDTO> list = reqDTO.getList();
        // Mediators are appended to the request list, so they go through the same key filtering as
        // parties.
        list.addAll(reqDTO.getMediatorList());
        //生成人员创建对象
        List<MediationMeetingUser> userList = MediationMeetingRoomConvertDTO.getMediationMeetingUserList(entity.getId(), reqDTO.getCreateUser(), list);
        // 生成真实创建对象
        List<MediationMeetingUser> realNewUserList = MediationMeetingRoomApiServiceImplHandler.getRealNewUserList(userList,uniqueKeys);
        //获取新增后的房间成员集合,用于进去保证进入会议的房间成员正确
        List<MediationMeetingUserInfoReqDTO> newRoomUser = MediationMeetingRoomApiServiceImplHandler.getNewRoomUserForUserAdd(oldRoomIds,reqDTO);

        // 保存会议用户
        List<MediationMeetingUser> oldUserList = Lists.newArrayList();
        if (realNewUserList != null && realNewUserList.size() > 0) {
            mediationUserService.insertList(realNewUserList);
        }

        //新增人员转化代理人
        MediationMeetingUser user = new MediationMeetingUser();
        user.setMediationMeetingId(reqDTO.getMediationRoomId());
        user.setStatus(StatusEnum.USED.getCode());
        // Reloads this meeting's USED rows after the insert and adds the new rows, giving the
        // agent linking below the whole membership.
        oldUserList = mediationMeetingUserMapper.select(user);
        oldUserList.addAll(realNewUserList);
        //保存代理人信息
        Map<String, MediationMeetingUser> agentMeetingUserMap = new HashMap<>();
        List<MediationMeetingUser> agentUserList = MediationMeetingRoomConvertDTO.getMediationMeetingAgentUserList(entity.getId(), reqDTO.getCreateUser(), reqDTO.getAgentList(), agentMeetingUserMap);
        MediationMeetingRoomConvertDTO.getMediationMeetingUserAgentList(agentMeetingUserMap, oldUserList);
        // Agents are filtered with the same keys, which come from members that existed before this
        // call.
        List<MediationMeetingUser> realNewAgentList = MediationMeetingRoomApiServiceImplHandler.getRealNewUserList(agentUserList,uniqueKeys);
        if (realNewAgentList != null && realNewAgentList.size() > 0) {
            mediationUserService.insertList(realNewAgentList);
        }

        // 新增会议用户
        if(newRoomUser!= null && newRoomUser.size() > 0){
            roomService.appendMember(entity.getRoomId(), reqDTO.getCurrentUserId(), newRoomUser);
        }

        // This response also carries the meeting name, alongside the id, room id, order time and
        // the appended room users.
        return DubboResultBuilder.success(new AddMediationMeetingResDTO(entity.getId(), entity.getRoomId(), entity.getOrderTime(),entity.getName(),newRoomUser));
    }

    public DubboResult<Integer> getMediationMeetingNumByOrgId(GetMediationMeetingNumByOrgIdReqDTO dto) {
        MediationMeetingRoom entity = new MediationMeetingRoom();
        entity.setOrgId(dto.getId());
        entity.setMediationMeetingType(dto.getMediationMeetingType());
        // tk.mybatis builds equality conditions only from non-null properties, so a null type
        // counts every meeting of the organisation.
        int count = mediationMeetingRoomService.selectCount(entity);
        return DubboResultBuilder.success(count);
    }

    /**
     * Lists case rooms for a member, attaches their members, and marks per room whether the member
     * may end it and whether it is theirs.
     */
    public DubboResult<ArrayList<CaseRoomInfoResDTO>>  listRoom(CaseListRoomReqDTO reqDTO){
        log.info("========================listRoom============================="+reqDTO);
        int totalRows = 0;
        totalRows = mediationMeetingRoomMapper.countRoom(reqDTO);
        // The count query runs first, so the list query is skipped when nothing matches; in that
        // case rooms stays null.
        ArrayList<CaseRoomInfoResDTO>  rooms = totalRows > 0 ? mediationMeetingRoomMapper.listRoom(reqDTO) : null;

        // A null or empty result is returned as success(null) or success(empty), without any
        // further lookups.
        if(!CollectionUtils.isNotEmpty(rooms)){
            return DubboResultBuilder.success(rooms) ;
        }else {
            setRoomInfo(rooms);
            for (CaseRoomInfoResDTO caseRoomInfoRes : rooms){
                //查询当前是否有服务
                MediationMeetingRoomListReqDTO mediationMeetingRoomListReqDTO = new MediationMeetingRoomListReqDTO();
                mediationMeetingRoomListReqDTO.setMediationStatus("RUNNING");
                // Long.valueOf throws NumberFormatException for a non-numeric member id or biz
                // room id.
                mediationMeetingRoomListReqDTO.setUserId(Long.valueOf(reqDTO.getMemberId()));
                mediationMeetingRoomListReqDTO.setParentId(Long.valueOf(caseRoomInfoRes.getBizRoomId()));
                // Checks for meetings under this room in which the member takes part and which
                // count as RUNNING by the live status rule.
                DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> resulta = getMediationMeetingRoomList(mediationMeetingRoomListReqDTO);
                // Any running sub-meeting blocks ending the room, and the first one's start and
                // end times are copied onto the room.
                if (resulta.getData().size() > 0) {
                    caseRoomInfoRes.setCanItEnd(false);
                    ArrayList<MediationMeetingRoomUserInfoResDTO> meetingRooms = resulta.getData();
                    MediationMeetingRoomUserInfoResDTO mediationMeetingRoomUserInfoRes = meetingRooms.get(0);
                    caseRoomInfoRes.setStartTime(mediationMeetingRoomUserInfoRes.getStartTime());
                    caseRoomInfoRes.setEndTime(mediationMeetingRoomUserInfoRes.getEndTime());
                } else {
                    caseRoomInfoRes.setCanItEnd(true);
                }
                //当前用户是否是创建人
                if (caseRoomInfoRes.getCreatorId() !=null && caseRoomInfoRes.getCreatorId().toString().equals(reqDTO.getMemberId())) {
                    if (resulta.getData().size() > 0) {
                        caseRoomInfoRes.setIsMine(false);
                    } else {
                        caseRoomInfoRes.setIsMine(true);
                    }
                } else {
                    caseRoomInfoRes.setIsMine(false);
                }

            }
        }

        return DubboResultBuilder.success(rooms);
    }


    /**
     * Attaches members to each room and then moves remark into roomName, clearing id and remark.
     */
    private void setRoomInfo(ArrayList<CaseRoomInfoResDTO> rooms) {
        List<String> roomIds = rooms.stream().map(CaseRoomInfoResDTO::getRoomIds).collect(Collectors.toList());
        List<CaseMemberResDTO> members = mediationMeetingRoomMapper.listByRoomIds(roomIds);
        if (!CollectionUtils.isEmpty(members)) {
            // The map is built before member room ids are cleared, so clearing them does not
            // affect the lookup below.
            Map<String, List<CaseMemberResDTO>> memberMap = members.stream().collect(Collectors.groupingBy(CaseMemberResDTO::getRoomId));
            members.forEach(member -> member.setRoomId(null));
            // Rooms are matched by their own id, which must happen before the loop below sets that
            // id to null. Unmatched rooms get a null member list.
            rooms.forEach(room -> room.setMembers(memberMap.get(room.getId())));
        }
        rooms.forEach(room -> {
            room.setRoomName(room.getRemark());
            room.setId(null);
            room.setRemark(null);
        });
    }

    /**
     * 根据查询参数查询数据
     * @param userId
     * @param roomId
     * @return List<CaseRoomInfoResDTO>
     */
    public List<CaseRoomInfoResDTO> queryType(String userId, String roomId) {
        // Direct pass-through to the mapper.
        List<CaseRoomInfoResDTO> list = mediationMeetingRoomMapper.queryType(userId,roomId);
        return list;
    }

    /**
     * Sets the status, updater and update time only. Being a selective update, a null status in
     * the request leaves the stored status unchanged.
     */
    public void updateCsaeStatus(CloseMediationRoomReqDTO closeDTO) {
        MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomService.selectByPrimaryKey(closeDTO.getMediationRoomId());
        mediationMeetingRoom.setMediationStatus(closeDTO.getMediationStatus());
        mediationMeetingRoom.setUpdateUser(closeDTO.getUserName());
        mediationMeetingRoom.setUpdateTime(new Date());
        mediationMeetingRoomService.updateByPrimaryKeySelective(mediationMeetingRoom);
    }

    public void sendSms(String[] parameter, String[] parameterMap, SMSCodeEnum smsEnum, String phone) {
        // Forwards to SmsService unchanged.
        smsService.send(parameter, parameterMap, smsEnum, phone);
    }

    public DubboResult<MediationMeetingRoomUserInfoResDTO> getMeetingInfoById(Long meetingId) {
        // Returns the mapper row directly, which is null when no meeting matches.
        MediationMeetingRoomUserInfoResDTO resDTO = mediationMeetingRoomMapper.getMeetingInfoById(meetingId);
        return DubboResultBuilder.success(resDTO);
    }

    /**
     * Counts meeting rows for the given organisations. The time window applies only when both
     * bounds are non-empty.
     */
    public DubboResult<Integer> getAllUserNum(List<Long> orgIds, String startTime, String endTime) {
        Example example = new Example(MediationMeetingRoom.class);
        Example.Criteria criteria = example.createCriteria();
        criteria.andIn("orgId", orgIds);
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)){
            // With a window, startTime must be at or after the lower bound and endTime at or
            // before the upper bound, so meetings with a null end time are not counted.
            criteria.andGreaterThanOrEqualTo("startTime", startTime);
            criteria.andLessThanOrEqualTo("endTime", endTime);
        }
        int total = mediationMeetingRoomMapper.selectCountByExample(example);
        return DubboResultBuilder.success(total);
    }

    public DubboResult<Integer> getAllTrailCaseNum(List<Long> orgIds, String startTime, String endTime) {
        Example example = new Example(MediationMeetingRoom.class);
        Example.Criteria criteria = example.createCriteria();
        // Same count as getAllUserNum, limited to meetings of type MEDIATION_ROOM.
        criteria.andIn("orgId", orgIds).andEqualTo("mediationMeetingType", "MEDIATION_ROOM");
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)){
            criteria.andGreaterThanOrEqualTo("startTime", startTime);
            criteria.andLessThanOrEqualTo("endTime", endTime);
        }
        int total = mediationMeetingRoomMapper.selectCountByExample(example);
        return DubboResultBuilder.success(total);
    }

    public DubboResult<Integer> getAllCaseCourtNum(List<Long> orgIds, String startTime, String endTime) {
        Example example = new Example(MediationMeetingRoom.class);
        Example.Criteria criteria = example.createCriteria();
        // Same count as getAllUserNum, limited to meetings of type MEDIATION_MEETING.
        criteria.andIn("orgId", orgIds).andEqualTo("mediationMeetingType", "MEDIATION_MEETING");
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)){
            criteria.andGreaterThanOrEqualTo("startTime", startTime);
            criteria.andLessThanOrEqualTo("endTime", endTime);
        }
        int total = mediationMeetingRoomMapper.selectCountByExample(example);
        return DubboResultBuilder.success(total);
    }

    public DubboResult<Integer> getAllCaseTime(List<Long> orgIds, String startTime, String endTime) {
        log.info("======================="+"list"+orgIds);
        // The total comes from the mapper's aggregate query and may be null when nothing matches.
        Integer courtAllTime = mediationMeetingRoomMapper.getCourtAllTime(orgIds,startTime,endTime);
        log.info("======================="+"courtAllTime"+courtAllTime);
        return DubboResultBuilder.success(courtAllTime);
    }

    public Map<Long, Long> getPersonCaseNumByOrgId(Long orgId, String startTime, String endTime) {
        // Each per-person figure is turned into a userId-to-total map by getMap; the same holds
        // for the two methods below.
        ArrayList<UserTotalResDTO> list = mediationMeetingRoomMapper.getPersonCaseNumByOrgId(orgId,startTime,endTime);
        Map<Long, Long> map = getMap(list);
        return map;
    }

    public Map<Long, Long> getPersonTrailNumByOrgId(Long orgId, String startTime, String endTime) {
        ArrayList<UserTotalResDTO> list = mediationMeetingRoomMapper.getPersonTrailNumByOrgId(orgId,startTime,endTime);
        Map<Long, Long> map = getMap(list);
        return map;
    }

    public Map<Long, Long> getPersonCaseTime(Long orgId, String startTime, String endTime) {
        ArrayList<UserTotalResDTO> list = mediationMeetingRoomMapper.getPersonCaseTime(orgId,startTime,endTime);
        Map<Long, Long> map = getMap(list);
        return map;
    }
    
    public DubboResult<ArrayList<CaseFreeDetailsResDTO>> getCaseFreeDetailsResDTO(String startTime,String endTime,String keyWord,Long orgId,Integer pageIndex,Integer pageSize) {
        // The page index and size are passed to the mapper as they are.
        ArrayList<CaseFreeDetailsResDTO> list = mediationMeetingRoomMapper.getCaseFreeDetailsResDTO(startTime,endTime,keyWord,orgId,pageIndex,pageSize);
        return DubboResultBuilder.success(list);
    }

    public ArrayList<CaseFreeDetailsResDTO> getCaseFreeDetailsResDTONoPage(String startTime, String endTime, Long orgId,String keyWord) {
        ArrayList<CaseFreeDetailsResDTO> list = mediationMeetingRoomMapper.getCaseFreeDetailsResDTOByNoPage(startTime,endTime,keyWord,orgId);
        return list;
    }

    public Integer getCaseFreeDetailsResDTONoPageCount(String startTime, String endTime, Long orgId,String keyWord) {
        // The count is taken by loading the whole unpaged list and reading its size.
        ArrayList<CaseFreeDetailsResDTO> list = mediationMeetingRoomMapper.getCaseFreeDetailsResDTOByNoPage(startTime,endTime,keyWord,orgId);
        return list.size();
    }

    /**
     * An empty list gives an empty map. When a user id appears twice, the later total replaces the
     * earlier one.
     */
    private Map<Long, Long> getMap(ArrayList<UserTotalResDTO> list) {
        Map<Long, Long> map = new HashMap<>();
        if (list.size() <= 0) {
            return map;
        }
        for (UserTotalResDTO dto : list) {
            map.put(dto.getUserId(), dto.getTotal());
        }
        return map;
    }


}

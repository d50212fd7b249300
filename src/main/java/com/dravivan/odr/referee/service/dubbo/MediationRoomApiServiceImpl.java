/*
 * Serves the MediationRoomApi calls for mediation meeting rooms by writing rooms and their members
 * through the room and member services and mappers, and mirroring them as chat rooms through
 * RoomService. The creation methods insert the room row and then its members. They open a main
 * group chat, post the POWER_OBLIGATION_NOTICE dictionary text into it, and open private chats
 * between mediators and eligible participants. They then store all chat ids in the room's roomId
 * as one comma-joined string with the main group first. The member-adding methods and
 * closeMediationRoom depend on that layout: they split the string, take element 0 as the group
 * chat or close every element, and append new private chat ids at the end. Most remaining methods
 * are lookups and updates passed straight to the mappers, with answers wrapped by
 * DubboResultBuilder.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.basic.chat.api.dto.request.AppendMemberDTO;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.QueryExistRoomReqDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.MediationRoomApi;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.converdto.MediationRoomConvertDTO;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CommonIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomUserNotPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateLitigantTypeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateMediationRoomPersonReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingCreatorIdReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomPersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserNotPrivateChatResDTO;
import com.dravivan.odr.referee.dto.responsedto.ThirdPartyRoomInfoResDTO;
import com.dravivan.odr.referee.enums.ChatTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingRoomCreatorTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingRoomStatusEnum;
import com.dravivan.odr.referee.enums.MeetingUserTypeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.dubbo.handler.MediationMeetingRoomApiServiceImplHandler;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingRoomService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;
import com.dravivan.odr.referee.util.MediationMeetingUtil;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.google.common.collect.Lists;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MediationRoomApiServiceImpl implements MediationRoomApi {

    private static final Logger log = LoggerFactory.getLogger(MediationRoomApiServiceImpl.class);

    @Resource
    private RoomService roomService;

    @Resource
    private MediationMeetingRoomService mediationMeetingRoomService;

    @Resource
    private MediationMeetingUserService mediationMeetingUserService;

    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private MediationMeetingUtil mediationMeetingUtil;

    /**
     * Configured sender id; together with senderName it is the author of the notice that each
     * creation method posts into its newly created main group chat.
     */
    @Value("${obligationNotice.userId}")
    private String senderId;

    @Value("${obligationNotice.userName}")
    private String senderName;

    /**
     * 创建会议室
     *
     * @param reqDTO
     * @return
     */
    @Override
    @Transactional
    public DubboResult<AddMediationRoomResDTO> addMediationRoomMicro(AddMediationRoomMicroReqDTO reqDTO) {
        log.info("{} ", reqDTO);

        List<MediationMeetingUseReqDTO> mediatorList = reqDTO.getMediatorList();

        //转变userList
        List<MediationMeetingUseReqDTO> userList = reqDTO.getUserList();
        // The converted list feeds only the chat side, meaning group membership and private chats;
        // the member rows in the database are still written from the unconverted userList.
        List<MediationMeetingUseReqDTO> newUserList = MediationRoomConvertDTO.buildNewMediationMeetingUseReqDTOLst(userList);
        log.info("@newUserLst {} ", newUserList);

        //1.创建会议室
        //设置会议室和链接
        MediationMeetingRoom entity = MediationRoomConvertDTO.getMediationMeetingRoom(reqDTO);
        // The insert has to come first, because the member rows, the chat request and the private
        // chats all read entity.getId() as the room key.
        mediationMeetingRoomService.insertSelective(entity);

        //2.创建会议室的会议成员
        List<MediationMeetingUseReqDTO> roomUserList = Lists.newArrayList();
        // Mediators go in first, then users; insertList receives this combined list along with the
        // room entity and the creator name.
        roomUserList.addAll(mediatorList);
        roomUserList.addAll(userList);
        mediationMeetingUserService.insertList(entity, reqDTO.getCreateUser(), roomUserList);

        //3.封装创建群聊参数DTO
        List<MediationMeetingUseReqDTO> newRoomUserList = Lists.newArrayList();
        newRoomUserList.addAll(mediatorList);
        newRoomUserList.addAll(newUserList);

        // The group chat is built from the mediators plus the converted users, with the room id
        // and name as its subject and the request's creatorId passed through.
        ChatRoomReqDTO chatRoomReqDTO = MediationRoomConvertDTO.buildChatRoomReqDTO(entity.getId(), entity.getName(), newRoomUserList, ChatTypeEnum.GROUP_CHAT.name(), reqDTO.getCreatorId());

        //4.根据参数创建群聊
        String roomId = roomService.newChatRoomRunning(chatRoomReqDTO);

        //5.发送系统消息
        DictionaryInfoDTO dictionary = dictionaryService.getDictionary("POWER_OBLIGATION_NOTICE");
        // The text of the POWER_OBLIGATION_NOTICE dictionary entry is posted into the main group
        // under the configured sender id and name.
        roomService.sendSystemMessage(roomId, senderId, senderName, dictionary.getContent());

        //6.调聊天服务创建私聊房间
        String roomIds = roomId;
        //为每个调解员和每个当事人创建单聊
        for (MediationMeetingUseReqDTO mediator : mediatorList) {
            // One private chat is made per eligible mediator-user pair. With 2 mediators and 3
            // eligible users the handler runs 6 times, so roomIds ends as the main id followed by
            // 6 comma-separated private ids.
            for (MediationMeetingUseReqDTO user : newUserList) {
                //过滤调解员非当事人收集信息的数据
                if (!"1111".equals(user.getMobilePhone()) && user.getUserId() != null) {
                    String privateRoomId = MediationMeetingRoomApiServiceImplHandler.addPrivateChat(entity.getId()
                            , entity.getName(), mediator, user, roomService);
                    // The main group id stays first, so later readers can take element 0 of the
                    // split string as the group chat.
                    roomIds += "," + privateRoomId;
                }
            }
        }

        //7.保存聊天房间id,多个聊天房间用逗号分隔
        entity.setRoomId(roomIds);
        // This second write of the same row is needed because the chat ids exist only after the
        // chat service calls; the earlier insert had no room id yet.
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);

        //添加第三方映射
        if (StringUtils.isNotBlank(entity.getThirdCaseId())) {
            // The handler is called with the literal "CASE_SPACE" only when the room carries a
            // non-blank third-party case id.
            MediationMeetingRoomApiServiceImplHandler.updateThirdCaseKtfs(entity.getThirdCaseId(),
                    "CASE_SPACE", mediationMeetingRoomMapper);
        }

        //8.返回结果
        AddMediationRoomResDTO resDTO = new AddMediationRoomResDTO(entity.getId(), roomId, null);
        return DubboResultBuilder.success(resDTO);
    }

    /**
     * 创建会议室，创建人类型为TDH_YAOHAO
     *
     * @param reqDTO
     * @return
     */
    @Override
    @Transactional
    public DubboResult<AddMediationRoomResDTO> addMediationRoomMicroYaohao(AddMediationRoomMicroReqDTO reqDTO) {
        // This runs the same flow as addMediationRoomMicro step by step; the single difference is
        // the creator type set before the insert.
        log.info("{} ", reqDTO);

        List<MediationMeetingUseReqDTO> mediatorList = reqDTO.getMediatorList();

        //转变userList
        List<MediationMeetingUseReqDTO> userList = reqDTO.getUserList();
        List<MediationMeetingUseReqDTO> newUserList = MediationRoomConvertDTO.buildNewMediationMeetingUseReqDTOLst(userList);
        log.info("@newUserLst {} ", newUserList);

        //1.创建会议室
        //设置会议室和链接
        MediationMeetingRoom entity = MediationRoomConvertDTO.getMediationMeetingRoom(reqDTO);
        // Because the type is set before insertSelective, the row is stored as TDH_YAOHAO from its
        // first write, and the later selective update does not change it.
        entity.setCreatorType(MediationMeetingRoomCreatorTypeEnum.TDH_YAOHAO.name());
        mediationMeetingRoomService.insertSelective(entity);

        // 2.创建会议室的会议成员
        List<MediationMeetingUseReqDTO> roomUserList = Lists.newArrayList();
        roomUserList.addAll(mediatorList);
        roomUserList.addAll(userList);
        mediationMeetingUserService.insertList(entity, reqDTO.getCreateUser(), roomUserList);

        //3.封装创建群聊参数DTO
        List<MediationMeetingUseReqDTO> newRoomUserList = Lists.newArrayList();
        newRoomUserList.addAll(mediatorList);
        newRoomUserList.addAll(newUserList);

        ChatRoomReqDTO chatRoomReqDTO = MediationRoomConvertDTO.buildChatRoomReqDTO(entity.getId(), entity.getName(), newRoomUserList, ChatTypeEnum.GROUP_CHAT.name(), reqDTO.getCreatorId());

        //4.根据参数创建群聊
        String roomId = roomService.newChatRoomRunning(chatRoomReqDTO);

        //5.发送系统消息
        DictionaryInfoDTO dictionary = dictionaryService.getDictionary("POWER_OBLIGATION_NOTICE");
        roomService.sendSystemMessage(roomId, senderId, senderName, dictionary.getContent());

        //6.调聊天服务创建私聊房间
        String roomIds = roomId;
        //为每个调解员和每个当事人创建单聊
        for (MediationMeetingUseReqDTO mediator : mediatorList) {
            for (MediationMeetingUseReqDTO user : newUserList) {
                //过滤调解员非当事人收集信息的数据
                if (!"1111".equals(user.getMobilePhone()) && user.getUserId() != null) {
                    String privateRoomId = MediationMeetingRoomApiServiceImplHandler.addPrivateChat(entity.getId()
                            , entity.getName(), mediator, user, roomService);
                    roomIds += "," + privateRoomId;
                }
            }
        }

        //7.保存聊天房间id,多个聊天房间用逗号分隔
        entity.setRoomId(roomIds);
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);

        //添加第三方映射
        if (StringUtils.isNotBlank(entity.getThirdCaseId())) {
            MediationMeetingRoomApiServiceImplHandler.updateThirdCaseKtfs(entity.getThirdCaseId(),
                    "CASE_SPACE", mediationMeetingRoomMapper);
        }

        //8.返回结果
        AddMediationRoomResDTO resDTO = new AddMediationRoomResDTO(entity.getId(), roomId, null);
        return DubboResultBuilder.success(resDTO);
    }

    /**
     * 创建视频会议室
     *
     * @param reqDTO 创建视屏会议室请求对象
     * @return
     */
    @Override
    @Transactional
    public DubboResult<AddMediationRoomResDTO> addMediationRoom(AddMediationRoomReqDTO reqDTO) {

        //添加视频室
        MediationMeetingRoom entity = MediationRoomConvertDTO.getMediationMeetingRoom(reqDTO);
        // The insert comes first so that entity.getId() is available for the member rows, the chat
        // request and the private chat DTOs below.
        mediationMeetingRoomService.insertSelective(entity);

        //保存会议室的人员信息
        List<MediationMeetingUserInfoReqDTO> litigantList = reqDTO.getLitigantList();
        //添加调解员
        litigantList.add(reqDTO.getMediator());
        List<MediationMeetingUser> userList = MediationRoomConvertDTO.getMediationMeetingUserList(entity.getId(), reqDTO.getCreateUser(), litigantList);
        mediationMeetingUserService.insertList(userList);

        //封装创建参数
        ChatRoomReqDTO chatRoomReqDTO = MediationRoomConvertDTO.getChatRoomReqDTO(entity.getId(), entity.getName(), litigantList, ChatTypeEnum.GROUP_CHAT.name());

        //根据参数创建群
        String roomId = roomService.newChatRoomRunning(chatRoomReqDTO);
        //发送系统消息
        DictionaryInfoDTO dictionary = dictionaryService.getDictionary("POWER_OBLIGATION_NOTICE");
        roomService.sendSystemMessage(roomId, senderId, senderName, dictionary.getContent());

        // 添加点对点聊天
        String roomIds = roomId;
        // Each entry typed LITIGANT gets a private chat with the request's single mediator;
        // entries of any other type get none.
        for (MediationMeetingUserInfoReqDTO litigant : litigantList) {
            //过滤其他人
            if (MeetingUserTypeEnum.LITIGANT.name().equals(litigant.getMeetingUserType())) {
                AddPrivateChatReqDTO ct = new AddPrivateChatReqDTO(entity.getId(), entity.getName(), litigant, reqDTO.getMediator());
                String privateRoomId = MediationMeetingRoomApiServiceImplHandler.addPrivateChat(ct, roomService);
                roomIds += "," + privateRoomId;
            }
        }
        // The value stored is the main group id followed by each private chat id; for example, two
        // litigants give "g,p1,p2".
        entity.setRoomId(roomIds);
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);

        //构造返回对象
        AddMediationRoomResDTO resDTO = new AddMediationRoomResDTO(entity.getId(), roomId, null);
        return DubboResultBuilder.success(resDTO);
    }

    /**
     * 添加群成员
     *
     * @param reqDTO
     * @return
     */
    @Override
    @Transactional
    public DubboResult<String> addMediationRoomUserMicro(AddMediationRoomUserMicroReqDTO reqDTO) {
        log.info("addMediationRoomUserMicro reqDTO: {} " + reqDTO);

        //1.查询会议室状态
        MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(reqDTO.getMediationRoomId());
        // The stored status must be an exact constant name of MediationMeetingRoomStatusEnum,
        // since valueOf throws on any other string and on null. The service then checks the status
        // before any member is added.
        mediationMeetingRoomService.checkMediationRoomStatus(MediationMeetingRoomStatusEnum.valueOf(entity.getMediationStatus()));

        //2.构造会议室新成员数据
        List<MediationMeetingUseReqDTO> roomUserList = Lists.newArrayList();
        // Both lists are optional here; a null or empty list is skipped, so a request with neither
        // list passes an empty list on to addMicroUserList.
        if (CollectionUtils.isNotEmpty(reqDTO.getMediatorList())) {
            roomUserList.addAll(reqDTO.getMediatorList());
        }
        if (CollectionUtils.isNotEmpty(reqDTO.getUserList())) {
            roomUserList.addAll(reqDTO.getUserList());
        }

        //3.向数据库添加新成员
        List<MediationMeetingUser> allOldUsers = mediationMeetingUserService.queryMediationUserList(reqDTO.getMediationRoomId());
        // The current member rows are read before the new ones are written and are handed to
        // addMicroUserList together with the new entries.
        mediationMeetingUserService.addMicroUserList(entity, reqDTO.getCreateUser(), roomUserList, allOldUsers);

        //4.将新成员添加到主群中
        String[] roomIds = entity.getRoomId().split(",");
        //获取主群当前成员id
        DubboResult<RoomResDTO> roomDubboResult = roomService.getRoom(roomIds[0]);
        // The chat service returns member ids as strings; each is parsed to Long and duplicates
        // are removed, and a non-numeric id would throw NumberFormatException.
        List<Long> idsInRoom = roomDubboResult.getData().getMembers().stream().map(m -> Long.parseLong(m.getMemberId())).distinct().collect(Collectors.toList());
        log.info("idsInRoom: " + idsInRoom);
        //主群添加成员
        AppendMemberDTO appendMember = roomService.appendMember(roomIds[0], reqDTO, idsInRoom);
        //将新成员添加到附属群
        MediationMeetingRoomApiServiceImplHandler.appendMemberIntoAttRoom(entity.getId(), appendMember, reqDTO, mediationMeetingUserMapper,
                mediationMeetingRoomMapper, roomService);

        //5.获取所有当前群成员
        List<MediationMeetingUser> allUsers = mediationMeetingUserService.queryMediationUserList(reqDTO.getMediationRoomId());
        // The member rows are re-read after the insert, so the lists below cover old and new
        // members alike; this is why each pair is checked for an existing private chat before a
        // new one is made.
        log.info("addMediationRoomUserMicro allUsers: {} " + allUsers);
        //5.1获取调解员列表
        List<MediationMeetingUseReqDTO> mediatorList = allUsers.stream().filter(u -> MeetingUserTypeEnum.isMediatorUser(u.getMeetingUserType()))
                .map(MediationRoomConvertDTO::toMediationMeetingUseReqDTO).collect(Collectors.toList());
        //5.2获取当事人列表,去掉手机号为空的用户
        List<MediationMeetingUseReqDTO> userList = allUsers.stream().filter(u -> MeetingUserTypeEnum.isLitigantUser(u.getMeetingUserType()))
                .filter(u -> !"1111".equals(u.getMobilePhone())).filter(u -> !StringUtils.isBlank(u.getMobilePhone()))
                .map(MediationRoomConvertDTO::toMediationMeetingUseReqDTO).collect(Collectors.toList());
        // Litigants with a blank phone or the literal "1111" phone were dropped by the filters
        // above, so this method never gives them a private chat.
        log.info("mediatorList: " + mediatorList);
        log.info("userList: " + userList);

        //6.添加私聊
        String roomIdstr = entity.getRoomId();
        // Example: one mediator and three remaining litigants, two of whom already share a private
        // chat with that mediator. isExistRoom returns true for those two, so only one new id is
        // appended to roomIdstr.
        for (MediationMeetingUseReqDTO mediator : mediatorList) {

            for (MediationMeetingUseReqDTO user : userList) {

                //微厅审应用下，缺少用户id或用户名的当事人跳过私聊创建
                if (AppNameContextHolder.getAppName().contains("weitingshen")) {
                    if (user.getUserId() == null || StringUtils.isBlank(user.getUserName())) {
                        continue;
                    }
                }

                //为每个调解员和每个当事人创建单聊

                // 先核验此2人是否已创建私聊房间，无则创建
                QueryExistRoomReqDTO param = new QueryExistRoomReqDTO(ChatTypeEnum.PRIVATE_CHAT.name(), reqDTO
                        .getMediationRoomId().toString(), mediator.getUserId(), user.getUserId());

                // The existence query is keyed by chat type PRIVATE_CHAT, the meeting room id as
                // text, and the two user ids.
                log.info("查询2个人是否有创建私聊房间: subjectId: {}, mediator: {}, userId: {} ", reqDTO.getMediationRoomId(), mediator
                        .getUserId(), user.getUserId());
                //过滤调解员非当事人收集信息的数据
                if (!"1111".equals(user.getMobilePhone()) && !roomService.isExistRoom(param)) {

                    // This is reached only when the phone is not "1111" and isExistRoom is false;
                    // the && short-circuits, so isExistRoom is never called for a "1111" phone.
                    String privateRoomId = MediationMeetingRoomApiServiceImplHandler.addPrivateChat(entity.getId()
                            , entity.getName(), mediator, user, roomService);
                    // New private ids are appended after the existing string, which keeps the main
                    // group id first.
                    roomIdstr += "," + privateRoomId;
                }
            }
        }

        //7.保存新的私聊到数据库
        entity.setRoomId(roomIdstr);
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);

        // The returned id was taken from the string before the update; appending at the end leaves
        // element 0 unchanged.
        return DubboResultBuilder.success(roomIds[0]);
    }

    /**
     * 添加视屏会议室人员
     *
     * @param reqDTO 添加人员请求对象
     * @return
     */
    @Override
    @Transactional
    public DubboResult<String> addMediationRoomUser(AddMediationRoomUserReqDTO reqDTO) {

        MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(reqDTO.getMediationRoomId());
        // This is the same status gate as in the other membership methods; a room that fails the
        // service's check gets no new rows or chat members.
        mediationMeetingRoomService.checkMediationRoomStatus(MediationMeetingRoomStatusEnum.valueOf(entity.getMediationStatus()));

        //保存用户入库
        int litigantMaxOrder = mediationMeetingUserMapper.getLitigantMaxOrder(entity.getId());
        List<MediationMeetingUserInfoReqDTO> list = reqDTO.getList();
        for (int i = 0; i < list.size(); i++) {
            MediationMeetingUserInfoReqDTO userInfoReqDTO = list.get(i);
            userInfoReqDTO.setUserOrder(litigantMaxOrder + i + 1);
        }
        List<MediationMeetingUser> userList = MediationRoomConvertDTO.getMediationMeetingUserList(entity.getId(), reqDTO.getCreateUser(), list);
        mediationMeetingUserService.insertList(userList);

        //讲人员加入群聊

        String[] roomIds = entity.getRoomId().split(",");
        // Only the main group, element 0, receives the new members directly; the private chats are
        // made in the loop below.
        roomService.appendMember(roomIds[0], reqDTO.getCurrentUserId(), reqDTO.getList());

        // 添加点对点聊天
        String roomId = entity.getRoomId();
        // Unlike addMediationRoom, no type filter and no existence check apply here: every entry
        // gets a private chat with reqDTO.getMediator().
        for (MediationMeetingUserInfoReqDTO litigant : list) {
            AddPrivateChatReqDTO priChat = new AddPrivateChatReqDTO(entity.getId(), entity.getName(), litigant, reqDTO.getMediator());
            String privateRoomId = MediationMeetingRoomApiServiceImplHandler.addPrivateChat(priChat, roomService);
            roomId += "," + privateRoomId;
        }

        // One private chat id is appended per added person, after the ids already stored.
        entity.setRoomId(roomId);
        mediationMeetingRoomService.updateByPrimaryKeySelective(entity);

        return DubboResultBuilder.success(roomIds[0]);
    }

    /**
     * 关闭房间
     *
     * @param reqDTO 会议室id
     * @return
     */
    @Override
    @Transactional
    public DubboResult<Integer> closeMediationRoom(CloseMediationRoomReqDTO reqDTO) {
        //构造实体参数
        MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomService.selectByPrimaryKey(reqDTO.getMediationRoomId());
        // The room must pass the status check before closing; the CLOSE status, the updating user
        // and an end time of now are then written in one selective update.
        mediationMeetingRoomService.checkMediationRoomStatus(MediationMeetingRoomStatusEnum.valueOf(mediationMeetingRoom.getMediationStatus()));
        mediationMeetingRoom.setMediationStatus(MediationMeetingRoomStatusEnum.CLOSE.name());
        mediationMeetingRoom.setUpdateUser(reqDTO.getUserName());
        mediationMeetingRoom.setEndTime(new Date());

        //更改会议室状态为关闭
        int count = mediationMeetingRoomService.updateByPrimaryKeySelective(mediationMeetingRoom);

        //调接口将所有群聊关闭
        String[] roomIds = mediationMeetingRoom.getRoomId().split(",");
        // Every id in the comma-joined string is closed, the main group and the private chats
        // alike, with the request's user id passed to each call.
        for (String roomId : roomIds) {
            roomService.closeRoom(roomId, reqDTO.getUserId());
        }
        // The handler always gets the room's third-party case id, whatever getThirdCaseId returns,
        // along with a null second argument.
        MediationMeetingRoomApiServiceImplHandler.endThirdCase(mediationMeetingRoom.getThirdCaseId(),
                null, mediationMeetingRoomMapper);
        // The result is the row count from the room update, not the number of chats closed.
        return DubboResultBuilder.success(count);
    }

    /**
     * 获取视屏会议室人员信息列表
     *
     * @param mediationRoomId 视频会议室id
     * @return
     */
    @Override
    public DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomUserInfoList(Long mediationRoomId) {
        // The mapper's boolean argument is true here and false in getMediationRoomAllUserInfoList;
        // otherwise the two methods are identical.
        ArrayList<MediationRoomUserInfoResDTO> litigantList = mediationMeetingUserMapper.getMediationRoomUserInfoList(mediationRoomId, true);
        return DubboResultBuilder.success(litigantList);
    }

    @Override
    public DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomAllUserInfoList(Long mediationRoomId) {
        ArrayList<MediationRoomUserInfoResDTO> litigantList = mediationMeetingUserMapper.getMediationRoomUserInfoList(mediationRoomId, false);
        return DubboResultBuilder.success(litigantList);
    }

    /**
     * 根据视频室id获取视频室认证标识
     *
     * @param mediationRoomId 视频室id
     * @return
     */
    @Override
    public DubboResult<Boolean> getAuthFlagByMediationRoomId(Long mediationRoomId) {
        MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(mediationRoomId);
        // The flag is true only when the stored authFlag equals RefereeConst.INT_ONE; any other
        // value, including null, gives false.
        Boolean flag = RefereeConst.INT_ONE.equals(entity.getAuthFlag());
        return DubboResultBuilder.success(flag);
    }

    /**
     * 判断会议室是否是调解员
     *
     * @param mediationRoomId 视频会议室Id
     * @param userId          用户Id
     * @return
     */
    @Override
    public DubboResult<Boolean> checkIsMediator(Long mediationRoomId, Long userId) {
        //构造查询条件
        MediationMeetingUser record = new MediationMeetingUser();
        // The room id, user id and the MEDIATOR type are set on the record as the lookup values
        // for selectOne; a null result means no such row, which gives false.
        record.setMediationMeetingId(mediationRoomId);
        record.setUserId(userId);

        //限定为调解员
        record.setMeetingUserType(MeetingUserTypeEnum.MEDIATOR.name());
        MediationMeetingUser result = mediationMeetingUserMapper.selectOne(record);

        Boolean flag = Objects.nonNull(result);
        return DubboResultBuilder.success(flag);
    }

    /**
     * 判断用户在会议室中是否是调解类人员
     *
     * @param mediationRoomId 视频会议室id
     * @param userId          用户Id
     * @return
     */
    @Override
    public DubboResult<Boolean> checkIsWorker(Long mediationRoomId, Long userId) {
        //构造查询条件
        MediationMeetingUser record = new MediationMeetingUser();
        record.setMediationMeetingId(mediationRoomId);
        record.setUserId(userId);
        // No type is set on this record, so all of the user's rows in the room are fetched; the
        // answer is true if any row's type passes isMediatorUser rather than matching the single
        // MEDIATOR constant.
        List<MediationMeetingUser> result = mediationMeetingUserMapper.select(record);
        // A null or empty result means the user has no row in this room, and the answer is false.
        if (Objects.isNull(result) || result.isEmpty()) {
            return DubboResultBuilder.success(false);
        }
        //是否包含调解员
        boolean present = result.stream().filter(a -> MeetingUserTypeEnum.isMediatorUser(a.getMeetingUserType()))
                .findAny().isPresent();
        return DubboResultBuilder.success(present);

    }

    /**
     * 获取视频室当事人和用户分类结果
     *
     * @param mediationRoomId 视频室Id
     * @return
     */
    @Override
    public DubboResult<ArrayList<MediationRoomPersonResDTO>> getMediationRoomPerson(Long mediationRoomId) {
        ArrayList<MediationRoomPersonResDTO> list = mediationMeetingUserMapper.getMediationRoomPerson(mediationRoomId);
        return DubboResultBuilder.success(list);
    }

    /**
     * 获取调解员信息
     *
     * @param mediationRoomId 视频会议室Id
     * @return
     */
    @Override
    public DubboResult<MediationRoomPersonResDTO> getMediationRoomMediator(Long mediationRoomId) {
        MediationRoomPersonResDTO mediationRoomMediator = mediationMeetingUserMapper.getMediationRoomMediator(mediationRoomId);
        return DubboResultBuilder.success(mediationRoomMediator);
    }

    /**
     * 更新视频室当事人的当事人类型
     *
     * @param reqDTO 用户信息
     * @return
     */
    @Override
    public DubboResult updateMediationRoomPersonType(UpdateMediationRoomPersonReqDTO reqDTO) {
        //获取当事人信息列表
        List<UpdateLitigantTypeReqDTO> litigantList = reqDTO.getLitigant();

        //循环更新当事人列表
        for (UpdateLitigantTypeReqDTO litigant : litigantList) {
            //构建当事人
            MediationMeetingUser user = new MediationMeetingUser();
            // Each litigant entry causes two primary-key updates: one on its own row (meeting
            // type, user type, order and updater) and one on its agent row.
            user.setId(litigant.getPersonId());
            //当事人类型
            user.setMeetingUserType(litigant.getMeetingUserType());
            //用户类型
            user.setUserType(litigant.getUserType());
            //排序
            user.setUserOrder(litigant.getUserOrder());
            //更新人
            user.setUpdateUser(reqDTO.getUpdateUser());
            mediationMeetingUserMapper.updateByPrimaryKeySelective(user);

            //构建该当事人的代理人
            MediationMeetingUser agent = new MediationMeetingUser();
            // The agent row is keyed by agentPersonId and takes agentType as its meeting type. It
            // points back to the litigant through agentParentId and gets the litigant's order.
            agent.setId(litigant.getAgentPersonId());
            agent.setMeetingUserType(litigant.getAgentType());
            agent.setAgentParentId(litigant.getPersonId());
            agent.setUserOrder(litigant.getUserOrder());
            agent.setUpdateUser(reqDTO.getUpdateUser());
            mediationMeetingUserMapper.updateByPrimaryKeySelective(agent);
        }

        return DubboResultBuilder.success();
    }

    /**
     * 获取视屏会议室所有人员信息列表
     *
     * @param mediationRoomId 视频室ID
     * @return
     */
    @Override
    public DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomUserInfoAllList(Long mediationRoomId) {
        ArrayList<MediationRoomUserInfoResDTO> litigantList = mediationMeetingUserMapper.getMediationRoomUserInfoAllList(mediationRoomId);
        return DubboResultBuilder.success(litigantList);
    }


    @Override
    public DubboResult<MediationMeetingRoomInfoResDTO> getMediationMeetingRoomInfo(CommonIdReqDTO dto) {


        MediationMeetingRoom result = mediationMeetingRoomService.selectByPrimaryKey(dto.getId());

        // MediationMeetingRoom.convert receives whatever selectByPrimaryKey returned for the given
        // id.
        return DubboResultBuilder.success(MediationMeetingRoom.convert(result));
    }

    @Override
    public DubboResult<PageInfo<MediationMeetingRoomUserInfoResDTO>> queryMediationRoomList(MediationRoomListReqDTO dto) {

        // The count runs first, and the page query runs only for a positive count. With zero or
        // null rows the page holds an empty list, and the count is handed to PageInfo as returned.
        Integer totalRows = mediationMeetingRoomMapper.countMediationRoomList(dto);
        List<MediationMeetingRoomUserInfoResDTO> resLst = Lists.newArrayList();
        if (totalRows != null && totalRows > 0) {
            resLst = mediationMeetingRoomMapper.queryMediationRoomList(dto);
        }
        PageInfo<MediationMeetingRoomUserInfoResDTO> pageInfo = new PageInfo<MediationMeetingRoomUserInfoResDTO>(resLst, totalRows,
                dto.getPageIndex(), dto.getPageSize());
        return DubboResultBuilder.success(pageInfo);
    }

    @Override
    public DubboResult<MediationRoomUserNotPrivateChatResDTO> addMediationRoomUserNotPrivateChat(MediationRoomUserNotPrivateChatReqDTO reqDTO) {
        //1.查询会议室状态
        MediationMeetingRoom entity = mediationMeetingRoomService.selectByPrimaryKey(reqDTO.getMediationRoomId());
        // This is the same status gate as in the other membership methods, applied before any
        // insert.
        mediationMeetingRoomService.checkMediationRoomStatus(MediationMeetingRoomStatusEnum.valueOf(entity.getMediationStatus()));
        //2.保存用户入库
        MediationMeetingUserInfoReqDTO userInfoReqDTO = reqDTO.getUser();
        // Ordering is optional: only when getOrder() is true is the user placed after the highest
        // litigant order (a maximum of 3 gives 4); otherwise the order on the request is kept.
        if (reqDTO.getOrder()){
            int litigantMaxOrder = mediationMeetingUserMapper.getLitigantMaxOrder(entity.getId());
            userInfoReqDTO.setUserOrder(litigantMaxOrder+1);
        }
        // The user is added only if no litigant row with this room id and user id exists. A repeat
        // call finds the row, changes nothing, and still answers with the room id and the main
        // group id.
        MediationMeetingUser mediationMeetingUser = mediationMeetingUserMapper.getLitigantByMediationRoomIdAndUserId(entity.getId(), userInfoReqDTO.getUserId());
        String roomIds = entity.getRoomId();
        String[] room = roomIds.split(",");
        // Element 0 of the stored chat id string is the main group, and it is the only chat this
        // method touches.
        String roomId = room[0];
        if (Objects.isNull(mediationMeetingUser)){
            List<MediationMeetingUserInfoReqDTO> list = Lists.newArrayList();
            list.add(userInfoReqDTO);
            List<MediationMeetingUser> userList = MediationRoomConvertDTO.getMediationMeetingUserList(entity.getId(), reqDTO.getCreateUser(), list);
            mediationMeetingUserService.insertList(userList);

            //讲人员加入群聊

            roomService.appendMember(roomId, reqDTO.getCurrentUserId(), list);
            entity.setRoomId(entity.getRoomId());
            // No private chat is created here, so the stored chat id string is written back with
            // the same value.
            mediationMeetingRoomService.updateByPrimaryKeySelective(entity);
        }

        return DubboResultBuilder.success(new MediationRoomUserNotPrivateChatResDTO(entity.getId(),roomId));
    }

    /**
     * 设置会议室时间
     *
     * @param mediationRoomId
     * @param orderTime
     * @return
     */
    @Override
    public DubboResult setMediationRoomOrderTime(Long mediationRoomId, Date orderTime) {

        // The time is written straight through the mapper, with no status check on the room.
        mediationMeetingRoomMapper.setMediationRoomOrderTime(mediationRoomId, orderTime);
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult<Integer> countMediationRoomByStatus(Long userId,

                                                           String mediationMeetingType,
                                                           String mediationStatus,
                                                           String roleType) {

        // This reuses the list-count query with only the user, type, status and role set; the page
        // fields stay unset.
        MediationRoomListReqDTO dto = new MediationRoomListReqDTO();
        dto.setUserId(userId);
        dto.setMediationMeetingType(mediationMeetingType);
        dto.setMediationStatus(mediationStatus);
        dto.setRoleType(roleType);

        Integer totalRows = mediationMeetingRoomMapper.countMediationRoomList(dto);
        return DubboResultBuilder.success(totalRows);
    }

    @Override
    public DubboResult<Integer> deleteMediationRoom(Long mediationRoomId, String userName) {
        int delResult = mediationMeetingRoomMapper.deleteMediationRoom(mediationRoomId, userName);
        return DubboResultBuilder.success(delResult);
    }

    @Override
    public DubboResult<String> selectThirdCaseId(Long bizRoomId) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.selectThirdCaseId(bizRoomId));
    }

    @Override
    public DubboResult<CaseMeetingRoomInfoResDTO> selectCaseMeetingInfo(Long bizRoomId) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.selectCaseMeetingInfo(bizRoomId));
    }

    @Override
    public DubboResult<CaseMeetingInfoResDTO> mediationRoomById(Long bizRoomId) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.mediationRoomById(bizRoomId));
    }

    @Override
    public DubboResult<ArrayList<CaseMeetingInfoResDTO>> mediationRoomByParentId(Long parentId) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.mediationRoomByParentId(parentId));
    }

    @Override
    public DubboResult<String> thirdPartyGetRoomId(String ah) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.thirdPartyGetRoomId(ah));
    }

    @Override
    public DubboResult<ThirdPartyRoomInfoResDTO> thirdPartyGetRoom(String ah,String creatorType) {

        return DubboResultBuilder.success(mediationMeetingRoomMapper.thirdPartyGetRoom(ah,creatorType));
    }

    @Override
    public DubboResult<MediationMeetingCreatorIdReqDTO> getMeetingCreatorId(String thirdCaseId) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.getMeetingCreatorId(thirdCaseId));
    }

    /**
     * 通过案件id查询会议
     *
     * @param caseId
     * @return
     */
    @Override
    public DubboResult<MediationMeetingCreatorIdReqDTO> getMeetingCaseId(String caseId) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.getMeetingCaseId(caseId));
    }

    /**
     * 通过会议室名字查询是否存在
     *
     * @param roomName
     * @return
     */
    @Override
    public DubboResult<Integer> getRoomName(String roomName, String type,String userId) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.getRoomName(roomName, type, userId));
    }

    /**
     * 通过会议室名字和日程ID共同判断是否存在
     * @param name
     * @param type
     * @return
     */
    @Override
    public DubboResult<Integer> checkNameAndScheduleId(String name, String type,String scheduleId,String userId) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.checkNameAndScheduleId(name, type, scheduleId,userId));
    }

    /**
     * 查询会议
     * @param id
     * @return
     */
    @Override
    public DubboResult<ArrayList<MediationMeetingRoomResponseDTO>> getMediationRoomMeetingList(Long id) {
        // Each child room row of the given parent id becomes a response DTO through
        // toMeetingRoomResponse, whose return value replaces the fresh DTO passed in; no rows give
        // an empty list.
        List<MediationMeetingRoom> meetingList = mediationMeetingRoomMapper.selectAllAttRoomsByParentId(id);
        ArrayList<MediationMeetingRoomResponseDTO> mediationMeetingRoomList = new ArrayList<>();
        MediationMeetingRoomResponseDTO mediationMeetingRoomResponse;
        for (MediationMeetingRoom meetingInfo : meetingList) {
            mediationMeetingRoomResponse = new MediationMeetingRoomResponseDTO();
            mediationMeetingRoomResponse = MediationRoomConvertDTO.toMeetingRoomResponse(mediationMeetingRoomResponse, meetingInfo);
            mediationMeetingRoomList.add(mediationMeetingRoomResponse);
        }
        return DubboResultBuilder.success(mediationMeetingRoomList);
    }

    @Override
    public DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomUserInfoList(Long userId, Long bizRoomId) {
        ArrayList<MediationRoomUserInfoResDTO> litigantList = mediationMeetingUserMapper.getMediationRoomUserInfo(userId, bizRoomId);
        return DubboResultBuilder.success(litigantList);
    }

    @Override
    public DubboResult<String> updateCaseOrderTime(CaseMeetingRoomInfoResDTO caseMeetingRoomInfo) {
        // A new formatter is made on each call, so no instance is shared between threads; the
        // order time text must match yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parsing happens before the mapper call, so an unparsable time means no update runs;
            // the exception is printed and the method still returns success with an empty string.
            mediationMeetingRoomMapper.updateCaseOrderTime(caseMeetingRoomInfo.getId(), caseMeetingRoomInfo.getExpandAttribute(), sdf.parse(caseMeetingRoomInfo.getOrderTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DubboResultBuilder.success("");
    }

    @Override
    public DubboResult<ArrayList<MediationMeetingRoomResponseDTO>> getMediationRoomMeetingList(String idCard, String orgId) {

        return null;
    }

    @Override
    public DubboResult<String> updateExpandAttribute(Long meetingId, String expandAttribute) {
        mediationMeetingRoomMapper.updateExpandAttribute(meetingId, expandAttribute);
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult<ArrayList<CaseMeetingRoomInfoResDTO>> selectCaseMeetingInfoByName(String name, String mediationMeetingType) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.selectCaseMeetingInfoByName(name, mediationMeetingType));
    }

    @Override
    public DubboResult<Integer> updateMediationRoomUserInfoRecordName(String phone, Long meetingId, String expandAttribute) {
        // The room id, phone and expandAttribute travel on one record to the mapper, and the count
        // it returns is passed back as the result.
        MediationMeetingUser mediationMeetingUser = new MediationMeetingUser();
        mediationMeetingUser.setMediationMeetingId(meetingId);
        mediationMeetingUser.setExpandAttribute(expandAttribute);
        mediationMeetingUser.setMobilePhone(phone);
        return DubboResultBuilder.success(mediationMeetingUserMapper.updateMediationRoomUserInfoRecordName(mediationMeetingUser));
    }
}

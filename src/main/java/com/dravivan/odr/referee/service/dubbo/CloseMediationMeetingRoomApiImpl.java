/*
 * Closes or deletes mediation meeting rooms, at a user's request or at the system's request. Each
 * method follows the same path. It loads the room through selectByIdWithCheckMediationStatus, then
 * changes the room through a mapper call and closes the linked chat room through RoomService.
 * Last, it hands the room's third-party case id and parent id to
 * MediationMeetingRoomApiServiceImplHandler.endThirdCase. The user-initiated methods first look up
 * the meeting user, while the system methods pass 0L as the user to closeRoom. The mapper's int
 * result is returned as the success data.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.CloseMediationMeetingRoomApi;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.dubbo.handler.MediationMeetingRoomApiServiceImplHandler;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingRoomService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;

import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CloseMediationMeetingRoomApiImpl implements CloseMediationMeetingRoomApi {

    private static final Logger log = LoggerFactory.getLogger(CloseMediationMeetingRoomApiImpl.class);
    @Resource
    private RoomService roomService;
    @Resource
    private MediationMeetingRoomService mediationMeetingRoomService;
    @Resource
    private MediationMeetingUserService mediationUserService;
    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    @Transactional
    public DubboResult<Integer> closeMediationMeetingRoom(CloseMediationRoomReqDTO closeMediationRoomReqDTO) {
        //校验调解调解会议室的状态，如果已经结束则返回
        MediationMeetingRoom mediationMeetingRoom = this.mediationMeetingRoomService.selectByIdWithCheckMediationStatus(closeMediationRoomReqDTO.getMediationRoomId());
        //校验当前会议用户是否被删除，如果被删除返回错误
        MediationMeetingUser mediationMeetingUser = this.mediationUserService.getMediationUser(closeMediationRoomReqDTO.getUserId(), mediationMeetingRoom.getId());
        // These setters only change the loaded entity. closeMeeting receives just the id and user
        // name, so these values reach the log below but are not passed to the mapper call.
        mediationMeetingRoom.setMediationStatus(RoomStatusEnums.END.name());
        mediationMeetingRoom.setUpdateUser(closeMediationRoomReqDTO.getUserName());
        mediationMeetingRoom.setEndTime(new Date());
        mediationMeetingRoom.setInviteCode(null);
        //根据会议的ID来关闭会议
        int count = mediationMeetingRoomMapper.closeMeeting(mediationMeetingRoom.getId(),closeMediationRoomReqDTO.getUserName());

        log.info("{},{},{}, {}",mediationMeetingRoom.getId(),mediationMeetingRoom.getMediationStatus(),count,mediationMeetingRoom.getVersion());

        // Runs after the database update, so the chat room is closed only once the mapper call has
        // returned. The looked-up meeting user's id is passed as the closer.
        this.roomService.closeRoom(mediationMeetingRoom.getRoomId(),mediationMeetingUser.getUserId());

        String thirdCaseId = mediationMeetingRoom.getThirdCaseId();
        Long parentId = mediationMeetingRoom.getParentId();
        // The mapper is handed over so endThirdCase can change the third-party case using this
        // room's ids.
        MediationMeetingRoomApiServiceImplHandler.endThirdCase(thirdCaseId,parentId,mediationMeetingRoomMapper);
        return DubboResultBuilder.success(count);
    }

    /**
     * Closes a room without a user. rollbackFor = Exception.class makes checked exceptions roll
     * back the transaction too, unlike the user-initiated methods.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public DubboResult<Integer> closeMediationMeetingRoomBySys(CloseMediationRoomReqDTO closeMediationRoomReqDTO) {
        MediationMeetingRoom mediationMeetingRoom = this.mediationMeetingRoomService.selectByIdWithCheckMediationStatus(closeMediationRoomReqDTO.getMediationRoomId());
        // Tells the mapper whether the room already has an end time, so closeHuBeiMeetingBySys can
        // act on that case.
        Boolean hasEndTime = false;
        if(null != mediationMeetingRoom.getEndTime()){
            hasEndTime = true;
        }
        int count = mediationMeetingRoomMapper.closeHuBeiMeetingBySys(mediationMeetingRoom.getId(),hasEndTime);
        // 0L stands in for the closing user because no meeting user is looked up on this path.
        this.roomService.closeRoom(mediationMeetingRoom.getRoomId(),0L);

        String thirdCaseId = mediationMeetingRoom.getThirdCaseId();
        Long parentId = mediationMeetingRoom.getParentId();
        MediationMeetingRoomApiServiceImplHandler.endThirdCase(thirdCaseId,parentId,mediationMeetingRoomMapper);

        return DubboResultBuilder.success(count);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public DubboResult<Integer> closeSaasMediationMeetingRoomBySys(CloseMediationRoomReqDTO closeMediationRoomReqDTO) {
        MediationMeetingRoom mediationMeetingRoom = this.mediationMeetingRoomService.selectByIdWithCheckMediationStatus(closeMediationRoomReqDTO.getMediationRoomId());
        Boolean hasEndTime = false;
        if(null != mediationMeetingRoom.getEndTime()){
            hasEndTime = true;
        }
        // Unlike closeMediationMeetingRoomBySys, this path passes the end time from the request,
        // not the flag computed above, to closeAllMeetingBySys.
        int count = mediationMeetingRoomMapper.closeAllMeetingBySys(mediationMeetingRoom.getId(),closeMediationRoomReqDTO.getEndTime());
        this.roomService.closeRoom(mediationMeetingRoom.getRoomId(),0L);

        String thirdCaseId = mediationMeetingRoom.getThirdCaseId();
        Long parentId = mediationMeetingRoom.getParentId();
        MediationMeetingRoomApiServiceImplHandler.endThirdCase(thirdCaseId,parentId,mediationMeetingRoomMapper);

        return DubboResultBuilder.success(count);
    }

    /**
     * Follows the same steps as closeMediationMeetingRoom, including the user lookup, chat-room
     * close and third-case call, but removes the room through deleteMeeting instead of
     * closeMeeting.
     */
    @Transactional
    public DubboResult<Integer> deleteMediationMeetingRoom(CloseMediationRoomReqDTO closeMediationRoomReqDTO) {
        //校验调解调解会议室的状态，如果已经结束则返回
        MediationMeetingRoom mediationMeetingRoom = this.mediationMeetingRoomService.selectByIdWithCheckMediationStatus(closeMediationRoomReqDTO.getMediationRoomId());
        //校验当前会议用户是否被删除，如果被删除返回错误
        MediationMeetingUser mediationMeetingUser = this.mediationUserService.getMediationUser(closeMediationRoomReqDTO.getUserId(), mediationMeetingRoom.getId());
        // As in closeMediationMeetingRoom, these setters change only the in-memory entity.
        // deleteMeeting receives just the id and user name.
        mediationMeetingRoom.setMediationStatus(RoomStatusEnums.END.name());
        mediationMeetingRoom.setUpdateUser(closeMediationRoomReqDTO.getUserName());
        mediationMeetingRoom.setEndTime(new Date());
        mediationMeetingRoom.setInviteCode(null);
        //根据会议的ID来删除会议
        int count = mediationMeetingRoomMapper.deleteMeeting(mediationMeetingRoom.getId(),closeMediationRoomReqDTO.getUserName());

        log.info("{},{},{}, {}",mediationMeetingRoom.getId(),mediationMeetingRoom.getMediationStatus(),count,mediationMeetingRoom.getVersion());

        this.roomService.closeRoom(mediationMeetingRoom.getRoomId(),mediationMeetingUser.getUserId());

        String thirdCaseId = mediationMeetingRoom.getThirdCaseId();
        Long parentId = mediationMeetingRoom.getParentId();
        MediationMeetingRoomApiServiceImplHandler.endThirdCase(thirdCaseId,parentId,mediationMeetingRoomMapper);
        return DubboResultBuilder.success(count);
    }
}

/*
 * Ends meetings whose time is up and closes their video rooms. The meeting type depends on the app
 * name: for NINGXIANGODR it loads judicial meetings, and for every other app it loads mediation
 * meetings and appends suit meetings to the same list. A meeting with an end time expires once
 * that time has passed. A meeting without one expires once its order time plus the configured
 * number of hours has passed. Each expired meeting is marked END, stamped with the current time as
 * its end time and has its invite code cleared in a full-row update, after which its video room is
 * closed.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.api.RefereeScavengerTaskApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;
import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 定时结束会议 && 关闭视频房间
 */

@Service
public class RefereeScavengerTaskApiServiceImpl implements RefereeScavengerTaskApi {

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    @Resource
    private MediationMeetingUserService mediationMeetingUserService;

    @Resource
    private RoomService roomService;

    @Value("${scavenger.num}")
    private Long num;

    @Override
    public DubboResult<Boolean> scavengerUpdateMeetingEnd() {
        // This empty list is replaced in both branches below; it only gives the variable a
        // starting value.
        List<MediationMeetingRoom> list = Lists.newArrayList();
        if(AppNameEnums.NINGXIANGODR.name().equals(AppNameContextHolder.getAppName())){
            list = mediationMeetingRoomMapper.queryMediationMeetingEndList(false, MediationMeetingTypeEnum.JUDICIAL_MEETING.name());

        }else{
            list = mediationMeetingRoomMapper.queryMediationMeetingEndList(false, MediationMeetingTypeEnum.MEDIATION_MEETING.name());
            // Suit meetings are added to the list the mapper returned, in place, so that list has
            // to accept add calls.
            querySuitMeenting(list);
        }


        if (list.size() <= 0) {
            return DubboResultBuilder.success(true);
        }

        for (MediationMeetingRoom mediationMeetingRoom : list) {
            Date endTime = mediationMeetingRoom.getEndTime();
            Date orderTime = mediationMeetingRoom.getOrderTime();
            //有结束时间则按结束时间判断，否则按预约时间加配置的小时数判断
            if (Objects.nonNull(endTime)) {
                //结束时间大于当前时间 则继续开启会议
                if(endTime.getTime()>new Date().getTime()) {
                    continue;
                }
            }
            else{
                // Here the comparison is >=, so a meeting stays open through the exact moment its
                // limit is reached. Example: order time 09:00 with num = 2 gives 11:00; the
                // meeting is skipped at 10:59 and at 11:00, and ended on any later run.
                LocalDateTime localDate = Java8DateUtils.getLocalDateTime(orderTime).plusHours(num);
                Date time = Java8DateUtils.getDate(localDate);
                if(time.getTime()>=new Date().getTime()){
                    continue;
                }
            }
            mediationMeetingRoom.setMediationStatus(RoomStatusEnums.END.name());
            // The stored end time is overwritten with the moment of this run, replacing any
            // earlier planned end time.
            mediationMeetingRoom.setEndTime(new Date());
            mediationMeetingRoom.setInviteCode(null);   // 邀请码置空
            // updateByPrimaryKey writes every column, including the null invite code; a selective
            // update would leave null fields out, and the invite code would not be cleared.
            mediationMeetingRoomMapper.updateByPrimaryKey(mediationMeetingRoom);

            MediationMeetingUser mediationMeetingUser = mediationMeetingUserService.getMediationUser(null, mediationMeetingRoom.getId());
            // The room is closed under the user returned for this meeting's id with a null first
            // argument, the same lookup the mediation end task uses.
            Boolean flag = roomService.closeRoom(mediationMeetingRoom.getRoomId(), mediationMeetingUser.getUserId());

            // Every earlier step for this meeting is already saved when this check runs, so a
            // false result leaves the row ended even though the room was not reported closed.
            AssertUtils.assertTrue(flag, ErrorCode.DATABASE_FAIL, "调视频服务失败");
        }
        return DubboResultBuilder.success(true);

    }

    /**
     * Loads suit meetings with the same query flag and adds each one to the caller's list, which
     * is why the method returns nothing.
     */
    public void querySuitMeenting(  List<MediationMeetingRoom> listSuit) {
        List<MediationMeetingRoom> listSuits = mediationMeetingRoomMapper.queryMediationMeetingEndList(false, MediationMeetingTypeEnum.SUIT_MEETING.name());
        for (MediationMeetingRoom mediationMeetingRoom : listSuits) {
            listSuit.add(mediationMeetingRoom);
        }
    }
}

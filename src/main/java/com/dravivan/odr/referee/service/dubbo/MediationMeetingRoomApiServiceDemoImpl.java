/*
 * Demo Dubbo service that lists mediation rooms, recomputes each room's status from the current
 * time and then filters by the requested status. The mapper returns candidate rooms, and
 * setUserInfo attaches participant lists in one batched query. The loop then keeps ended rooms
 * unchanged. It promotes other rooms to RUNNING when the current time has reached the order time
 * and not passed any end time. It drops rooms whose recomputed status contradicts a requested INIT
 * or RUNNING filter.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.MediationMeetingRoomDemoApi;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.enums.RoomStatusEnums;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MediationMeetingRoomApiServiceDemoImpl implements MediationMeetingRoomDemoApi {

    private static final Logger log = LoggerFactory.getLogger(MediationMeetingRoomApiServiceDemoImpl.class);

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    /**
     * 根据指定条件获取调解室信息（demo接口）
     *
     * @param mediationMeetingRoomListReqDTO 条件参数DTO
     * @return DubboResult<ArrayList < MediationMeetingRoomUserInfoResDTO>>
     */
    @Override
    public DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> getMediationMeetingRoomListDemo(MediationMeetingRoomListReqDTO mediationMeetingRoomListReqDTO) {
        ArrayList<MediationMeetingRoomUserInfoResDTO> list = mediationMeetingRoomMapper.queryMediationMeetingListDemo(mediationMeetingRoomListReqDTO);
        ArrayList<MediationMeetingRoomUserInfoResDTO> resultList = new ArrayList<>();
        // An empty result skips the participant lookup and returns an empty list.
        if (list.size() > 0) {
            setUserInfo(list);
            for (MediationMeetingRoomUserInfoResDTO mediationMeetingRoomUserInfoResDTO : list) {
                // 已结束的调解室直接加入返回List
                if (RoomStatusEnums.END.name().equals(mediationMeetingRoomUserInfoResDTO.getMediationStatus())) {
                    resultList.add(mediationMeetingRoomUserInfoResDTO);
                    continue;
                }
                // 根据预约时间和结束时间设置调解室状态
                if (mediationMeetingRoomUserInfoResDTO.getEndTime() == null && new Date().getTime() >= mediationMeetingRoomUserInfoResDTO.getOrderTime().getTime()) {
                    mediationMeetingRoomUserInfoResDTO.setMediationStatus(RoomStatusEnums.RUNNING.name());
                }
                // With an end time, a room is running only from order time to end time, both
                // inclusive; for example, with order 10:00 and end 11:00, now 10:30 gives RUNNING,
                // while now 11:30 keeps the stored status.
                if (mediationMeetingRoomUserInfoResDTO.getEndTime() != null && new Date().getTime() >= mediationMeetingRoomUserInfoResDTO.getOrderTime().getTime() && new Date().getTime() <= mediationMeetingRoomUserInfoResDTO.getEndTime().getTime()) {
                    mediationMeetingRoomUserInfoResDTO.setMediationStatus(RoomStatusEnums.RUNNING.name());
                }

                // 如果调用时查询的是未开庭，发现该返回参数为开庭中，则其不符合，不添加到返回List
                if (RoomStatusEnums.INIT.name().equals(mediationMeetingRoomListReqDTO.getMediationStatus()) && RoomStatusEnums.RUNNING.name().equals(mediationMeetingRoomUserInfoResDTO.getMediationStatus())) {
                    continue;
                }
                // 如果调用时查询的是开庭中，发现该返回参数为未开庭，则其不符合，不添加到返回List
                if (RoomStatusEnums.RUNNING.name().equals(mediationMeetingRoomListReqDTO.getMediationStatus()) && RoomStatusEnums.INIT.name().equals(mediationMeetingRoomUserInfoResDTO.getMediationStatus())) {
                    continue;
                }
                resultList.add(mediationMeetingRoomUserInfoResDTO);
            }
        }
        return DubboResultBuilder.success(resultList);
    }

    /**
     * 为传入的会议参加人对象List进行人员信息及角色信息 UserInfo赋值
     *
     * @param list
     */
    public void setUserInfo(List<MediationMeetingRoomUserInfoResDTO> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            // Null room ids are dropped and the rest are converted to strings for the batched
            // participant query.
            List<String> meetingIds = list.stream().map(MediationMeetingRoomUserInfoResDTO::getId).filter(id -> id != null)
                    .map(id -> String.valueOf(id)).collect(Collectors.toList());
            List<MediationRoomUserInfoResDTO> userList = mediationMeetingRoomMapper.getListMeetingIds(meetingIds);
            if (!CollectionUtils.isEmpty(userList)) {
                // Participants are grouped by person id, and each room receives the group whose
                // key equals its own id; a room with no matching key gets null from the map.
                Map<Long, List<MediationRoomUserInfoResDTO>> meetingMap = userList.stream().collect(Collectors.groupingBy(MediationRoomUserInfoResDTO::getPersonId));
                list.forEach(m -> m.setList(meetingMap.get(m.getId())));
            }
        }
    }

}

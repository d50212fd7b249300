package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface MediationMeetingRoomMapper extends Mapper<MediationMeetingRoom>, MySqlMapper<MediationMeetingRoom> {

    /** 今天排期的会场，有 userId 时只查该用户参加的 */
    List<MediationMeetingRoom> todayCourtList(MyBusinessReqDTO reqDTO);

    /** 同一主会场下的全部会场，按排期时间 */
    List<MediationMeetingRoom> selectAllAttRoomsByParentId(Long parentId);

    /** 会场基本信息，没有时为 null */
    MediationMeetingRoomInfoResDTO getMediationMeetingRoomInfo(Long mediationId);
}

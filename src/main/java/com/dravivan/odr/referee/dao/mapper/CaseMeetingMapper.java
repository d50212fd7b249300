package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.dto.requestdto.ListPageCaseMeetingRoomRequestDTO;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface CaseMeetingMapper extends Mapper<CaseMeeting>, MySqlMapper<CaseMeeting> {

    /** 有视频房间号的案件会议，按 id 分页 */
    List<CaseMeeting> listPageCaseMeetingRoomInfo(ListPageCaseMeetingRoomRequestDTO request);
}

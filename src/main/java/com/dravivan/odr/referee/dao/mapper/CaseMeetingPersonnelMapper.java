/*
 * Access to meeting attendance records: generic CRUD on CaseMeetingPersonnel, a lookup of one
 * user's current record in a meeting, and joins of attendance to meetings filtered by user, latest
 * appointment time and meeting status.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.CaseMeetingPersonnel;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingPersonnelResDTO;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

import java.util.ArrayList;
import java.util.Date;

/**
 * queryMeetingPersonnel and queryMeetingList share the userId, orderEnd and meetingStatus filters;
 * the first keeps only the nearest meeting, while the second returns them all and can also pin one
 * meeting.
 */
public interface CaseMeetingPersonnelMapper extends Mapper<CaseMeetingPersonnel>, MySqlMapper<CaseMeetingPersonnel> {

    /** 会议中某用户的使用中参会记录，多条取最新 */
    CaseMeetingPersonnel getCaseMeetingPersonnel(@Param("meetingId") Long meetingId, @Param("userId") Long userId);

    /** 用户预约时间不晚于 orderEnd 的会议（可按会议状态），取最近的一个，没有时为 null */
    CaseMeetingPersonnelResDTO queryMeetingPersonnel(@Param("userId") Long userId, @Param("orderEnd") Date orderEnd,
            @Param("meetingStatus") String meetingStatus);

    /** 参会记录及其会议，参数为空的不作条件 */
    ArrayList<CaseMeetingPersonnelResDTO> queryMeetingList(@Param("userId") Long userId, @Param("orderEnd") Date orderEnd,
            @Param("meetingStatus") String meetingStatus, @Param("meetingId") Long meetingId);
}

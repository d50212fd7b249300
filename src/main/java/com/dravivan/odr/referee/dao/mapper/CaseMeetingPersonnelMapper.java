package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.CaseMeetingPersonnel;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface CaseMeetingPersonnelMapper extends Mapper<CaseMeetingPersonnel>, MySqlMapper<CaseMeetingPersonnel> {

    /** 会议中某用户的使用中参会记录，多条取最新 */
    CaseMeetingPersonnel getCaseMeetingPersonnel(@Param("meetingId") Long meetingId, @Param("userId") Long userId);
}

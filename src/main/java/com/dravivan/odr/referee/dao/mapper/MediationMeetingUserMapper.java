package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface MediationMeetingUserMapper extends Mapper<MediationMeetingUser>, MySqlMapper<MediationMeetingUser> {

    /** 会场用户，每个用户一条（取最早加入的一条） */
    List<MediationMeetingUser> queryMediationUserListGroupUserId(Long meetingId);

    /** 会场中的某用户，没有时为 null */
    MediationMeetingUser getMediationUserInfo(@Param("userId") Long userId, @Param("meetingId") Long meetingId);
}

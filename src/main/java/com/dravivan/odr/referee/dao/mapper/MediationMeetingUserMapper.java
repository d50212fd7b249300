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

    /** 会议中使用中的某用户；userId 为空时取会议的调解员；没有时为 null */
    MediationMeetingUser getMediationUser(@Param("userId") Long userId, @Param("mediationId") Long mediationId);

    /** 会议中使用中的某用户，没有时为 null */
    MediationMeetingUser getLitigantByMediationRoomIdAndUserId(@Param("mediationRoomId") Long mediationRoomId,
            @Param("userId") Long userId);

    /** 会议中使用中的成员人数（按用户） */
    Integer queryMediationUserCountMicro(@Param("mediationRoomId") Long mediationRoomId);

    /** 删除（标记）会议的全部成员，返回删除的条数 */
    int deleteUserByMediationRoomId(@Param("mediationRoomId") Long mediationRoomId);

    /** 这些成员中还在调解室下未结束会议里的人的姓名，逗号分隔，没有时为 null */
    String selectMediationMeetingRoomNotEndCount(@Param("mediationRoomId") Long mediationRoomId,
            @Param("personIds") List<Long> personIds);

    /** 按用户 id 更新其在各会议中的姓名和身份证号 */
    int updateMediationRoomUserInfo(MediationMeetingUser user);
}

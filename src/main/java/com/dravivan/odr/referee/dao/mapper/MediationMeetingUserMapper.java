package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface MediationMeetingUserMapper extends Mapper<MediationMeetingUser>, MySqlMapper<MediationMeetingUser> {

    /** 会场用户，每个用户一条（取最早加入的一条） */
    List<MediationMeetingUser> queryMediationUserListGroupUserId(Long meetingId);

    /** 会场中的某用户，没有时为 null */
    MediationMeetingUser getMediationUserInfo(@Param("userId") Long userId, @Param("meetingId") Long meetingId);

    /** 会场用户（主键为 personId）且为该用户的，没有时为 null */
    MediationMeetingUser selectByPersonId(@Param("personId") Long personId, @Param("userId") Long userId);

    /** 更新会场用户的扩展属性 */
    int updateMediationRoomUserInfoRecordName(MediationMeetingUser user);

    /** 更新会场用户的手机号与身份证号 */
    int updateMediationRoomUserInfoCardAndPhone(MediationMeetingUser user);

    /** 会场中的某用户（取最早加入的一条），没有时为 null */
    MediationMeetingUser getMeetingUserUserId(@Param("userId") Long userId, @Param("mediationId") Long mediationId);

    /** 会场的用户，按ID */
    ArrayList<MediationRoomUserInfoResDTO> getMediationRoomUserInfoByMediationId(Long mediationId);
}

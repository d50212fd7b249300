package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

import java.util.List;

/**
 * 庭审人员
 */
public interface MediationMeetingUserApi {

    /** 用户最近留的手机号 */
    DubboResult<String> getPhoneByUserId(Long userId);

    /** 这些机构未闭庭会场中的用户数，phone 为空时不限 */
    DubboResult<Integer> selectNotCloseCourtUserCount(String phone, List<Long> orgIds);
}

package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.CaseMeetingPersonnel;
import com.dravivan.odr.referee.service.base.BaseService;

/**
 * Service for people invited to a case video meeting.
 */
public interface CaseMeetingPersonnelService<T> extends BaseService<T> {

    /**
     * 视调会议邀请用户对象
     *
     * @param personnelType
     * @param caseId
     * @param meetingId
     * @param userId
     * @param userName
     * @param idCard
     * @param phone
     * @return
     */
    int insertCaseMeetingPersonnel(String personnelType, Long caseId, Long meetingId, Long userId, String userName,
                                   String idCard, String phone);

    /**
     * 根据会议id 和 用户id
     * 获取会议邀请用户
     *
     * @param meetingId 会议id
     * @param userId    用户id
     * @return
     */
    CaseMeetingPersonnel getCaseMeetingPersonnel(Long meetingId, Long userId);
}

package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;

import java.util.List;

/**
 *  会议房间成员service
 * 
 */
public interface MediationMeetingUserService {

    /**
     * 批量新增会议房间成员
     *
     * @param mediationMeetingUserList MediationMeetingUser
     * @return Integer
     */
    int insertList(List<MediationMeetingUser> mediationMeetingUserList);
    
    /**
     * Builds member records for the room from the request list and inserts them; string is passed
     * through as given.
     */
    void insertList(MediationMeetingRoom mediationMeetingRoom, String string,
            List<MediationMeetingUseReqDTO> mediationMeetingUseReqDTOList);

    /**
     * Like insertList for a private (micro) room, with list holding the members already present,
     * so callers can avoid adding someone twice.
     */
    void addMicroUserList(MediationMeetingRoom mediationMeetingRoom, String string,
        List<MediationMeetingUseReqDTO> mediationMeetingUseReqDTOList,
        List<MediationMeetingUser> list);
    
    /**
     * 获取会议调解人信息
     *
     * @param meetingRoomId meetingRoomId
     * @param userId userId
     * @return MediationMeetingUserInfoReqDTO
     */ 
    MediationMeetingUserInfoReqDTO getLitigantByMediationRoomIdAndUserId(Long meetingRoomId, Long userId);

    /**   
     *  根据房间id  获取 私密会议 人员列表    
     * @return List<MediationMeetingUser>
     */
    List<MediationMeetingUser> queryMediationUserList(Long meetingRoomId);
    
    /**   
     *  根据房间id  获取 私密会议 人员列表数 不包括不在线人数  
     * @return Integer
     */
    Integer queryMediationUserCountMicro(Long meetingRoomId);

    /**
     * Returns the member record for one user in one meeting room.
     */
    MediationMeetingUser getMediationUser(Long meetingRoomId, Long userId);

    /**
     * Lists the room's members with one row per user id, so a user who joined more than once
     * appears once.
     */
    List<MediationMeetingUser> queryMediationUserListGroupUserId(Long id);

    /**
     * 检查会议人数是否超过 限制
     *
     * @param id 会议id
     * @param userNum 人数
     */
    void checkMeetingUserNum(Long id,int userNum,Long caseId);

	/**
	 * Removes the members of the room and returns the number of rows affected.
	 */
	Integer deleteMediationUser(Long meetingRoomId);
	
	/**
	 * Reports the meetings of the case, among the given ids, that have not ended.
	 */
	String selectMediationMeetingRoomNotEndCount(Long caseId, List<Long> meetingIds);

}

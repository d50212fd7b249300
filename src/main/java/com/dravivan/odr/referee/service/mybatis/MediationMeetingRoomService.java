package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.enums.MediationMeetingRoomStatusEnum;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.dravivan.odr.referee.service.base.BaseService;

import javax.validation.constraints.NotNull;

/**
 * 会议房间service
 */
public interface MediationMeetingRoomService<T> extends BaseService<T> {
    /**
     * 根据主键id查询会议房间
     * 
     * @return MediationMeetingRoom
     */
    MediationMeetingRoom selectByPrimaryKey(Long id);

    /**
     * 新增MediationMeetingRoom
     *
     * @param record MediationMeetingRoom
     * @return Integer
     */
    int insertSelective(MediationMeetingRoom record);

    /**  
     * 根据属性更新
     *
     * @param record MediationMeetingRoom
     * @return Integer
     */
    int updateByPrimaryKeySelective(MediationMeetingRoom record);
    
    /**
     * Checks a meeting room status value and raises when it does not allow the requested action.
     */
    void checkMediationRoomStatus(MediationMeetingRoomStatusEnum status);
    
    /**
     * Looks up the room whose parent is the given id, such as a private room under a main meeting.
     */
    MediationMeetingRoom selectByParentId(Long parentId);

	/**
	 * Checks the meeting status against the given room status and raises when it does not match.
	 */
	void checkMediationMeetingStatus(RoomStatusEnums doing);
	
	/**
	 * 判断案件或者会议的状态
	 *
	 * @param mediationId id，可传 案件id 和 会议id
	 * @param filterStatus 过滤状态
	 */
	void checkMediationMeeting(Long mediationId,Long filterStatus);

	/**
	 * Resolves the meeting room record for an external room id string.
	 */
	MediationMeetingRoom getMediationId(String roomId);

	/**
	 * Loads a room by id and also checks the status of its mediation before returning it.
	 */
	MediationMeetingRoom selectByIdWithCheckMediationStatus(Long id);
	
	/**
	 * 根据案件id查询所有调解中会议
	 *
	 * @param caseId 案件ID
	 */
	String selectMeetingIdsByCaseId(@NotNull(message = "案件id不能为空") Long caseId);

}

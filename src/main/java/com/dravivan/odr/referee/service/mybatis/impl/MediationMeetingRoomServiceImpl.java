/*
 * Wraps MediationMeetingRoomMapper for mediation rooms and their video meetings. Lookups by
 * primary key, parent id or room id assert that a row exists and fail with SOURCE_NOT_FOUND
 * otherwise. Two guard methods reject a CLOSE room status or an END meeting status with
 * ErrorCode.DATABASE_FAIL and let every other value pass. selectByIdWithCheckMediationStatus
 * chains the key lookup with the meeting-status guard.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.enums.MediationMeetingRoomStatusEnum;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingRoomService;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
@Slf4j
public class MediationMeetingRoomServiceImpl extends BaseServiceImpl<MediationMeetingRoom>
				implements MediationMeetingRoomService<MediationMeetingRoom> {

	@Resource
	private MediationMeetingRoomMapper mediationMeetingRoomMapper;

	@Override
	public MediationMeetingRoom selectByPrimaryKey(Long id) {
		MediationMeetingRoom entity = mediationMeetingRoomMapper.selectByPrimaryKey(id);
		log.info("======================调解室id"+id);
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "调解室不存在");
		return entity;
	}

	@Override
	public int insertSelective(MediationMeetingRoom entity) {
		int addRoom = mediationMeetingRoomMapper.insertSelective(entity);
		// A zero row count from the insert is reported as DATABASE_FAIL.
		AssertUtils.assertTrue(addRoom>0,ErrorCode.DATABASE_FAIL,"添加调解室失败");
		return addRoom;
	}

	@Override
	public int updateByPrimaryKeySelective(MediationMeetingRoom entity) {
		// The affected row count is only logged and returned, not asserted, so a zero count is
		// left for the caller to handle.
		int updateRoom = mediationMeetingRoomMapper.updateByPrimaryKeySelective(entity);
		log.info("{},{},{}",entity.getId(),entity.getMediationStatus(),updateRoom);
		return updateRoom;
	}

	@Override
	public void checkMediationRoomStatus(MediationMeetingRoomStatusEnum statusEnum) {
		if(MediationMeetingRoomStatusEnum.CLOSE.equals(statusEnum)){
			// assertFalse(true) always trips, so reaching this line fails the call for CLOSE.
			AssertUtils.assertFalse(true,ErrorCode.DATABASE_FAIL,"调解室已关闭");
		}
	}

	@Override
	public MediationMeetingRoom selectByParentId(Long parentId) {

		MediationMeetingRoom mediationMeetingRoom = new MediationMeetingRoom();
		mediationMeetingRoom.setParentId(parentId);
		mediationMeetingRoom.setStatus(StatusEnum.USED.getCode());
		// The probe matches the parent id and restricts the match to rows in the USED status.
		MediationMeetingRoom entity = mediationMeetingRoomMapper.selectOne(mediationMeetingRoom);
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "调解室不存在");
		return entity;
	}

	@Override
	public void checkMediationMeetingStatus(RoomStatusEnums statusEnum) {
		if(RoomStatusEnums.END.equals(statusEnum)){
			AssertUtils.assertFalse(true,ErrorCode.DATABASE_FAIL,"会议已结束");
		}
	}

	@Override
	public void checkMediationMeeting(Long parentId, Long meetingId) {
		// This only confirms the meeting exists under the given parent; nothing is returned.
		MediationMeetingRoom entity = mediationMeetingRoomMapper.getMediationRoomMeeting(parentId,meetingId);
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "视频会议不存在");

	}

	@Override
	public MediationMeetingRoom getMediationId(String roomId) {
		MediationMeetingRoom entity = mediationMeetingRoomMapper.getMediationId(roomId);
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "调解室不存在");
		return entity;
	}

	@Override
	public MediationMeetingRoom selectByIdWithCheckMediationStatus(Long id) {
		log.info("-----------------------调解室id"+id);
		MediationMeetingRoom entity = this.selectByPrimaryKey(id);
		// The stored mediationStatus text must exactly match a RoomStatusEnums constant name,
		// because valueOf throws IllegalArgumentException otherwise and NullPointerException for
		// null.
		this.checkMediationMeetingStatus(RoomStatusEnums.valueOf(entity.getMediationStatus()));
		return entity;
	}

	@Override
	public String selectMeetingIdsByCaseId(Long caseId) {
		// The mapper's String result is returned unchecked, with no existence assertion, unlike
		// the other lookups here.
		return mediationMeetingRoomMapper.selectMeetingIdsByCaseId(caseId);
	}
}

/*
 * Consumes a real-name authentication message for one user. It renames that user in chat rooms
 * through RoomService, then writes the new name and ID card onto every meeting user row with that
 * user id, returning the number of rows updated.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.user.api.dto.PeaceRealNameAuthenticationTopicDTO;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户信息
 */
@Service
public class MediationUserServiceImpl {


	@Resource
	private RoomService roomServiceImpl;

	@Resource
	private MediationMeetingUserMapper mediationMeetingUserMapper;


    /**
     * Spring runs the method in a transaction, so a runtime exception rolls back the database
     * update. The chat rename call happens first, outside that table.
     */
    @Transactional
	public Integer consumeUpdateUserInfoMQ(PeaceRealNameAuthenticationTopicDTO mqDTO) {
		Long userId = mqDTO.getUserId();
		String userName = mqDTO.getUserName();
		String idCard = mqDTO.getIdCard();

		// 修改群聊、私聊成员名称为新用户名称
		roomServiceImpl.updateMemberName(String.valueOf(userId), userName);

		// 更新会议人员的姓名和身份证号
		MediationMeetingUser mmUser = new MediationMeetingUser();
		mmUser.setUserId(userId);
		mmUser.setUserName(userName);
		mmUser.setIdCard(idCard);
		// The update matches rows by userId, so one message can change many meeting rows; num
		// counts them.
		int num = mediationMeetingUserMapper.updateMediationRoomUserInfo(mmUser);
		return num;
	}

}

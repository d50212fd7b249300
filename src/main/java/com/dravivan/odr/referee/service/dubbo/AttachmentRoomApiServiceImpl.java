/*
 * Creates an attachment mediation room from an existing meeting. It reads the meeting by the
 * request's meetingId, copies that meeting's user relations onto a new room row, opens a group
 * chat for those users, and writes the returned chat room id back onto the new row. The relation
 * insert, the chat request and the final update all read mediationRoom.getId() after the insert,
 * so they depend on the insert filling in that id. The meeting's id is written into the request as
 * caseId before the request is converted into the new row.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.AttachmentRoomApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.converdto.AttachmentRoomConvertDTO;
import com.dravivan.odr.referee.converdto.MediationMeetingRoomConvertDTO;
import com.dravivan.odr.referee.converdto.MediationRoomConvertDTO;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AttachmentRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.RoomResDTO;
import com.dravivan.odr.referee.enums.ChatTypeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingRoomService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * @Description: 建立附件调解室
 */
@Service
public class AttachmentRoomApiServiceImpl implements AttachmentRoomApi {

	@Resource
	private RoomService roomService;
	@Resource
	private MediationMeetingRoomService<MediationMeetingRoom> mediationMeetingRoomService;
	@Resource
	private MediationMeetingUserService mediationMeetingUserService;
	/**
	 * Same service type as mediationMeetingUserService; this reference is the one used to store
	 * the new room's user relations.
	 */
	@Resource
	private MediationMeetingUserService mediationUserService;
	@Resource
	private MediationMeetingRoomMapper mediationMeetingRoomMapper;

	@Override
	public DubboResult<RoomResDTO> createRoom(AttachmentRoomReqDTO attachmentRoomReqDTO) {
		// 查询调解室
		MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomService
				.selectByPrimaryKey(attachmentRoomReqDTO.getMeetingId());
		// 获取调解室与用户关系
		List<MediationMeetingUser> lisUser = mediationMeetingUserService
				.queryMediationUserListGroupUserId(mediationMeetingRoom.getId());
		// 转换调解室与用户关系
		List<MediationMeetingUserInfoReqDTO> litigantList = AttachmentRoomConvertDTO.userConvertDto(lisUser);

		// 添加调解室数据添加到数据库
		attachmentRoomReqDTO.setCaseId(mediationMeetingRoom.getId());
		MediationMeetingRoom mediationRoom = MediationMeetingRoomConvertDTO.getAttachmentRoomReqDTO(attachmentRoomReqDTO);
		int addRoom = mediationMeetingRoomMapper.insertSelective(mediationRoom);
		// A zero insert count raises DATABASE_FAIL through AssertUtils, so no relations or chat
		// room are created for a row that was not stored.
		AssertUtils.assertTrue(addRoom > 0, ErrorCode.DATABASE_FAIL, "添加调解室失败");

		// 添加调解室与用户关系
		List<MediationMeetingUser> userList = MediationMeetingRoomConvertDTO
				.getAttachmentRoomList(mediationRoom.getId(), attachmentRoomReqDTO.getUserName(), lisUser);
		mediationUserService.insertList(userList);

		// The chat members come from the meeting's users converted above, plus the request's
		// userName; the chat type is the GROUP_CHAT enum name.
		ChatRoomReqDTO chatRoomReqDTO = MediationRoomConvertDTO.getChatRoomReqDTO(mediationRoom.getId(),
				attachmentRoomReqDTO.getUserName(), litigantList, ChatTypeEnum.GROUP_CHAT.name());
		// 调用聊天室接口创建聊天室
		String roomId = roomService.newChatRoomRunning(chatRoomReqDTO);
		// 响应结果
		mediationRoom.setRoomId(roomId);
		mediationRoom.setUpdateTime(new Date());
		// A selective update writes the non-null fields of the row, which now include the chat
		// room id and the update time.
		mediationMeetingRoomService.updateByPrimaryKeySelective(mediationRoom);

		// The response pairs the new chat room id with the source meeting's id, not the id of the
		// newly inserted room.
		RoomResDTO roomRes = new RoomResDTO(roomId, mediationMeetingRoom.getId(), null);
		return DubboResultBuilder.success(roomRes);
	}

}

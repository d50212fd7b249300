package com.dravivan.odr.referee.converdto;

import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 调解室与聊天服务之间的转换
 */
public class MediationRoomConvertDTO {

    private MediationRoomConvertDTO() {
    }

    /**
     * 调解室的聊天房间：主体为调解室 id，成员为各用户
     *
     * @param chatType 聊天类型，见 ChatTypeEnum
     */
    public static ChatRoomReqDTO getChatRoomReqDTO(Long mediationRoomId, String mediationRoomName,
            List<MediationMeetingUserInfoReqDTO> userList, String chatType) {
        return chatRoom(mediationRoomId, mediationRoomName, chatType, userList.stream()
                .map(user -> member(user.getUserId(), user.getUserName(), user.getMeetingUserType()))
                .collect(Collectors.toList()));
    }

    /**
     * 调解室中两人的单聊房间
     *
     * @param chatType 聊天类型，见 ChatTypeEnum
     */
    public static ChatRoomReqDTO builSingleChatRoomReqDTO(Long mediationRoomId, String mediationRoomName,
            List<MediationMeetingUseReqDTO> userList, String chatType) {
        return chatRoom(mediationRoomId, mediationRoomName, chatType, userList.stream()
                .map(user -> member(user.getUserId(), user.getUserName(), user.getMeetingUserType()))
                .collect(Collectors.toList()));
    }

    private static ChatRoomReqDTO chatRoom(Long mediationRoomId, String mediationRoomName, String chatType,
            List<MemberReqDTO> members) {
        ChatRoomReqDTO chatRoom = new ChatRoomReqDTO();
        chatRoom.setSubjectId(String.valueOf(mediationRoomId));
        chatRoom.setRoomName(mediationRoomName);
        chatRoom.setChatType(chatType);
        chatRoom.setMembers(members);
        return chatRoom;
    }

    private static MemberReqDTO member(Long userId, String userName, String meetingUserType) {
        MemberReqDTO member = new MemberReqDTO();
        member.setMemberId(String.valueOf(userId));
        member.setMemberName(userName);
        member.setMemberType(meetingUserType);
        return member;
    }
}

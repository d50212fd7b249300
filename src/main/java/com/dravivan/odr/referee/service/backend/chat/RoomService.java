package com.dravivan.odr.referee.service.backend.chat;

import com.dravivan.basic.chat.api.dto.request.AppendMemberDTO;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.ListAllMessageReqDTO;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.basic.chat.api.dto.request.QueryExistRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.UpdateChatRoomMembersReqDTO;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.basic.chat.api.dto.response.MessageResDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordGetResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat and video room operations used by the mediation flows. Most implementations throw through
 * AssertUtils when the remote call fails.
 */
public interface RoomService {
    /**
     * 根据房间ID查询聊天信息
     *
     * @param reqDTO .
     * @return .
     */
    ArrayList<MessageResDTO> listAllMessage(ListAllMessageReqDTO reqDTO);

    /**
     * 获取聊天信息内容
     *
     * @param memberId 人员id
     */
    String getChatMsgForMediationRecord(MediationRecordGetResDTO resDTO, String roomId, String memberId, Long mediationRecordMaxId);

    /**
     * Returns false, without throwing, when roomId is empty or the remote close fails.
     */
    Boolean closeRoom(String roomId, Long userId);


    /**
     * 新建视频房间
     *
     * @param requestDTO 请求参数
     * @return 视频房间id
     */
    String newVideoRoom(VideoRoomReqDTO requestDTO);

    /**
     * 新建视频房间
     *
     * @param teleConsultationMeeting 视频会议
     * @param infoResponseDTOs        成员
     * @return 视频房间id
     */
    String getRoomId(CaseMeeting teleConsultationMeeting, List<MemberReqDTO> infoResponseDTOs);

    /**
     * 添加聊天房间
     *
     * @param dto chat room request
     * @return 聊天房间id
     */
    String newChatRoomRunning(ChatRoomReqDTO dto);

    /**
     * 添加聊天房间
     *
     * @param dto chat room request
     * @return 聊天房间id
     */
    String createPrivateChatRoomIfNotExist(ChatRoomReqDTO dto);
    
    /**
     * 添加成员
     *
     * @param roomId 房间id
     * @param userId 操作人id
     * @param list   成员列表
     */
    void appendMember(String roomId, String userId, List<MediationMeetingUserInfoReqDTO> list);

    /**
     * 添加成员
     *
     * @param roomId  房间id
     * @param reqDTO  请求参数
     * @param idsInRoom 房间原有人员
     * @return 接口返回信息
     */
    AppendMemberDTO appendMember(String roomId, AddMediationRoomUserMicroReqDTO reqDTO, List<Long> idsInRoom);

    /**
     * 添加成员
     *
     * @param dto dto
     */
    void appendMember(AppendMemberDTO dto);

    /**
     * 发送系统消息
     *
     * @param roomId         房间Id
     * @param senderId       发送人Id
     * @param senderName     发送人姓名
     * @param messageContent 消息内容
     */
    void sendSystemMessage(String roomId, String senderId, String senderName, String messageContent);

    /**
     * 修改成员信息
     *
     * @param memberId   成员id
     * @param memberName 名称
     */
    void updateMemberName(String memberId, String memberName);

    /**
     * 判断房间是否存在
     *
     * @param reqDTO 请求参数
     * @return 存在否
     */
    boolean isExistRoom(QueryExistRoomReqDTO reqDTO);

    /**
     * 查出参与案件的所有人
     *
     * @param subjectId 调解ID
     * @return 所有人id
     */
    List<Long> getMemberIdsInRoom(String subjectId);

    /**
     * 获取房间信息
     *
     * @param roomId 房间id.
     * @return 房间信息
     */
    DubboResult<RoomResDTO> getRoom(String roomId);

    /**
     * Replaces the member set of a chat room. Throws when the remote call is unsuccessful.
     */
    String updateChatRoomMembers(UpdateChatRoomMembersReqDTO req);
}

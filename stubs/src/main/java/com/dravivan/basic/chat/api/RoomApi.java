package com.dravivan.basic.chat.api;

import com.dravivan.basic.chat.api.dto.request.AppendMemberDTO;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.ListAllMessageReqDTO;
import com.dravivan.basic.chat.api.dto.request.QueryExistRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.RoomMemberReqDTO;
import com.dravivan.basic.chat.api.dto.request.SendSystemMessageReqDTO;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.basic.chat.api.dto.response.MemberRoomsNewResDTO;
import com.dravivan.basic.chat.api.dto.response.MessageResDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.framework.domain.DubboResult;

import java.util.ArrayList;

/**
 * Stand-in for the platform's chat service (not served by any registry): chat and video rooms,
 * their members and messages.
 */
public interface RoomApi {

    /** 房间内接收人可见的消息，新的在前 */
    DubboResult<ArrayList<MessageResDTO>> listAllMessage(ListAllMessageReqDTO reqDTO);

    DubboResult<Boolean> closeRoom(RoomMemberReqDTO reqDTO);

    /** 新建视频房间，返回房间号 */
    DubboResult<String> newVideoRoom(VideoRoomReqDTO reqDTO);

    /** 新建进行中的聊天房间，返回房间号 */
    DubboResult<String> newChatRoomRunning(ChatRoomReqDTO reqDTO);

    /** 添加房间中还没有的成员 */
    DubboResult<RoomResDTO> appendMember(AppendMemberDTO reqDTO);

    DubboResult<Boolean> sendSystemMessage(SendSystemMessageReqDTO reqDTO);

    DubboResult<Boolean> isExistRoom(QueryExistRoomReqDTO reqDTO);

    /** 业务主体各房间的成员 */
    DubboResult<ArrayList<MemberRoomsNewResDTO>> queryAllNewRoomInfo(String subjectId);

    DubboResult<RoomResDTO> getRoom(String roomId);
}

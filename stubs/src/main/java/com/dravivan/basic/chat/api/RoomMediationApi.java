package com.dravivan.basic.chat.api;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.UpdateChatRoomMembersReqDTO;
import com.dravivan.basic.chat.api.dto.request.UpdateMemberDTO;
import com.dravivan.framework.domain.DubboResult;

import java.util.List;

/**
 * Stand-in for the platform's chat service (not served by any registry): the room operations of
 * mediation.
 */
public interface RoomMediationApi {

    /** 以请求中的成员替换房间成员，返回房间号 */
    DubboResult<String> updateChatRoomMembers(UpdateChatRoomMembersReqDTO reqDTO);

    /** 修改成员在各房间的名称 */
    DubboResult<Boolean> updateMemberName(UpdateMemberDTO reqDTO);

    /** 同一主体下成员相同的私聊房间已有时返回它，否则新建 */
    DubboResult<String> createPrivateChatRoomIfNotExist(ChatRoomReqDTO reqDTO);

    /** 房间号到房间主键的对照，查不到的房间号不在其中 */
    DubboResult<JSONObject> getRoomInfoPrimaryIds(List<String> roomIds);
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.AttachmentRoomReqDTO;
import com.dravivan.odr.referee.dto.responsedto.RoomResDTO;

/**
 * 材料质证室
 */
public interface AttachmentRoomApi {

    /**
     * 为会议的材料建质证室，会议成员加入其中和它的群聊
     *
     * @param attachmentRoomReqDTO 会议id、材料id、操作人
     * @return 群聊房间号和会议id
     */
    DubboResult<RoomResDTO> createRoom(AttachmentRoomReqDTO attachmentRoomReqDTO);
}

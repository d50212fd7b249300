package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;

/**
 * 结束调解会议室
 */
public interface CloseMediationMeetingRoomApi {

    /**
     * 系统结束会议并关闭聊天房间
     *
     * @param closeMediationRoomReqDTO 会议室id
     * @return 更新的会议数
     */
    DubboResult<Integer> closeMediationMeetingRoomBySys(CloseMediationRoomReqDTO closeMediationRoomReqDTO);

    /**
     * 系统按请求中的结束时间结束会议并关闭聊天房间
     *
     * @param closeMediationRoomReqDTO 会议室id、结束时间
     * @return 更新的会议数
     */
    DubboResult<Integer> closeSaasMediationMeetingRoomBySys(CloseMediationRoomReqDTO closeMediationRoomReqDTO);
}

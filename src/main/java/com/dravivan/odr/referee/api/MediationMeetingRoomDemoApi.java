package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;

import java.util.ArrayList;

/**
 * 调解室（demo）
 */
public interface MediationMeetingRoomDemoApi {

    /** 用户的调解室，状态按当前时间推算 */
    DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> getMediationMeetingRoomListDemo(MediationMeetingRoomListReqDTO mediationMeetingRoomListReqDTO);
}

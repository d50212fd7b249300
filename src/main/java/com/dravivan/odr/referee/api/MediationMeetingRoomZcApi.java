package com.dravivan.odr.referee.api;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.EditMediationRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.InviteWatchReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationMeetingResDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.AllMediationRoomStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.InviteWatchResDTO;

/**
 * 仲裁前端的在线庭审：旁听邀请、编辑会议与案件空间、统计
 */
public interface MediationMeetingRoomZcApi {

    /** 邀请旁听，生成并保存邀请码 */
    DubboResult<JSONObject> inviteSendSMS(MediationMeetingInviteReqDTO mediationMeetingInviteReqDTO);

    /** 查看在线旁听会议 */
    DubboResult<InviteWatchResDTO> inviteWatching(InviteWatchReqDTO inviteWatchReqDTO);

    /** 微服务 修改诉前会议-新(视频庭审) */
    DubboResult<AddMediationMeetingResDTO> editMediationMeeting(AddMediationMeetingRoomMicroReqDTO reqDTO);

    /** 案件空间信息修改 */
    DubboResult<AddMediationRoomResDTO> editMediationRoom(EditMediationRoomMicroReqDTO reqDTO);

    /** 删除案件空间 */
    void deleteMediationRoom(Long id);

    /** 案件空间统计 */
    DubboResult<AllMediationRoomStatisticsResDTO> allMediationRoomStatistics(MediationRoomListReqDTO dto);
}

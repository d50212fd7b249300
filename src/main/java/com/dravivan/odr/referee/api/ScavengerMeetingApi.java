package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.requestdto.AddScavengerMeetingPersonReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddScavengerMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingDetailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingInviteCodeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingUserDetailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.RealNameReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ScavengerMeetingListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.VideoPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.LitigantMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingAndFilesDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingUserDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.ScavengerMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.VideoPrivateChatResDTO;

import java.util.ArrayList;

/**
 * 扫码会议
 */
public interface ScavengerMeetingApi {

    /**
     * 贵州仲裁的会议详情
     *
     * @param dto 会议id
     * @return 会议和成员
     */
    DubboResult<MediationMeetingDetailResDTO> getGzzcMeetingDetail(MeetingDetailReqDTO dto);

    /** 新建会议：会议、参会人员（含调解员）、视频房间，按配置发短信 */
    DubboResult<AddMediationRoomResDTO> addMeeting(AddScavengerMeetingReqDTO addScavengerMeetingReqDTO);

    /** 会议列表 */
    DubboResult<PageInfo<ScavengerMeetingListResDTO>> queryMediationMeetingList(ScavengerMeetingListReqDTO dto);

    /** 会议详情、材料和所属案件 */
    DubboResult<MeetingAndFilesDetailResDTO> getMeetingDetail(MeetingDetailReqDTO dto);

    /** 按会议邀请码取会议，没有时为空对象 */
    DubboResult<MediationMeetingRoomResDTO> getMediationMeetingCode(MeetingInviteCodeReqDTO dto);

    /** 按人员邀请码取参会人员，没有时为空对象 */
    DubboResult<MediationRoomUserInfoResDTO> getMediationMeetingUserCode(MeetingInviteCodeReqDTO inviteCode);

    /** 短信邀请参会 */
    DubboResult inviteVisitors(CaseMeetingInviteReqDTO caseMeetingInvite);

    /** 案件的会议 */
    DubboResult<ArrayList<MeetingDetailResDTO>> getCaseMeetingList(CaseIdReqDTO dto);

    /** 会议详情 */
    DubboResult<MeetingDetailResDTO> getMeetingDetailResDTO(MeetingDetailReqDTO dto);

    /** 会议状态 */
    DubboResult<MeetingDetailResDTO> getMeetingStatusResDTO(MeetingDetailReqDTO dto);

    /** 参会人员的会议列表 */
    DubboResult<PageInfo<LitigantMeetingListResDTO>> queryLitigantMeetingList(ScavengerMeetingListReqDTO dto);

    /** 调解员与一个参会人员的私聊视频会议 */
    DubboResult<VideoPrivateChatResDTO> mediationMeetingVideoPrivateChat(VideoPrivateChatReqDTO videoPrivateChatReqDTO);

    /** 扫码会议数 */
    DubboResult<Integer> scavengerMeetingCount();

    /** 添加参会人员 */
    DubboResult<AddMediationRoomResDTO> addMeetingPersonnel(AddScavengerMeetingPersonReqDTO dto);

    /** 会议人员详情 */
    DubboResult<MeetingUserDetailResDTO> getMeetingUserDetail(MeetingUserDetailReqDTO dto);

    /** 记录会议人员的实名信息 */
    DubboResult setRealNameAuthentication(RealNameReqDTO req);

    /** 贵州仲裁的会议和其中一个用户 */
    DubboResult<MediationMeetingDetailResDTO> getGzzcMeetingUserDetail(String meetingId, String userId);

    /** 身份证号对应用户参加的会议 */
    DubboResult<PageInfo<ScavengerMeetingListResDTO>> queryUserMeetingList(String idCard, Integer pageIndex, Integer pageSize);

    /** 身份证号对应用户参加的、有案件的会议 */
    DubboResult<PageInfo<ScavengerMeetingListResDTO>> queryUserMeetingCaseList(String idCard, Integer pageIndex, Integer pageSize);
}

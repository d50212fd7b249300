package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomUserMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMeetingUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseListRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.GetMediationMeetingNumByOrgIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationMeetingResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingStayResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingVideoResDTO;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.user.api.dto.responsedto.CaseFreeDetailsResDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调解会议：创建、编辑、列表、排期、短信通知、开庭与闭庭
 */
public interface MediationMeetingRoomApi {

    /** 创建调解会议：当事人得邀请码与短信通知，建群聊及私聊 */
    DubboResult<AddMediationMeetingResDTO> addMediationMeeting(AddMediationMeetingRoomReqDTO reqDTO);

    /** 向会议添加人员（不超人数上限） */
    DubboResult<AddMediationMeetingResDTO> addMediationMeetingRoomUser(AddMediationRoomUserReqDTO reqDTO);

    /** 结束会议并关闭其房间 */
    DubboResult<Integer> closeMediationMeetingRoom(CloseMediationRoomReqDTO reqDTO);

    /** 用户的会议，状态按当前时间推算 */
    DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> getMediationMeetingRoomList(
            MediationMeetingRoomListReqDTO mediationMeetingRoomListReqDTO);

    /** 会议及其人员 */
    DubboResult<MediationMeetingRoomUserInfoResDTO> getMediationRoomUserInfoList(Long mediationRoomId);

    /** 用户当天起待参加的会议 */
    DubboResult<ArrayList<MediationMeetingStayResDTO>> userMeetingStayList(Long userId);

    /** 从调解室发起会议，参会人须是调解室人员 */
    DubboResult<AddMediationMeetingResDTO> addMediationRoomMeeting(AddMediationRoomMeetingReqDTO reqDTO);

    /** 向调解室下的会议添加人员 */
    DubboResult<AddMediationMeetingResDTO> addMediationRoomMeetingUser(AddMediationRoomMeetingUserReqDTO reqDTO);

    /** 会议录像 */
    DubboResult<ArrayList<MeetingVideoResDTO>> getVideoList(Long mediationId);

    /** 会议的案由代码 */
    DubboResult<String> getCauseCode(Long mediationId);

    /** 按房间号开始会议 */
    DubboResult<Boolean> updateMediationMeetingStartTime(String mediationId);

    /** 按房间号记下会议的结束时间（现在起若干小时后） */
    DubboResult<Boolean> updateMediationMeetingEndTime(String roomId);

    /** 会议的使用中人数 */
    DubboResult<Integer> queryMediationUserList(Long mediationRoomId);

    /** 会议是否已结束 */
    DubboResult<Boolean> checkMeetingCloseFlag(Long mediationRoomId);

    /** 创建在线庭审会议（视频房间），仲裁系列应用发新增会议消息 */
    DubboResult<AddMediationMeetingResDTO> addMediationMeetingMicro(AddMediationMeetingRoomMicroReqDTO reqDTO);

    /** 向在线庭审会议添加人员与代理人 */
    DubboResult<AddMediationMeetingResDTO> addMediationMeetingRoomUserMicro(
            AddMediationMeetingRoomUserMicroReqDTO reqDTO);

    /** 机构某类会议数 */
    DubboResult<Integer> getMediationMeetingNumByOrgId(GetMediationMeetingNumByOrgIdReqDTO dto);

    /** 成员所在的案件空间及能否结束 */
    DubboResult<ArrayList<CaseRoomInfoResDTO>> listRoom(CaseListRoomReqDTO reqDTO);

    /** 根据查询参数查询数据 */
    List<CaseRoomInfoResDTO> queryType(String userId, String roomId);

    /** 改会议状态 */
    void updateCsaeStatus(CloseMediationRoomReqDTO closeDTO);

    /** 发短信：参数名与值按位置成对 */
    void sendSms(String[] parameter, String[] parameterMap, SMSCodeEnum smsEnum, String phone);

    /** 会议及其人员 */
    DubboResult<MediationMeetingRoomUserInfoResDTO> getMeetingInfoById(Long meetingId);

    /** 机构的会议数 */
    DubboResult<Integer> getAllUserNum(List<Long> orgIds, String startTime, String endTime);

    /** 机构的调解室数 */
    DubboResult<Integer> getAllTrailCaseNum(List<Long> orgIds, String startTime, String endTime);

    /** 机构的调解会议数 */
    DubboResult<Integer> getAllCaseCourtNum(List<Long> orgIds, String startTime, String endTime);

    /** 机构已开会议的总时长（分钟） */
    DubboResult<Integer> getAllCaseTime(List<Long> orgIds, String startTime, String endTime);

    /** 机构各调解员的调解会议数 */
    Map<Long, Long> getPersonCaseNumByOrgId(Long orgId, String startTime, String endTime);

    /** 机构各调解员的调解室数 */
    Map<Long, Long> getPersonTrailNumByOrgId(Long orgId, String startTime, String endTime);

    /** 机构各调解员已开会议的总时长（分钟） */
    Map<Long, Long> getPersonCaseTime(Long orgId, String startTime, String endTime);

    /** 机构已开的会议，分页 */
    DubboResult<ArrayList<CaseFreeDetailsResDTO>> getCaseFreeDetailsResDTO(String startTime, String endTime,
            String keyWord, Long orgId, Integer pageIndex, Integer pageSize);

    /** 机构已开的会议 */
    ArrayList<CaseFreeDetailsResDTO> getCaseFreeDetailsResDTONoPage(String startTime, String endTime, Long orgId,
            String keyWord);

    /** 机构已开的会议数 */
    Integer getCaseFreeDetailsResDTONoPageCount(String startTime, String endTime, Long orgId, String keyWord);
}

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

    DubboResult<AddMediationMeetingResDTO> addMediationMeeting(AddMediationMeetingRoomReqDTO reqDTO);

    DubboResult<AddMediationMeetingResDTO> addMediationMeetingRoomUser(AddMediationRoomUserReqDTO reqDTO);

    DubboResult<Integer> closeMediationMeetingRoom(CloseMediationRoomReqDTO reqDTO);

    DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> getMediationMeetingRoomList(MediationMeetingRoomListReqDTO mediationMeetingRoomListReqDTO);

    DubboResult<MediationMeetingRoomUserInfoResDTO> getMediationRoomUserInfoList(Long mediationRoomId);

    DubboResult<ArrayList<MediationMeetingStayResDTO>> userMeetingStayList(Long userId);

    DubboResult<AddMediationMeetingResDTO> addMediationRoomMeeting(AddMediationRoomMeetingReqDTO reqDTO);

    DubboResult<AddMediationMeetingResDTO> addMediationRoomMeetingUser(AddMediationRoomMeetingUserReqDTO reqDTO);

    DubboResult<ArrayList<MeetingVideoResDTO>> getVideoList(Long mediationId);

    DubboResult<String> getCauseCode(Long mediationId);

    DubboResult<Boolean> updateMediationMeetingStartTime(String mediationId);

    DubboResult<Boolean> updateMediationMeetingEndTime(String roomId);

    DubboResult<Integer> queryMediationUserList(Long mediationRoomId);

    DubboResult<AddMediationMeetingResDTO> addMediationMeetingMicro(AddMediationMeetingRoomMicroReqDTO reqDTO);

    DubboResult<AddMediationMeetingResDTO> addMediationMeetingRoomUserMicro(AddMediationMeetingRoomUserMicroReqDTO reqDTO);

    DubboResult<Integer> getMediationMeetingNumByOrgId(GetMediationMeetingNumByOrgIdReqDTO dto);

    DubboResult<ArrayList<CaseRoomInfoResDTO>> listRoom(CaseListRoomReqDTO reqDTO);

    /** 根据查询参数查询数据 */
    List<CaseRoomInfoResDTO> queryType(String userId, String roomId);

    void updateCsaeStatus(CloseMediationRoomReqDTO closeDTO);

    void sendSms(String[] parameter, String[] parameterMap, SMSCodeEnum smsEnum, String phone);

    DubboResult<MediationMeetingRoomUserInfoResDTO> getMeetingInfoById(Long meetingId);

    DubboResult<Integer> getAllUserNum(List<Long> orgIds, String startTime, String endTime);

    DubboResult<Integer> getAllTrailCaseNum(List<Long> orgIds, String startTime, String endTime);

    DubboResult<Integer> getAllCaseCourtNum(List<Long> orgIds, String startTime, String endTime);

    DubboResult<Integer> getAllCaseTime(List<Long> orgIds, String startTime, String endTime);

    Map<Long, Long> getPersonCaseNumByOrgId(Long orgId, String startTime, String endTime);

    Map<Long, Long> getPersonTrailNumByOrgId(Long orgId, String startTime, String endTime);

    Map<Long, Long> getPersonCaseTime(Long orgId, String startTime, String endTime);

    DubboResult<ArrayList<CaseFreeDetailsResDTO>> getCaseFreeDetailsResDTO(String startTime, String endTime, String keyWord, Long orgId, Integer pageIndex, Integer pageSize);

    ArrayList<CaseFreeDetailsResDTO> getCaseFreeDetailsResDTONoPage(String startTime, String endTime, Long orgId, String keyWord);

    Integer getCaseFreeDetailsResDTONoPageCount(String startTime, String endTime, Long orgId, String keyWord);
}

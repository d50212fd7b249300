package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseDeclinedReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationReallocateReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationSuccessFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ReapportionMediatorApplicationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.TransferMediationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateSuitNoRequestDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCasePersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;

import java.util.ArrayList;

/**
 * 调解过程：成功、失败、重新分配、受理、转移与会议
 */
public interface MediationMeetingApi {

    /** 调解成功 */
    DubboResult mediationSuccess(MediationSuccessFailReqDTO reqDTO);

    /** 调解失败 */
    DubboResult mediationFail(MediationSuccessFailReqDTO reqDTO);

    /** 申请重新分配 */
    DubboResult reallocate(MediationReallocateReqDTO diationReallocateReqDTO);

    /** 受理案件 */
    DubboResult accept(Long caseId, Long userId, String userName);

    /** 不予受理 */
    DubboResult caseDeclined(CaseDeclinedReqDTO caseDeclinedReqDTO);

    /** 分配调解员 */
    DubboResult reMediatorApplication(ReapportionMediatorApplicationReqDTO remediatorApplicationReqDTO);

    /** 转移机构 */
    DubboResult transferMediation(TransferMediationReqDTO transferMediationReqDTO);

    /** 案件人员列表 */
    DubboResult<ArrayList<LawCasePersonResDTO>> personList(Long caseId, Long userId);

    /** 转诉讼 */
    DubboResult goSuit(Long caseId, String updateUserName);

    /** 转诉讼（淮安） */
    DubboResult goSuitHz(Long caseId, String updateUserName,String suitNo);

    /** 申请司法确认 */
    DubboResult goJudicialConfirm(Long caseId, String updateUserName);

    /** 申请司法确认（淮安） */
    DubboResult goJudicialConfirmHz(Long caseId, String updateUserName,String suitNo);

    /** 即将开始的会议 */
    DubboResult<CaseMeetingPersonnelResDTO> queryMeetingTime(Long userId, String meetingStatus,int minute);

    /** 会议人员 */
    DubboResult<ArrayList<CaseMeetingPersonnelResDTO>> queryMeetingPersonnel(Long meetingId, Long userId, String meetingStatus);

    /** 即将开始的会议列表 */
    DubboResult<ArrayList<CaseMeetingPersonnelResDTO>> queryMeetingTimeList(Long userId,String meetingStatus, int minute);

    /** 案件人员列表（含代理人） */
    DubboResult<ArrayList<LawCasePersonResDTO>> personListAgent(Long caseId, Long userId);

    /** 更新诉讼案号 */
    DubboResult<Long> updateSuitNo(UpdateSuitNoRequestDTO dto);

    /** 会议用户 */
    DubboResult<ArrayList<MediationRoomUserInfoResDTO>> queryMeetingUser(String remark);

    /** 更新会议预约时间 */
    DubboResult<String> updateMeetingOrderTime(AddMediationMeetingRoomMicroReqDTO reqDTO);

    /** 更新会议创建人 */
    DubboResult<String> updateMeetingCreateUser(AddMediationMeetingRoomMicroReqDTO reqDTO);

    /** 更新会议用户 */
    DubboResult<String> updateMeetingUser(MediationMeetingUserInfoReqDTO reqDTO);

    /** 更新会议用户扩展属性 */
    DubboResult<String> updateMeetingUserExpandAttribute(Long userId, Long meetingId, String expandAttribute);

    /** 更新无手机号的会议用户 */
    DubboResult<String> updateNoPhoneMeetingUser(MediationMeetingUserInfoReqDTO reqDTO);

    /** 更新会议预约时间与案由 */
    DubboResult<String> updateMeetingOrderTimeCauseName(AddMediationMeetingRoomMicroReqDTO reqDTO);
}

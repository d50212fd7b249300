package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CommonIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomUserNotPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateMediationRoomPersonReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingCreatorIdReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomPersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserNotPrivateChatResDTO;
import com.dravivan.odr.referee.dto.responsedto.ThirdPartyRoomInfoResDTO;

import java.util.ArrayList;
import java.util.Date;

/**
 * 调解室（案件空间）：创建与查询、成员进出、私聊、状态
 */
public interface MediationRoomApi {

    /** 创建会议室 */
    DubboResult<AddMediationRoomResDTO> addMediationRoomMicro(AddMediationRoomMicroReqDTO reqDTO);

    /** 创建会议室，创建人类型为TDH_YAOHAO */
    DubboResult<AddMediationRoomResDTO> addMediationRoomMicroYaohao(AddMediationRoomMicroReqDTO reqDTO);

    /** 创建视频会议室 */
    DubboResult<AddMediationRoomResDTO> addMediationRoom(AddMediationRoomReqDTO reqDTO);

    /** 添加群成员 */
    DubboResult<String> addMediationRoomUserMicro(AddMediationRoomUserMicroReqDTO reqDTO);

    /** 添加视屏会议室人员 */
    DubboResult<String> addMediationRoomUser(AddMediationRoomUserReqDTO reqDTO);

    /** 关闭房间 */
    DubboResult<Integer> closeMediationRoom(CloseMediationRoomReqDTO reqDTO);

    /** 获取视屏会议室人员信息列表 */
    DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomUserInfoList(Long mediationRoomId);

    /** 调解室全部人员（含代理人） */
    DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomAllUserInfoList(Long mediationRoomId);

    /** 根据视频室id获取视频室认证标识 */
    DubboResult<Boolean> getAuthFlagByMediationRoomId(Long mediationRoomId);

    /** 判断会议室是否是调解员 */
    DubboResult<Boolean> checkIsMediator(Long mediationRoomId, Long userId);

    /** 判断用户在会议室中是否是调解类人员 */
    DubboResult<Boolean> checkIsWorker(Long mediationRoomId, Long userId);

    /** 获取视频室当事人和用户分类结果 */
    DubboResult<ArrayList<MediationRoomPersonResDTO>> getMediationRoomPerson(Long mediationRoomId);

    /** 获取调解员信息 */
    DubboResult<MediationRoomPersonResDTO> getMediationRoomMediator(Long mediationRoomId);

    /** 更新视频室当事人的当事人类型 */
    DubboResult updateMediationRoomPersonType(UpdateMediationRoomPersonReqDTO reqDTO);

    /** 获取视屏会议室所有人员信息列表 */
    DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomUserInfoAllList(Long mediationRoomId);

    /** 会议室基本信息 */
    DubboResult<MediationMeetingRoomInfoResDTO> getMediationMeetingRoomInfo(CommonIdReqDTO dto);

    /** 用户参加的调解室，分页 */
    DubboResult<PageInfo<MediationMeetingRoomUserInfoResDTO>> queryMediationRoomList(MediationRoomListReqDTO dto);

    /** 添加一人到调解室，只进群聊 */
    DubboResult<MediationRoomUserNotPrivateChatResDTO> addMediationRoomUserNotPrivateChat(
            MediationRoomUserNotPrivateChatReqDTO reqDTO);

    /** 设置会议室时间 */
    DubboResult setMediationRoomOrderTime(Long mediationRoomId, Date orderTime);

    /** 用户参加的某类型、某状态调解室数 */
    DubboResult<Integer> countMediationRoomByStatus(Long userId, String mediationMeetingType, String mediationStatus,
            String roleType);

    /** 删除调解室 */
    DubboResult<Integer> deleteMediationRoom(Long mediationRoomId, String userName);

    /** 调解室的第三方案件 id */
    DubboResult<String> selectThirdCaseId(Long bizRoomId);

    /** 会议的排期信息 */
    DubboResult<CaseMeetingRoomInfoResDTO> selectCaseMeetingInfo(Long bizRoomId);

    /** 调解室或会议概要 */
    DubboResult<CaseMeetingInfoResDTO> mediationRoomById(Long bizRoomId);

    /** 调解室下的会议 */
    DubboResult<ArrayList<CaseMeetingInfoResDTO>> mediationRoomByParentId(Long parentId);

    /** 按案号查调解室的群聊房间号 */
    DubboResult<String> thirdPartyGetRoomId(String ah);

    /** 按案号和创建方查调解室 */
    DubboResult<ThirdPartyRoomInfoResDTO> thirdPartyGetRoom(String ah, String creatorType);

    /** 第三方案件的调解室及其创建人 */
    DubboResult<MediationMeetingCreatorIdReqDTO> getMeetingCreatorId(String thirdCaseId);

    /** 通过案件id查询会议 */
    DubboResult<MediationMeetingCreatorIdReqDTO> getMeetingCaseId(String caseId);

    /** 通过会议室名字查询是否存在 */
    DubboResult<Integer> getRoomName(String roomName, String type, String userId);

    /** 通过会议室名字和日程ID共同判断是否存在 */
    DubboResult<Integer> checkNameAndScheduleId(String name, String type, String scheduleId, String userId);

    /** 查询会议 */
    DubboResult<ArrayList<MediationMeetingRoomResponseDTO>> getMediationRoomMeetingList(Long id);

    /** 会议中该用户的记录 */
    DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomUserInfoList(Long userId, Long bizRoomId);

    /** 改会议的预约时间（yyyy-MM-dd HH:mm:ss）与扩展属性 */
    DubboResult<String> updateCaseOrderTime(CaseMeetingRoomInfoResDTO caseMeetingRoomInfo);

    /** 按身份证号与机构查会议（未提供） */
    DubboResult<ArrayList<MediationMeetingRoomResponseDTO>> getMediationRoomMeetingList(String idCard, String orgId);

    /** 改会议的扩展属性 */
    DubboResult<String> updateExpandAttribute(Long meetingId, String expandAttribute);

    /** 同名会议的排期信息 */
    DubboResult<ArrayList<CaseMeetingRoomInfoResDTO>> selectCaseMeetingInfoByName(String name,
            String mediationMeetingType);

    /** 按手机号改会议人员的扩展属性 */
    DubboResult<Integer> updateMediationRoomUserInfoRecordName(String phone, Long meetingId, String expandAttribute);
}

package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.requestdto.CaseListConditionRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseListMicroRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingInfoRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseListMicroResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.LastMeetingByParentIdResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.OrgResDTO;
import com.dravivan.odr.referee.dto.responsedto.UserPortraitCaseResponseDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 微法院：案件（主会场）与庭审（子会场）列表
 */
public interface CaseRoomMicroApi {

    /** 用户参加的案件，分页 */
    DubboResult<PageInfo<CaseListMicroResponseDTO>> getCaseList(CaseListMicroRequestDTO caseListMicroRequestDTO);

    /** 按机构、关键字查案件，分页 */
    DubboResult<PageInfo<CaseListMicroResponseDTO>> getCaseListByCondition(CaseListConditionRequestDTO caseListConditionRequestDTO);

    /** 巡查：机构下正在开庭的案件 */
    DubboResult<PageInfo<CaseListMicroResponseDTO>> getInspectionCaseListByCondition(CaseListConditionRequestDTO caseListConditionRequestDTO);

    /** 自动巡查：这些机构下在 inspectionTime 时正在开庭的案件 */
    DubboResult<ArrayList<CaseListMicroResponseDTO>> getInspectionCaseListByCondition(List<Long> lists, Date inspectionTime);

    /** 案件下一次开庭的次序 */
    DubboResult<Integer> maxScheduleId(Long parentId);

    /** 会场中的某用户 */
    DubboResult<MediationRoomUserInfoResDTO> selectUserInfo(Long userId, Long bizId);

    /** 会场中该用户所代理的当事人 */
    DubboResult<ArrayList<MediationRoomUserInfoResDTO>> selectAgentParentUserInfo(Long userId, Long bizId);

    /** 案件最近一次排期的庭审 */
    DubboResult<LastMeetingByParentIdResDTO> getLastMeetingByParentId(Long parentId);

    /** 我的待办：用户未结束的会场 */
    DubboResult<PageInfo<CaseListMicroResponseDTO>> myBusinessTodoList(MyBusinessReqDTO reqDTO);

    /** 我的已办：用户已结束的会场 */
    DubboResult<PageInfo<CaseListMicroResponseDTO>> myBusinessDoneList(MyBusinessReqDTO reqDTO);

    /** 用户画像：用户参加的案件 */
    DubboResult<PageInfo<UserPortraitCaseResponseDTO>> userPortraitCaseList(MyBusinessReqDTO reqDTO);

    /** 案件的全部庭审 */
    DubboResult<ArrayList<CaseListMicroResponseDTO>> getMediationMeetingList(Long parentId);

    /** 案件最近一次排期的庭审 */
    DubboResult<CaseListMicroResponseDTO> getLastMediationMeeting(Long parentId);

    /** 会场列表（用户、排期时间），带庭审时长 */
    DubboResult<PageInfo<CaseListMicroResponseDTO>> meetingList(MyBusinessReqDTO reqDTO);

    /** 按案号、法院代码、开庭次序查会场 */
    DubboResult<MediationMeetingRoomInfoResDTO> getMeetingRoomInfoByNameAndCaseOrder(MeetingInfoRequestDTO dto);

    /** 按音视频房间号查会场及其用户 */
    DubboResult<MediationMeetingRoomUserInfoResDTO> getMeetingInfoByRoomId(String roomId);

    /** 所有机构 */
    DubboResult<ArrayList<OrgResDTO>> getOrgList();

    /** 机构下的视频资源 */
    DubboResult<ArrayList<MeetingRoomResDTO>> getMeetingRoomByOrgId(List<String> orgIds);

    /** 音视频房间号对应的会场名称 */
    DubboResult<String> getNameByRoomId(String roomId);
}

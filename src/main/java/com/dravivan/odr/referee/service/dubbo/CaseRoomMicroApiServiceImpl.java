/*
 * Serves Dubbo queries about mediation meeting rooms and their participants, reading through two
 * MyBatis mappers and wrapping results with DubboResultBuilder.success, except where an
 * AssertUtils check on a missing row stops the call. Paged lists come in two styles: most methods
 * run a separate count query and a list query on the same request and build the framework PageInfo
 * themselves, while the condition-based lists let PageHelper page the next mapper query and read
 * the total back from it. Several list methods then fill each row with the latest meeting of its
 * room through getLastMeetingScheduleId, one extra query per row. The class keeps no state beyond
 * the two injected mappers.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.CaseRoomMicroApi;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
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
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Slf4j
@Service
public class CaseRoomMicroApiServiceImpl implements CaseRoomMicroApi {


    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;


    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;



    /**
     * The total comes from a separate count query on the same request DTO, so it is computed
     * independently of the rows returned for the requested page.
     */
    @Override
    public DubboResult<PageInfo<CaseListMicroResponseDTO>> getCaseList(CaseListMicroRequestDTO caseListMicroRequestDTO) {

        int totalRows = mediationMeetingRoomMapper.getCaseListMicroCount(caseListMicroRequestDTO);

        ArrayList<CaseListMicroResponseDTO> caseList = mediationMeetingRoomMapper.getCaseListMicro(caseListMicroRequestDTO);

        // An empty page still reports the counted total with a null list, so a caller asking past
        // the last page sees how many rows exist.
        if (CollectionUtils.isEmpty(caseList)) {
            return DubboResultBuilder.success(new PageInfo(null, totalRows, caseListMicroRequestDTO.getPageIndex(), caseListMicroRequestDTO.getPageSize()));
        }

        for (CaseListMicroResponseDTO one : caseList) {
            // Closed cases skip enrichment and keep whatever order time, schedule id and expand
            // attribute the list query already put on them.
            if("CLOSE".equals(one.getCaseStatus())){
                continue;
            }
            // One query per open row: a page of 20 open cases costs the count, the list and 20
            // more lookups.
            MediationMeetingRoom meetingInfo = mediationMeetingRoomMapper.getLastMeetingScheduleId(one.getBizRoomId());
            // A null result means the room has no meeting yet, and the row's fields stay as the
            // list query left them.
            if (meetingInfo != null) {
                one.setOrderTime(meetingInfo.getOrderTime());
                one.setScheduleId(meetingInfo.getScheduleId());
                one.setExpandAttribute(meetingInfo.getExpandAttribute());
            }
        }
        PageInfo<CaseListMicroResponseDTO> result = new PageInfo(caseList, totalRows, caseListMicroRequestDTO.getPageIndex(), caseListMicroRequestDTO.getPageSize());

        return DubboResultBuilder.success(result);
    }

    @Override
    public DubboResult<PageInfo<CaseListMicroResponseDTO>> getCaseListByCondition(CaseListConditionRequestDTO caseListConditionRequestDTO) {

        // PageHelper takes the page index and size here and applies them to the very next mapper
        // query on this thread, also recording that query's total row count.
        PageHelper.startPage(caseListConditionRequestDTO.getPageIndex(), caseListConditionRequestDTO.getPageSize());
        ArrayList<CaseListMicroResponseDTO> data = mediationMeetingRoomMapper.getCaseListMicroNew(caseListConditionRequestDTO);
        // On an empty page the total reported is 0, not the count PageHelper recorded, so a page
        // past the end reads as if there were no matches at all.
        if (CollectionUtils.isEmpty(data)) {
            return DubboResultBuilder.success(new PageInfo(null, 0, caseListConditionRequestDTO.getPageIndex(), caseListConditionRequestDTO.getPageSize()));
        }
        // Wrapping the returned list in PageHelper's own PageInfo exposes the recorded total; the
        // class name is written out in full because the framework PageInfo is the imported one.
        com.github.pagehelper.PageInfo caseList = new com.github.pagehelper.PageInfo(data);
        List<CaseListMicroResponseDTO> list = caseList.getList();
        // Unlike getCaseList, every row is enriched here, with no skip for closed cases.
        for (CaseListMicroResponseDTO one : list) {
            MediationMeetingRoom meetingInfo = mediationMeetingRoomMapper.getLastMeetingScheduleId(one.getBizRoomId());
            if (meetingInfo != null) {
                one.setOrderTime(meetingInfo.getOrderTime());
                one.setScheduleId(meetingInfo.getScheduleId());
                one.setExpandAttribute(meetingInfo.getExpandAttribute());
            }
        }
        // PageHelper keeps the total as a long, narrowed here to int; a total above
        // Integer.MAX_VALUE would wrap.
        PageInfo<CaseListMicroResponseDTO> result = new PageInfo(list, Long.valueOf(caseList.getTotal()).intValue(), caseListConditionRequestDTO.getPageIndex(), caseListConditionRequestDTO.getPageSize());

        return DubboResultBuilder.success(result);
    }

    @Override
    public DubboResult<PageInfo<CaseListMicroResponseDTO>> getInspectionCaseListByCondition(CaseListConditionRequestDTO caseListConditionRequestDTO) {

        // As in getCaseListByCondition, PageHelper pages only the next mapper query on this thread,
        // so nothing may run between this call and getInspectionCaseListMicroNew.
        PageHelper.startPage(caseListConditionRequestDTO.getPageIndex(), caseListConditionRequestDTO.getPageSize());
        ArrayList<CaseListMicroResponseDTO> data = mediationMeetingRoomMapper.getInspectionCaseListMicroNew(caseListConditionRequestDTO);
        com.github.pagehelper.PageInfo caseList = new com.github.pagehelper.PageInfo(data);
        // Same empty-page rule as getCaseListByCondition: total 0 and a null list.
        if (CollectionUtils.isEmpty(data)) {
            return DubboResultBuilder.success(new PageInfo(null, 0, caseListConditionRequestDTO.getPageIndex(), caseListConditionRequestDTO.getPageSize()));
        }
        List<CaseListMicroResponseDTO> list = caseList.getList();
        for (CaseListMicroResponseDTO one : list) {
            MediationMeetingRoom meetingInfo = mediationMeetingRoomMapper.getLastMeetingScheduleId(one.getBizRoomId());
            if (meetingInfo != null) {
                one.setOrderTime(meetingInfo.getOrderTime());
                one.setScheduleId(meetingInfo.getScheduleId());
                one.setExpandAttribute(meetingInfo.getExpandAttribute());
            }
        }
        // The total taken from the wrapper is the one recorded by PageHelper for the paged query.
        PageInfo<CaseListMicroResponseDTO> result = new PageInfo(list, Long.valueOf(caseList.getTotal()).intValue(), caseListConditionRequestDTO.getPageIndex(), caseListConditionRequestDTO.getPageSize());

        return DubboResultBuilder.success(result);
    }

    /**
     * Unpaged and not enriched: the rows for the given id list and inspection time are returned
     * exactly as the mapper gives them.
     */
    @Override
    public DubboResult<ArrayList<CaseListMicroResponseDTO>> getInspectionCaseListByCondition(List<Long> lists, Date inspectionTime) {
        ArrayList<CaseListMicroResponseDTO> list = mediationMeetingRoomMapper.getAutoInspectionCaseListMicroNew(lists, inspectionTime);
        return DubboResultBuilder.success(list);
    }

    @Override
    public DubboResult<Integer> maxScheduleId(Long parentId) {
        // Null means the parent has no scheduled meeting yet.
        Integer scheduleId = mediationMeetingRoomMapper.getCaseMaxScheduleId(parentId);
        if (scheduleId == null) {
            scheduleId = 0;
        }
        // Returns the next schedule number: a parent whose highest is 3 gets 4, and one with none
        // gets 1.
        return DubboResultBuilder.success(scheduleId + 1);
    }

    @Override
    public DubboResult<MediationRoomUserInfoResDTO> selectUserInfo(Long userId, Long bizId) {
        // Only the first row is used, so which record wins when several match depends on the
        // mapper query's ordering.
        ArrayList<MediationRoomUserInfoResDTO> selectResult = mediationMeetingUserMapper.getMediationRoomUserInfo(userId, bizId);
        if (CollectionUtils.isEmpty(selectResult)) {
            // No match is still a success, just without data.
            return DubboResultBuilder.success();
        }
        return DubboResultBuilder.success(selectResult.get(0));
    }

    @Override
    public DubboResult<ArrayList<MediationRoomUserInfoResDTO>> selectAgentParentUserInfo(Long userId, Long bizId) {
        return DubboResultBuilder.success(mediationMeetingUserMapper.getAgentParentUserInfo(userId, bizId));
    }


    @Override
    public DubboResult<LastMeetingByParentIdResDTO> getLastMeetingByParentId(Long parentId) {
        // The latest meeting's order time, schedule id and expand attribute are copied into a
        // response DTO; with no meeting the call succeeds with null data.
        MediationMeetingRoom meetingInfo = mediationMeetingRoomMapper.getLastMeetingByParentId(parentId);
        if (meetingInfo == null) {
            return DubboResultBuilder.success(null);
        }
        LastMeetingByParentIdResDTO result = new LastMeetingByParentIdResDTO();
        result.setOrderTime(meetingInfo.getOrderTime());
        result.setScheduleId(meetingInfo.getScheduleId());
        result.setExpandAttribute(meetingInfo.getExpandAttribute());
        return DubboResultBuilder.success(result);
    }

    @Override
    public DubboResult<PageInfo<CaseListMicroResponseDTO>> myBusinessTodoList(MyBusinessReqDTO reqDTO) {
        // Count and list are two separate queries on the same request, as in getCaseList, with no
        // enrichment.
        int totalRows = mediationMeetingRoomMapper.selectMyBusinessTodoCount(reqDTO);
        ArrayList<CaseListMicroResponseDTO> list = mediationMeetingRoomMapper.selectMyBusinessTodoList(reqDTO);
        return DubboResultBuilder.success(new PageInfo(list, totalRows, reqDTO.getPageIndex(), reqDTO.getPageSize()));
    }

    @Override
    public DubboResult<PageInfo<CaseListMicroResponseDTO>> myBusinessDoneList(MyBusinessReqDTO reqDTO) {
        // Same count-then-list pattern as the to-do list, using the done-list queries.
        int totalRows = mediationMeetingRoomMapper.selectMyBusinessDoneCount(reqDTO);
        ArrayList<CaseListMicroResponseDTO> list = mediationMeetingRoomMapper.selectMyBusinessDoneList(reqDTO);
        return DubboResultBuilder.success(new PageInfo(list, totalRows, reqDTO.getPageIndex(), reqDTO.getPageSize()));
    }

    @Override
    public DubboResult<PageInfo<UserPortraitCaseResponseDTO>> userPortraitCaseList(MyBusinessReqDTO reqDTO) {
        log.info("参数：{}，{}",reqDTO.getPageIndex(),reqDTO.getPageSize());
        // The log above records the page index and size before the count and list queries run.
        int totalRows = mediationMeetingRoomMapper.userPortraitCaseCount(reqDTO);
        ArrayList<UserPortraitCaseResponseDTO> list = mediationMeetingRoomMapper.userPortraitCaseList(reqDTO);
        return DubboResultBuilder.success(new PageInfo(list, totalRows, reqDTO.getPageIndex(), reqDTO.getPageSize()));
    }

    @Override
    public DubboResult<ArrayList<CaseListMicroResponseDTO>> getMediationMeetingList(Long parentId) {
        // Returned as the mapper gives it, without paging or enrichment.
        ArrayList<CaseListMicroResponseDTO> list = mediationMeetingRoomMapper.selectMediationMeetingList(parentId);
        return DubboResultBuilder.success(list);
    }

    @Override
    public DubboResult<CaseListMicroResponseDTO> getLastMediationMeeting(Long parentId) {
        CaseListMicroResponseDTO caseListMicroRes=mediationMeetingRoomMapper.getLastMediationMeeting(parentId);
        return DubboResultBuilder.success(caseListMicroRes);
    }

    @Override
    public DubboResult<PageInfo<CaseListMicroResponseDTO>> meetingList(MyBusinessReqDTO reqDTO) {
        log.info("请求参数：{}",reqDTO.toString());
        int totalRows = mediationMeetingRoomMapper.selectMeetingListCount(reqDTO);
        // Every row costs one more query to fetch its meeting duration by room id, so page size
        // drives the number of database calls.
        ArrayList<CaseListMicroResponseDTO> list = mediationMeetingRoomMapper.selectmeetingList(reqDTO);
        for(CaseListMicroResponseDTO caseListMicroResponseDTO:list){
            double holdCourtDuration = mediationMeetingRoomMapper.getMeetingDuration(caseListMicroResponseDTO.getBizRoomId());
            caseListMicroResponseDTO.setMeetingDuration(holdCourtDuration);
        }
        return DubboResultBuilder.success(new PageInfo(list, totalRows, reqDTO.getPageIndex(), reqDTO.getPageSize()));
    }

    @Override
    public DubboResult<MediationMeetingRoomInfoResDTO> getMeetingRoomInfoByNameAndCaseOrder(MeetingInfoRequestDTO dto) {
        // The room is matched on case number code, court code, case order and remark together.
        MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomMapper.getMeetingByNameAndCaseOrder(dto.getCaseNumberCode(), dto.getCourtCode(), dto.getCaseOrder(),dto.getRemark());
        // A missing room stops the call with INTERNAL_ERROR instead of returning empty data.
        AssertUtils.assertNotNull(mediationMeetingRoom, DubboResultCodeEnums.INTERNAL_ERROR, "查询不到会议人员信息");
        return DubboResultBuilder.success(MediationMeetingRoom.convert(mediationMeetingRoom));
    }

    @Override
    public DubboResult<MediationMeetingRoomUserInfoResDTO> getMeetingInfoByRoomId(String roomId) {
        // A missing room stops the call with SOURCE_NOT_FOUND before the participant query runs.
        MediationMeetingRoom entity = mediationMeetingRoomMapper.getLikeMediationId(roomId);
        AssertUtils.assertNotNull(entity,DubboResultCodeEnums.SOURCE_NOT_FOUND,"调解室不存在");
        // Participants are looked up by the entity's numeric id, not by the roomId string passed
        // in.
        return DubboResultBuilder.success(mediationMeetingRoomMapper.getMediationMeetingUser(entity.getId()));
    }

    /**
     * 获取所有机构信息
     * @return
     */
    @Override
    public DubboResult<ArrayList<OrgResDTO>> getOrgList() {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.getAllOrgIdANDName());
    }

    /**
     * 通过机构id获取下属视频资源id
     * @return
     */
    @Override
    public DubboResult<ArrayList<MeetingRoomResDTO>> getMeetingRoomByOrgId(List<String> orgIds) {
        return DubboResultBuilder.success(mediationMeetingRoomMapper.getMeetingRoomByOrgId(orgIds));
    }

    /**
     * 通过会议室Id获取会议室名称
     * @return
     */
    @Override
    public DubboResult<String> getNameByRoomId(String roomId) {
        // MyBatis yields null when no row matches a single-value select, which is then returned as
        // a success with null data.
        String name = mediationMeetingRoomMapper.getNameByRoomId(roomId);
        return DubboResultBuilder.success(name);
    }
}

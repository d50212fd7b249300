/*
 * Serves the SaaS platform's queries over meeting data through MediationMeetingRoomMapper: two
 * paged listings of free-meeting details and a per-user meeting count. The paged methods start
 * PageHelper paging and run the mapper query. They then copy the list, the total and the requested
 * page index and size into the framework's own PageInfo.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSON;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.api.SaasPlatformRefereeApi;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dto.MeetingFreeDetailDTO;
import com.dravivan.odr.referee.dto.MeetingFreeProjectDetailDTO;
import com.dravivan.odr.referee.dto.UserMeetingCountDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingFreeProjectReqDTO;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SaasPlatformRefereeApiImpl implements SaasPlatformRefereeApi {

    private static final Logger log = LoggerFactory.getLogger(SaasPlatformRefereeApiImpl.class);

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    //分页查询会议免费明细
    @Override
    public DubboResult<PageInfo<MeetingFreeDetailDTO>> queryCaseFreeDetailList(List<Long> orgIds, String keyword, int pageIndex, int pageSize, String startTime, String endTime) {
        // PageHelper pages only the next query run on this thread, so nothing may be queried
        // between this call and the mapper call.
        PageHelper.startPage(pageIndex, pageSize);
        List<MeetingFreeDetailDTO> meetingFreeDetailDTOList = mediationMeetingRoomMapper.selectMeetingFreeByCondition(orgIds, keyword, startTime, endTime);
        com.github.pagehelper.PageInfo gitPageInfo = new com.github.pagehelper.PageInfo(meetingFreeDetailDTOList);
        // The total from PageHelper is a long and is narrowed to int here.
        PageInfo<MeetingFreeDetailDTO> pageInfo = new PageInfo<>(gitPageInfo.getList(), (int) gitPageInfo.getTotal(), pageIndex, pageSize);
        return DubboResultBuilder.success(pageInfo);
    }

    //查询用户的会议数量
    @Override
    public DubboResult<ArrayList<UserMeetingCountDTO>> queryMeetingCount(List<Long> userIds) {
        List<UserMeetingCountDTO> data = mediationMeetingRoomMapper.queryUserMeetingCount(userIds);
        log.info("查询数量列表为：{}", JSON.toJSONString(data));
        // The list is copied into an ArrayList because the declared return type is ArrayList
        // rather than List.
        return DubboResultBuilder.success(new ArrayList<>(data));
    }

    @Override
    public DubboResult<PageInfo<MeetingFreeProjectDetailDTO>> queryCaseFreeProjectDetailList(MeetingFreeProjectReqDTO reqDTO) {
        // Same paging order as above, with page index and size taken from the request DTO.
        PageHelper.startPage(reqDTO.getPageIndex(), reqDTO.getPageSize());
        List<MeetingFreeProjectDetailDTO> data = mediationMeetingRoomMapper.selectCaseFreeProjectDetailList(reqDTO);
        com.github.pagehelper.PageInfo gitPageInfo = new com.github.pagehelper.PageInfo(data);
        PageInfo<MeetingFreeProjectDetailDTO> pageInfo = new PageInfo<>(gitPageInfo.getList(), (int) gitPageInfo.getTotal(), reqDTO.getPageIndex(), reqDTO.getPageSize());
        return DubboResultBuilder.success(pageInfo);
    }
}

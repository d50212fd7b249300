package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.MeetingFreeDetailDTO;
import com.dravivan.odr.referee.dto.MeetingFreeProjectDetailDTO;
import com.dravivan.odr.referee.dto.UserMeetingCountDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingFreeProjectReqDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * SaaS 平台：会议用量
 */
public interface SaasPlatformRefereeApi {

    /** 已开庭审明细（机构、会场名称关键字、开庭时间 yyyy-MM-dd HH:mm:ss），分页 */
    DubboResult<PageInfo<MeetingFreeDetailDTO>> queryCaseFreeDetailList(List<Long> orgIds, String keyword, int pageIndex, int pageSize, String startTime, String endTime);

    /** 各用户参加的会议数 */
    DubboResult<ArrayList<UserMeetingCountDTO>> queryMeetingCount(List<Long> userIds);

    /** 按案件汇总的已开庭审，分页 */
    DubboResult<PageInfo<MeetingFreeProjectDetailDTO>> queryCaseFreeProjectDetailList(MeetingFreeProjectReqDTO reqDTO);
}

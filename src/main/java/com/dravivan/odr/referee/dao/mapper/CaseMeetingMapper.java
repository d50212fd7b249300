/*
 * Queries over case meetings: generic CRUD on CaseMeeting from the tk.mybatis bases, plus lists by
 * case, by participating user and by video room. The paged lists pair with a count method taking
 * the same request DTO, so a caller fills one DTO and runs both to build a page. queryList finds
 * meetings past their end time that are still open.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.dto.requestdto.ListPageCaseMeetingRoomRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.UserCaseMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.WaitMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.UserCaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitCaseMeetingListResDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface CaseMeetingMapper extends Mapper<CaseMeeting>, MySqlMapper<CaseMeeting> {

    /** 有视频房间号的案件会议，按 id 分页 */
    List<CaseMeeting> listPageCaseMeetingRoomInfo(ListPageCaseMeetingRoomRequestDTO request);

    /** 案件未删除的会议，新的在前 */
    ArrayList<CaseMeetingListResDTO> queryCaseMeetingList(Long caseId);

    /** 案件中用户参加的会议，userId 为空时为全部，新的在前 */
    ArrayList<CaseMeetingListResDTO> queryCaseMeetingListWithOld(@Param("caseId") Long caseId, @Param("userId") Long userId);

    /** 用户参加、未结束的会议，按预约时间 */
    ArrayList<WaitCaseMeetingListResDTO> waitCaseMeetingList(WaitMeetingReqDTO reqDTO);

    /**
     * Count of the rows waitCaseMeetingList returns for the same request, used as the page total;
     * both calls need identical filters or the total and the rows disagree.
     */
    int waitCaseMeetingListCount(WaitMeetingReqDTO reqDTO);

    /** 用户参加的会议，新的在前 */
    ArrayList<UserCaseMeetingListResDTO> userCaseMeetingList(UserCaseMeetingReqDTO reqDTO);

    /**
     * Page total for userCaseMeetingList, taking the same request DTO so its filters match the
     * listed rows.
     */
    int userCaseMeetingCount(UserCaseMeetingReqDTO reqDTO);

    /** 用户参加、未结束的线上会议数 */
    Integer waitTakePartVideoCount(Long userId);

    /** 已过结束时间、尚未结束的会议 */
    List<CaseMeeting> queryList();
}

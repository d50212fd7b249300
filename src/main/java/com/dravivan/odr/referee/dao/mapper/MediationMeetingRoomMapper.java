package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.ListPageCaseMeetingRoomRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface MediationMeetingRoomMapper extends Mapper<MediationMeetingRoom>, MySqlMapper<MediationMeetingRoom> {

    /** 今天排期的会场，有 userId 时只查该用户参加的 */
    List<MediationMeetingRoom> todayCourtList(MyBusinessReqDTO reqDTO);

    /** 同一主会场下的全部会场，按排期时间 */
    List<MediationMeetingRoom> selectAllAttRoomsByParentId(Long parentId);

    /**
     * 未结束（未开始或进行中）的某类会议；byEndTime 为 true 时只取已过结束时间的
     */
    List<MediationMeetingRoom> queryMediationMeetingEndList(@Param("byEndTime") boolean byEndTime,
            @Param("mediationMeetingType") String mediationMeetingType);

    /** 系统结束会议：已有结束时间时保留它，否则记为现在 */
    int closeHuBeiMeetingBySys(@Param("id") Long id, @Param("hasEndTime") Boolean hasEndTime);

    /** 系统按给定结束时间结束会议及其下未结束的会议 */
    int closeAllMeetingBySys(@Param("id") Long id, @Param("endTime") Date endTime);

    /** 用户结束会议 */
    int closeMeeting(@Param("id") Long id, @Param("userName") String userName);

    /** 用户结束并删除会议 */
    int deleteMeeting(@Param("id") Long id, @Param("userName") String userName);

    /** 结束第三方案件（案件代码 ahdm）的全部未结束会议 */
    int endThirdCase(@Param("ahdm") String ahdm);

    /** 记下第三方案件（案件代码 ahdm）各会议的开庭方式 */
    int updateThirdCaseId(@Param("ahdm") String ahdm, @Param("ktfs") String ktfs);

    /** 房间号所属的会议，没有时为 null */
    MediationMeetingRoom getMediationId(@Param("roomId") String roomId);

    /** 上级会议下的某会议，没有时为 null */
    MediationMeetingRoom getMediationRoomMeeting(@Param("parentId") Long parentId, @Param("meetingId") Long meetingId);

    /** 会议下的材料质证室 */
    List<MediationMeetingRoom> selectAllAttRoomsByCaseId(@Param("parentId") Long parentId);

    /** 案件进行中的会议 id，逗号分隔，没有时为 null */
    String selectMeetingIdsByCaseId(@Param("caseId") Long caseId);

    /** 有房间号的会议，按 id 分页 */
    List<MediationMeetingRoom> listPageMediationMeetingRoomInfo(ListPageCaseMeetingRoomRequestDTO request);
}

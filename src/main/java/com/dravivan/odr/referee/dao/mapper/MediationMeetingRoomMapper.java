/*
 * Declares database access for meeting rooms, which are case spaces, mediation rooms, hearings and
 * sub-rooms linked to a parent through parentId, together with their users, schedules, status and
 * statistics. Generic CRUD for MediationMeetingRoom is inherited from tk.mybatis. The declared
 * statements add list-and-count pairs for paging, closing and deleting meetings, lookups by room
 * number, invite code or third-party case code, and totals per organisation or per user.
 * Parameters bind either as DTO properties or by their @Param names, and times arrive as Date or
 * as String. The interface keeps no state and imposes no call order.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.MeetingFreeDetailDTO;
import com.dravivan.odr.referee.dto.MeetingFreeProjectDetailDTO;
import com.dravivan.odr.referee.dto.UserMeetingCountDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseListConditionRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseListMicroRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.ListPageCaseMeetingRoomRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingFreeProjectReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MonitorNewCaseListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;
import com.dravivan.odr.referee.dto.requestdto.NewCaseListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseListMicroResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.IntranetMeetingCaseInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.IntranetMeetingInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.OrgResDTO;
import com.dravivan.odr.referee.dto.responsedto.UserPortraitCaseResponseDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseListRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomStayReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AllMediationRoomStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMemberResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingCreatorIdReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingStayResDTO;
import com.dravivan.odr.referee.dto.responsedto.ThirdPartyRoomInfoResDTO;
import com.dravivan.odr.user.api.dto.responsedto.CaseFreeDetailsResDTO;
import com.dravivan.odr.user.api.dto.responsedto.UserTotalResDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;
import com.dravivan.odr.referee.dto.requestdto.MeetingDetailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ScavengerMeetingListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.ScavengerMeetingListResDTO;

/**
 * Mapper supplies select, insert, update and delete driven by the MediationMeetingRoom entity, and
 * MySqlMapper adds insertList and insertUseGeneratedKeys. Each query below with a non-collection
 * return goes through selectOne, which gives null when no row matches and throws when the
 * statement yields more than one.
 */
public interface MediationMeetingRoomMapper extends Mapper<MediationMeetingRoom>, MySqlMapper<MediationMeetingRoom> {

    /** 今天排期的未删除会场，有 userId 时只查该用户参加的 */
    List<MediationMeetingRoom> todayCourtList(MyBusinessReqDTO reqDTO);

    /** 同一主会场下的全部会场，按排期时间 */
    List<MediationMeetingRoom> selectAllAttRoomsByParentId(Long parentId);

    /** 用户参加的未删除案件（主会场）数 */
    int getCaseListMicroCount(CaseListMicroRequestDTO reqDTO);

    /** 用户参加的未删除案件（主会场），分页 */
    ArrayList<CaseListMicroResponseDTO> getCaseListMicro(CaseListMicroRequestDTO reqDTO);

    /** 案件开庭次序最大的未删除庭审，没有时为 null */
    MediationMeetingRoom getLastMeetingScheduleId(Long parentId);

    /** 按机构、关键字查未删除的案件（主会场） */
    ArrayList<CaseListMicroResponseDTO> getCaseListMicroNew(CaseListConditionRequestDTO reqDTO);

    /** 机构下有未删除庭审正在开庭的未删除案件 */
    ArrayList<CaseListMicroResponseDTO> getInspectionCaseListMicroNew(CaseListConditionRequestDTO reqDTO);

    /** 这些机构下在 inspectionTime 时有未删除庭审正在开庭的未删除案件 */
    ArrayList<CaseListMicroResponseDTO> getAutoInspectionCaseListMicroNew(@Param("orgIds") List<Long> orgIds, @Param("inspectionTime") Date inspectionTime);

    /** 案件最大的开庭次序，没有庭审时为 null */
    Integer getCaseMaxScheduleId(Long parentId);

    /** 案件排期最晚的未删除庭审，没有时为 null */
    MediationMeetingRoom getLastMeetingByParentId(Long parentId);

    /**
     * Returns an int from the same MyBatisReqDTO type that selectMyBusinessTodoList pages over; if
     * it serves as that list's total, both statements need the same filters or the page counts
     * drift. Because the return is a primitive int, MyBatis throws if the statement yields null.
     */
    int selectMyBusinessTodoCount(MyBusinessReqDTO reqDTO);

    /** 用户未删除、未结束的会场，分页 */
    ArrayList<CaseListMicroResponseDTO> selectMyBusinessTodoList(MyBusinessReqDTO reqDTO);

    int selectMyBusinessDoneCount(MyBusinessReqDTO reqDTO);

    /** 用户未删除、已结束的会场，分页 */
    ArrayList<CaseListMicroResponseDTO> selectMyBusinessDoneList(MyBusinessReqDTO reqDTO);

    /**
     * Its request type pairs it with userPortraitCaseList. The int return means a null result from
     * the statement raises a MyBatis binding error instead of returning.
     */
    int userPortraitCaseCount(MyBusinessReqDTO reqDTO);

    /** 用户参加的未删除案件及其参加的未删除庭审次数，分页 */
    ArrayList<UserPortraitCaseResponseDTO> userPortraitCaseList(MyBusinessReqDTO reqDTO);

    /** 案件的全部未删除庭审，按开庭次序 */
    ArrayList<CaseListMicroResponseDTO> selectMediationMeetingList(Long parentId);

    /** 案件排期最晚的未删除庭审，没有时为 null */
    CaseListMicroResponseDTO getLastMediationMeeting(Long parentId);

    /**
     * This is the count that goes with selectmeetingList and shares its MyBatisReqDTO; note the
     * lower-case m in that list's statement id.
     */
    int selectMeetingListCount(MyBusinessReqDTO reqDTO);

    /** 未删除的会场（用户、排期时间），分页 */
    ArrayList<CaseListMicroResponseDTO> selectmeetingList(MyBusinessReqDTO reqDTO);

    /** 会场已开的时长（分钟），未开为 0 */
    Double getMeetingDuration(Long id);

    /**
     * Finds one room by four keys, so two matching rows make selectOne throw.
     * getIntranetMeetingInfo takes the same court, case number and case order and returns a list
     * instead.
     */
    MediationMeetingRoom getMeetingByNameAndCaseOrder(@Param("caseNumberCode") String caseNumberCode, @Param("courtCode") String courtCode,
                                                      @Param("caseOrder") Integer caseOrder, @Param("remark") String remark);

    /** 音视频房间号含 roomId 的最新会场 */
    MediationMeetingRoom getLikeMediationId(String roomId);

    /** 未删除的会场及其使用中的用户 */
    MediationMeetingRoomUserInfoResDTO getMediationMeetingUser(Long id);

    /**
     * Takes no argument and returns one OrgResDTO per row of the statement, so no caller input
     * narrows the result.
     */
    ArrayList<OrgResDTO> getAllOrgIdANDName();

    /**
     * Takes org ids as strings, unlike the List<Long> orgIds of the other methods here, so Long
     * ids must be converted before the call.
     */
    ArrayList<MeetingRoomResDTO> getMeetingRoomByOrgId(@Param("orgIds") List<String> orgIds);

    /**
     * Resolves a room id string to a name; no matching row gives null, and several rows make
     * selectOne throw.
     */
    String getNameByRoomId(String roomId);

    /**
     * Takes a NewCaseListReqDTO and returns MediationMeetingRoomUserInfoResDTO rows;
     * newCaseListCount receives the same DTO type.
     */
    ArrayList<MediationMeetingRoomUserInfoResDTO> newCaseList(NewCaseListReqDTO reqDTO);

    /**
     * The return is Integer rather than int, so a null result comes back as null instead of
     * failing, and callers must check it before unboxing.
     */
    Integer newCaseListCount(NewCaseListReqDTO reqDTO);

    /**
     * Has the same shape as newCaseList but is driven by MonitorNewCaseListReqDTO, with
     * monitorNewCaseListCount as its partner.
     */
    ArrayList<MediationMeetingRoomUserInfoResDTO> monitorNewCaseList(MonitorNewCaseListReqDTO reqDTO);

    /**
     * Returns the Integer count for the monitor list; a null result passes through, so unboxing it
     * needs a check first.
     */
    Integer monitorNewCaseListCount(MonitorNewCaseListReqDTO reqDTO);

    /** 用户的未删除会场（不带用户列表），调解室为空不限 */
    ArrayList<MediationMeetingRoomUserInfoResDTO> queryMediationMeetingListDemo(MediationMeetingRoomListReqDTO reqDTO);

    /** 这些会场的使用中用户，personId 为会场 id */
    List<MediationRoomUserInfoResDTO> getListMeetingIds(@Param("meetingIds") List<String> meetingIds);

    /**
     * Returns a list keyed by court code, case number code, case order and meeting type, so
     * several matches all come back rather than causing a failure.
     */
    ArrayList<IntranetMeetingInfoResDTO> getIntranetMeetingInfo(@Param("courtCode") String courtCode, @Param("caseNumberCode") String caseNumberCode,
                                                               @Param("caseOrder") Integer caseOrder, @Param("meetingType") String meetingType);

    /**
     * Looks up by a single unannotated id, which MyBatis can bind under any name in the statement;
     * no row gives null.
     */
    IntranetMeetingCaseInfoResDTO getIntranetMeetingCaseInfo(Long id);

    /**
     * Narrows by organisation and third-party case id together and returns one DTO, so two matches
     * for that pair make selectOne throw.
     */
    IntranetMeetingInfoResDTO getIntranetMeetingByThirdCaseId(@Param("orgId") Long orgId, @Param("thirdCaseId") String thirdCaseId);

    /**
     * startTime and endTime are strings, so their format must be one the SQL can compare against
     * its time values; orgIds and keyword filter alongside them.
     */
    List<MeetingFreeDetailDTO> selectMeetingFreeByCondition(@Param("orgIds") List<Long> orgIds, @Param("keyword") String keyword,
                                                            @Param("startTime") String startTime, @Param("endTime") String endTime);

    /**
     * Returns UserMeetingCountDTO rows for the given user ids; the list need not line up with
     * userIds, so match results to users by their contents and not by position.
     */
    List<UserMeetingCountDTO> queryUserMeetingCount(@Param("userIds") List<Long> userIds);

    /**
     * Takes all its filters from a MeetingFreeProjectReqDTO and returns
     * MeetingFreeProjectDetailDTO rows.
     */
    List<MeetingFreeProjectDetailDTO> selectCaseFreeProjectDetailList(MeetingFreeProjectReqDTO reqDTO);

    /**
     * 未结束（未开始或进行中）的某类会议；byEndTime 为 true 时只取已过结束时间的
     */
    List<MediationMeetingRoom> queryMediationMeetingEndList(@Param("byEndTime") boolean byEndTime,
            @Param("mediationMeetingType") String mediationMeetingType);

    /** 系统结束会议：已有结束时间时保留它，否则记为现在 */
    int closeHuBeiMeetingBySys(@Param("id") Long id, @Param("hasEndTime") Boolean hasEndTime);

    /** 系统结束会议及其下未结束的会议：结束时间取给定的，未给定时保留已有的，没有则为现在 */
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

    /** 会场基本信息，没有时为 null */
    MediationMeetingRoomInfoResDTO getMediationMeetingRoomInfo(Long mediationId);

    /** 用户参加的调解室数；类型、状态、身份、机构为空不限 */
    Integer countMediationRoomList(MediationRoomListReqDTO reqDTO);

    /** 用户参加的调解室，新建的在前，分页 */
    List<MediationMeetingRoomUserInfoResDTO> queryMediationRoomList(MediationRoomListReqDTO reqDTO);

    /** 用户参加的调解室按状态计数 */
    AllMediationRoomStatisticsResDTO allMediationRoomStatistics(MediationRoomListReqDTO reqDTO);

    /**
     * Writes orderTime for the room with this id; the int is the row count reported for the
     * update, so 0 means no row matched.
     */
    int setMediationRoomOrderTime(@Param("id") Long id, @Param("orderTime") Date orderTime);

    /** 删除调解室，返回删除的条数 */
    int deleteMediationRoom(@Param("id") Long id, @Param("userName") String userName);

    /** 删除调解室（案件空间）及其下的会议 */
    int delMediationRoom(@Param("id") Long id);

    /**
     * Returns a String for one room id, or null when no row matches.
     */
    String selectThirdCaseId(@Param("id") Long id);

    /**
     * This is the single-row form keyed by id; selectCaseMeetingInfoByName returns the same DTO
     * type as a list for lookups by name.
     */
    CaseMeetingRoomInfoResDTO selectCaseMeetingInfo(@Param("id") Long id);

    /** 同名（类型为空不限）的会议 */
    ArrayList<CaseMeetingRoomInfoResDTO> selectCaseMeetingInfoByName(@Param("name") String name,
            @Param("mediationMeetingType") String mediationMeetingType);

    /**
     * Returns the room by id as the same DTO type that mediationRoomByParentId lists, so a room
     * and its child meetings can be handled with one type.
     */
    CaseMeetingInfoResDTO mediationRoomById(@Param("id") Long id);

    /** 调解室下的会议，按预约时间 */
    ArrayList<CaseMeetingInfoResDTO> mediationRoomByParentId(@Param("parentId") Long parentId);

    /** 案号（会议名）为 ah 的最新调解室的群聊房间号 */
    String thirdPartyGetRoomId(@Param("ah") String ah);

    /** 某创建方建的、案号（会议名）为 ah 的最新调解室 */
    ThirdPartyRoomInfoResDTO thirdPartyGetRoom(@Param("ah") String ah, @Param("creatorType") String creatorType);

    /** 第三方案件的最新调解室及其创建人 */
    MediationMeetingCreatorIdReqDTO getMeetingCreatorId(@Param("thirdCaseId") String thirdCaseId);

    /** 案件的最新调解室及其创建人 */
    MediationMeetingCreatorIdReqDTO getMeetingCaseId(@Param("caseId") String caseId);

    /** 该用户建的同名同类型会议数 */
    Integer getRoomName(@Param("name") String name, @Param("type") String type, @Param("userId") String userId);

    /** 该用户建的同名同类型、同开庭次序的会议数 */
    Integer checkNameAndScheduleId(@Param("name") String name, @Param("type") String type,
            @Param("scheduleId") String scheduleId, @Param("userId") String userId);

    /**
     * Updates expandAttribute and orderTime together for one id; expandAttribute is a String
     * passed as given, so any structure inside it is built by the caller.
     */
    int updateCaseOrderTime(@Param("id") Long id, @Param("expandAttribute") String expandAttribute,
            @Param("orderTime") Date orderTime);

    /**
     * Takes only expandAttribute for the id and no orderTime, unlike updateCaseOrderTime.
     */
    int updateExpandAttribute(@Param("id") Long id, @Param("expandAttribute") String expandAttribute);

    /** 用户参加的会议（带使用中的用户）；状态 INIT、RUNNING 都取未结束的，调解室为空不限 */
    ArrayList<MediationMeetingRoomUserInfoResDTO> queryMediationMeetingList(MediationMeetingRoomListReqDTO reqDTO);

    /** 会议及其使用中的用户，没有时为 null */
    MediationMeetingRoomUserInfoResDTO getMeetingInfoById(@Param("id") Long id);

    /** 用户当天起未结束的会议，按预约时间 */
    ArrayList<MediationMeetingStayResDTO> mediationMeetingStayList(MediationMeetingRoomStayReqDTO reqDTO);

    /** 成员所在的案件空间数 */
    int countRoom(CaseListRoomReqDTO reqDTO);

    /** 成员所在的案件空间，新建的在前 */
    ArrayList<CaseRoomInfoResDTO> listRoom(CaseListRoomReqDTO reqDTO);

    /** 群聊房间号属这些的调解室的使用中成员 */
    List<CaseMemberResDTO> listByRoomIds(@Param("roomIds") List<String> roomIds);

    /** 房间号所属的会议中该用户的身份 */
    List<CaseRoomInfoResDTO> queryType(@Param("userId") String userId, @Param("roomId") String roomId);

    /** 机构已开会议的总时长（分钟）；开始时间在区间内，区间为空不限 */
    Integer getCourtAllTime(@Param("orgIds") List<Long> orgIds, @Param("startTime") String startTime,
            @Param("endTime") String endTime);

    /** 机构各调解员参加的调解会议数 */
    ArrayList<UserTotalResDTO> getPersonCaseNumByOrgId(@Param("orgId") Long orgId, @Param("startTime") String startTime,
            @Param("endTime") String endTime);

    /** 机构各调解员参加的调解室数 */
    ArrayList<UserTotalResDTO> getPersonTrailNumByOrgId(@Param("orgId") Long orgId, @Param("startTime") String startTime,
            @Param("endTime") String endTime);

    /** 机构各调解员已开会议的总时长（分钟） */
    ArrayList<UserTotalResDTO> getPersonCaseTime(@Param("orgId") Long orgId, @Param("startTime") String startTime,
            @Param("endTime") String endTime);

    /** 机构已开的会议，按名称关键字，分页 */
    ArrayList<CaseFreeDetailsResDTO> getCaseFreeDetailsResDTO(@Param("startTime") String startTime,
            @Param("endTime") String endTime, @Param("keyWord") String keyWord, @Param("orgId") Long orgId,
            @Param("pageIndex") Integer pageIndex, @Param("pageSize") Integer pageSize);

    /** 机构已开的会议，按名称关键字 */
    ArrayList<CaseFreeDetailsResDTO> getCaseFreeDetailsResDTOByNoPage(@Param("startTime") String startTime,
            @Param("endTime") String endTime, @Param("keyWord") String keyWord, @Param("orgId") Long orgId);

    /** 使用该邀请码的会议，没有时为 null */
    MediationMeetingRoom getMediationCode(@Param("inviteCode") String inviteCode);

    /** 这些机构中闭庭时间在时间段内、笔录尚未上传完成（上传状态不为 1）的庭审 */
    List<MediationMeetingRoom> queryNoUploadDocRoomId(@Param("startTime") String startTime, @Param("endTime") String endTime,
            @Param("orgIds") List<Long> orgIds);

    /**
     * 改笔录上传状态（2 本次已上传，1 上传完成）：roomId 不空时只改该庭审，否则改闭庭时间在时间段内、
     * 上传状态为 oldStatus 的庭审
     */
    int updateUploadStatusByRoomIds(@Param("startTime") String startTime, @Param("endTime") String endTime,
            @Param("roomId") Long roomId, @Param("uploadStatus") String uploadStatus, @Param("oldStatus") String oldStatus);

    /** 这些机构中排期在时间段内（开始时间可为空）仍未闭庭的庭审，按排期 */
    List<MediationMeetingRoom> queryNeedSysCloseRoom(@Param("startTime") String startTime, @Param("endTime") String endTime,
            @Param("orgIds") List<Long> orgIds);

    /** 已结案的案件（主会场），按id */
    List<MediationMeetingRoom> queryColseRoom();

    /** 用户创建的该类会场数 */
    Integer userMediationMeetingCount(MediationRoomStatisticsReqDTO reqDTO);

    /** 用户创建的该类会场总数（不论状态） */
    Integer mediationRoomCount(MediationRoomStatisticsReqDTO reqDTO);

    /** 用户创建的该类会场中处于该状态的数量 */
    Integer mediationRoomCountStatusByMediation(MediationRoomStatisticsReqDTO reqDTO);

    /** 用户在时间段内创建的该类会场数 */
    Integer mediationRoomCountByCreateTime(MediationRoomStatisticsReqDTO reqDTO);

    /** 用户创建、在时间段内关闭（处于该状态且结束时间在内）的该类会场数 */
    Integer mediationRoomCountByCloseTime(MediationRoomStatisticsReqDTO reqDTO);

    /** 按内网案件ID更新会场的预约时间 */
    int updateMeetingOrderTime(@Param("orderTime") Date orderTime, @Param("thirdCaseId") String thirdCaseId);

    /** 更新会场的创建人 */
    int updateMeetingCreateUser(@Param("meetingId") Long meetingId, @Param("createUser") String createUser,
            @Param("creatorId") Long creatorId);

    /** 更新会场的预约时间与案由 */
    int updateMeetingOrderTimeCauseName(@Param("orderTime") Date orderTime, @Param("causeName") String causeName,
            @Param("meetingId") Long meetingId);


    /** 预约日期已过、仍未结束的会议（庭审）id */
    List<Long> getTimeoutMeetings();

    /** 扫码会议列表（调解室、质证室以外的会议），新的在前 */
    ArrayList<ScavengerMeetingListResDTO> queryScavengerMeetingList(ScavengerMeetingListReqDTO dto);

    /** 扫码会议列表的总数 */
    int meetingListCount(ScavengerMeetingListReqDTO dto);

    /** 会议详情（meetingId） */
    MeetingDetailResDTO getMeetingDetail(MeetingDetailReqDTO dto);

    /** 案件（id）的会议，可按会议类型，按id */
    ArrayList<MeetingDetailResDTO> getMeetingDetailList(MeetingDetailReqDTO dto);

    /** 会议（meetingId）的状态和时间 */
    MeetingDetailResDTO getMeetingStatus(MeetingDetailReqDTO dto);

    /** 扫码会议数 */
    Integer scavengerMeetingCount();

    /** 该身份证号的用户参加的会议，新的在前 */
    ArrayList<ScavengerMeetingListResDTO> queryUserMeetingList(@Param("idCard") String idCard,
            @Param("pageIndex") Integer pageIndex, @Param("pageSize") Integer pageSize);

    /**
     * Takes the same idCard, pageIndex and pageSize as queryUserMeetingList, so both can be called
     * with one set of arguments; the primitive int return cannot carry null.
     */
    int userMeetingListCount(@Param("idCard") String idCard, @Param("pageIndex") Integer pageIndex,
            @Param("pageSize") Integer pageSize);

    /** 该身份证号的用户参加的、有案件的会议，新的在前 */
    ArrayList<ScavengerMeetingListResDTO> queryUserMeetingCaseList(@Param("idCard") String idCard,
            @Param("pageIndex") Integer pageIndex, @Param("pageSize") Integer pageSize);

    /**
     * This is the count partner of queryUserMeetingCaseList and has the identical parameter list;
     * a null statement result raises a MyBatis binding error because the return is a primitive
     * int.
     */
    int userMeetingCaseListCount(@Param("idCard") String idCard, @Param("pageIndex") Integer pageIndex,
            @Param("pageSize") Integer pageSize);}

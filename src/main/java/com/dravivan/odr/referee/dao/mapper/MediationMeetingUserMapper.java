/*
 * Declares the MyBatis statements over meeting users (MediationMeetingUser rows): lookups of one
 * user by meeting, room, person id or invite code, member lists shaped into response DTOs, counts,
 * and updates that rename users, change their phone, id card or extended attributes, or mark them
 * deleted. Generic single-table CRUD and the MySQL batch insert come from the extended tk.mybatis
 * Mapper and MySqlMapper, so only custom statements are listed. Each method runs the statement of
 * the same name, and each @Param name is the name that statement uses for the argument, so
 * renaming one means changing both sides. Paged lists come paired with count methods whose filters
 * differ from pair to pair.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserNotCourtDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomPersonResDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;
import com.dravivan.odr.referee.dto.requestdto.ScavengerMeetingListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LitigantMeetingListResDTO;

/**
 * Methods returning one entity, DTO or String get null when no row matches, and MyBatis throws
 * TooManyResultsException when their statement yields more than one row, so those statements must
 * narrow to a single row. Meeting keys are bound under several names, meetingId, mediationId,
 * mediationRoomId and mediationMeetingId, and each statement sees only the name its own method
 * declares.
 */
public interface MediationMeetingUserMapper extends Mapper<MediationMeetingUser>, MySqlMapper<MediationMeetingUser> {

    /** 会场用户，每个用户一条（取最早加入的一条） */
    List<MediationMeetingUser> queryMediationUserListGroupUserId(Long meetingId);

    /** 会场中的某用户，没有时为 null */
    MediationMeetingUser getMediationUserInfo(@Param("userId") Long userId, @Param("meetingId") Long meetingId);

    /** 会场中该用户的记录 */
    ArrayList<MediationRoomUserInfoResDTO> getMediationRoomUserInfo(@Param("userId") Long userId, @Param("meetingId") Long meetingId);

    /** 会场中该用户（代理人）所代理的当事人 */
    ArrayList<MediationRoomUserInfoResDTO> getAgentParentUserInfo(@Param("userId") Long userId, @Param("meetingId") Long meetingId);

    /** 用户最近留的手机号 */
    String getPhoneByUserId(Long userId);

    /** 未闭庭会场中的用户，每个用户一条 */
    List<MediationRoomUserNotCourtDTO> selectNotCloseCourtUser(@Param("orgIds") List<Long> orgIds, @Param("mobilePhone") String mobilePhone,
                                                              @Param("meetingUserType") String meetingUserType,
                                                              @Param("pageIndex") Integer pageIndex, @Param("pageSize") Integer pageSize);

    /**
     * Unlike selectNotCloseCourtUser, this count takes a single org id as a String under orgId
     * instead of a List<Long> bound as orgIds, and it has no page arguments.
     */
    Integer selectNotCloseCourtUserCountNew(@Param("orgId") String orgId, @Param("mobilePhone") String mobilePhone,
                                            @Param("meetingUserType") String meetingUserType);

    /** 未闭庭会场中的用户，每个会场用户一条 */
    List<MediationRoomUserNotCourtDTO> selectNotCloseCourtUserDetails(@Param("orgIds") List<Long> orgIds, @Param("mobilePhone") String phone,
                                                                     @Param("pageIndex") Integer pageIndex, @Param("pageSize") Integer pageSize);

    /**
     * Takes only the phone, with no org filter, although its list counterpart also takes orgIds;
     * the Java parameter phone reaches the statement as mobilePhone.
     */
    Integer selectNotCloseCourtUserDetailsCount(@Param("mobilePhone") String phone);

    /**
     * Takes the phone first and the org ids second, the reverse of the list methods; both are
     * bound by name, so the order matters only at Java call sites.
     */
    Integer selectNotCloseCourtUserCount(@Param("mobilePhone") String phone, @Param("orgIds") List<Long> orgIds);

    /**
     * With a single unannotated simple parameter, MyBatis accepts any name for it in a #{}
     * placeholder, so renaming the Java parameter does not affect the statement.
     */
    ArrayList<MediationRoomUserInfoResDTO> getMediationRoomUserInfoBymediationRoomId(Long mediationRoomId);

    /** 会场中按姓名、手机号找到的用户 id */
    String getUserId(@Param("meetingId") Long meetingId, @Param("userName") String userName, @Param("mobilePhone") String mobilePhone);

    /** 会场中按姓名、手机号找到的记录 id */
    String getUserTableId(@Param("meetingId") Long meetingId, @Param("userName") String userName, @Param("mobilePhone") String mobilePhone);

    /** 删除会场中的该用户 */
    int updateMeetingUserStatus(@Param("meetingId") Long meetingId, @Param("userId") Long userId);

    /** 删除会场中按备注标识、没有手机号的用户 */
    int updateNoPhoneMeetingUserStatus(@Param("meetingId") Long meetingId, @Param("remark") String remark);

    /** 会议中使用中的某用户；userId 为空时取会议的调解员；没有时为 null */
    MediationMeetingUser getMediationUser(@Param("userId") Long userId, @Param("mediationId") Long mediationId);

    /** 会议中使用中的某用户，没有时为 null */
    MediationMeetingUser getLitigantByMediationRoomIdAndUserId(@Param("mediationRoomId") Long mediationRoomId,
            @Param("userId") Long userId);

    /** 会议中使用中的成员人数（按用户） */
    Integer queryMediationUserCountMicro(@Param("mediationRoomId") Long mediationRoomId);

    /** 删除（标记）会议的全部成员，返回删除的条数 */
    int deleteUserByMediationRoomId(@Param("mediationRoomId") Long mediationRoomId);

    /** 这些成员中还在调解室下未结束会议里的人的姓名，逗号分隔，没有时为 null */
    String selectMediationMeetingRoomNotEndCount(@Param("mediationRoomId") Long mediationRoomId,
            @Param("personIds") List<Long> personIds);

    /** 按用户 id 更新其在各会议中的姓名和身份证号 */
    int updateMediationRoomUserInfo(MediationMeetingUser user);

    /** 会场用户（主键为 personId）且为该用户的，没有时为 null */
    MediationMeetingUser selectByPersonId(@Param("personId") Long personId, @Param("userId") Long userId);

    /** 更新会场用户的扩展属性：按 id，无 id 时按会场与手机号 */
    int updateMediationRoomUserInfoRecordName(MediationMeetingUser user);

    /** 更新会场用户的手机号与身份证号 */
    int updateMediationRoomUserInfoCardAndPhone(MediationMeetingUser user);

    /** 会场中的某用户（取最早加入的一条），没有时为 null */
    MediationMeetingUser getMeetingUserUserId(@Param("userId") Long userId, @Param("mediationId") Long mediationId);

    /** 会场的用户，按ID */
    ArrayList<MediationRoomUserInfoResDTO> getMediationRoomUserInfoByMediationId(Long mediationId);

    /** 当事人（不含调解员、代理人）最大的排序，没有时为 0 */
    int getLitigantMaxOrder(@Param("mediationRoomId") Long mediationRoomId);

    /** 当事人各带其代理人，按排序 */
    ArrayList<MediationRoomPersonResDTO> getMediationRoomPerson(@Param("mediationRoomId") Long mediationRoomId);

    /** 会议的调解员，没有时为 null */
    MediationRoomPersonResDTO getMediationRoomMediator(@Param("mediationRoomId") Long mediationRoomId);

    /** 会议的使用中人员，按排序 */
    ArrayList<MediationRoomUserInfoResDTO> getMediationRoomUserInfoAllList(@Param("mediationRoomId") Long mediationRoomId);

    /** 会议的使用中人员，按排序；withoutAgent 为 true 时不含代理人 */
    ArrayList<MediationRoomUserInfoResDTO> getMediationRoomUserInfoList(@Param("mediationRoomId") Long mediationRoomId,
            @Param("withoutAgent") boolean withoutAgent);

    /** 会议中某类型的使用中人员 */
    ArrayList<MediationRoomUserInfoResDTO> getMediationRoomAgentUsers(@Param("mediationId") Long mediationId,
            @Param("meetingUserType") String meetingUserType);

    /** 会议中用户 id 在列表（逗号分隔）中的使用中人员；列表为 null 时取全部 */
    List<MediationMeetingUser> queryMediationIdAndUserIds(@Param("mediationId") Long mediationId,
            @Param("userIds") String userIds);

    /** 使用该邀请码的会议用户，没有时为 null */
    MediationMeetingUser getMeetingUserInviteCode(@Param("inviteCode") String inviteCode);

    /** 更新会场中该用户的姓名 */
    int updateUserName(@Param("userId") Long userId, @Param("userName") String userName,
            @Param("mediationMeetingId") Long mediationMeetingId);

    /** 会场的使用中用户 */
    ArrayList<MediationRoomUserInfoResDTO> getUserNameByMediationId(@Param("mediationId") long mediationId);

    /** 按会场、手机号与姓名更新用户的身份证号与扩展属性 */
    int updateMeetingUser(@Param("idCard") String idCard, @Param("expandAttribute") String expandAttribute,
            @Param("mediationMeetingId") Long mediationMeetingId, @Param("mobilePhone") String mobilePhone,
            @Param("userName") String userName);

    /** 更新会场中某用户的扩展属性 */
    int updateMeetingUserExpandAttribute(@Param("userId") Long userId, @Param("meetingId") Long meetingId,
            @Param("expandAttribute") String expandAttribute);

    /** 按会场、分组标识与姓名更新无手机号用户的身份证号、扩展属性与手机号 */
    int updateNoPhoneMeetingUser(@Param("idCard") String idCard, @Param("expandAttribute") String expandAttribute,
            @Param("mediationMeetingId") Long mediationMeetingId, @Param("remark") String remark,
            @Param("userName") String userName, @Param("mobilePhone") String mobilePhone);


    /** 参会人员（userId）的扫码会议，新的在前 */
    ArrayList<LitigantMeetingListResDTO> queryLitigantMeetingList(ScavengerMeetingListReqDTO dto);

    /**
     * Counts over the same ScavengerMeetingListReqDTO as queryLitigantMeetingList; the statement
     * reads the request's properties by name, so renaming a property breaks the query.
     */
    Integer userMeetingCount(ScavengerMeetingListReqDTO dto);

    /** 德清：按用户id或手机号（mobilePhone）找参会人员的扫码会议，新的在前 */
    ArrayList<LitigantMeetingListResDTO> selectUserMeetingList(ScavengerMeetingListReqDTO dto);

    /**
     * Count counterpart of selectUserMeetingList, taking the same request object, whose properties
     * the statement reads by name.
     */
    Integer selectUserMeetingCount(ScavengerMeetingListReqDTO dto);}

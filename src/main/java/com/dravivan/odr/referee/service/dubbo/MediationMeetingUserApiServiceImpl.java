/*
 * Exposes read queries over the meeting user table: a phone lookup by user id, paged lists and
 * counts of users not in a closed court, and the member list of a case space. Each paged method
 * calls PageHelper.startPage just before its mapper query, then repackages the plugin's list and
 * total into the framework PageInfo. The count methods return a bare Integer rather than a
 * DubboResult.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.api.MediationMeetingUserApi;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserNotCourtDTO;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 *  庭审人员 服务实现类
 * </p>
 *
 */
@Service
public class MediationMeetingUserApiServiceImpl  implements MediationMeetingUserApi {

    private static final Logger log = LoggerFactory.getLogger(MediationMeetingUserApiServiceImpl.class);

    @Resource
    MediationMeetingUserMapper mediationMeetingUserMapper;

    @Override
    public DubboResult<String> getPhoneByUserId(Long userId) {
        // The mapper's phone, which may be null when no row matches, is wrapped as success.
        String phone = mediationMeetingUserMapper.getPhoneByUserId(userId);
        return DubboResultBuilder.success(phone);
    }

    /**
     * 查在法庭外的用户的id
     * @param orgIds 区域id列表
     * @param meetingUserType 参与庭审人员类型
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public DubboResult<PageInfo<MediationRoomUserNotCourtDTO>> getUserListByNotCloseCourt(
            List<Long> orgIds,String mobilePhone, String meetingUserType,Integer pageIndex,Integer pageSize){
        // startPage must come immediately before the query, because PageHelper paginates the next
        // query run on this thread. Any other query placed in between would be paged instead.
        PageHelper.startPage(pageIndex, pageSize);
        log.info("--------------orgIds-----------------" + orgIds);
        List<MediationRoomUserNotCourtDTO> list = mediationMeetingUserMapper.selectNotCloseCourtUser(orgIds, mobilePhone, meetingUserType, pageIndex, pageSize);
        com.github.pagehelper.PageInfo gitPageInfo = new com.github.pagehelper.PageInfo(list);
        // The plugin's long total is narrowed to int for the framework PageInfo. The list, page
        // index and size are carried over unchanged.
        PageInfo<MediationRoomUserNotCourtDTO> pageInfo = new PageInfo<>(gitPageInfo.getList(), Long.valueOf(gitPageInfo.getTotal()).intValue(), pageIndex,pageSize);

        return DubboResultBuilder.success(pageInfo);
    }

    /**
     * 查在法庭外的用户的个数
     * @param orgId 区域id
     * @return
     */
    public Integer  getUserListByNotCloseCourtCount(String orgId, String mobilePhone,String meetingUserType) {
        // Unlike the paged variant, this count takes a single orgId string instead of a list.
        Integer total = mediationMeetingUserMapper.selectNotCloseCourtUserCountNew(orgId, mobilePhone, meetingUserType);
        return total;
    }

    /**
     * 查在法庭外的用户的id详情
     * @param orgIds 区域id列表
     * @param pageIndex
     * @param pageSize
     * @return
     */
    public DubboResult<PageInfo<MediationRoomUserNotCourtDTO>>  getUserListByNotCloseCourtDetails(
            List<Long> orgIds,String phone,Integer pageIndex,Integer pageSize){
        PageHelper.startPage(pageIndex, pageSize);
        // The same startPage-then-query order applies here.
        List<MediationRoomUserNotCourtDTO> list =  mediationMeetingUserMapper.selectNotCloseCourtUserDetails(orgIds,phone,pageIndex,pageSize);
        com.github.pagehelper.PageInfo gitPageInfo = new com.github.pagehelper.PageInfo(list);
        PageInfo<MediationRoomUserNotCourtDTO> pageInfo = new PageInfo<>(gitPageInfo.getList(), Long.valueOf(gitPageInfo.getTotal()).intValue(), pageIndex,pageSize);
        return DubboResultBuilder.success(pageInfo);
    }

    /**
     * 查在法庭外的用户的详情个数
     * @return
     */
    public Integer  getUserListByNotCloseCourtDetailsCount(String phone){
        // This count filters only by phone, with no organisation filter.
        Integer total = mediationMeetingUserMapper.selectNotCloseCourtUserDetailsCount(phone);
        return total;
    }

    /**
     * 查在法庭外的用户的个数
     * @param phone
     * @param orgIds
     * @return
     */
    @Override
    public DubboResult<Integer> selectNotCloseCourtUserCount(final String phone,final List<Long> orgIds) {
        // The phone filter and organisation ids are passed straight through to the mapper.
        Integer count = mediationMeetingUserMapper.selectNotCloseCourtUserCount(phone,orgIds);
        return DubboResultBuilder.success(count);
    }

    /**
     * 根据 mediationRoomId查询人员信息
     * @param mediationRoomId
     * @return
     */
    public DubboResult<ArrayList<MediationRoomUserInfoResDTO>> getMediationRoomUserInfoBymediationRoomId(Long mediationRoomId){
        //根据 mediationRoomId查询人员信息
         ArrayList<MediationRoomUserInfoResDTO> list = mediationMeetingUserMapper.getMediationRoomUserInfoBymediationRoomId(mediationRoomId);
         // The mapper result is copied into a new ArrayList before it is wrapped.
         return DubboResultBuilder.success(new ArrayList<MediationRoomUserInfoResDTO>(list));
    }


}

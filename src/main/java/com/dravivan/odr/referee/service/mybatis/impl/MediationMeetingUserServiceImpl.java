/*
 * Writes and reads the participant rows of a mediation room. Litigants and their agents share one
 * table, and each agent row links back to its litigant through agentParentId. insertList(room,
 * ...) and addMicroUserList build one USED row per requested participant and then call insertAgent
 * for that participant's agents. addMicroUserList differs in two ways: when a personId is given it
 * reuses that existing row, and it gives agents a shared remark per phone number. The reads filter
 * by room id, mostly with USED status, and checkMeetingUserNum compares that row count against a
 * cap.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.UUIDUtils;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AgentInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.mortbay.log.Log;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 调解表-参加人表 服务实现类
 * </p>
 *
 */
@Service
public class MediationMeetingUserServiceImpl
    implements MediationMeetingUserService {

    /**
     * Mapper behind every read and write here; litigant rows and agent rows both go through it.
     */
    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;


    @Override
    public int insertList(List<MediationMeetingUser> list) {
        int addMeetingUser = mediationMeetingUserMapper.insertList(list);
        // If the insert reports zero rows, this fails with DATABASE_FAIL instead of returning 0,
        // so callers only ever get a positive count.
        AssertUtils.assertTrue(addMeetingUser > 0, ErrorCode.DATABASE_FAIL, "添加调解室用户失败");
        return addMeetingUser;
    }


    @Override
    public MediationMeetingUserInfoReqDTO getLitigantByMediationRoomIdAndUserId(Long mediationRoomId,
            Long litigantId) {
        MediationMeetingUser entity = mediationMeetingUserMapper.getLitigantByMediationRoomIdAndUserId(mediationRoomId, litigantId);
        // A missing participant throws SOURCE_NOT_FOUND. Otherwise only the six fields below are
        // copied, and the user id comes from the argument rather than the stored row.
        AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "调解室人员不存在");

        MediationMeetingUserInfoReqDTO result = new MediationMeetingUserInfoReqDTO();
        result.setUserId(litigantId);
        result.setUserName(entity.getUserName());
        result.setMobilePhone(entity.getMobilePhone());
        result.setIdCard(entity.getIdCard());
        result.setMeetingUserType(entity.getMeetingUserType());
        result.setAuthStatus(entity.getAuthStatus());
        return result;
    }


    @Override
    public List<MediationMeetingUser> queryMediationUserList(Long mediationRoomId) {
        // Probe entity with only room id and USED status set, so the select returns every active
        // row of the room. Agents are included, since insertAgent gives them the same room id and
        // status.
        MediationMeetingUser mediationMeetingUser = new MediationMeetingUser();
        mediationMeetingUser.setMediationMeetingId(mediationRoomId);
        mediationMeetingUser.setStatus(StatusEnum.USED.getCode());
        return mediationMeetingUserMapper.select(mediationMeetingUser);
    }


    @Override
    public Integer queryMediationUserCountMicro(Long mediationRoomId) {
        MediationMeetingUser mediationMeetingUser = new MediationMeetingUser();
        mediationMeetingUser.setMediationMeetingId(mediationRoomId);
        mediationMeetingUser.setStatus(StatusEnum.USED.getCode());
        mediationMeetingUserMapper.queryMediationUserCountMicro(mediationRoomId);
        return mediationMeetingUserMapper.queryMediationUserCountMicro(mediationRoomId);
    }


    @Override
    public MediationMeetingUser getMediationUser(Long userId, Long mediationId) {
        MediationMeetingUser entity = mediationMeetingUserMapper.getMediationUser(userId, mediationId);
        // A null result throws SOURCE_NOT_FOUND, so callers never receive null.
        AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "调解员不存在");
        return entity;
    }


    @Override
    public List<MediationMeetingUser> queryMediationUserListGroupUserId(Long mediationRoomId) {
        return mediationMeetingUserMapper.queryMediationUserListGroupUserId(mediationRoomId);
    }


    @Override
    public void insertList(MediationMeetingRoom room, String createUser, List<MediationMeetingUseReqDTO> roomUserList) {
        // Each requested participant gets its own row, inserted one at a time and followed by rows
        // for its agents; an empty list inserts nothing.
        for (MediationMeetingUseReqDTO reqDTO : roomUserList) {
            MediationMeetingUser entity = new MediationMeetingUser();
            entity.setMediationMeetingId(room.getId());
            entity.setMediationMeetingType(room.getMediationMeetingType());
            entity.setMeetingUserType(reqDTO.getMeetingUserType());
            entity.setUserId(reqDTO.getUserId());
            entity.setUserName(reqDTO.getUserName());
            /** 当号码是1111是不用绑定到号码上
             */
            if(reqDTO.getMobilePhone()!=null && "1111".equals(reqDTO.getMobilePhone())){
                entity.setMobilePhone(null);
            }else {
                entity.setMobilePhone(reqDTO.getMobilePhone());
            }

            entity.setIdCard(reqDTO.getIdCard());
            entity.setUserOrder(reqDTO.getUserOrder());
            entity.setAuthStatus(reqDTO.getAuthStatus());
            entity.setCreateUser(createUser);
            entity.setUpdateUser(createUser);
            entity.setStatus(StatusEnum.USED.getCode());
            entity.setRemark(reqDTO.getRemark());
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            entity.setVersion(RefereeConst.DEFAULT_VERSION);
            entity.setContactName(reqDTO.getContactName());
            entity.setRemark(reqDTO.getRemark());
            entity.setExpandAttribute(reqDTO.getExtInfo());
            // Agents are inserted after this row because insertAgent reads the litigant's id,
            // room, meeting type and create/update user from this entity.
            mediationMeetingUserMapper.insert(entity);

            // 调解室-代理人
            if (CollectionUtils.isNotEmpty(reqDTO.getAgentList())) {
                this.insertAgent(reqDTO.getAgentList(), entity);
            }
        }
    }


    @Override
    public void addMicroUserList(MediationMeetingRoom room, String createUser, List<MediationMeetingUseReqDTO> roomUserList, List<MediationMeetingUser> allOldUsers) {
        Log.info("addMicroUserList -> roomUserList: " + roomUserList);
        Map<String, String> phoneUUID = new HashMap<>();
        // Maps each old participant's phone to its remark, or to a fresh UUID when the remark is
        // blank. If two old rows share a phone, the later one wins.
        for ( MediationMeetingUser mediationMeetingUser : allOldUsers ) {
            String mobilePhone = mediationMeetingUser.getMobilePhone();
            String remark = mediationMeetingUser.getRemark();
            if (StringUtils.isBlank(remark)) {
                remark = UUIDUtils.fullUUID();
            }
            phoneUUID.put(mobilePhone, remark);
        }
        for (MediationMeetingUseReqDTO reqDTO : roomUserList) {
            MediationMeetingUser entity = new MediationMeetingUser();
            entity.setMediationMeetingId(room.getId());
            entity.setMediationMeetingType(room.getMediationMeetingType());
            entity.setMeetingUserType(reqDTO.getMeetingUserType());
            entity.setUserId(reqDTO.getUserId());
            entity.setStatus(StatusEnum.USED.getCode());
            entity.setExpandAttribute(reqDTO.getExtInfo());

            // 如果存在personId表示该人员已在调解室，则直接用原案件空间人员的id
            // 如果不存在personId表示该人要新增在调解室，就去新建人员
            if (Objects.isNull(reqDTO.getPersonId())) {
                /** 当号码是1111是不用绑定到号码上
                 */
                if(reqDTO.getMobilePhone()!=null && "1111".equals(reqDTO.getMobilePhone())){
                    entity.setMobilePhone(null);
                }else {
                    entity.setMobilePhone(reqDTO.getMobilePhone());
                }
                entity.setUserName(reqDTO.getUserName());
                entity.setUserOrder(reqDTO.getUserOrder());
                entity.setAuthStatus(reqDTO.getAuthStatus());
                entity.setIdCard(reqDTO.getIdCard());
                entity.setCreateUser(createUser);
                entity.setUpdateUser(createUser);
                entity.setUpdateTime(new Date());
                entity.setCreateTime(new Date());
                entity.setVersion(RefereeConst.DEFAULT_VERSION);
                entity.setContactName(reqDTO.getContactName());
                // New participants always get a fresh UUID as remark, whatever remark the request
                // carries.
                entity.setRemark(UUIDUtils.fullUUID());
                mediationMeetingUserMapper.insert(entity);
            } else {
                // With a personId nothing is inserted. The id is only checked to exist, then set
                // on the entity so the agents below attach to that existing participant.
                MediationMeetingUser meetingUser = mediationMeetingUserMapper.selectByPrimaryKey(reqDTO.getPersonId());
                AssertUtils.assertNotNull(meetingUser, ErrorCode.DATABASE_FAIL, "原案件空间人员不存在");
                entity.setId(reqDTO.getPersonId());
            }


            // 调解室-代理人
            if (CollectionUtils.isNotEmpty(reqDTO.getAgentList())) {
                // 相同手机号的代理人使用相同的remark
                this.setAgentPersonRemark(reqDTO, phoneUUID);
                // Remarks must be set on the agent DTOs before insertAgent runs, because it copies
                // userTempId into each agent row's remark.
                this.insertAgent(reqDTO.getAgentList(), entity);
            }
        }
    }


    /**
     * 校验调解室人数，加上新增人数是否超上限
     */
    @Override
    public void checkMeetingUserNum(Long mediationRoomId, int num, Long maxMeetingNum) {
        // Counts active rows, litigants and agents alike, through queryMediationUserList. The
        // check fails only when the sum exceeds the cap, so reaching it exactly passes. Example: 5
        // rows plus num 2 gives 7 > 6, which throws DATABASE_FAIL; with a max of 7 it passes.
        List<MediationMeetingUser> list = this.queryMediationUserList(mediationRoomId);
        //校验新增人数
        AssertUtils.assertFalse(list.size() + num > maxMeetingNum, ErrorCode.DATABASE_FAIL, "视频人数上限");
    }

    /**
     * 调解室-代理人
     * 设置调解室代理人是为了区分将相同手机号的人放到一个组中
     */
    private void setAgentPersonRemark(MediationMeetingUseReqDTO reqDTO, Map<String, String> phoneUUID) {
        List<AgentInfoReqDTO> agentList = reqDTO.getAgentList();
        // A null or empty agent list returns without touching the map.
        if (agentList == null || agentList.size() == 0) {
            return;
        }
        for (AgentInfoReqDTO agentInfoReqDTO : agentList) {
            String agentPhone = agentInfoReqDTO.getAgentPhone();
            // Agents sharing a phone get the same userTempId. If the phone was in the map, that is
            // the old participant's remark; otherwise the first such agent creates a UUID and
            // stores it for later ones. Example: two agents with a new phone B both get the UUID
            // made for the first.
            String usertempId = phoneUUID.get(agentPhone);
            if (StringUtils.isBlank(usertempId)) {
                usertempId = UUIDUtils.fullUUID();
                phoneUUID.put(agentPhone, usertempId);
            }
            agentInfoReqDTO.setUserTempId(usertempId);

        }
    }


    /**
     * 添加代理人
     */
    private void insertAgent(List<AgentInfoReqDTO> agentList, MediationMeetingUser litigant) {
        for (int i = 0; i < agentList.size(); i++) {
            AgentInfoReqDTO agent = agentList.get(i);
            MediationMeetingUser entity = new MediationMeetingUser();
            // Links the agent row to its litigant through the litigant entity's id. In
            // addMicroUserList's existing-person branch, that id is the given personId.
            entity.setAgentParentId(litigant.getId());
            entity.setAgentType(agent.getAgentType());
            entity.setMediationMeetingId(litigant.getMediationMeetingId());
            entity.setMediationMeetingType(litigant.getMediationMeetingType());
            entity.setMeetingUserType(agent.getCaseUserType());
            // 代理人Id
            entity.setUserId(agent.getAgentId());
            entity.setUserName(agent.getAgentName());
            entity.setMobilePhone(agent.getAgentPhone());
            entity.setIdCard(agent.getAgentIdCard());
            // userOrder is the 1-based list position, so agents are numbered 1..n in request
            // order.
            entity.setUserOrder(i + 1);
            entity.setAuthStatus(agent.getAuthStatus());
            entity.setCreateUser(litigant.getCreateUser());
            entity.setUpdateUser(litigant.getUpdateUser());
            entity.setStatus(StatusEnum.USED.getCode());
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            entity.setVersion(RefereeConst.DEFAULT_VERSION);

            // Remark is whatever userTempId the DTO carries; only addMicroUserList fills it, via
            // setAgentPersonRemark, before this call.
            entity.setRemark(agent.getUserTempId());

            mediationMeetingUserMapper.insert(entity);
        }
    }

    /**
     * 删除调解室人员
     */
    @Override
    @Transactional
    public Integer deleteMediationUser(Long mediationRoomId) {
        // Runs in a transaction; the mapper's count is returned unchanged.
        int result = mediationMeetingUserMapper.deleteUserByMediationRoomId(mediationRoomId);
        return result;
    }

    @Override
    public String selectMediationMeetingRoomNotEndCount(Long mediationRoomId, List<Long> personIds) {
        // Passes both arguments straight to the mapper and returns its string result.
        return mediationMeetingUserMapper.selectMediationMeetingRoomNotEndCount(mediationRoomId,personIds);
    }

}

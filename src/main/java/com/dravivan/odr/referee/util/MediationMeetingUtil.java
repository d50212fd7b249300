/*
 * Builds and saves the participant rows of a mediation meeting, together with the invite codes and
 * per-person room data they carry. getMediationMeetingUserList is the entry point. It turns each
 * request DTO into a MediationMeetingUser, draws codes from getInviteCode or
 * getMeetingUserInviteCode, and builds the expandAttribute JSON (through getAgentExpandAttribute
 * and getPersonJson) when the app name is GZZC. It then passes each litigant's agent list to
 * insertAgent. That method shares the growing userList and userIdList so that repeated agent ids
 * are detected. appendUserRoom separately adds a user to every chat room linked to a meeting's law
 * attachments.
 */
package com.dravivan.odr.referee.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.RandomUtil;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AgentInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 描述：非诉会议工具类
 *
 */
@Component
public class MediationMeetingUtil {

    private static final Logger log = LoggerFactory.getLogger(MediationMeetingUtil.class);

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;
    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;
    @Resource
    private RoomService roomService;
    @Resource
    private LawAttachmentMapper lawAttachmentMapper;

    /**
     * 获取会议邀请码
     *
     * @param length 邀请码长度
     * @return 邀请码
     */
    public String getInviteCode(int length) {
        // Codes are drawn at random and checked against existing rooms, and the method recurses
        // until a code is both of the requested length and unused.
        Long num = RandomUtil.getNumberRandom(length);
        String inviteCode = String.valueOf(num);
        // Any draw whose decimal form is not exactly length characters is discarded by drawing
        // again.
        if (inviteCode.length() != length) {
            inviteCode = getInviteCode(length);
        }
        // The uniqueness check also runs on a code returned by the retry above, so the final code
        // has passed both tests.
        MediationMeetingRoom mediationMeetingRoom = mediationMeetingRoomMapper.getMediationCode(inviteCode);
        if (Objects.nonNull(mediationMeetingRoom)) {
            // A room already holding the drawn code is updated with callFlag 2 and saved before a
            // fresh code is drawn.
            mediationMeetingRoom.setCallFlag(2);
            mediationMeetingRoomMapper.updateByPrimaryKeySelective(mediationMeetingRoom);
            inviteCode = getInviteCode(length);
        }
        return inviteCode;
    }

    /**
     * 获取会议参与人邀请码
     *
     */
    public String getMeetingUserInviteCode() {
        // Works like getInviteCode but against participant rows: a participant already holding the
        // code gets remark "1" and is saved, then the method recurses for a new code.
        String inviteCode = RandomUtil.getNumberRandomString(100000);
        MediationMeetingUser mediationMeetingUser = mediationMeetingUserMapper.getMeetingUserInviteCode(inviteCode);
        if (Objects.nonNull(mediationMeetingUser)) {
            mediationMeetingUser.setRemark("1");
            mediationMeetingUserMapper.updateByPrimaryKeySelective(mediationMeetingUser);
            inviteCode = getMeetingUserInviteCode();
        }
        return inviteCode;
    }


    /**
     * 获取人员信息
     *
     * @param mediationId         会议id
     * @param createUser          创建人
     * @param list                会议参与人信息
     * @param mediationMeetingType 非诉会议类型
     * @return 获取人员信息
     */
    public List<MediationMeetingUser> getMediationMeetingUserList(Long mediationId, String createUser, List<MediationMeetingUseReqDTO> list,
                                                                  String mediationMeetingType,String expandAttribute) {
        // userList collects the rows to be returned. userIdList is shared with insertAgent so an
        // agent whose id matches an earlier litigant or agent is handled as a repeat.
        List<MediationMeetingUser> userList = Lists.newArrayList();
        List<Long> userIdList = Lists.newArrayList();

        for (MediationMeetingUseReqDTO reqDTO : list) {
            MediationMeetingUser entity = new MediationMeetingUser();
            // The id is recorded before this DTO's agents are processed, so an agent repeating its
            // own litigant's id counts as a repeat.
            userIdList.add(reqDTO.getUserId());
            entity.setMediationMeetingId(mediationId);
            entity.setMediationMeetingType(mediationMeetingType);
            entity.setMeetingUserType(reqDTO.getMeetingUserType());
            entity.setUserId(reqDTO.getUserId());
            entity.setUserName(reqDTO.getUserName());
            entity.setMobilePhone(reqDTO.getMobilePhone());
            entity.setIdCard(reqDTO.getIdCard());
            entity.setUserOrder(reqDTO.getUserOrder());
            entity.setAuthStatus(reqDTO.getAuthStatus());
            entity.setCreateUser(createUser);
            entity.setUpdateUser(createUser);
            entity.setStatus(StatusEnum.USED.getCode());
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            entity.setVersion(RefereeConst.DEFAULT_VERSION);
            entity.setContactName(reqDTO.getContactName());

            // A participant whose authStatus is 0 gets a personal invite code. Under GZZC this
            // value is overwritten below.
            if (Objects.nonNull(reqDTO.getAuthStatus()) && reqDTO.getAuthStatus() == 0) {
                entity.setInviteCode(getMeetingUserInviteCode());
            }

            // For the GZZC app the invite code is a two-letter prefix chosen by meeting type plus
            // a code. Three types use a 7-digit room code and MEDIATION_MEETING uses a participant
            // code. Any other type leaves the invite code null.
            if ("GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())) {
                String inviteCodeNum = null;
                if (MediationMeetingTypeEnum.ASYNCHRONOUS_TRIAL.name().equals(mediationMeetingType)) {
                    inviteCodeNum = "YB" + this.getInviteCode(7);
                } else if (MediationMeetingTypeEnum.ASYNCHRONOUS_MEDIATE.name().equals(mediationMeetingType)) {
                    inviteCodeNum = "TJ" + this.getInviteCode(7);
                    // Rows already collected for earlier DTOs are given this meeting type as well.
                    userList.stream().forEach(s -> s.setMediationMeetingType("ASYNCHRONOUS_MEDIATE"));
                } else if (MediationMeetingTypeEnum.ONLINE_SERVICE.name().equals(mediationMeetingType)) {
                    inviteCodeNum = "SD" + this.getInviteCode(7);
                    userList.stream().forEach(s -> s.setMediationMeetingType("ONLINE_SERVICE"));
                } else if (MediationMeetingTypeEnum.MEDIATION_MEETING.name().equals(mediationMeetingType)) {
                    inviteCodeNum = "ZX" + this.getMeetingUserInviteCode();
                }
                entity.setInviteCode(inviteCodeNum);

                // roomData becomes the row's expandAttribute JSON. It starts as type "person" and
                // is enriched for agent user types.
                Map<String, Object> roomData = new HashMap<>();
                roomData.put("type", "person");

                if (!"APPLICANT_AGENT".equals(reqDTO.getMeetingUserType()) || !"RESPONDENT_AGENT".equals(reqDTO.getMeetingUserType())){
                    roomData.put("sex", reqDTO.getSex() == null ? "" : reqDTO.getSex());
                }

                // An applicant agent receives the comma-joined names of the meeting's APPLICANT
                // users. getAgentExpandAttribute may then replace those names and the type with
                // data from the case JSON.
                if ("APPLICANT_AGENT".equals(reqDTO.getMeetingUserType())) {
                    ArrayList<MediationRoomUserInfoResDTO> userInfoResList = mediationMeetingUserMapper.getMediationRoomAgentUsers(mediationId, "APPLICANT");
                    roomData.put("agentUsers", MediationMeetingUtil.getAgentUsers(userInfoResList));
                    roomData.put("agentSex", reqDTO.getSex() == null ? "" : reqDTO.getSex());
                    roomData.put("agentPersonType", reqDTO.getAgentPersonType());
                    roomData.put("agentType", reqDTO.getAgentType() == null ? "" : reqDTO.getAgentType());
                    roomData = getAgentExpandAttribute(reqDTO,expandAttribute,roomData);

                }

                // Mirrors the applicant branch for the respondent side, querying RESPONDENT users.
                if ("RESPONDENT_AGENT".equals(reqDTO.getMeetingUserType())) {
                    ArrayList<MediationRoomUserInfoResDTO> userInfoResList = mediationMeetingUserMapper.getMediationRoomAgentUsers(mediationId, "RESPONDENT");
                    roomData.put("agentUsers", MediationMeetingUtil.getAgentUsers(userInfoResList));
                    roomData.put("agentSex", reqDTO.getSex() == null ? "" : reqDTO.getSex());
                    roomData.put("agentPersonType", reqDTO.getAgentPersonType());
                    roomData.put("agentType", reqDTO.getAgentType() == null ? "" : reqDTO.getAgentType());
                    roomData = getAgentExpandAttribute(reqDTO,expandAttribute,roomData);

                }

                entity.setExpandAttribute(JSON.toJSONString(roomData));
                // This changes the caller's request DTO, not only the saved entity.
                reqDTO.setAuthStatus(0);
            }

            entity.setRemark(reqDTO.getRemark());
            // Under GZZC a row is inserted and returned only when its phone passes this check. A
            // row that fails is neither saved nor returned, but its agents below are still
            // processed.
            if ("GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())) {
                if (null != entity.getMobilePhone() && entity.getMobilePhone().length() == 11 && !"0".equals(entity.getMobilePhone().substring(1))) {
                    mediationMeetingUserMapper.insert(entity);
                    log.info("人员信息===" + entity);

                    userList.add(entity);
                }
            } else {
                mediationMeetingUserMapper.insert(entity);
                userList.add(entity);
            }

            // Agents are handled after the litigant's insert step so each agent row can take the
            // litigant's id as its parent id.
            if (CollectionUtils.isNotEmpty(reqDTO.getAgentList())) {
                insertAgent(reqDTO.getAgentList(), entity, userList, userIdList);
            }
        }
        log.info("发送短信的人员信息====" + userList);
        return userList;
    }

    /**
     * Joins the user names with commas, for example names A and B give "A,B". An empty list gives
     * "" and a null name becomes the text "null".
     */
    public static String getAgentUsers(ArrayList<MediationRoomUserInfoResDTO> userInfoResList) {
        String userName = "";
        List<String> userNames = new ArrayList<>();
        for (MediationRoomUserInfoResDTO mediationRoomUserInfoRes : userInfoResList) {
            userNames.add(mediationRoomUserInfoRes.getUserName());
        }
        userName = String.join(",", userNames.stream().map(String::valueOf).collect(Collectors.toList()));
        return userName;
    }

    /**
     * 新增代理人
     *
     * @param agentList    代理人信息
     * @param litigant     当事人信息
     * @param userList     参会人信息
     * @param userIdList   用户id
     */
    private void insertAgent(List<AgentInfoReqDTO> agentList, MediationMeetingUser litigant, List<MediationMeetingUser> userList, List<Long> userIdList) {
        // Each agent becomes a row that inherits the litigant's meeting, type and creator. The
        // agent's position in the list sets userOrder, so the third agent gets 3.
        for (int i = 0; i < agentList.size(); i++) {
            AgentInfoReqDTO agent = agentList.get(i);
            MediationMeetingUser entity = new MediationMeetingUser();
            entity.setMediationMeetingId(litigant.getMediationMeetingId());
            entity.setMediationMeetingType(litigant.getMediationMeetingType());
            entity.setMeetingUserType(agent.getCaseUserType());
            entity.setAgentParentId(litigant.getId());
            entity.setUserId(agent.getAgentId());
            entity.setUserName(agent.getAgentName());
            entity.setMobilePhone(agent.getAgentPhone());
            entity.setIdCard(agent.getAgentIdCard());
            entity.setUserOrder(i + 1);
            entity.setAuthStatus(agent.getAuthStatus());
            entity.setCreateUser(litigant.getCreateUser());
            entity.setUpdateUser(litigant.getUpdateUser());
            entity.setStatus(StatusEnum.USED.getCode());
            entity.setCreateTime(new Date());
            entity.setUpdateTime(new Date());
            entity.setVersion(RefereeConst.DEFAULT_VERSION);

            // A repeated agent id is inserted again only outside GZZC. In either case it gets no
            // invite code and is not added to the returned list.
            if (userIdList.contains(agent.getAgentId())) {
                if (!"GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())) {
                    mediationMeetingUserMapper.insert(entity);
                }
            } else {
                if (Objects.nonNull(agent.getAuthStatus()) && agent.getAuthStatus() == 0) {
                    entity.setInviteCode(getMeetingUserInviteCode());
                }
                mediationMeetingUserMapper.insert(entity);

                userList.add(entity);
                // Recording the id makes any later occurrence of the same agent take the repeat
                // branch above.
                userIdList.add(agent.getAgentId());
            }
        }
    }

    /**
     * 添加会议人员
     *
     * @param mediationRoomId
     * @param meetingId
     * @param userId
     * @param list
     */
    public void appendUserRoom(Long mediationRoomId, Long meetingId, Long userId, List<MediationMeetingUserInfoReqDTO> list) {
        // Attachments are looked up by room id when it is positive, otherwise by meeting id.
        ArrayList<LawAttachmentResDTO> lawList = Lists.newArrayList();
        if (Objects.nonNull(mediationRoomId) && mediationRoomId > 0) {
            lawList = lawAttachmentMapper.queryLawAttachmentResDTOList(null, mediationRoomId);
        } else {
            lawList = lawAttachmentMapper.queryLawAttachmentResDTOList(meetingId, null);
        }
        if (lawList.size() > 0) {
            // Attachments without a room id are dropped, and the user is appended to each
            // remaining room with the given member list.
            lawList = (ArrayList<LawAttachmentResDTO>) lawList.stream().filter(m -> Objects.nonNull(m.getRoomId())).collect(Collectors.toList());
            for (LawAttachmentResDTO lawAttachmentResDTO : lawList) {
                roomService.appendMember(lawAttachmentResDTO.getRoomId(), String.valueOf(userId), list);
            }
        }
    }

    /**
     * Adds agent details taken from the case JSON in expandAttribute, returning roomData unchanged
     * when that text is null or has no caseInfo. When the user type is an agent type, caseInfo
     * must hold compList and userList, because both are iterated without a null check.
     */
    public Map<String,Object> getAgentExpandAttribute(MediationMeetingUseReqDTO reqDTO,String expandAttribute,Map<String,Object> roomData){
        if (null == expandAttribute){
            return roomData;
        }
        JSONObject json = (JSONObject) JSONObject.parse(expandAttribute);
        List<String> userNames = new ArrayList<>();
        List<JSONObject> userInfos = new ArrayList<>();
        List<JSONObject> personInfos = new ArrayList<>();

        if (json.get("caseInfo") == null){
            return roomData;
        }

        JSONObject caseInfo = json.getJSONObject("caseInfo");
        List<JSONObject> compList = (List<JSONObject>) caseInfo.get("compList");
        List<JSONObject> userList = (List<JSONObject>) caseInfo.get("userList");

        // For a respondent agent, companies and persons of the respondent type are collected. Each
        // company contributes company, address and legal person, and each person contributes the
        // map from getPersonJson. Their names feed agentUsers.
        if ("RESPONDENT_AGENT".equals(reqDTO.getMeetingUserType())) {
            for (int i = 0;i < compList.size();i++){
                JSONObject compInfo = compList.get(i);
                if ("被申请人".equals(compInfo.getString("caseCompType"))){
                    JSONObject comp = new JSONObject();
                    comp.put("company",compInfo.getString("conName"));
                    comp.put("address",compInfo.getString("address"));
                    comp.put("legalPerson",compInfo.getString("legalPerson"));
                    userInfos.add(comp);
                    userNames.add(compInfo.getString("conName"));
                }
            }
            for (int i = 0;i < userList.size();i++){
                JSONObject userInfo = userList.get(i);
                JSONObject dataJson = this.getPersonJson(userInfo,"被申请人");
                if (dataJson != null && !dataJson.isEmpty()){
                    personInfos.add(dataJson);
                    userNames.add(userInfo.getString("userName"));

                }
            }
        }

        if ("APPLICANT_AGENT".equals(reqDTO.getMeetingUserType())) {
            for (int i = 0;i < compList.size();i++){
                JSONObject compInfo = compList.get(i);
                if ("申请人".equals(compInfo.getString("caseCompType"))){
                    JSONObject comp = new JSONObject();
                    comp.put("company",compInfo.getString("conName"));
                    comp.put("address",compInfo.getString("address"));
                    comp.put("legalPerson",compInfo.getString("legalPerson"));
                    userInfos.add(comp);
                    userNames.add(compInfo.getString("conName"));
                }
            }
            for (int i = 0;i < userList.size();i++){
                JSONObject userInfo = userList.get(i);
                JSONObject dataJson = this.getPersonJson(userInfo,"申请人");
                if (dataJson != null && !dataJson.isEmpty()){
                    personInfos.add(dataJson);
                    userNames.add(userInfo.getString("userName"));

                }
            }
        }

        // These keys overwrite the values set by the caller, including agentUsers and type
        // "agent". For a non-agent user type they are written with empty lists.
        roomData.put("agentIdCardType", "身份证");
        roomData.put("agentUsers",String.join(",", userNames.stream().map(String::valueOf).collect(Collectors.toList())));
        roomData.put("type","agent");
        roomData.put("agentUserInfos",userInfos);
        roomData.put("agentPersonInfos",personInfos);
        return roomData;
    }

    /**
     * Returns an empty object when caseUserType differs from type, which callers use to skip that
     * person. On a match, each missing field is filled with a single space so all five keys are
     * always present.
     */
    public JSONObject getPersonJson(JSONObject userInfo,String type){
        JSONObject json = new JSONObject();
        if (type.equals(userInfo.getString("caseUserType"))){
            if (userInfo.get("userName") != null){
                json.put("userName",userInfo.get("userName"));
            }else {
                json.put("userName"," ");
            }

            if (userInfo.get("minority") != null){
                json.put("minority",userInfo.get("minority"));
            }else {
                json.put("minority"," ");
            }

            if (userInfo.get("address") != null){
                json.put("address",userInfo.get("address"));
            }else {
                json.put("address"," ");
            }

            if (userInfo.get("idCard") != null){
                json.put("idCard",userInfo.get("idCard"));
            }else {
                json.put("idCard"," ");
            }

            if (userInfo.get("sex") != null){
                json.put("sex",userInfo.get("sex"));
            }else {
                json.put("sex"," ");
            }
        }
        return json;
    }

}

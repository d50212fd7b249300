/*
 * Converters between meeting-user entities, request DTOs and response DTOs for mediation rooms.
 * getMeetingUserDetailResDTO and getMediationMeetingUserInfo copy fields into new objects.
 * getMediationUser instead changes the DTO it is given, filling it from a JSON map of extended
 * attributes. When that map has no record name, getMediationUser asks getUserRecordName for one.
 * getUserRecordName reads the meeting user type and user name already on the DTO, so the caller
 * must set those before calling getMediationUser.
 */
package com.dravivan.odr.referee.converdto;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingUserDetailResDTO;
import com.dravivan.odr.referee.enums.MeetingUserTypeEnum;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型转换类
 */
public class MediationMeetingUserConvertDTO {

    /**
     * Copies fourteen fields one to one into a new response DTO. A null entity throws
     * NullPointerException.
     */
    public static MeetingUserDetailResDTO getMeetingUserDetailResDTO(MediationMeetingUser entity)
    {
        MeetingUserDetailResDTO resDTO = new MeetingUserDetailResDTO();
        resDTO.setMediationMeetingId(entity.getMediationMeetingId());
        resDTO.setMediationMeetingType(entity.getMediationMeetingType());
        resDTO.setMeetingUserType(entity.getMeetingUserType());
        resDTO.setUserId(entity.getUserId());
        resDTO.setUserName(entity.getUserName());
        resDTO.setUserSex(entity.getUserSex());
        resDTO.setMobilePhone(entity.getMobilePhone());
        resDTO.setIdCard(entity.getIdCard());
        resDTO.setAuthStatus(entity.getAuthStatus());
        resDTO.setUserOrder(entity.getUserOrder());
        resDTO.setAgentParentId(entity.getAgentParentId());
        resDTO.setUserType(entity.getUserType());
        resDTO.setInviteCode(entity.getInviteCode());
        resDTO.setContactName(entity.getContactName());
        return resDTO;

    }


    /**
     * Keeps only user ID, user name, meeting user type and mobile phone, in input order. Any other
     * fields on the request DTOs are dropped.
     */
    public static List<MediationMeetingUserInfoReqDTO> getMediationMeetingUserInfo(List<MediationMeetingUseReqDTO> list) {

        List<MediationMeetingUserInfoReqDTO> userList = Lists.newArrayList();
        for (MediationMeetingUseReqDTO user : list) {
            MediationMeetingUserInfoReqDTO userInfo = new MediationMeetingUserInfoReqDTO();
            userInfo.setUserId(user.getUserId());
            userInfo.setUserName(user.getUserName());
            userInfo.setMeetingUserType(user.getMeetingUserType());
            userInfo.setMobilePhone(user.getMobilePhone());
            userList.add(userInfo);
        }
        return userList;
    }

    /**
     * 将扩展属性中的值填充到调解用户信息
     *
     * @param mediationUser 调解用户信息
     * @param expandAttribute 扩展属性
     * @return 填充后的调解用户信息
     */
    public static MediationRoomUserInfoResDTO getMediationUser(MediationRoomUserInfoResDTO mediationUser,
                                                               JSONObject expandAttribute) {
        // Each key is applied only when it is present and not null. An absent key leaves the DTO's
        // existing value as it was rather than clearing it.
        if (expandAttribute.get("sex") != null) {
            mediationUser.setSex(expandAttribute.getString("sex"));
        }
        if (expandAttribute.get("minority") != null) {
            mediationUser.setMinority(expandAttribute.getString("minority"));
        }
        if (expandAttribute.get("birth") != null) {
            mediationUser.setBirth(expandAttribute.getString("birth"));
        }
        if (expandAttribute.get("arbitrationClaim") != null) {
            mediationUser.setArbitrationClaim(expandAttribute.getString("arbitrationClaim"));
        }
        if (expandAttribute.get("address") != null) {
            mediationUser.setAddress(expandAttribute.getString("address"));
        }
        if (expandAttribute.get("conName") != null) {
            mediationUser.setConName(expandAttribute.getString("conName"));
        }
        if (expandAttribute.get("caseCompType") != null) {
            mediationUser.setCaseCompType(expandAttribute.getString("caseCompType"));
        }
        if (expandAttribute.get("legalPerson") != null) {
            mediationUser.setLegalPerson(expandAttribute.getString("legalPerson"));
        }
        if (expandAttribute.get("agentIdCardType") != null) {
            mediationUser.setAgentIdCardType(expandAttribute.getString("agentIdCardType"));
        }
        if (expandAttribute.get("agentUsers") != null) {
            mediationUser.setAgentUsers(expandAttribute.getString("agentUsers"));
        }
        if (expandAttribute.get("agentPosition") != null) {
            mediationUser.setAgentPosition(expandAttribute.getString("agentPosition"));
        }
        if (expandAttribute.get("agentAddress") != null) {
            mediationUser.setAgentAddress(expandAttribute.getString("agentAddress"));
        }
        if (expandAttribute.get("type") != null) {
            mediationUser.setType(expandAttribute.getString("type"));
        }

        if (expandAttribute.get("agentPersonType") != null) {
            mediationUser.setAgentPersonType(expandAttribute.getString("agentPersonType"));
        }
        if (expandAttribute.get("agentSex") != null) {
            mediationUser.setAgentSex(expandAttribute.getString("agentSex"));
        }
        // Any non-null agentType other than GENERAL_AGENT, including unknown values, maps to the
        // second label. So only an exact match gets the first label.
        if (expandAttribute.get("agentType") != null) {
            String type = "";
            if ("GENERAL_AGENT".equals(expandAttribute.getString("agentType"))) {
                type = "一般授权";
            } else {
                type = "特别授权";
            }
            mediationUser.setAgentType(type);
        }
        if (expandAttribute.get("userType") != null) {
            mediationUser.setUserType(expandAttribute.getString("userType"));
        }
        // The fallback name is worked out from fields already on the DTO. It is an empty string
        // when the meeting user type matches none of the four handled types.
        if (expandAttribute.get("recordName") != null) {
            mediationUser.setRecordName(expandAttribute.getString("recordName"));
        } else {
            mediationUser.setRecordName(getUserRecordName(mediationUser));
        }

        // 合并代理人信息
        List<JSONObject> agentPersonInfo = new ArrayList<JSONObject>();
        if (expandAttribute.get("agentPersonInfos") != null) {
            // The cast is unchecked; the element type is only checked when items are later used as
            // JSONObject.
            List<JSONObject> agentPersonInfos =
                    (List<JSONObject>) expandAttribute.get("agentPersonInfos");
            agentPersonInfo.addAll(agentPersonInfos);
        }
        if (expandAttribute.get("agentUserInfos") != null) {
            List<JSONObject> agentUserInfos =
                    (List<JSONObject>) expandAttribute.get("agentUserInfos");
            agentPersonInfo.addAll(agentUserInfos);
        }
        mediationUser.setAgentPersonInfos(agentPersonInfo);

        // Uploading is off unless the attribute is present; a missing key sets false explicitly
        // instead of keeping the DTO's earlier value.
        if (expandAttribute.get("canUpload") != null) {
            mediationUser.setCanUpload(expandAttribute.getBoolean("canUpload"));
        } else {
            mediationUser.setCanUpload(false);
        }
        return mediationUser;
    }

    /**
     * Agent types get a fixed label with no name, while applicants and respondents get a prefix
     * plus their user name. For example, type RESPONDENT with user name "Li" gives the respondent
     * prefix, then "Li", then ")". A null or unmatched type returns "".
     */
    public static String getUserRecordName(MediationRoomUserInfoResDTO mediationUser) {

        String result = "";
        if (MeetingUserTypeEnum.RESPONDENT_AGENT.name().equals(mediationUser.getMeetingUserType())) {
            result = "被（代）";
        } else if (MeetingUserTypeEnum.APPLICANT_AGENT.name().equals(mediationUser.getMeetingUserType())) {
            result = "申（代）";
        } else if (MeetingUserTypeEnum.RESPONDENT.name().equals(mediationUser.getMeetingUserType())) {
            result = "被（" + mediationUser.getUserName() + ")";
        } else if (MeetingUserTypeEnum.APPLICANT.name().equals(mediationUser.getMeetingUserType())) {
            result = "申（" + mediationUser.getUserName() + ")";
        }
        return result;
    }

}

/*
 * Static helpers that pick people out of a mediation case's personnel list, either by role or by
 * user id. A role is matched by comparing the CaseUserTypeEnum constant name with caseUserType.
 * Name lists are joined with "、", and none of the methods keeps state between calls.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.dto.MediationCaseCancelUser;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * @Description 调解案件工具类
 */
public class MediationCaseUtil {

    /**
     * 人员是否属于该案件，属于则返回其用户信息，否则返回null
     */
    public static MediationCaseCancelUser getCancelPersonnel(List<MediationCasePersonnelDTO> list, Long creatorId) {
        // Within each entry the party's own userId is checked before its agentId, and the first
        // matching entry wins. The returned object carries the id and name of whichever role
        // matched. An empty list or no match returns null.
        MediationCaseCancelUser cancelUser = new MediationCaseCancelUser();
        for (MediationCasePersonnelDTO dto : list) {
            if (creatorId.equals(dto.getUserId())) {
                cancelUser.setUserId(dto.getUserId());
                cancelUser.setUserName(dto.getName());
                return cancelUser;
            } else if (dto.getAgentId() != null && creatorId.equals(dto.getAgentId())) {
                cancelUser.setUserId(dto.getAgentId());
                cancelUser.setUserName(dto.getAgentName());
                return cancelUser;
            }
        }
        return null;
    }

    /**
     * 解析被申请人名称
     */
    public static String getRespondNames(List<MediationCasePersonnelDTO> list) {
        String pers = "";
        for (MediationCasePersonnelDTO dto : list) {
            if (CaseUserTypeEnum.RESPONDENT.name().equals(dto.getCaseUserType())) {
                pers += dto.getName() + "、";
            }
        }
        // Drops the trailing "、": respondents A and B give "A、B", and no respondents give "".
        return StringUtils.isNotBlank(pers) ? pers.substring(0, pers.length() - 1) : pers;
    }

    /**
     * 获取调解员信息
     */
    public static MediationCasePersonnelDTO getMediator(List<MediationCasePersonnelDTO> list) {
        // Only the first mediator in list order is returned, or null if there is none.
        MediationCasePersonnelDTO mediator = null;
        for (MediationCasePersonnelDTO dto : list) {
            if (CaseUserTypeEnum.MEDIATOR.name().equals(dto.getCaseUserType())) {
                mediator = dto;
                break;
            }
        }
        return mediator;
    }

    /**
     * 获取除自身以外的申请人名称
     */
    public static String getOtherApplyNames(List<MediationCasePersonnelDTO> list, MediationCasePersonnelDTO litigant) {
        String names = "";
        for (MediationCasePersonnelDTO dto : list) {
            // Excludes the litigant by userId comparison only. The trailing "、" is kept, so a
            // single other applicant B gives "B、".
            if (CaseUserTypeEnum.APPLICANT.name().equals(dto.getCaseUserType()) && !dto.getUserId().equals(litigant.getUserId())) {
                names += dto.getName() + "、";
            }
        }
        return names;
    }

    /**
     * 解析申请人名称
     */
    public static String getAllApplyNames(List<MediationCasePersonnelDTO> list) {
        String names = "";
        for (MediationCasePersonnelDTO dto : list) {
            if (CaseUserTypeEnum.APPLICANT.name().equals(dto.getCaseUserType())) {
                names += dto.getName() + "、";
            }
        }
        // Trims the separator the same way getRespondNames does: A and B give "A、B".
        return StringUtils.isNotBlank(names) ? names.substring(0, names.length() - 1) : names;
    }
    
    /**
     * 获取申请人列表
     */
    public static List<MediationCaseUserReqDTO> getCaseUser(List<MediationCaseUserReqDTO> list) {
    	// Returns a new list in input order and leaves the argument unchanged.
    	List<MediationCaseUserReqDTO> applyList = Lists.newArrayList();
        for (MediationCaseUserReqDTO dto : list) {
            if (CaseUserTypeEnum.APPLICANT.name().equals(dto.getCaseUserType())) {
            	applyList.add(dto);
            }
        }
        return applyList;
    }
}

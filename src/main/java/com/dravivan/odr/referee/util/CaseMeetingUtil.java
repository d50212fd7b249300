/*
 * Spring component holding helpers for case video meetings: static checks on participant id
 * strings, litigant phones and booking times; builders that turn case personnel into chat-room
 * member lists; and converters that append recording rows to a list the caller supplies.
 * isOverPersonnel and memberReqDTOList both map each party's case role to a member type, flag the
 * mediator as room master and add a party's agent under an applicant or respondent agent type. The
 * four recording methods share no state; each appends to the list it is given, and only
 * appMixedFlow reorders it. handleEndTime turns a meeting or case deadline into seconds remaining,
 * using the two injected overdue-day settings.
 */
package com.dravivan.odr.referee.util;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.basic.chat.api.dto.response.MemberResDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.VideoPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingVideoResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.user.api.common.utils.Java8DateUtil;
import com.github.pagehelper.util.StringUtil;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 会议接口工具类
 */
@Component
@Slf4j
public class CaseMeetingUtil {

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    /**
     * Days added to the case creation time to form the meeting deadline when no meeting end time
     * is set.
     */
    @Value("${referee.caseOverdueTime}")
    private int caseOverdueTime;

    /**
     * Used instead of caseOverdueTime when the current app name matches ZHENGZHOUODR.
     */
    @Value("${referee.caseOverdueTimeHszy}")
    private int caseOverdueTimeHszy;

    /**
     * Normalises an id string through checkJoinId and joins it back with commas, so "3,3,,5"
     * returns "3,5"; it fails in the same cases checkJoinId does.
     */
    public static String checkJoinIdReturnStr(String joinUserIds) {
        List<String> userIdList = checkJoinId(joinUserIds);
        return StringUtils.join(userIdList, ",");
    }

    /**
     * 校验参会人员
     *
     * @param jionId 参会人员字符串集合
     * @return 去重后的参会人员id，没通过会抛出异常 List<String>
     */
    public static List<String> checkJoinId(String jionId) {

        // Keeps first-seen order and compares ids as exact strings; nothing is trimmed, so " 5"
        // and "5" count as different ids.
        List<String> joinId = new ArrayList<>();
        // A null string fails here with PARAM_ERROR before split is reached.
        AssertUtils.assertNotNull(jionId, DubboResultCodeEnums.PARAM_ERROR, "参会人员为空");

        String[] arry = jionId.split(",");
        for (String string : arry) {
            // Empty pieces from doubled commas are skipped and repeats dropped, e.g. "3,,3,5"
            // yields [3, 5].
            if (!string.isEmpty() && !joinId.contains(string)) {
                joinId.add(string);
            }
        }

        // Input made only of commas, such as ",,", leaves the list empty and fails with
        // MEETING_ORDER_FAIL.
        AssertUtils.assertTrue(joinId.size() > 0, ErrorCode.MEETING_ORDER_FAIL, "请至少选择一个当事人");
        return joinId;
    }

    /**
     * 参会人判断 申请人 被申请人的申请人 被申请人的代理人
     *
     * @param joinUserId       参会人员集合字符串
     * @param memberReqDTOList 添加人员时，人员集合
     * @param listPersonnel    所有当事人员
     * @return 始终为 true
     */
    public boolean isOverPersonnel(String joinUserId, List<MemberReqDTO> memberReqDTOList,
            List<LawCasePersonnel> listPersonnel) {

        // split drops trailing empty pieces, but an inner empty piece such as in "3,,5" reaches
        // Long.parseLong below and throws NumberFormatException.
        String[] joinUserIdArray = joinUserId.split(",");
        // listPersonnel must hold at least one row, since its first entry supplies the case id for
        // the query; an empty list throws IndexOutOfBoundsException.
        List<LawCasePersonnel> personnelList = lawCasePersonnelMapper
                .queryPersonnelList(listPersonnel.get(0).getLawCaseId(), joinUserId);
        List<Object> pros = new ArrayList<>();
        List<Object> reps = new ArrayList<>();
        List<String> joinId = new ArrayList<>();

        // The ids found in the case are joined into one string and tested with contains on whole
        // comma-delimited ids, so agent id 1 does not count as present when the string holds 12.
        String userIds = personnelList.stream().map(LawCasePersonnel::getUserId).map(String::valueOf).collect(Collectors.joining(","));
        // If any of the three lists is empty nothing is added to memberReqDTOList; both branches
        // return true, so callers see the outcome only through that list.
        if (joinUserIdArray.length >= 1 && listPersonnel.size() >= 1 && personnelList.size() >= 1) {
            // Each case person is checked against every requested id, so an id given twice in
            // joinUserId adds that person to memberReqDTOList twice.
            for (LawCasePersonnel casePerson : listPersonnel) {
                for (String userId : joinUserIdArray) {

                    // Ids of zero or below are ignored; non-numeric ids throw.
                    if (Long.parseLong(userId) > 0) {
                        String personnel = "";
                        String userIdStr = String.valueOf(casePerson.getUserId());
                        String caseUserType = casePerson.getCaseUserType();
                        String userName = casePerson.getUserName();
                        // Role decides the member type; only MEDIATOR is flagged master, and a
                        // role outside the six tested adds nothing.
                        if (userIdStr.equals(userId)) {
                            if (caseUserType.equals(CaseUserTypeEnum.APPLICANT.toString())) {
                                pros.add(personnel);
                                memberReqDTOList
                                        .add(new MemberReqDTO(userIdStr, userName, caseUserType));
                            } else if (caseUserType.equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                                reps.add(personnel);
                                memberReqDTOList
                                        .add(new MemberReqDTO(userIdStr, userName, caseUserType));
                            } else if (caseUserType.equals(CaseUserTypeEnum.MEDIATOR.toString())) {

                                MemberReqDTO memberReqDTO = new MemberReqDTO(userIdStr, userName,
                                        caseUserType);
                                memberReqDTO.setMaster(true);
                                memberReqDTOList.add(memberReqDTO);
                            } else if (caseUserType
                                    .equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
                                reps.add(personnel);
                                memberReqDTOList
                                        .add(new MemberReqDTO(userIdStr, userName, caseUserType));
                            } else if (caseUserType
                                    .equals(CaseUserTypeEnum.MEDIATOR_HELP.toString())) {
                                memberReqDTOList
                                        .add(new MemberReqDTO(userIdStr, userName, caseUserType));
                            } else if (caseUserType
                                    .equals(CaseUserTypeEnum.THIRD_PERSON.toString())) {
                                memberReqDTOList
                                        .add(new MemberReqDTO(userIdStr, userName, caseUserType));
                            }
                        }
                        // An agent is considered only when it is not itself one of the case
                        // persons returned by the query, which are handled as parties above, and
                        // has not already been added for another party.
                        if (casePerson.getAgentId() != null && !("," + userIds + ",").contains("," + casePerson.getAgentId() + ",") && !joinId.contains(String.valueOf(casePerson.getAgentId()))) {
                            if (String.valueOf(casePerson.getAgentId()).equals(userId)) {
                                // A blank agent name falls back to the agent's phone.
                                String name = this.getNameByNameOrPhone(casePerson.getAgentName(), casePerson.getAgentPhone());
                                if (caseUserType.equals(CaseUserTypeEnum.APPLICANT.toString())) {
                                    memberReqDTOList.add(new MemberReqDTO(String.valueOf(casePerson.getAgentId()), name, CaseUserTypeEnum.APPLICANT_AGENT.toString()));
                                } else if (caseUserType.equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                                    memberReqDTOList.add(new MemberReqDTO(String.valueOf(casePerson.getAgentId()), name, CaseUserTypeEnum.RESPONDENT_AGENT.toString()));

                                }
                                // Recording the agent id stops a second party that shares this
                                // agent from adding it again; it is recorded even when the party
                                // is neither applicant nor respondent and no member was added.
                                joinId.add(userId);
                            }
                        }
                    }
                }
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * 会议流程   单个视频上传流程
     */
    public void caseMeetingFlow(MemberResDTO memberResDTO, ArrayList<CaseMeetingVideoResDTO> caseMeetingVideo) {
        // Each JSON entry in the member's videoInfos becomes one row labelled with the member's
        // name and type; startTime is multiplied by 1000 first, so 5 becomes 5000, and fastjson's
        // getLongValue gives 0 when the key is absent.
        if (memberResDTO.getVideoInfos().size() > 0) {
            for (JSONObject string : memberResDTO.getVideoInfos()) {
                CaseMeetingVideoResDTO caseMeetingVideoResDTO = new CaseMeetingVideoResDTO()
                        .caseMeetingVideoResCoversion((String) string.get("playUrl"),
                                string.getLongValue("startTime") * 1000, memberResDTO.getMemberName(), memberResDTO.getMemberType());
                caseMeetingVideo.add(
                        caseMeetingVideoResDTO);
            }

        }
    }

    /**
     * 会议流程   多个视频上传流程
     */
    public void appMixedFlow(RoomResDTO roomResDTO, ArrayList<CaseMeetingVideoResDTO> caseMeetingVideo, String meetingName) {
        // Rows here are labelled with the meeting name and the room type instead of a member.
        if (roomResDTO.getVideoInfos().size() > 0) {
            for (JSONObject string : roomResDTO.getVideoInfos()) {
                CaseMeetingVideoResDTO caseMeetingVideoResDTO = new CaseMeetingVideoResDTO()
                        .caseMeetingVideoResCoversion((String) string.get("playUrl"),
                                string.getLongValue("startTime") * 1000, meetingName, roomResDTO.getRoomType().toString());
                caseMeetingVideo.add(
                        caseMeetingVideoResDTO);
            }
            // Orders by upload time, newest first: rows with times 10 and 20 sort as 20 then 10.
            Comparator<CaseMeetingVideoResDTO> comparator = new Comparator<CaseMeetingVideoResDTO>() {
                @Override
                public int compare(CaseMeetingVideoResDTO arg0, CaseMeetingVideoResDTO arg1) {
                    return Long.compare(arg1.getUploadTime().getTime(), arg0.getUploadTime().getTime());
                }
            };
            // The sort covers the whole list, including rows the caller added earlier, and runs
            // only when this room had videos; a row with a null upload time makes getTime throw.
            Collections.sort(caseMeetingVideo, comparator);
        }
    }

    /**
     * 会议流程   旧数据单个文件
     */
    public void caseMeetingMixedFlow(RoomResDTO roomResDTO, ArrayList<CaseMeetingVideoResDTO> caseMeetingVideo, String meetingName) {
        // A non-empty playUrl may hold several comma-separated URLs, and each becomes its own row
        // with the room start time as upload time.
        if (!StringUtil.isEmpty(roomResDTO.getPlayUrl())) {
            String[] arry = roomResDTO.getPlayUrl().split(",");
            // split drops trailing empty strings, so a playUrl made only of commas gives an empty
            // array and adds nothing.
            if (arry.length > 0) {
                for (String string : arry) {
                    CaseMeetingVideoResDTO caseMeetingVideoResDTO = new CaseMeetingVideoResDTO();
                    caseMeetingVideoResDTO.setDownload(string);
                    caseMeetingVideoResDTO.setJoinUser(meetingName);
                    caseMeetingVideoResDTO.setPreview(string);
                    caseMeetingVideoResDTO.setUploadTime(roomResDTO.getStartTime());
                    caseMeetingVideoResDTO.setUserType(roomResDTO.getRoomType().toString());
                    caseMeetingVideo.add(caseMeetingVideoResDTO);
                }
            }
        } else {
            // An empty or null playUrl still adds one row carrying that value; unlike the split
            // branch, no user type is set.
            CaseMeetingVideoResDTO caseMeetingVideoResDTO = new CaseMeetingVideoResDTO();
            caseMeetingVideoResDTO.setDownload(roomResDTO.getPlayUrl());
            caseMeetingVideoResDTO.setJoinUser(meetingName);
            caseMeetingVideoResDTO.setPreview(roomResDTO.getPlayUrl());
            caseMeetingVideoResDTO.setUploadTime(roomResDTO.getStartTime());

            caseMeetingVideo.add(caseMeetingVideoResDTO);

        }
    }

    /**
     * 会议流程   旧数据多个文件
     */
    public void caseMeetings(MemberResDTO memberResDTO, ArrayList<CaseMeetingVideoResDTO> caseMeetingVideo) {
        // Splits playUrl the same way as caseMeetingMixedFlow, but labels rows with the member's
        // name, type and start time.
        if (!StringUtil.isEmpty(memberResDTO.getPlayUrl())) {
            String[] arry = memberResDTO.getPlayUrl().split(",");
            if (arry.length > 0) {
                for (String string : arry) {
                    CaseMeetingVideoResDTO caseMeetingVideoResDTO = new CaseMeetingVideoResDTO();
                    caseMeetingVideoResDTO.setDownload(string);
                    caseMeetingVideoResDTO.setJoinUser(memberResDTO.getMemberName());
                    caseMeetingVideoResDTO.setPreview(string);
                    caseMeetingVideoResDTO.setUploadTime(memberResDTO.getStartTime());
                    caseMeetingVideoResDTO.setUserType(memberResDTO.getMemberType());
                    caseMeetingVideo.add(caseMeetingVideoResDTO);
                }

            }
        } else {
            // With no playUrl one row is still added, and here the member type is set.
            CaseMeetingVideoResDTO caseMeetingVideoResDTO = new CaseMeetingVideoResDTO();
            caseMeetingVideoResDTO.setDownload(memberResDTO.getPlayUrl());
            caseMeetingVideoResDTO.setJoinUser(memberResDTO.getMemberName());
            caseMeetingVideoResDTO.setPreview(memberResDTO.getPlayUrl());
            caseMeetingVideoResDTO.setUploadTime(memberResDTO.getStartTime());
            caseMeetingVideoResDTO.setUserType(memberResDTO.getMemberType());
            caseMeetingVideo.add(caseMeetingVideoResDTO);

        }
    }

    /**
     * 接口的内容包装
     */

    public List<MemberReqDTO> memberReqDTOList(List<LawCasePersonnel> listPersonnel, VideoPrivateChatReqDTO videoPrivateChatReqDTO) {
        List<MemberReqDTO> memberReqDTOList = Lists.newArrayList();
        for (LawCasePersonnel lawCasePersonnel : listPersonnel) {
            // Only personnel whose user id equals the request's meetingUserId or userId become
            // members; mediators get the master flag, while applicants, respondents and both
            // helper roles are added without it.
            if (Objects.equals(lawCasePersonnel.getUserId(), videoPrivateChatReqDTO.getMeetingUserId()) || Objects.equals(lawCasePersonnel.getUserId(), videoPrivateChatReqDTO.getUserId())) {
                if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR.toString())) {
                    MemberReqDTO memberReqDTO = new MemberReqDTO(String.valueOf(lawCasePersonnel.getUserId()), lawCasePersonnel.getUserName(), lawCasePersonnel.getCaseUserType());
                    memberReqDTO.setMaster(true);
                    memberReqDTOList.add(memberReqDTO);
                } else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString()) || lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                    MemberReqDTO memberReqDTO = new MemberReqDTO(String.valueOf(lawCasePersonnel.getUserId()), lawCasePersonnel.getUserName(), lawCasePersonnel.getCaseUserType());
                    memberReqDTOList.add(memberReqDTO);
                }
                if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR_HELP.toString())) {
                    MemberReqDTO memberReqDTO = new MemberReqDTO(String.valueOf(lawCasePersonnel.getUserId()), lawCasePersonnel.getUserName(), lawCasePersonnel.getCaseUserType());
                    memberReqDTOList.add(memberReqDTO);
                } else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.toString())) {
                    MemberReqDTO memberReqDTO = new MemberReqDTO(String.valueOf(lawCasePersonnel.getUserId()), lawCasePersonnel.getUserName(), lawCasePersonnel.getCaseUserType());
                    memberReqDTOList.add(memberReqDTO);
                }


            }
            // Agents are looked at for every person with an agent id, but are added only for the
            // meeting user, and only when that user is an applicant or respondent.
            if (Objects.isNull(lawCasePersonnel.getAgentId())) {
                continue;
            }
            String name = "";
            if (Objects.equals(lawCasePersonnel.getUserId(), videoPrivateChatReqDTO.getMeetingUserId())) {
                name = getNameByNameOrPhone(lawCasePersonnel.getAgentName(), lawCasePersonnel.getAgentPhone());
                if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
                    MemberReqDTO memberReqDTO = new MemberReqDTO(String.valueOf(lawCasePersonnel.getAgentId()), name, CaseUserTypeEnum.APPLICANT_AGENT.toString());
                    memberReqDTOList.add(memberReqDTO);
                }
                if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                    MemberReqDTO memberReqDTO = new MemberReqDTO(String.valueOf(lawCasePersonnel.getAgentId()), name, CaseUserTypeEnum.RESPONDENT_AGENT.toString());
                    memberReqDTOList.add(memberReqDTO);

                }
            }
        }
        // Temporary helpers are removed once more than two members exist: mediator, applicant and
        // temporary helper (3) leaves two members, while mediator and temporary helper (2) are
        // both kept.
        if (memberReqDTOList.size() > 2) {
            memberReqDTOList.removeIf(memberReqDTO -> memberReqDTO.getMemberType()
                    .equals(CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.toString()));
        }
        return memberReqDTOList;
    }


    /**
     * 接口的内容包装(2)
     */
    public List<LawCasePersonnel> packagePersonnelList(List<LawCasePersonnel> listPersonnel, VideoPrivateChatReqDTO videoPrivateChatReqDTO) {
        List<LawCasePersonnel> personnelList = Lists.newArrayList();
        for (LawCasePersonnel lawCasePersonnel : listPersonnel) {
            // Uses the same selection as memberReqDTOList but returns the personnel rows
            // themselves, with no role filtering.
            if (Objects.equals(lawCasePersonnel.getUserId(), videoPrivateChatReqDTO.getMeetingUserId()) || Objects.equals(lawCasePersonnel.getUserId(), videoPrivateChatReqDTO.getUserId())) {
                personnelList.add(lawCasePersonnel);
            }
            if (Objects.isNull(lawCasePersonnel.getAgentId())) {
                continue;
            }
            // A meeting user who has an agent is appended a second time here, so that row appears
            // twice, once for the user and once for the agent.
            if (Objects.equals(lawCasePersonnel.getUserId(), videoPrivateChatReqDTO.getMeetingUserId())) {
                personnelList.add(lawCasePersonnel);
            }
        }
        return personnelList;
    }

    /**
     * 校验当事人
     *
     * @param litigantList 申请人集合
     * @param mediator     调解员
     */
    public static void checkMediationMeetingUser(List<MediationMeetingUseReqDTO> litigantList,
            MediationMeetingUseReqDTO mediator) {
        List<String> joinId = new ArrayList<>();

        // Litigants are checked only when the list is non-empty and a mediator is given; otherwise
        // joinId stays empty and the final assertion fails.
        if (litigantList.size() > 0) {
            if (Objects.nonNull(mediator)) {
                // The mediator's phone is added first, so a litigant with the same phone fails as
                // a duplicate.
                joinId.add(mediator.getMobilePhone());
                for (MediationMeetingUseReqDTO dto : litigantList) {
                    // Null or blank litigant phones are skipped rather than rejected.
                    if (dto.getMobilePhone() != null && StringUtils.isNotBlank(dto.getMobilePhone())) {
                        AssertUtils.assertFalse(joinId.contains(dto.getMobilePhone()),
                                ErrorCode.MEETING_ORDER_FAIL, "参会人员id重复");
                        joinId.add(dto.getMobilePhone());
                    }
                }
            }
        }
        // With a mediator present the list already holds one entry, so this passes even when every
        // litigant phone was blank.
        AssertUtils.assertTrue(joinId.size() > 0, ErrorCode.MEETING_ORDER_FAIL, "请至少选择一个当事人");
    }

    /**
     * A null time is accepted; otherwise the time must be strictly later than now, so a time equal
     * to the current millisecond is rejected.
     */
    public static void checkOrderTime(Date orderTime) {
        if (null != orderTime) {
            AssertUtils.assertFalse(orderTime.getTime() <= new Date().getTime(),
                    DubboResultCodeEnums.PARAM_ERROR, "会议预约时间不能小于当前时间");
        }
    }

    private String getNameByNameOrPhone(String userName, String phone) {
        if (StringUtils.isBlank(userName)) {
            return phone;
        }
        return userName;
    }

    /***
     * 视频会议获取EndTime
     */
    public Long handleEndTime(Date meetingEndTime, Date caseCreateTime) {
        // Returns the seconds left until the deadline, truncated by integer division.
        long endTime = 0;
        /**会议结束时间*/
        if (meetingEndTime == null) {
            // Without a meeting end time, the deadline is the case creation time plus the overdue
            // days; the app-name match ignores case.
            int overdueDays = caseOverdueTime;
            if (AppNameEnums.ZHENGZHOUODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
                overdueDays = caseOverdueTimeHszy;
            }
            // With caseOverdueTime 30 and a case created 29 days ago, about one day remains,
            // giving roughly 86400.
            endTime = (Java8DateUtil.getDate(Java8DateUtil.getLocalDateTime(caseCreateTime).plusDays(overdueDays)).getTime() - new Date().getTime()) / 1000L;

        } else {
            endTime = (meetingEndTime.getTime() - new Date().getTime()) / 1000L;

        }
        // A remainder under one second truncates to 0 and also fails, e.g. 999 ms left gives 0 and
        // SOURCE_NOT_FOUND.
        AssertUtils.assertFalse(endTime <= 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议已结束");

        return endTime;
    }

}

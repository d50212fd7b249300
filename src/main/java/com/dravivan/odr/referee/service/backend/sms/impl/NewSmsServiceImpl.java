/*
 * Sends appointment SMS messages to the people joining a meeting saved for a law case.
 * commonNewSaveMeetingSMS is the entry point. It matches each comma-separated join id against the
 * case personnel's user ids and agent ids, then routes each match to a party path (smsNewCommon)
 * or an agent path (commonNewAgent). Each path picks a template first by meeting type (offline
 * mediate or survey versus online mediate or survey), then by case user type, user type and
 * registration origin. Messages are built in one of two ways: as parallel key and value arrays,
 * where position i of one pairs with position i of the other, or as a map from
 * smsService.getNewAccountMapByLawCase with a "date" entry added. The only shared state is the two
 * injected services.
 */
package com.dravivan.odr.referee.service.backend.sms.impl;

import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.MeetingNewSaveReqDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.MeetingTypeNewEnum;
import com.dravivan.odr.referee.enums.RegisterOriginEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.UserTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.NewSmsService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.util.SmsUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class NewSmsServiceImpl implements NewSmsService {

    /**
     * Does the actual sending; it is called with either the array form or the map form.
     */
    @Resource
    private SmsService smsService;

    /**
     * Supplies the "odrUrl" dictionary value used as the "url" parameter in the self-registered
     * templates.
     */
    @Resource
    private DictionaryService dictionaryService;

    /**
     * joinUser is the value that offline templates place under "pers"; the online paths ignore it.
     */
    @Override
    public void commonNewSaveMeetingSMS(MeetingNewSaveReqDTO meetingNewSaveReqDTO, LawCase lawCase, String joinUser, List<LawCasePersonnel> listPersonnel) {
        // The case's smsOff setting can switch off every message for the case; this check runs
        // before any ids are parsed.
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }
        // For example, "12,34" yields the ids "12" and "34". An id listed twice, as in "12,12", is
        // matched twice, and the same person gets two messages.
        String[] arry = meetingNewSaveReqDTO.getJoinUserId().split(",");
        // An empty personnel list means nothing is sent.
        if (arry.length > 0 && listPersonnel.size() > 0) {
            for (String string : arry) {
                for (LawCasePersonnel lawCasePersonnel : listPersonnel) {
                    // Ids are compared as strings, so the numeric user id is converted with
                    // String.valueOf before the comparison.
                    if (string.equals(String.valueOf(lawCasePersonnel.getUserId()))) {
                        this.smsNewCommon(lawCasePersonnel, meetingNewSaveReqDTO, lawCase, joinUser);

                    }
                    // This check is independent of the one above, so a single id can trigger both
                    // a party message and an agent message. A null agent id is skipped because
                    // String.valueOf would turn it into "null".
                    if (lawCasePersonnel.getAgentId() != null && string.equals(String.valueOf(lawCasePersonnel.getAgentId()))) {
                        this.commonNewAgent(lawCasePersonnel, meetingNewSaveReqDTO, lawCase, joinUser);

                    }
                }
            }
        }

    }

    /**
     * Both offline types share one method, while the two online types have a method each; any
     * other meeting type sends nothing.
     */
    private void smsNewCommon(LawCasePersonnel lawCasePersonnel, MeetingNewSaveReqDTO meetingNewSaveReqDTO, LawCase lawCase, String joinUser) {
        if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_MEDIATE)
                || meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_SURVEY)) {
            this.meetingTypeNewCaseSMS(lawCasePersonnel, lawCase, joinUser,
                    meetingNewSaveReqDTO.getOrderAddress(), meetingNewSaveReqDTO.getOrderTime(),
                    meetingNewSaveReqDTO.getMeetingTypeNewEnum());

        } else {
            if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_MEDIATE)) {
                this.smsNewMediatorPlay(lawCasePersonnel, meetingNewSaveReqDTO.getOrderTime(), lawCase);
            } else if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_SURVEY)) {
                this.smsNewSurveyDate(lawCasePersonnel, meetingNewSaveReqDTO.getOrderTime(), lawCase);
            }
        }
    }

    /**
     * The keys line up by position with each parameterMap below, so the value order must stay
     * caseNo, type, pers, time, address.
     */
    private void meetingTypeNewCaseSMS(LawCasePersonnel lawCasePersonnel, LawCase lawCase, String userName, String address, Date dateTime, MeetingTypeNewEnum meetingTypeNewEnum) {
        String[] parameter = {"caseNo", "type", "pers", "time", "address"};
        // Applicants and respondents get a message whose template depends on whether the party is
        // a natural person or a legal person or organisation; petition agents get their own.
        if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString()) || lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {

            // A user type other than the three handled here gets no message.
            if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
                // The order time is rendered with the pattern "yyyy-MM-dd HH:mm:ss", so 2:05 pm
                // becomes "14:05:00" in the time part.
                String[] parameterMap = {lawCase.getCaseNo(), lawCase.getDisputeType(), userName, Java8DateUtils.formatter(dateTime, "yyyy-MM-dd HH:mm:ss"), address};
                smsService.send(parameter, parameterMap, SMSCodeEnum.USER_ASSIGNED_OFFLINE_MEETING, lawCasePersonnel.getPhone());
            } else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()) || lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) {
                String[] parameterMap = {lawCase.getCaseNo(), lawCase.getDisputeType(), userName, Java8DateUtils.formatter(dateTime, "yyyy-MM-dd HH:mm:ss"), address};
                smsService.send(parameter, parameterMap, SMSCodeEnum.LEGAL_PERSON_ASSIGNED_OFFLINE_MEETING,
                        lawCasePersonnel.getPhone());

            }
        } else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
            // The meeting type is passed as its toString form, because petitionAgentSMS compares
            // strings against the toString of each enum value.
            this.petitionAgentSMS(dateTime, lawCase, lawCasePersonnel,
                    address, meetingTypeNewEnum.toString(), userName);

        }

    }

    /**
     * Online mediation for a party. Mediators and records with a null user type get no party
     * message. Platform-registered parties get the account map, built with a null name;
     * self-registered parties get the url and their phone number as the account.
     */
    private void smsNewMediatorPlay(LawCasePersonnel lawCasePersonnel, Date orderTime, LawCase lawCase) {
        if (lawCasePersonnel.getUserType() != null) {
            if (!lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR.toString())) {
                //自然人且平台注册
                if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
                    if (lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
                        // The map's contents come from smsService. Map.put then adds "date",
                        // replacing any "date" entry already present.
                        Map<String, String> data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), null);
                        data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
                        smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_MEDIATOR_APPOINTMENT_FIRST, data);
                    } else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString()) && lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
                        //自然人且自行注册
                        String[] parameter = {"caseNo", "date", "url", "account"};
                        // The "account" value is the party's own phone number.
                        String[] parameterMap = {lawCase.getCaseNo(), Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), dictionaryService.getDictionaryValue("odrUrl"), lawCasePersonnel.getPhone()};
                        smsService.send(parameter, parameterMap, SMSCodeEnum.USER_MEDIATOR_APPOINTMENT, lawCasePersonnel.getPhone());
                    }
                }
                // This is a separate if, not an else. The user types tested here differ from the
                // natural-person test, so at most one of the two blocks matches a given record.
                if ((lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString()) || lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()))) {
                    //法人且平台注册
                    if (lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
                        Map<String, String> data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), null);
                        data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
                        smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_MEDIATOR_APPOINTMENT_FIRST, data);
                        //法人且自行注册
                    } else if ((lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString()) || lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString())) && lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
                        String[] parameter = {"caseNo", "type", "date", "url", "account"};
                        String[] parameterMap = {lawCase.getCaseNo(), lawCase.getDisputeType(), Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), dictionaryService.getDictionaryValue("odrUrl"), lawCasePersonnel.getPhone()};
                        smsService.send(parameter, parameterMap, SMSCodeEnum.LEGAL_PERSON_MEDIATOR_APPOINTMENT, lawCasePersonnel.getPhone());
                    }
                }
            }
        }
        //申请代表人
        if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {

            // Runs even when the user type is null. Address and userName are empty because the
            // online-mediate branch of petitionAgentSMS does not use them.
            this.petitionAgentSMS(orderTime, lawCase, lawCasePersonnel, "",
                    MeetingTypeNewEnum.MEETING_MEDIATE.toString(), "");
        }
    }

    /**
     * Applicants and respondents get registration-based survey templates; petition agents are
     * routed to petitionAgentSMS as an online survey.
     */
    private void smsNewSurveyDate(LawCasePersonnel lawCasePersonnel, Date orderTime, LawCase lawCase) {
        if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString()) || lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
            this.smsNewSurveyDates(lawCasePersonnel, orderTime, lawCase);
        }
        if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {

            this.petitionAgentSMS(orderTime, lawCase, lawCasePersonnel, "",
                    MeetingTypeNewEnum.MEETING_SURVEY.toString(), "");
        }
    }

    /**
     * A null user type means no message is sent.
     */
    private void smsNewSurveyDates(LawCasePersonnel lawCasePersonnel, Date orderTime, LawCase lawCase) {
        if (lawCasePersonnel.getUserType() != null) {
            // The natural-person pair and the legal-person pair below are separate if chains, so
            // each chain sends at most one message.
            if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString()) && lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
                String[] parameter = {"caseNo", "type", "date", "url", "account"};
                String[] parameterMap = {lawCase.getCaseNo(), lawCase.getDisputeType(), Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), dictionaryService.getDictionaryValue("odrUrl"), lawCasePersonnel.getPhone()};
                smsService.send(parameter, parameterMap, SMSCodeEnum.USER_SURVEY_APPOINTMENT, lawCasePersonnel.getPhone());

            } else if (lawCasePersonnel.getUserType() != null && lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString()) && lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
                // Platform-registered parties get the account map, built with a null name, plus
                // the formatted date.
                Map<String, String> data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), null);
                data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
                smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_SURVEY_APPOINTMENT_FIRST, data);
            }
            // Unincorporated organizations are handled the same way as juridical persons here.
            if ((lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()) || lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) && lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
                Map<String, String> data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), null);
                data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
                smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_SURVEY_APPOINTMENT_FIRST, data);
            } else if ((lawCasePersonnel.getUserType() != null && lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()) || lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) && lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
                // Uses the same five keys as the self-registered natural-person branch above.
                String[] parameter = {"caseNo", "type", "date", "url", "account"};
                String[] parameterMap = {lawCase.getCaseNo(), lawCase.getDisputeType(), Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), dictionaryService.getDictionaryValue("odrUrl"), lawCasePersonnel.getPhone()};
                smsService.send(parameter, parameterMap, SMSCodeEnum.USER_SURVEY_APPOINTMENT, lawCasePersonnel.getPhone());
            }

        }
    }

    /**
     * Mirrors the routing in smsNewCommon, but every message goes to the agent's phone and not the
     * party's.
     */
    private void commonNewAgent(LawCasePersonnel lawCasePersonnel, MeetingNewSaveReqDTO meetingNewSaveReqDTO, LawCase lawCase, String joinUser) {
        if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_MEDIATE)
                || meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_OFFLINE_SURVEY)) {
            this.orderTypeCase(lawCasePersonnel, lawCase,
                    joinUser, meetingNewSaveReqDTO.getOrderAddress(), meetingNewSaveReqDTO.getOrderTime());
        } else {
            if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_MEDIATE)) {
                this.agentMediator(lawCasePersonnel, meetingNewSaveReqDTO.getOrderTime(), lawCase);
            } else if (meetingNewSaveReqDTO.getMeetingTypeNewEnum().equals(MeetingTypeNewEnum.MEETING_SURVEY)) {
                this.agentSurveyDate(lawCasePersonnel, meetingNewSaveReqDTO.getOrderTime(), lawCase);
            }

        }
    }

    /**
     * 线下会议：给代理人发送预约短信
     *
     * @param lawCasePersonnel lawCasePersonnel
     * @param lawCase          lawCase
     * @param userName         userName
     * @param address          address
     * @param dateTime         dateTime
     */
    public void orderTypeCase(LawCasePersonnel lawCasePersonnel, LawCase lawCase, String userName, String address, Date dateTime) {
        // Nothing is sent when the record has no agent phone. "name" is filled with the record's
        // own user name, not a separate agent name.
        if (lawCasePersonnel.getAgentPhone() != null) {
            String[] parameter = {"name", "caseNo", "type", "pers", "time", "address"};
            String[] parameterMap = {lawCasePersonnel.getUserName(), lawCase.getCaseNo(), lawCase.getDisputeType(), userName, Java8DateUtils.formatter(dateTime, "yyyy-MM-dd HH:mm:ss"), address};
            smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PERSON_ASSIGNED_OFFLINE_MEETING,
                    lawCasePersonnel.getAgentPhone());
        }
    }

    /**
     * 线上调解：给代理人发送预约短信
     *
     * @param lawCasePersonnel lawCasePersonnel
     * @param orderTime        orderTime
     * @param lawCase          lawCase
     */
    public void agentMediator(LawCasePersonnel lawCasePersonnel, Date orderTime, LawCase lawCase) {
        // A missing agent phone means nothing is sent; a registration origin that matches neither
        // branch also sends nothing.
        if (lawCasePersonnel.getAgentPhone() != null) {
            // 平台注册用户
            if (lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
                // Unlike the party path, the record's user name is passed as the third argument
                // when the account map is built.
                Map<String, String> data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getAgentPhone(), lawCasePersonnel.getUserName());
                data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
                smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_PERSON_MEDIATOR_APPOINTMENT_FIRST, data);
            }
            //代理人自行注册
            else if (lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
                // Key order and value order must match by position: name, caseNo, date, url,
                // account. The account is the agent's phone.
                String[] parameter = {"name", "caseNo", "date", "url", "account"};
                String[] parameterMap = {lawCasePersonnel.getUserName(), lawCase.getCaseNo(), Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), dictionaryService.getDictionaryValue("odrUrl"), lawCasePersonnel.getAgentPhone()};
                smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_MEDIATOR_APPOINTMENT, lawCasePersonnel.getAgentPhone());
            }

        }

    }

    /**
     * 线上庭审：给代理人发送预约短信
     *
     * @param lawCasePersonnel lawCasePersonnel
     * @param orderTime        orderTime
     * @param lawCase          lawCase
     */
    private void agentSurveyDate(LawCasePersonnel lawCasePersonnel, Date orderTime, LawCase lawCase) {
        // Same structure as agentMediator; the self-registered template here also carries the
        // dispute type under "type".
        if (lawCasePersonnel.getAgentPhone() != null) {
            //代理人平台注册
            if (lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
                Map<String, String> data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getAgentPhone(), lawCasePersonnel.getUserName());
                data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
                smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_PERSON_SURVEY_APPOINTMENT_FIRST, data);
                //代理人自行注册
            } else if (lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
                // There are six keys and six values, paired by position.
                String[] parameter = {"name", "caseNo", "type", "date", "url", "account"};
                String[] parameterMap = {lawCasePersonnel.getUserName(), lawCase.getCaseNo(), lawCase.getDisputeType(), Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), dictionaryService.getDictionaryValue("odrUrl"), lawCasePersonnel.getAgentPhone()};
                smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PERSON_SURVEY_APPOINTMENT, lawCasePersonnel.getAgentPhone());
            }

        }
    }

    /**
     * 申请代表人
     *
     * @param orderTime        orderTime
     * @param lawCase          lawCase
     * @param lawCasePersonnel lawCasePersonnel
     * @param address          address
     * @param meetingType      meetingType
     * @param userName         userName
     */
    @Override
    public void petitionAgentSMS(Date orderTime, LawCase lawCase, LawCasePersonnel lawCasePersonnel, String address, String meetingType, String userName) {
        //申请代表人 线上庭审 短信
        if (meetingType.equals(MeetingTypeNewEnum.MEETING_SURVEY.toString())) {
            // An online survey message goes out only when the record's registration origin is
            // null; any other origin sends nothing on this path.
            if (lawCasePersonnel.getUserRegisterOrigin() == null) {
                String[] parameter = {"name", "caseNo", "type", "meetingType", "date", "url", "account"};
                // The "meetingType" parameter is the display name from getName, not the toString
                // used for routing.
                String[] parameterMap = {lawCasePersonnel.getUserName(), lawCase.getCaseNo(), lawCase.getDisputeType(), MeetingTypeNewEnum.MEETING_SURVEY.getName(), Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), dictionaryService.getDictionaryValue("odrUrl"), lawCasePersonnel.getPhone()};
                smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PETITION_SURVEY_MEDIATOR, lawCasePersonnel.getPhone());
            }
        }
        // Online mediation uses the same template code as the online survey; only the
        // "meetingType" value in the map tells the two apart.
        if (meetingType.equals(MeetingTypeNewEnum.MEETING_MEDIATE.toString())) {

            if (lawCasePersonnel.getUserRegisterOrigin() == null) {
                // The record's user name is passed when the account map is built; "meetingType"
                // and "date" are then added to that map.
                Map<String, String> data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), lawCasePersonnel.getUserName());
                data.put("meetingType", MeetingTypeNewEnum.MEETING_MEDIATE.getName());
                data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
                smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.AGENT_PETITION_SURVEY_MEDIATOR, data);
            }
        }
        // Offline messages are sent without any registration-origin check. userName fills "pers"
        // and address fills "address".
        if (meetingType.equals(MeetingTypeNewEnum.MEETING_OFFLINE_MEDIATE.toString())) {
            String[] parameter = {"name", "caseNo", "type", "pers", "date", "address", "meetingType"};
            // For offline mediation, "meetingType" takes the name of the online mediate type.
            String[] parameterMap = {lawCasePersonnel.getUserName(), lawCase.getCaseNo(), lawCase.getDisputeType(), userName, Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), address, MeetingTypeNewEnum.MEETING_MEDIATE.getName()};
            smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PETITION_OFFLINE_SURVEY_MEDIATOR,
                    lawCasePersonnel.getPhone());
        }
        //申请代表人 线下庭审 短信
        if (meetingType.equals(MeetingTypeNewEnum.MEETING_OFFLINE_SURVEY.toString())) {
            // This branch shares its template code with offline mediation; "meetingType" here
            // takes the name of the online survey type.
            String[] parameter = {"name", "caseNo", "type", "pers", "date", "address", "meetingType"};
            String[] parameterMap = {lawCasePersonnel.getUserName(), lawCase.getCaseNo(), lawCase.getDisputeType(), userName, Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"), address, MeetingTypeNewEnum.MEETING_SURVEY.getName()};
            smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PETITION_OFFLINE_SURVEY_MEDIATOR, lawCasePersonnel.getPhone());
        }

    }

}

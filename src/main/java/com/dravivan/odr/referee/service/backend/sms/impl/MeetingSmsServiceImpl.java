/*
 * Builds and sends case-related SMS notices through SmsService, pairing one template code with one
 * placeholder map for each recipient. Meeting notices start in commonSMS. It matches the
 * comma-separated join ids against the case personnel and routes each match to a template by
 * offline or online order type, meeting type, case role, user type and registration origin.
 * sendInviteSms, sendAccept and sendReMediatorApplication either receive or load the case
 * personnel and send invitation, approval and organisation-acceptance notices. Petition agents are
 * handed to NewSmsService, organisation names come from ServicePersonService, and the site link
 * comes from the dictionary key odrUrl.
 */
package com.dravivan.odr.referee.service.backend.sms.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.MeetingOrderEnum;
import com.dravivan.odr.referee.enums.MeetingTypeEnum;
import com.dravivan.odr.referee.enums.MeetingTypeNewEnum;
import com.dravivan.odr.referee.enums.RegisterOriginEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.UserTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.MeetingSmsService;
import com.dravivan.odr.referee.service.backend.sms.NewSmsService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.util.SmsUtil;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;
import com.github.pagehelper.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MeetingSmsServiceImpl implements MeetingSmsService {
	private static final Logger log = LoggerFactory.getLogger(MeetingSmsServiceImpl.class);

	/**
	 * Builds the base placeholder maps (getMapByLawCase, getNewAccountMap,
	 * getNewAccountMapByLawCase, getOrgMapByLawCase) and performs every direct send in this class.
	 */
	@Resource
	private SmsService smsService;
	/**
	 * Loads the personnel rows for a case, either all of them or only those of one case user type.
	 */
	@Resource
	private LawCasePersonnelMapper lawCasePersonnelMapper;
	/**
	 * Looks up the organisation whose name fills the org placeholder.
	 */
	@Resource
	private ServicePersonService servicePersonService;
	/**
	 * Receives the petition-agent notices, so this class does not build those maps itself.
	 */
	@Resource
	private NewSmsService newSmsService;
	/**
	 * Read only for the odrUrl key, whose value fills the url placeholder in messages to
	 * self-registered recipients.
	 */
	@Resource
	private DictionaryService dictionaryService;

	/**
	 * 普通短信发送
	 *
	 * @param caseMeetingSaveReqDTO 短信消息DTO
	 * @param lawCase
	 * @param joinUser
	 * @param listPersonnel
	 */
	@Override
	public void commonSMS(CaseMeetingSaveReqDTO caseMeetingSaveReqDTO,
						  LawCase lawCase, String joinUser, List<LawCasePersonnel> listPersonnel) {
		// Returns before any parsing or sending when SmsUtil.isAllNotSend is true for the case's
		// smsOff value.
		if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
			return;
		}
		// joinUserId is a comma-separated id list, so "12,34" yields the two ids "12" and "34". An
		// empty string splits into one empty element, which matches no personnel id.
		String[] arry = caseMeetingSaveReqDTO.getJoinUserId().split(",");
		if (arry.length > 0 && listPersonnel.size() > 0) {
			// Nested scan that compares each listed id, as text, with every person's user id and
			// agent id. An id that appears twice in the list triggers its messages twice. An id
			// equal to both a user id and an agent id triggers both kinds of message.
			for (String string : arry) {
				for (LawCasePersonnel lawCasePersonnel : listPersonnel) {
					if (string.equals(String.valueOf(lawCasePersonnel.getUserId()))) {
						// 各会议类型短信发送
						this.smsCommon(lawCasePersonnel, caseMeetingSaveReqDTO, lawCase, joinUser);
					}
					// Runs independently of the user-id match and only for rows that have an
					// agent. The agent id is what gets compared, but the message goes to the agent
					// phone stored on the same row.
					if (lawCasePersonnel.getAgentId() != null) {
						if (string.equals(String.valueOf(lawCasePersonnel.getAgentId()))) {
							// 代理人短信发送
							this.commonAgent(lawCasePersonnel, caseMeetingSaveReqDTO, lawCase, joinUser);
						}
					}
				}

			}
		}
	}


	/**
	 * Picks the notice for a party or helper by order type. Offline mediation goes to
	 * orderTypeCaseSMS with the address and time. Online orders go to smsMediator or smsSurveyDate
	 * depending on the meeting type string. Any other combination sends nothing.
	 */
	private void smsCommon(LawCasePersonnel lawCasePersonnel, CaseMeetingSaveReqDTO caseMeetingSaveReqDTO, LawCase lawCase, String joinUser) {
		if (caseMeetingSaveReqDTO.getOrderType().equals(MeetingOrderEnum.MEETING_OFFLINE_MEDIATE)) {
			orderTypeCaseSMS(lawCasePersonnel, lawCase, joinUser, caseMeetingSaveReqDTO.getOrderAddress(), caseMeetingSaveReqDTO.getOrderTime());
		} else if (caseMeetingSaveReqDTO.getOrderType().equals(MeetingOrderEnum.MEETING_ONLINE_MEDIATE)
				&& caseMeetingSaveReqDTO.getMeetingType().equals(MeetingTypeEnum.MEETING_MEDIATE.toString())) {
			smsMediator(lawCasePersonnel, caseMeetingSaveReqDTO.getOrderTime(), lawCase);
		} else if (caseMeetingSaveReqDTO.getOrderType().equals(MeetingOrderEnum.MEETING_ONLINE_MEDIATE)
				&& caseMeetingSaveReqDTO.getMeetingType().equals(MeetingTypeEnum.MEETING_SURVEY.toString())) {
			this.smsSurveyDate(lawCasePersonnel, caseMeetingSaveReqDTO.getOrderTime(), lawCase);
		}
	}


	/**
	 * Agent-side counterpart of smsCommon with the same three-way choice, routed to orderTypeCase,
	 * agentMediator or agentSurveyDate.
	 */
	private void commonAgent(LawCasePersonnel lawCasePersonnel, CaseMeetingSaveReqDTO caseMeetingSaveReqDTO, LawCase lawCase, String joinUser) {

		if (caseMeetingSaveReqDTO.getOrderType().equals(MeetingOrderEnum.MEETING_OFFLINE_MEDIATE)) {
			orderTypeCase(lawCasePersonnel, lawCase, joinUser, caseMeetingSaveReqDTO.getOrderAddress(), caseMeetingSaveReqDTO.getOrderTime());
		} else if (caseMeetingSaveReqDTO.getOrderType().equals(MeetingOrderEnum.MEETING_ONLINE_MEDIATE)
				&& caseMeetingSaveReqDTO.getMeetingType().equals(MeetingTypeEnum.MEETING_MEDIATE.toString())) {
			agentMediator(lawCasePersonnel, caseMeetingSaveReqDTO.getOrderTime(), lawCase);
		} else if (caseMeetingSaveReqDTO.getOrderType().equals(MeetingOrderEnum.MEETING_ONLINE_MEDIATE)
				&& caseMeetingSaveReqDTO.getMeetingType().equals(MeetingTypeEnum.MEETING_SURVEY.toString())) {
			this.agentSurveyDate(lawCasePersonnel, caseMeetingSaveReqDTO.getOrderTime(), lawCase);
		}

	}

	/**
	 * 代理人短信消息发送（线下调解）
	 *
	 * @param lawCasePersonnel 短信消息数据
	 * @param lawCase
	 * @param userName
	 */
	public void orderTypeCase(LawCasePersonnel lawCasePersonnel,
							  LawCase lawCase, String userName, String address, Date dateTime) {
		// Sends whenever the agent phone is non-null, whatever the agent's registration origin.
		// The name placeholder carries the represented party's user name, and pers carries the
		// joinUser text passed down from commonSMS.
		Map<String, String> data = null;
		if (lawCasePersonnel.getAgentPhone() != null) {
			data = new HashMap<>();
			data.put("name", lawCasePersonnel.getUserName());
			data.put("caseNo", lawCase.getCaseNo());
			data.put("type", lawCase.getDisputeType());
			data.put("pers", userName);
			// The time is formatted with the pattern yyyy-MM-dd HH:mm:ss, so a meeting at a
			// quarter past two in the afternoon ends in 14:15:00.
			data.put("time", Java8DateUtils.formatter(dateTime, "yyyy-MM-dd HH:mm:ss"));
			data.put("address", address);
			smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_PERSON_ASSIGNED_OFFLINE_MEETING, data);
		}
	}

	/**
	 * 代理人短信消息发送（在线调解）
	 *
	 * @param lawCasePersonnel 短信消息数据
	 * @param orderTime
	 * @param lawCase
	 */
	public void agentMediator(LawCasePersonnel lawCasePersonnel,
							  Date orderTime, LawCase lawCase) {
		Map<String, String> data = null;
		if (!StringUtil.isEmpty(lawCasePersonnel.getAgentPhone()) && lawCasePersonnel.getAgentRegisterOrigin() != null) {
			// Only PLATFORM and SELF origins send. A null origin is skipped, as it is in
			// applicantSend.
			if (lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
				// Platform-registered agents get the map from getNewAccountMapByLawCase, built for
				// the agent phone and the party's user name, with only the date added here.
				data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getAgentPhone(), lawCasePersonnel.getUserName());
				data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
				smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_PERSON_MEDIATOR_APPOINTMENT_FIRST, data);
			} else if (lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
				// Self-registered agents get a hand-built map holding the party name, case number,
				// date, the site link from odrUrl, and the agent phone as the account.
				data = new HashMap<>();
				data.put("name", lawCasePersonnel.getUserName());
				data.put("caseNo", lawCase.getCaseNo());
				data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
				data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
				data.put("account", lawCasePersonnel.getAgentPhone());
				smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_MEDIATOR_APPOINTMENT, data);
			}
		}
	}

	/**
	 * 代理人短信消息发送（在线调查）
	 *
	 * @param lawCasePersonnel 短信消息数据
	 * @param orderTime
	 * @param lawCase
	 */
	private void agentSurveyDate(LawCasePersonnel lawCasePersonnel,
								 Date orderTime, LawCase lawCase) {
		Map<String, String> data = null;
		// Uses the same origin split as agentMediator: an empty agent phone or a null agent origin
		// sends nothing.
		if (!StringUtil.isEmpty(lawCasePersonnel.getAgentPhone()) && lawCasePersonnel.getAgentRegisterOrigin() != null) {
			if (lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
				data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getAgentPhone(), lawCasePersonnel.getUserName());
				data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
				smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_PERSON_SURVEY_APPOINTMENT_FIRST, data);
			} else if (lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
				// Self-registered agents start from the plain case map rather than a hand-built
				// one, then add the name, date and agent phone as the account.
				data = smsService.getMapByLawCase(lawCase);
				data.put("name", lawCasePersonnel.getUserName());
				data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
				data.put("account", lawCasePersonnel.getAgentPhone());
				smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_PERSON_SURVEY_APPOINTMENT, data);
			}
		}
	}

	/**
	 * 短信消息发送（在线调查）
	 *
	 * @param lawCasePersonnel 短信消息数据
	 * @param orderTime
	 * @param lawCase
	 */
	private void smsSurveyDate(LawCasePersonnel lawCasePersonnel,
							   Date orderTime, LawCase lawCase) {
		// Routes by case role. Applicants and respondents go to smsSurveyDates. Petition agents go
		// to NewSmsService with empty address and user-name arguments. Mediator helpers get a
		// generic online-meeting notice naming the survey type. Other roles get nothing.
		if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())
				|| lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
			smsSurveyDates(lawCasePersonnel, orderTime, lawCase);
		} else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
			newSmsService.petitionAgentSMS(orderTime, lawCase,
					lawCasePersonnel, "", MeetingTypeEnum.MEETING_SURVEY.toString(), "");
		} else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR_HELP.toString())) {
			Map<String, String> data = new HashMap<>();
			data.put("caseNo", lawCase.getCaseNo());
			data.put("meetingType", MeetingTypeNewEnum.MEETING_SURVEY.getName());
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.MEDIATOR_HELP_MEETING_ONLINE, data);
		}
	}

	/**
	 * 申请人、被申请人短信消息发送（在线调查）
	 *
	 * @param lawCasePersonnel
	 * @param orderTime
	 * @param lawCase
	 */
	private void smsSurveyDates(LawCasePersonnel lawCasePersonnel,
								Date orderTime, LawCase lawCase) {
		Map<String, String> data = null;
		// Two separate chains, one for natural persons and one for juridical persons or
		// unincorporated organisations; since a person has a single user type, at most one of them
		// sends. In each chain, platform origin uses the new-account map with the FIRST template,
		// and self origin uses the plain case map plus the phone as account.
		if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())
				&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
			data = smsService.getMapByLawCase(lawCase);
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			data.put("account", lawCasePersonnel.getPhone());
			smsService.send(lawCasePersonnel.getPhone(),
					SMSCodeEnum.USER_SURVEY_APPOINTMENT, data);
		} else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())
				&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
			data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), null);
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_SURVEY_APPOINTMENT_FIRST, data);
		}
		if ((lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString())
				|| lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString()))
				&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
			data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), null);
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_SURVEY_APPOINTMENT_FIRST, data);
		} else if ((lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString())
				|| lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString()))
				&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
			data = smsService.getMapByLawCase(lawCase);
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			data.put("account", lawCasePersonnel.getPhone());
			// Self-registered organisations reuse the natural-person template
			// USER_SURVEY_APPOINTMENT here, whereas the mediation path gives them
			// LEGAL_PERSON_MEDIATOR_APPOINTMENT.
			smsService.send(lawCasePersonnel.getPhone(),
					SMSCodeEnum.USER_SURVEY_APPOINTMENT, data);
		}
	}

	/**
	 * 申请人、被申请人短信消息发送（在线调解）
	 *
	 * @param lawCasePersonnel
	 * @param orderTime
	 * @param lawCase
	 */
	private void smsMediatorPlay(LawCasePersonnel lawCasePersonnel, Date orderTime, LawCase lawCase) {
		Map<String, String> data = null;
		// Online-mediation counterpart of smsSurveyDates with the same type and origin split. Here
		// the self-registered natural-person map is hand-built with the odrUrl link instead of
		// starting from the plain case map.
		if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())
				&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
			data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), null);
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_MEDIATOR_APPOINTMENT_FIRST, data);
		} else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())
				&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
			data = new HashMap<>();
			data.put("caseNo", lawCase.getCaseNo());
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
			data.put("account", lawCasePersonnel.getPhone());
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_MEDIATOR_APPOINTMENT, data);
		}
		if ((lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())
				|| lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()))
				&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
			data = smsService.getNewAccountMapByLawCase(lawCase, lawCasePersonnel.getPhone(), null);
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_MEDIATOR_APPOINTMENT_FIRST, data);
		} else if ((lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())
				|| lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()))
				&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
			data = smsService.getMapByLawCase(lawCase);
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			data.put("account", lawCasePersonnel.getPhone());
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_MEDIATOR_APPOINTMENT, data);
		}
	}

	/**
	 * 短信消息发送（在线调解）
	 *
	 * @param lawCasePersonnel
	 * @param orderTime
	 * @param lawCase
	 */
	private void smsMediator(LawCasePersonnel lawCasePersonnel, Date orderTime, LawCase lawCase) {
		// Same role routing as smsSurveyDate, except that the mediation meeting type is passed to
		// NewSmsService and placed in the helper's meetingType placeholder.
		if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())
				|| lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
			smsMediatorPlay(lawCasePersonnel, orderTime, lawCase);
		} else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
			newSmsService.petitionAgentSMS(orderTime, lawCase,
					lawCasePersonnel, "", MeetingTypeEnum.MEETING_MEDIATE.toString(), "");
		} else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR_HELP.toString())) {
			Map<String, String> data = new HashMap<>();
			data.put("caseNo", lawCase.getCaseNo());
			data.put("meetingType", MeetingTypeNewEnum.MEETING_MEDIATE.getName());
			data.put("date", Java8DateUtils.formatter(orderTime, "yyyy-MM-dd HH:mm:ss"));
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.MEDIATOR_HELP_MEETING_ONLINE, data);
		}
	}

	/**
	 * 短信消息发送（线下调解）
	 *
	 * @param lawCasePersonnel 短信消息数据
	 * @param lawCase
	 * @param userName
	 */
	private void orderTypeCaseSMS(LawCasePersonnel lawCasePersonnel,
								  LawCase lawCase, String userName, String address, Date dateTime) {
		Map<String, String> data = null;
		// Non-party roles are handled first. Mediator helpers get the offline meeting notice, and
		// petition agents go to NewSmsService with the address and joinUser text. Other non-party
		// roles get nothing.
		if (!lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())
				&& !lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
			if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR_HELP.toString())) {
				data = new HashMap<>();
				data.put("caseNo", lawCase.getCaseNo());
				data.put("pers", userName);
				data.put("time", Java8DateUtils.formatter(dateTime, "yyyy-MM-dd HH:mm:ss"));
				data.put("address", address);
				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.MEDIATOR_HELP_MEETING_OFFLINE, data);
			} else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
				newSmsService.petitionAgentSMS(dateTime, lawCase,
						lawCasePersonnel, address, MeetingOrderEnum.MEETING_OFFLINE_MEDIATE.toString(), userName);
			}
		} else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
			// Applicants and respondents who are natural persons get the user offline template,
			// filled with the case number, dispute type, joinUser, time and address.
			data = new HashMap<>();
			data.put("caseNo", lawCase.getCaseNo());
			data.put("type", lawCase.getDisputeType());
			data.put("pers", userName);
			data.put("time", Java8DateUtils.formatter(dateTime, "yyyy-MM-dd HH:mm:ss"));
			data.put("address", address);
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_ASSIGNED_OFFLINE_MEETING, data);

		} else if (!lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString())
				&& !lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) {
			if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
				newSmsService.petitionAgentSMS(dateTime, lawCase,
						lawCasePersonnel, address, MeetingOrderEnum.MEETING_OFFLINE_MEDIATE.toString(), userName);
			}
		} else {
			// Reached by applicants and respondents that are juridical persons or unincorporated
			// organisations; they get the legal-person offline template with the same
			// placeholders.
			data = new HashMap<>();
			data.put("caseNo", lawCase.getCaseNo());
			data.put("type", lawCase.getDisputeType());
			data.put("pers", userName);
			data.put("time", Java8DateUtils.formatter(dateTime, "yyyy-MM-dd HH:mm:ss"));
			data.put("address", address);
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_ASSIGNED_OFFLINE_MEETING, data);
		}
	}

	/**
	 * 短信消息发送（邀请人填写邀请码）
	 *
	 * @param lawCasePersonnels 人员信息数据集合
	 * @param lawCase
	 * @param caseMeeting
	 * @param phone             用户手机号*
	 * @param inviteCode        邀请码
	 */
	@Override
	public void sendInviteSms(List<LawCasePersonnel> lawCasePersonnels,
							  LawCase lawCase, CaseMeeting caseMeeting, String phone,
							  String inviteCode) {
		// Collects applicant and respondent user names as comma-terminated lists and ignores every
		// other role. For example, a single respondent C gives "C,".
		String name = "";
		String respondent = "";
		for (int i = 0; i < lawCasePersonnels.size(); i++) {
			if (lawCasePersonnels.get(i).getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
				name += lawCasePersonnels.get(i).getUserName() + ",";
			} else if (lawCasePersonnels.get(i).getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
				respondent += lawCasePersonnels.get(i).getUserName() + ",";
			}
		}
		String meetingType = caseMeeting.getMeetingType();
		// Starts from the plain case map, then adds both name lists and the invitation code. The
		// message goes to the phone argument, not to any listed person.
		Map<String, String> data = smsService.getMapByLawCase(lawCase);
		// Removes the trailing comma that the loop appends after every name; with no applicant the
		// name stays empty. Example: "A,B," becomes "A,B".
		data.put("name", name.isEmpty() ? name : name.substring(0, name.length() - 1));
		// Same trailing-comma trim for respondents; with no respondent it stays empty.
		data.put("pname", respondent.isEmpty() ? respondent : respondent.substring(0, respondent.length() - 1));
		data.put("code", inviteCode);
		// The meeting type picks the survey or the mediation invitation template. Any other
		// meeting type builds the map but sends nothing.
		if (meetingType.equals(MeetingTypeEnum.MEETING_SURVEY.toString())) {
			smsService.send(phone, SMSCodeEnum.INVITED_MEETING_SURVEY, data);
		} else if (meetingType.equals(MeetingTypeEnum.MEETING_MEDIATE.toString())) {
			smsService.send(phone, SMSCodeEnum.INVITED_MEETING_MEDIATOR, data);
		}
	}

	/**
	 * 短信消息发送（案件通过审核）
	 *
	 * @param lawCase
	 */
	@Override
	public void sendAccept(LawCase lawCase) {
		// An empty list returns at once. Otherwise only applicants and respondents are passed to
		// applicantSend, and every other role gets nothing here.
		List<LawCasePersonnel> listPersonnel =
				lawCasePersonnelMapper.selectCasePersonnel(lawCase.getId());
		if (listPersonnel.size() <= 0) {
			return;
		}
		for (LawCasePersonnel lawCasePersonnel : listPersonnel) {
			if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())
					|| lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
				applicantSend(lawCasePersonnel);
			}
		}
	}

	/**
	 * 申请人和被申请人调解申请案件短信消息发送（案件通过审核）
	 *
	 * @param lawCasePersonnel 案件相关人员数据
	 */
	private void applicantSend(LawCasePersonnel lawCasePersonnel) {
		Map<String, String> data = null;
		// Sends a registration notice chosen by user type and origin. Platform-registered people
		// get the FIRST template with the new-account map for their phone, and self-registered
		// ones get the odrUrl link. A null origin, or a user type other than natural, juridical or
		// unincorporated, sends nothing.
		if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
			if (lawCasePersonnel.getUserRegisterOrigin() != null
					&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {// 平台注册
				data = smsService.getNewAccountMap(lawCasePersonnel.getPhone(), null);
				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_REGISTRATION_SUCCESS_FIRST, data);
			} else if (lawCasePersonnel.getUserRegisterOrigin() != null
					&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
				data = new HashMap<>();
				data.put("url", dictionaryService.getDictionaryValue("odrUrl"));

				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_REGISTRATION_SUCCESS, data);
			}
		} else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString())
				|| lawCasePersonnel.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) {
			if (lawCasePersonnel.getUserRegisterOrigin() != null
					&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
				data = smsService.getNewAccountMap(lawCasePersonnel.getPhone(), null);

				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_REGISTRATION_SUCCESS_FIRST, data);
			} else if (lawCasePersonnel.getUserRegisterOrigin() != null
					&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
				data = new HashMap<>();
				data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_REGISTRATION_SUCCESS, data);
			}
		}
	}

	/**
	 * 短信消息发送（机构受理）
	 *
	 * @param lawCase
	 */
	@Override
	public void sendReMediatorApplication(LawCase lawCase) {
		// Checked before the database read, so a case with all SMS turned off also skips the
		// personnel query.
		if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
			return;
		}
		List<LawCasePersonnel> listPersonnel = lawCasePersonnelMapper.selectCasePersonnel(lawCase.getId());
		if (listPersonnel.size() <= 0) {
			return;
		}
		// Builds comma-terminated name lists over all rows. For example, respondents A and B and
		// applicant C give respondentName "A,B," and name "C,". The helpers trim the final comma
		// before use.
		String respondentName = "";
		String name = "";
		for (LawCasePersonnel lawCasePersonnel : listPersonnel) {
			if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
				respondentName += lawCasePersonnel.getUserName() + ",";
			}
			if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
				name += lawCasePersonnel.getUserName() + ",";
			}

		}

		for (LawCasePersonnel lawCasePersonnel : listPersonnel) {
			// Neither list changes inside this loop, so the break fires on the first pass when the
			// case has no respondent or no applicant, and then nobody is notified, mediators
			// included. Otherwise both lists are non-empty when the helpers trim their last
			// character.
			if ("".equals(respondentName) || "".equals(name)) {
				break;
			}
			// Party notices also require SmsUtil.isNotSendNormal to be false for smsOff; the
			// mediator notice below does not check it.
			if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())
					&& !SmsUtil.isNotSendNormal(lawCase.getSmsOff())) {
				applicantMediator(lawCasePersonnel, lawCase, respondentName, name);
			}
			if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())
					&& !SmsUtil.isNotSendNormal(lawCase.getSmsOff())) {
				allocationApplicantSend(lawCasePersonnel, lawCase, respondentName, name);
			}
			if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.MEDIATOR.toString())) {
				// Each mediator row calls ServicePersonService.queryOrg directly, once per
				// mediator, and puts the organisation name into the org placeholder of the map
				// from getOrgMapByLawCase.
				OrganizationResDTO organizationResDTO = servicePersonService.queryOrg(lawCase.getOrgId());
				Map<String, String> data = smsService.getOrgMapByLawCase(lawCase);
				data.put("org", organizationResDTO.getName());
				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.MEDIATOR_ALLOCATION, data);
			}
		}

	}

	/**
	 * 申请人案件分配短信消息发送
	 *
	 * @param lawCasePersonnel 申请人案件相关人员
	 * @param lawCase
	 * @param respondentName   被申请人名称
	 * @param name             申请人名称
	 */
	private void allocationApplicantSend(LawCasePersonnel lawCasePersonnel,
										 LawCase lawCase, String respondentName, String name) {
		Map<String, String> data = null;
		// Resolved once up front and shared by every message this method sends.
		OrganizationResDTO organizationRes = queryOrg(lawCase.getOrgId());
		// The natural-person and organisation checks are separate ifs that cannot both hold.
		// respondName drops the trailing comma from the caller's list, so "A,B," becomes "A,B",
		// and the dispute type passes through CaseCommonUtil.disputeTypeReplace.
		if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
			data = new HashMap<>();
			data.put("applyName", lawCasePersonnel.getUserName());
			data.put("respondName", respondentName.substring(0, respondentName.length() - 1));
			data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
			data.put("org", organizationRes.getName());
			data.put("cam", lawCase.getMediatorName());
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_ASSIGNED_ORG_APPLICANT, data);
		}
		if (lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()) || lawCasePersonnel
				.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) {
			data = new HashMap<>();
			data.put("applyName", lawCasePersonnel.getUserName());
			data.put("respondName", respondentName.substring(0, respondentName.length() - 1));
			data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
			data.put("org", organizationRes.getName());
			data.put("cam", lawCase.getMediatorName());
			smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_ASSIGNED_ORG_APPLICANT, data);
		}
		// When the row has an agent phone, the applicant's agent gets its own notice whatever the
		// agent's origin. The name placeholder becomes the agent name plus a comma, so "X" becomes
		// "X,", or stays empty when there is no agent name.
		if (!StringUtil.isEmpty(lawCasePersonnel.getAgentPhone())) {
			data = new HashMap<>();
			data.put("name", lawCasePersonnel.getAgentName() == null ? "" : lawCasePersonnel.getAgentName() + ",");
			data.put("applyName", lawCasePersonnel.getUserName());
			data.put("respondentName", respondentName.substring(0, respondentName.length() - 1));
			data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
			data.put("org", organizationRes.getName());
			data.put("cam", lawCase.getMediatorName());
			smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_ASSIGNED_ORG_MEDIATOR, data);
		}
	}

	/**
	 * Shared organisation lookup for the two party senders. The result is passed to
	 * AssertUtils.assertNotNull with SOURCE_NOT_FOUND before it is returned.
	 */
	private OrganizationResDTO queryOrg(Long orgId) {
		OrganizationResDTO organizationRes = servicePersonService.queryOrg(orgId);
		AssertUtils.assertNotNull(organizationRes, DubboResultCodeEnums.SOURCE_NOT_FOUND, "用户服务接口为空");
		return organizationRes;
	}

	/**
	 * 被申请人调解短信消息发送（机构受理）
	 *
	 * @param lawCasePersonnel 被申请人*
	 * @param lawCase
	 * @param respondentName   被申请人名称
	 * @param applyNames       申请人名称
	 */
	private void applicantMediator(LawCasePersonnel lawCasePersonnel,
								   LawCase lawCase, String respondentName, String applyNames) {
		Map<String, String> data = null;
		OrganizationResDTO organizationRes = queryOrg(lawCase.getOrgId());
		String applyName = "";
		// The applyName placeholder comes from the first applicant row of a role-filtered query
		// when the case creator type is DISPUTE_REGISTRAR, and from the case's createUser value
		// otherwise.
		if (lawCase.getCreatorType().equals(RoleTypeEnum.DISPUTE_REGISTRAR.toString())) {
			List<LawCasePersonnel> listPersonnel =
					lawCasePersonnelMapper.selectCaseUserType(lawCase.getId(),
							CaseUserTypeEnum.APPLICANT.toString());
			applyName = listPersonnel.get(0).getUserName();
		} else {
			applyName = lawCase.getCreateUser();
		}
		// Chooses the respondent notice by user type and origin. Self-registered recipients get a
		// hand-built map, and platform-registered ones get the new-account map for their phone
		// plus the same fields and a FIRST template. applyNames is the caller's applicant list
		// with its last comma removed.
		if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
			if (lawCasePersonnel.getUserRegisterOrigin() != null
					&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
				data = new HashMap<>();
				data.put("respondentName", lawCasePersonnel.getUserName());
				data.put("applyName", applyName);
				data.put("applyNames", applyNames.substring(0, applyNames.length() - 1));
				data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
				data.put("org", organizationRes.getName());
				data.put("cam", lawCase.getMediatorName());
				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_ASSIGNED_ORG_RESPONDENT, data);
			} else if (lawCasePersonnel.getUserRegisterOrigin() != null
					&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
				data = smsService.getNewAccountMap(lawCasePersonnel.getPhone(), null);
				data.put("respondentName", lawCasePersonnel.getUserName());
				data.put("applyName", applyName);
				data.put("applyNames", applyNames.substring(0, applyNames.length() - 1));
				data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
				data.put("org", organizationRes.getName());
				data.put("cam", lawCase.getMediatorName());
				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_ASSIGNED_ORG_RESPONDENT_FIRST, data);
			}
		} else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()) || lawCasePersonnel
				.getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) {
			if (lawCasePersonnel.getUserRegisterOrigin() != null
					&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
				data = new HashMap<>();
				data.put("respondentName", lawCasePersonnel.getUserName());
				data.put("applyName", applyName);
				data.put("applyNames", applyNames.substring(0, applyNames.length() - 1));
				data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
				data.put("org", organizationRes.getName());
				data.put("cam", lawCase.getMediatorName());
				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_ASSIGNED_ORG_RESPONDENT, data);
			} else if (lawCasePersonnel.getUserRegisterOrigin() != null
					&& lawCasePersonnel.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
				data = smsService.getNewAccountMap(lawCasePersonnel.getPhone(), null);
				data.put("respondentName", lawCasePersonnel.getUserName());
				data.put("applyName", applyName);
				data.put("applyNames", applyNames.substring(0, applyNames.length() - 1));

				data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
				data.put("org", organizationRes.getName());
				data.put("cam", lawCase.getMediatorName());
				smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_ASSIGNED_ORG_RESPONDENT_FIRST,
						data);
			}
		}
		// The respondent's agent is notified according to the agent's origin, and a null origin
		// sends nothing. For platform agents, the agent name text is passed into getNewAccountMap
		// instead of being set as name here.
		if (!StringUtil.isEmpty(lawCasePersonnel.getAgentPhone())) {
			if (lawCasePersonnel.getAgentRegisterOrigin() != null
					&& lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
				data = new HashMap<>();
				data.put("name", lawCasePersonnel.getAgentName() == null ? "" : lawCasePersonnel.getAgentName() + ",");
				data.put("applyName", lawCasePersonnel.getUserName());
				data.put("respondentName", applyNames.substring(0, applyNames.length() - 1));
				data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
				data.put("org", organizationRes.getName());
				data.put("cam", lawCase.getMediatorName());
				smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_ASSIGNED_ORG_MEDIATOR_FIRST, data);
			} else if (lawCasePersonnel.getAgentRegisterOrigin() != null
					&& lawCasePersonnel.getAgentRegisterOrigin().equals(RegisterOriginEnum.REGISTER_PLATFORM)) {
				data = smsService.getNewAccountMap(lawCasePersonnel.getAgentPhone(),
						lawCasePersonnel.getAgentName() == null ? "" : lawCasePersonnel.getAgentName() + ",");
				data.put("applyName", lawCasePersonnel.getUserName());
				data.put("respondentName", applyNames.substring(0, applyNames.length() - 1));
				data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
				data.put("org", organizationRes.getName());
				data.put("cam", lawCase.getMediatorName());
				smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_ASSIGNED_ORG_RESPONDENT_FIRST, data);

			}
		}
	}

}

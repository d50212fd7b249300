/*
 * Sends SMS notices about mediation meetings and hearings through SmsService. Template
 * placeholders are filled from the meeting room, the user and dictionary values such as odrUrl.
 * The list methods drop staff roles and choose a template family by meeting type. The per-user
 * helpers then choose between a registered template and an unregistered one that carries the
 * invite code, the phone and the configured default password. Each send passes two parallel arrays
 * whose positions pair placeholder names with values, so their order must match the template.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.document.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.common.enums.MeetingTypeEnum;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.MeetingUserTypeEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 会议短信通知
 */
@Component
public class ScavengerMeetingSmsUtil {

	private static final Logger log = LoggerFactory.getLogger(ScavengerMeetingSmsUtil.class);


	@Resource
	private SmsService smsService;

	@Resource
	private DictionaryService dictionaryService;

	/**
	 * Included in the login details of the templates sent to users who are not yet registered.
	 */
	@Value("${sjsodr.defaultPassword}")
	private String defaultPassword;


	/**
	 * Mediators are skipped. A MEETING_JOINT room goes through meetingOnline and a MEETING_ONLINE
	 * room through meetingJoint, each using the templates named after the room type. Other meeting
	 * types send nothing.
	 */
	public void sendSms(List<MediationMeetingUser> userList, MediationMeetingRoom entity) {

		for(MediationMeetingUser mediationMeetingUser : userList){
			if(mediationMeetingUser.getMeetingUserType().equals(MeetingUserTypeEnum.MEDIATOR.name())){
				//调解员不发短信
				continue;
			}
			if(entity.getMeetingType().equals(MeetingTypeEnum.MEETING_JOINT.toString())){

				meetingOnline(mediationMeetingUser,entity);


			}else if(entity.getMeetingType().equals(MeetingTypeEnum.MEETING_ONLINE.toString())){

				meetingJoint(mediationMeetingUser,entity);

			}
		}
	}




	/**
	 * Skips six staff roles and sends ZC_MEETING_JOINT_NEW to everyone else. Users with auth
	 * status 0 always get it, users with status 1 only when the app name is GZZC (in any case),
	 * and other statuses get nothing.
	 */
	public void sendZcSms(List<MediationMeetingUser> userList, MediationMeetingRoom entity) {

		for(MediationMeetingUser mediationMeetingUser : userList){
			if(CaseUserTypeEnum.MEDIATOR.name().equals(mediationMeetingUser.getMeetingUserType()) ||
					CaseUserTypeEnum.ARBITRATOR.name().equals(mediationMeetingUser.getMeetingUserType()) ||
					CaseUserTypeEnum.CLERK.name().equals(mediationMeetingUser.getMeetingUserType()) ||
					CaseUserTypeEnum.LINESMAN.name().equals(mediationMeetingUser.getMeetingUserType())|| 
					CaseUserTypeEnum.APPLY_CASE.name().equals(mediationMeetingUser.getMeetingUserType()) || 
					CaseUserTypeEnum.RECORDER.name().equals(mediationMeetingUser.getMeetingUserType())){
				//工作人员不发短信
				continue;
			}


				String date = Java8DateUtils.formatter(entity.getOrderTime(), "yyyy-MM-dd HH:mm:ss");
				String[] parameter = { "orgName", "name", "time", "code", "url" };
				String[] parameterMap = { entity.getOrgName(), entity.getName(),
						date, mediationMeetingUser.getInviteCode(), dictionaryService.getDictionaryValue("odrUrl") };
				if(mediationMeetingUser.getAuthStatus().intValue() == 0){
					smsService.send(parameter,parameterMap, SMSCodeEnum.ZC_MEETING_JOINT_NEW, mediationMeetingUser.getMobilePhone());
				}

				// The app name comes from AppNameContextHolder, so the result depends on what the
				// caller set there earlier.
				if("GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())){
					if(mediationMeetingUser.getAuthStatus().intValue() == 1){
						smsService.send(parameter,parameterMap, SMSCodeEnum.ZC_MEETING_JOINT_NEW, mediationMeetingUser.getMobilePhone());
					}
				}
		}
	}

	//异步庭审发送短信
	public void sendAsynTrialSms(MediationMeetingUser user,MediationMeetingRoom entity){
		Map<String, String> data = new HashMap<>();
		data.put("name", entity.getName());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// Only applicants, respondents and their agents get messages. The room's mediation type
		// then picks one of three templates, and a room of any other type sends none.
		if(CaseUserTypeEnum.APPLICANT.name().equals(user.getMeetingUserType()) ||
				CaseUserTypeEnum.APPLICANT_AGENT.name().equals(user.getMeetingUserType()) ||
						CaseUserTypeEnum.RESPONDENT.name().equals(user.getMeetingUserType()) ||
								CaseUserTypeEnum.RESPONDENT_AGENT.name().equals(user.getMeetingUserType())	){
			if(MediationMeetingTypeEnum.ASYNCHRONOUS_TRIAL.name().equals(entity.getMediationMeetingType())){

				// The url value gets a trailing space and type is sent empty. sdf formats the
				// order time as yyyy-MM-dd HH:mm:ss.
				String[] parameter = { "name", "caseNo", "time", "code","weixin", "url", "type"};
				String[] parameterMap = { user.getUserName(), entity.getName(), sdf.format(entity.getOrderTime()),
						user.getInviteCode(), dictionaryService.getDictionaryValue("WECHAT_TITLE"), dictionaryService.getDictionaryValue("odrUrl") + " ",
							"" };
				smsService.send(parameter, parameterMap, SMSCodeEnum.SYNC_ADD_MEETING_SMS,
						user.getMobilePhone());
			}

			if(MediationMeetingTypeEnum.ASYNCHRONOUS_MEDIATE.name().equals(entity.getMediationMeetingType())){

				// Asynchronous mediation sends only the case name, order time and invite code.
				String[] parameter = { "caseNo", "time", "code"};
				String[] parameterMap = { entity.getName(), sdf.format(entity.getOrderTime()),
						user.getInviteCode() };
				smsService.send(parameter, parameterMap, SMSCodeEnum.SYNCTJ_ADD_MEETING_CHAT_SMS,
						user.getMobilePhone());
			}

			if(MediationMeetingTypeEnum.ONLINE_SERVICE.name().equals(entity.getMediationMeetingType())){

				// Online service sends no time, only the case name and invite code.
				String[] parameter = { "caseNo", "code"};
				String[] parameterMap = { entity.getName(), 
						user.getInviteCode() };
				smsService.send(parameter, parameterMap, SMSCodeEnum.SD_ADD_MEETING_CHAT_SMS,
						user.getMobilePhone());
			}
			

		}
	}


	/***
	 * 联席会议
	 * @param mediationMeetingUser
	 * @param entity
	 */
	public void meetingJoint(MediationMeetingUser mediationMeetingUser,MediationMeetingRoom entity){
		// Auth status 1 marks a user who can already log in, so that message has no code or
		// password. Any other status gets the invite code, the phone as account and the default
		// password. sendSms uses this method for MEETING_ONLINE rooms.
		String date = Java8DateUtils.formatter(entity.getOrderTime(), "yyyy-MM-dd HH:mm:ss");

		if(mediationMeetingUser.getAuthStatus().intValue() == 1){

			String[] parameter = { "orgName", "name", "time", "url"};
			String[] parameterMap = { entity.getOrgName(), entity.getName(),
					date, dictionaryService.getDictionaryValue("odrUrl") };
			smsService.send(parameter,parameterMap, SMSCodeEnum.SCAVENGER_MEETING_ONLINE_OLD, mediationMeetingUser.getMobilePhone());

		}else{

			String[] parameter = { "orgName", "name", "time", "code","phone", "pwd", "url"};
			String[] parameterMap = { entity.getOrgName(), entity.getName(),
					date, mediationMeetingUser.getInviteCode(), mediationMeetingUser.getMobilePhone(),defaultPassword, dictionaryService.getDictionaryValue("odrUrl") };
			smsService.send(parameter,parameterMap, SMSCodeEnum.SCAVENGER_MEETING_ONLINE_NEW, mediationMeetingUser.getMobilePhone());

		}

	}

	/***
	 * 在线联席会议
	 * @param mediationMeetingUser
	 * @param entity
	 */
	public void meetingOnline(MediationMeetingUser mediationMeetingUser,MediationMeetingRoom entity){
		// Same split as meetingJoint, but with the SCAVENGER_MEETING_JOINT templates. sendSms uses
		// it for MEETING_JOINT rooms.
		String date = Java8DateUtils.formatter(entity.getOrderTime(), "yyyy-MM-dd HH:mm:ss");

		if(mediationMeetingUser.getAuthStatus().intValue() == 1){

			String[] parameter = { "orgName", "name", "time", "url"};
			String[] parameterMap = { entity.getOrgName(), entity.getName(),
					date, dictionaryService.getDictionaryValue("odrUrl") };
			smsService.send(parameter,parameterMap, SMSCodeEnum.SCAVENGER_MEETING_JOINT_OLD, mediationMeetingUser.getMobilePhone());

		}else{

			String[] parameter = { "orgName", "name", "time", "code","phone", "pwd", "url"};
			String[] parameterMap = { entity.getOrgName(), entity.getName(),
					date, mediationMeetingUser.getInviteCode(), mediationMeetingUser.getMobilePhone(),defaultPassword, dictionaryService.getDictionaryValue("odrUrl") };
			smsService.send(parameter,parameterMap, SMSCodeEnum.SCAVENGER_MEETING_JOINT_NEW, mediationMeetingUser.getMobilePhone());

		}


	}


	/**
	 * 联席会议发短信
	 */
	public void inviteSend(MediationMeetingRoom entity, String phone) {

		// Uses the room's own invite code rather than a user's, and sends to whatever phone the
		// caller passes, with no auth-status check.
		String[] parameter = { "orgName", "name", "code", "url"};
		String[] parameterMap = { entity.getOrgName(), entity.getName(),
				entity.getInviteCode(), dictionaryService.getDictionaryValue("odrUrl") };
		smsService.send(parameter,parameterMap, SMSCodeEnum.SCAVENGER_MEETING_INVITESEND, phone);
	}




	/**
	 * Every user in the list gets a message, with no role filtering. Each message names the given
	 * mediator, the recipient and the meeting.
	 */
	public void sendIstrativeSms(List<MediationMeetingUseReqDTO> userList, MediationMeetingUseReqDTO mediator, MediationMeetingRoom entity){
		String date = Java8DateUtils.formatter(entity.getOrderTime(), "yyyy-MM-dd HH:mm:ss");
		for(MediationMeetingUseReqDTO user : userList){
			String[] parameter = { "mediatorName", "name", "meetingName", "time", "url"};
			String[] parameterMap = { mediator.getUserName(), user.getUserName(),
					entity.getName(), date, dictionaryService.getDictionaryValue("odrUrl") };
			smsService.send(parameter,parameterMap, SMSCodeEnum.ISTRATIVE_MEETING_JOINT, user.getMobilePhone());
		}

	}
	
	public void sendSmsMeetingCourt(List<MediationMeetingUser> userList, MediationMeetingRoom entity) {

		for(MediationMeetingUser mediationMeetingUser : userList){
			if(mediationMeetingUser.getMeetingUserType().equals(MeetingUserTypeEnum.MEDIATOR.name())){
				//调解员不发短信
				continue;
			}
			// The room type is checked inside the loop, so a room that is not MEETING_COURT sends
			// nothing at all. Mediators are skipped as in sendSms.
			if(!entity.getMeetingType().equals(MeetingTypeEnum.MEETING_COURT.toString())) {
				continue;
			}
			meetingCourt(mediationMeetingUser,entity);
		}
	}
	
	/**
	 * 法庭调解
	 * @param mediationMeetingUser
	 * @param entity
	 */
	public void meetingCourt(MediationMeetingUser mediationMeetingUser,MediationMeetingRoom entity){
		String date = Java8DateUtils.formatter(entity.getOrderTime(), "yyyy-MM-dd HH:mm:ss");
		// Registered users get the court-registration template. Everyone else gets the
		// not-registered one with the invite code, phone and default password.
		if(mediationMeetingUser.getAuthStatus().intValue() == 1){

			String[] parameter = { "orgName", "name", "time", "url"};
			String[] parameterMap = { entity.getOrgName(), entity.getName(),
					date, dictionaryService.getDictionaryValue("odrUrl") };
			smsService.send(parameter,parameterMap, SMSCodeEnum.MEETING_INVITATION_COURT_REGISTER, mediationMeetingUser.getMobilePhone());

		}else{
			String[] parameter = { "orgName", "name", "time", "code","phone", "pwd", "url"};
			String[] parameterMap = { entity.getOrgName(), entity.getName(),
					date, mediationMeetingUser.getInviteCode(), mediationMeetingUser.getMobilePhone(),defaultPassword, dictionaryService.getDictionaryValue("odrUrl") };
			smsService.send(parameter,parameterMap, SMSCodeEnum.MEETING_INVITATION_COURT_NOT_REGISTER, mediationMeetingUser.getMobilePhone());

		}
	}

}

/*
 * Builds SMS template parameter maps for case events and sends them through the remote message
 * service. The core send(phone, template, map) turns the map into a JSON object and uses the enum
 * constant's name as the template id. It reports blank input, an unsuccessful result or any
 * exception as false. The array overload pairs a key array with a value array and delegates to it.
 * Each notification method picks a recipient phone and a template, merges case-derived defaults
 * with caller parameters, then calls send.
 */
package com.dravivan.odr.referee.service.backend.sms.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.message.api.MessageServiceApi;
import com.dravivan.basic.message.dto.request.SendSmsRequestDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.domain.dto.LawCasePersonnelNameDTO;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.UserTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.user.api.UserServiceApi;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.github.pagehelper.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 发送短信
 */
@Service
public class SmsServiceImpl implements SmsService {
	private static final Logger log = LoggerFactory.getLogger(SmsServiceImpl.class);

	@Resource
	private MessageServiceApi messageServiceApi;

	@Resource
	private DictionaryService dictionaryService;

	/**
	 * Sent as the "pwd" template parameter by each new-account and new-user map builder below.
	 */
	@Value("${sjsodr.defaultPassword}")
	private String defaultPassword;

	@Resource
	private ServicePersonService servicePersonService;

	@Resource
	private UserServiceApi userServiceApi;

	/**
	 * 发送短信
	 */
	@Override
	public Boolean send(String mobilePhone, SMSCodeEnum smsEnum, Map<String, String> data) {
		// Rejects a blank phone or missing template before any remote call, so the message service
		// never sees a request without a recipient or template id.
		if (StringUtils.isBlank(mobilePhone) || null == smsEnum) {
			log.error("mobilePhone is {},smsEnum {},data {}", mobilePhone, smsEnum, data);
			return false;
		}
		SendSmsRequestDTO smsRequestDTO = new SendSmsRequestDTO();
		try {
			// Round-trips the map through a JSON string to get the JSONObject the request expects;
			// a conversion failure lands in the catch below and yields false.
			smsRequestDTO.setParams(JSONObject.parseObject(JSON.toJSONString(data)));
			smsRequestDTO.setPhone(mobilePhone);
			// The template id is the enum constant's name, so renaming a constant changes which
			// remote template is requested.
			smsRequestDTO.setTemplateId(smsEnum.name());
			DubboResult<String> result = messageServiceApi.sendSMS(smsRequestDTO);
			log.info("sendSms requestDto {},result {}", smsRequestDTO, result);
			// A null result would throw here and be caught below, so it also yields false.
			if (!result.isSuccess()) {
				log.error("sendSms error requestDto {},result {}", smsRequestDTO, result);
				return false;
			}
		} catch (Exception e) {
			log.error("sendSms reqDto {} error {}", smsRequestDTO, e);
			return false;
		}

		return true;
	}

	@Override
	public Boolean send(String[] parameter, String[] parameterMap,
			SMSCodeEnum smsEnum, String phone) {
		Map<String, String> data = new HashMap<String, String>();
		// Both arrays must be non-null; when both are empty nothing is sent and false is returned
		// before the phone and template checks run.
		if(parameter.length <= 0 && parameterMap.length <= 0){
			return false;
		}
		if (smsEnum == null || StringUtil.isEmpty(phone)) {
			log.info("smsEnum {}  phone {} 类型或手机号码为空",smsEnum,phone);
			return false;
		}
		// Keys and values pair by position, so the lengths must match; for example {"name","code"}
		// with {"Li","123"} gives {name=Li, code=123}, and a repeated key keeps its last value.
		if (parameter.length != parameterMap.length) {
			log.info("parameter {} 参数不对",parameter,parameterMap);
			return false;
		}
		for (int i = 0; i < parameter.length; i++) {
			data.put(parameter[i], parameterMap[i]);
		}
		return send(phone, smsEnum, data);
	}
	
	/**
	 * 送达信息短信
	 */
	@Override
	public void sendDocumentMsg(LawCasePersonnel per,
			LawCasePersonnelNameDTO perNameDTO, String caseNo, String docName) {
		SMSCodeEnum smsEnum = null;
		try {
			String caseUserType = per.getCaseUserType();
			// Mediators get no delivery notice; for every other role the document template is
			// used, and failures are logged, never thrown.
			if (CaseUserTypeEnum.MEDIATOR.name().equals(caseUserType)) {
				return;
			}
			String medName = perNameDTO.getMediationName();
			String mobilePhone = per.getPhone();
			Map<String, String> msgDate = new HashMap<String, String>();// 用户通知短信所需参数
			msgDate.put("master", medName);
			msgDate.put("caseNo", caseNo);
			msgDate.put("docName", docName);
			smsEnum = SMSCodeEnum.ASSISTANT_NOTIFY_PUBLISH_MEDIATOR;// 送达--助理调解员发布调解员
			// Only an empty phone stops the send; the result of send is ignored.
			if (!StringUtils.isEmpty(mobilePhone) && null != smsEnum) {
				this.send(mobilePhone, smsEnum, msgDate);
			}
		} catch (Exception e) {
			log.error("sendDocumentMsg reqDto {} error {}", per, e);
		}
	}

	/**
	 * 调解相关短信
	 */
	@Override
	public void sendMediationBookMsg(LawCasePersonnel per,
			LawCasePersonnelNameDTO perNameDTO, String disputeType,boolean flag) {
		SMSCodeEnum smsEnum = null;
		String names = "";
		try {
			String caseUserType = per.getCaseUserType();
			// Mediator-side roles are never notified about mediation; only parties and their
			// agents continue.
			if (CaseUserTypeEnum.MEDIATOR.name().equals(caseUserType) // 调解员
					|| CaseUserTypeEnum.MEDIATOR_HELP.name().equals(caseUserType) // 调解员助理
					|| CaseUserTypeEnum.MEDIATOR_HELP_TEMPORARY.name().equals(caseUserType)) { 
				return;
			}
			String appName = perNameDTO.getApplicantName();
			String resName = perNameDTO.getRespondentName();
			String medName = perNameDTO.getMediationName();
			String mobilePhone = per.getPhone();
			String userType = per.getUserType();
			// valueOf throws on a null or unknown type name; the outer catch logs it and no
			// message is sent.
			UserTypeEnum userTypeEnum = UserTypeEnum.valueOf(userType);
			CaseUserTypeEnum caseUserTypeEnum = CaseUserTypeEnum.valueOf(caseUserType);
			// The "name" parameter is the opposing party: applicants and petition agents see the
			// respondent's name, respondents the applicant's, and every other role an empty
			// string.
			switch (caseUserTypeEnum) {
			case APPLICANT:  // 申请人
			case PETITION_AGENT:  // 申请人代理人
				names = resName;
				break;
			case RESPONDENT: // 被申请人
				names = appName;
				break;
			}
			Map<String, String> msgDate = new HashMap<String, String>();// 用户通知短信所需参数
			msgDate.put("type", CaseCommonUtil.disputeTypeReplace(disputeType));
			msgDate.put("master", medName);
			msgDate.put("url", dictionaryService.getDictionaryValue("odrUrl"));
			msgDate.put("name", names);//当事人名字
			// 根据用户类型来具体区分
			switch (userTypeEnum) {
			case NATURAL_PERSON:
				if(flag){
					smsEnum = SMSCodeEnum.USER_NOTIFY_PUBLISH_MEDIATOR;
				}else{
					msgDate.put("pname", per.getUserName());
					mobilePhone = per.getAgentPhone();
					smsEnum = SMSCodeEnum.AGENT_NOTIFY_PUBLISH_MEDIATOR; 
				}
				break;
			case JURIDICAL_PERSON:
			case UNINCORPORATED_ORGANIZATION:
				smsEnum = SMSCodeEnum.MONAD_NOTIFY_PUBLISH_MEDIATOR;
				break;
			}
			// Overrides the template chosen above and sets "pname" to the applicant, but keeps
			// whichever phone the previous switch selected.
			if (CaseUserTypeEnum.PETITION_AGENT.name().equals(caseUserType)) {
				msgDate.put("pname", appName);
				smsEnum = SMSCodeEnum.AGENT_PETITION_NOTIFY_PUBLISH_MEDIATOR;
			}
			// An empty phone, such as a missing agent phone, or no chosen template means no
			// message.
			if (!StringUtils.isEmpty(mobilePhone) && null != smsEnum) {
				this.send(mobilePhone, smsEnum, msgDate);
			}
		} catch (Exception e) {
			log.error("sendMediationBookMsg reqDto {} flag {} error {}",per,flag, e);
		}
	}

	/**
	 * 后台角色信息短信
	 */
	@Override
	public void noticeOrgManage(LawCase lawCase, SMSCodeEnum smsCode, Map<String, String> smsMap) {
		// putAll runs after the defaults, so caller entries replace type, caseNo or adminUrl when
		// they use the same keys.
		Map<String,String> map = getAdminMapByLawCase(lawCase);
		map.putAll(smsMap);
		// The recipient is the phone the service person lookup returns for the case's
		// organization; a blank result skips sending.
		String orgPhone = servicePersonService.searchBackstageOrganization(lawCase.getOrgId());
		if(StringUtils.isNotBlank(orgPhone)){
			send(orgPhone, smsCode, map);
		}
	}

	/**
	 * The three case maps differ only in the key holding the odrUrl dictionary value: "url",
	 * "adminUrl" or "orgUrl".
	 */
	@Override
	public Map<String, String> getMapByLawCase(LawCase lawCase) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("type",CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
		map.put("caseNo",lawCase.getCaseNo());
		map.put("url",dictionaryService.getDictionaryValue("odrUrl"));
		return map;
	}
	@Override
	public Map<String, String> getAdminMapByLawCase(LawCase lawCase) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("type",CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
		map.put("caseNo",lawCase.getCaseNo());
		map.put("adminUrl",dictionaryService.getDictionaryValue("odrUrl"));
		return map;
	}
	@Override
	public Map<String, String> getOrgMapByLawCase(LawCase lawCase) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("type",CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
		map.put("caseNo",lawCase.getCaseNo());
		map.put("orgUrl",dictionaryService.getDictionaryValue("odrUrl"));
		return map;
	}
	
	@Override
	public Map<String, String> getNewAccountMap(String phone, String name) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("account",phone);
		// A blank name leaves the "name" key absent instead of sending an empty value.
		if(StringUtils.isNotBlank(name)){
			map.put("name",name);
		}
		map.put("pwd",defaultPassword);
		map.put("url",dictionaryService.getDictionaryValue("odrUrl"));
		return map;
	}

	@Override
	public Map<String, String> getNewAccountMapByLawCase(LawCase lawCase,String phone, String name) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("type",CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
		map.put("caseNo",lawCase.getCaseNo());
		map.put("account",phone);
		if(StringUtils.isNotBlank(name)){
			map.put("name",name);
		}
		map.put("pwd",defaultPassword);
		map.put("url",dictionaryService.getDictionaryValue("odrUrl"));
		return map;
	}
	
	/**
	 * Needs no LawCase; caseNo and phone go into the map as given.
	 */
	@Override
	public Map<String, String> getNewUserMapByLawCase(String caseNo,String phone) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("caseNo",caseNo);
		map.put("phone",phone);
		map.put("pwd",defaultPassword);
		map.put("url",dictionaryService.getDictionaryValue("odrUrl"));
		return map;
	}

	/**
	 * 发送庭审信息短信
	 */
	@Override
	public void sendMessageCreateTrial(MediationMeetingRoom entity,MediationMeetingUser mediationMeetingUser) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("name", entity.getName());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only applicants, respondents and their agents are texted; other meeting user types get
		// nothing.
		if (CaseUserTypeEnum.APPLICANT.name().equals(mediationMeetingUser.getMeetingUserType()) 
				|| CaseUserTypeEnum.APPLICANT_AGENT.name().equals(mediationMeetingUser.getMeetingUserType())  
				|| CaseUserTypeEnum.RESPONDENT.name().equals(mediationMeetingUser.getMeetingUserType())
				|| CaseUserTypeEnum.RESPONDENT_AGENT.name().equals(mediationMeetingUser.getMeetingUserType())) {
				// 发送短信通知当事人
				String[] parameter = {"name","caseNo","time","code","weixin","url","type"};
				// Values line up with the keys by position: "caseNo" carries the room name, "url"
				// gets a trailing space and "type" is empty. The order time must be non-null or
				// format throws, and nothing in this method catches it.
				String[] parameterMap = {mediationMeetingUser.getUserName(),entity.getName(),sdf.format(entity.getOrderTime()),
						mediationMeetingUser.getInviteCode(),dictionaryService.getDictionaryValue("WECHAT_TITLE"),
						dictionaryService.getDictionaryValue("odrUrl") + " ","" };
				// Asynchronous trials use SYNC_ADD_MEETING_SMS; every other meeting type uses
				// SYNCTJ_ADD_MEETING_SMS.
				if(MediationMeetingTypeEnum.ASYNCHRONOUS_TRIAL.name().equals(entity.getMediationMeetingType())){
					this.send(parameter, parameterMap, SMSCodeEnum.SYNC_ADD_MEETING_SMS,mediationMeetingUser.getMobilePhone());
				}else{
					this.send(parameter, parameterMap, SMSCodeEnum.SYNCTJ_ADD_MEETING_SMS,mediationMeetingUser.getMobilePhone());
				}
				
		}
	}

	@Override
	public void noticeGridOperatorAddCaseSuccess(LawCase lawCase,
			SMSCodeEnum smsCode, Map<String, String> smsMap) {
		
		Map<String, String> map = this.getAdminMapByLawCase(lawCase);
		map.putAll(smsMap);
		// The recipient is the case creator's mobile phone from the user service; a missing user
		// or data throws to the caller, since no method in this grid-operator group catches
		// exceptions.
		UserInfoDTO resUser = userServiceApi.searchUserInfoByUserId(lawCase.getCreatorId()).getData();
		String gridOperatorPhone = resUser.getMobilePhone();
		if(StringUtils.isNotBlank(gridOperatorPhone)){
			this.send(gridOperatorPhone, smsCode, map);
		}
		
	}

	@Override
	public void noticeGridOperatorCaseAccept(LawCase lawCase, SMSCodeEnum smsCode,
			Map<String, String> smsMap) {
		// Same defaults as getAdminMapByLawCase plus the organization name, built inline; caller
		// entries win on shared keys.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
		map.put("caseNo", lawCase.getCaseNo());
		map.put("adminUrl", dictionaryService.getDictionaryValue("odrUrl"));
		map.put("orgName", lawCase.getOrgName());
		map.putAll(smsMap);
		UserInfoDTO resUser = userServiceApi.searchUserInfoByUserId(lawCase.getCreatorId()).getData();
		String gridOperatorPhone = resUser.getMobilePhone();
		if(StringUtils.isNotBlank(gridOperatorPhone)){
			this.send(gridOperatorPhone, smsCode, map);
		}
		
	}

	@Override
	public void noticeGridOperatorAssignMediator(LawCase lawCase,
			SMSCodeEnum smsCode, Map<String, String> smsMap) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
		map.put("caseNo", lawCase.getCaseNo());
		map.put("adminUrl", dictionaryService.getDictionaryValue("odrUrl"));
		map.put("orgName", lawCase.getOrgName());
		// Adds the assigned mediator's name to the accept-style defaults.
		map.put("mediatorName", lawCase.getMediatorName());
		map.putAll(smsMap);
		UserInfoDTO resUser = userServiceApi.searchUserInfoByUserId(lawCase.getCreatorId()).getData();
		String gridOperatorPhone = resUser.getMobilePhone();
		if(StringUtils.isNotBlank(gridOperatorPhone)){
			this.send(gridOperatorPhone, smsCode, map);
		}
	}

	@Override
	public void noticeGridOperatorCaseCompleted(LawCase lawCase,
			SMSCodeEnum smsCode, Map<String, String> smsMap,String caseStatus) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
		map.put("caseNo", lawCase.getCaseNo());
		map.put("adminUrl", dictionaryService.getDictionaryValue("odrUrl"));
		// The status string is passed through as given for the template to show.
		map.put("caseStatus", caseStatus);
		map.putAll(smsMap);
		UserInfoDTO resUser = userServiceApi.searchUserInfoByUserId(lawCase.getCreatorId()).getData();
		String gridOperatorPhone = resUser.getMobilePhone();
		if(StringUtils.isNotBlank(gridOperatorPhone)){
			this.send(gridOperatorPhone, smsCode, map);
		}
	}

}

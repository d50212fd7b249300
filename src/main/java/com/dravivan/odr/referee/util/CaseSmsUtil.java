/*
 * Sends SMS notices for case creation and personnel changes, gated by the case's smsOff setting
 * through SmsUtil. Both public send methods return at once when all notices are off, message the
 * case users picked by MediationCaseUtil.getCaseUser unless normal notices are off, and then
 * notify the organisation's managers with ADMIN_REGISTRATION_SUCCESS. On creation, a petition
 * agent with a phone also gets a message carrying the odrUrl dictionary value, provided normal
 * notices are on.
 */
package com.dravivan.odr.referee.util;

import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PetitionAgentReqDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.service.backend.sms.MediationMeetingSmsService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class CaseSmsUtil {

	@Resource
	private MediationMeetingSmsService mediationMeetingSmsService;
	
	@Resource
	private SmsService smsService;
	
	@Resource
	private DictionaryService dictionaryService;
	
	/**
	 * 新建案件短信通知
	 */
	public void sendCase(LawCase lawCase,List<MediationCaseUserReqDTO> list) {
		if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {// 全部不接收通知
			return;
		}
		if (!SmsUtil.isNotSendNormal(lawCase.getSmsOff())) {// 接收通知部分通知
			List<MediationCaseUserReqDTO> caseUserList = MediationCaseUtil.getCaseUser(list);
			for(MediationCaseUserReqDTO caseUser : caseUserList) {
				mediationMeetingSmsService.sendAddCaseSuccessMessage(caseUser);// 申请人 被申请人 接收通知
			}
		}
		// Managers are notified even when the party notices above were skipped.
		smsService.noticeOrgManage(lawCase, SMSCodeEnum.ADMIN_REGISTRATION_SUCCESS, new HashMap<>());
		
		// getPetitionAgentReqDTO never returns null; without a petition agent its phone stays
		// empty, so the blank-phone test is what skips this message.
		PetitionAgentReqDTO petitionAgentReqDTO = getPetitionAgentReqDTO(list);
		if(petitionAgentReqDTO!=null&&StringUtils.isNotBlank(petitionAgentReqDTO.getPhone())&&!SmsUtil.isNotSendNormal(lawCase.getSmsOff())) {
			Map<String, String> petitionData = new HashMap<>();
			petitionData.put("url", dictionaryService.getDictionaryValue("odrUrl"));
			smsService.send(petitionAgentReqDTO.getPhone(), SMSCodeEnum.PETITION_AGENT_REGISTRATION_SUCCESS,
					petitionData);
		}
	}
	
	public static PetitionAgentReqDTO getPetitionAgentReqDTO(List<MediationCaseUserReqDTO> list){
		PetitionAgentReqDTO petitionAgentReqDTO = new PetitionAgentReqDTO();
		// When several petition agents are present, the last one in the list wins.
		for(MediationCaseUserReqDTO mediationCaseUserReqDTO:list) {
			if(mediationCaseUserReqDTO.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
				petitionAgentReqDTO.setIdCard(mediationCaseUserReqDTO.getIdCard());
				petitionAgentReqDTO.setPhone(mediationCaseUserReqDTO.getPhone());
				petitionAgentReqDTO.setSex(mediationCaseUserReqDTO.getSex());
				petitionAgentReqDTO.setUserId(mediationCaseUserReqDTO.getUserId());
				petitionAgentReqDTO.setUserName(mediationCaseUserReqDTO.getName());
			}
		}
		return petitionAgentReqDTO;
	}
	
	/**
	 * 发送人员变更短信
	 */
	public void sendCasePersonnel(LawCase lawCase,List<MediationCaseUserReqDTO> list, SMSCodeEnum sMSCodeEnum) {
		if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {// 全部不接收通知
			return;
		}
		if (!SmsUtil.isNotSendNormal(lawCase.getSmsOff())) {// 接收通知部分通知
			List<MediationCaseUserReqDTO> caseUserList = MediationCaseUtil.getCaseUser(list);
			for(MediationCaseUserReqDTO caseUser : caseUserList) {
				this.personnelSms(caseUser, lawCase, sMSCodeEnum);
			}
		}
		// The manager notice uses ADMIN_REGISTRATION_SUCCESS whatever code was passed in.
		smsService.noticeOrgManage(lawCase, SMSCodeEnum.ADMIN_REGISTRATION_SUCCESS, new HashMap<>());
	}
	
	private void personnelSms(MediationCaseUserReqDTO caseUser,LawCase lawCase, SMSCodeEnum sMSCodeEnum) {
		Map<String, String> data = new HashMap<>();
		// Only applicants and respondents are messaged; any other role is skipped.
		if (caseUser.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())
				|| caseUser.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
			data.put("disputeType", lawCase.getDisputeType());
			data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
			smsService.send(caseUser.getPhone(), sMSCodeEnum, data);
		}
	}

}

/*
 * Sends cancellation SMS for a case to its personnel, their agents and organisation admins. Each
 * public method first returns early if SmsUtil.isAllNotSend reports the case's smsOff flag.
 * Otherwise it loads the case personnel once and derives shared names from that list. It then
 * loops over people with a non-blank phone, dispatching by case user type to private helpers. The
 * helpers pick a personal or company template and also text the agent when an agent phone is set.
 * Respondents and the mediator are messaged only when messageStatus is "1"; applicants and the
 * admin notice go out regardless.
 */
package com.dravivan.odr.referee.service.backend.sms.impl;

import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.MediationCaseCancelUser;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.UserTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.CancelCaseSmsService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.util.MediationCaseUtil;
import com.dravivan.odr.referee.util.SmsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CancelCaseSmsServiceImpl implements CancelCaseSmsService {

    private static final Logger log = LoggerFactory.getLogger(CancelCaseSmsServiceImpl.class);

    @Resource
    private SmsService smsService;

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    @Resource
    private DictionaryService dictionaryService;

    /**
     * Cancellation by a party: the canceller is resolved from the personnel list using the case
     * creator id.
     */
    @Override
    public void sendCancelCaseMessage(LawCase lawCase, String messageStatus) {

        //要不要发短信 全站通知
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }

        // This single list feeds the canceller lookup, the respondent names and the send loop, so
        // all messages agree on names.
        List<MediationCasePersonnelDTO> list = lawCasePersonnelMapper.getMediationCasePersonnelList(lawCase.getId(), null);
        //获取撤案人员
        MediationCaseCancelUser cancelPersonnel = MediationCaseUtil.getCancelPersonnel(list, lawCase.getCreatorId());
        String respondName = MediationCaseUtil.getRespondNames(list); // 被申请人集合

        // People with a blank phone get nothing, and neither do their agents, because agent
        // messages are sent only from helpers called inside this check.
        for (MediationCasePersonnelDTO per : list) {
            if (StringUtils.isNotBlank(per.getPhone())) {
                // A new map per person is needed because the helpers add person-specific keys
                // (cancelName, applyName, url); reusing one map would carry them over to the next
                // recipient.
                Map<String, String> data = new HashMap<String, String>();
                data.put("caseNo", lawCase.getCaseNo());
                data.put("type", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
                // The type checks are independent ifs, and a case user type matching none of the
                // four sends nothing.
                if (CaseUserTypeEnum.APPLICANT.name().equals(per.getCaseUserType())) {
                    data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
                    // respondName must be set before the helper runs, since the applicant-agent
                    // message copies it out of this map.
                    data.put("respondName", respondName);
                    sendMessageToApplyUser(per, cancelPersonnel, data); // 发送短信给申请人，以及代理人
                }
                // Respondents and their agents are notified only when messageStatus is "1".
                if (CaseUserTypeEnum.RESPONDENT.name().equals(per.getCaseUserType()) && "1".equals(messageStatus)) {
                    sendMessageToRespondUser(per, cancelPersonnel, data); // 发送短信给被申请人，以及代理人
                }
                // The mediator's text uses the case's mediator and organisation names, not this
                // personnel record's name.
                if (CaseUserTypeEnum.MEDIATOR.name().equals(per.getCaseUserType()) && "1".equals(messageStatus)) {
                    data.put("mediateName", lawCase.getMediatorName());
                    data.put("orgName", lawCase.getOrgName());
                    data.put("cancelName", cancelPersonnel.getUserName());
                    data.put("orgUrl", dictionaryService.getDictionaryValue("odrUrl"));
                    smsService.send(per.getPhone(), SMSCodeEnum.CANCEL_CASE_NOTICE_MEDIATOR, data);
                }
                // Petition agents get a map from getMapByLawCase instead of the shared data map,
                // and are notified whatever messageStatus is.
                if (CaseUserTypeEnum.PETITION_AGENT.name().equals(per.getCaseUserType())) {
                    Map<String, String> map = smsService.getMapByLawCase(lawCase);
                    map.put("petitionName", per.getName());
                    map.put("cancelName", cancelPersonnel.getUserName());
                    map.put("respondName", respondName);
                    smsService.send(per.getPhone(), SMSCodeEnum.CANCEL_CASE_NOTICE_PETITION_AGENT, map);
                }
            }
        }

        //通知组织管理员
        Map<String,String> param = new HashMap<>();
        param.put("cancelName",cancelPersonnel.getUserName());
        smsService.noticeOrgManage(lawCase,SMSCodeEnum.CANCEL_CASE_NOTICE_ADMIN,param);
    }

    /**
     * 调解员撤销案件短信通知
     *
     * @param lawCase
     */
    @Override
    public void sendMediatorCancelCaseMessage(LawCase lawCase, String messageStatus) {

        //要不要发短信 全站通知
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }
        List<MediationCasePersonnelDTO> list = lawCasePersonnelMapper.getMediationCasePersonnelList(lawCase.getId(), null);
        //获取调解员
        MediationCasePersonnelDTO mediator = MediationCaseUtil.getMediator(list);

        String respondNames = MediationCaseUtil.getRespondNames(list);
        for (MediationCasePersonnelDTO personnel : list) {
            if (StringUtils.isNotBlank(personnel.getPhone())) {
                // The map is fetched per person and then given person-specific keys before being
                // handed to a helper.
                Map<String, String> data = smsService.getMapByLawCase(lawCase);
                data.put("mediatorName", mediator.getName()); // 调解员名称
                if (CaseUserTypeEnum.APPLICANT.name().equals(personnel.getCaseUserType())) {
                    data.put("respondNames", respondNames); // 被申请人集合
                    String names = MediationCaseUtil.getOtherApplyNames(list, personnel); // 共同申请人集合
                    // names is non-blank here, so substring can't fail; the last character is cut
                    // and "同" prefixed, e.g. "A,B," becomes "同A,B", while blank yields "".
                    String otherApplyNames = StringUtils.isNotBlank(names) ? "同" + names.substring(0, names.length() - 1) : "";
                    data.put("otherApplyNames", otherApplyNames);
                    sendMessageToApplyUserByMediator(personnel, data); // 发送短信给申请人，以及代理人
                }
                // Respondents receive every applicant's name, and only when messageStatus is "1".
                if (CaseUserTypeEnum.RESPONDENT.name().equals(personnel.getCaseUserType()) && "1".equals(messageStatus)) {
                    data.put("applyNames", MediationCaseUtil.getAllApplyNames(list)); // 申请人集合
                    sendMessageToRespondUserByMediator(personnel, data); // 发送短信给被申请人，以及代理人
                }
            }
        }

        // The mediator falls through the loop's branches, so this is the only mediator text. Its
        // phone isn't checked for blank here, and the name comes from the case rather than the
        // personnel record.
        if ("1".equals(messageStatus)) {
            Map<String, String> mediatorData = smsService.getOrgMapByLawCase(lawCase);
            mediatorData.put("mediatorName", lawCase.getMediatorName());
            smsService.send(mediator.getPhone(), SMSCodeEnum.MEDIATOR_CANCEL_CASE_NOTICE_MEDIATOR, mediatorData);
        }

        //通知组织管理员
        Map<String,String> param = new HashMap<>();
        // The admin notice uses the mediator name from the personnel list and is sent regardless
        // of messageStatus.
        param.put("mediatorName",mediator.getName());
        smsService.noticeOrgManage(lawCase,SMSCodeEnum.MEDIATOR_CANCEL_CASE_NOTICE_ADMIN,param);
    }

    /**
     * One of four templates is chosen: natural person or not, crossed with whether this applicant
     * is the canceller. For example, a company applicant who didn't cancel gets
     * CANCEL_CASE_NOTICE_OTHER_APPLICANT_COMPANY with applyName.
     */
    private void sendMessageToApplyUser(MediationCasePersonnelDTO per, MediationCaseCancelUser cancelPer, Map<String, String> data) {
        String phone = per.getPhone();
        SMSCodeEnum smsEnum;
        if (UserTypeEnum.NATURAL_PERSON.name().equals(per.getUserType())) { // 个人
            // per.getUserId() must be non-null, since equals is called on it.
            if (per.getUserId().equals(cancelPer.getUserId())) { // 如是第一申请时
                data.put("cancelName", cancelPer.getUserName());
                smsEnum = SMSCodeEnum.CANCEL_CASE_NOTICE_FIRST_APPLICANT_PERSONAL;
            } else {
                data.put("applyName", per.getName());
                data.put("cancelName", cancelPer.getUserName());
                smsEnum = SMSCodeEnum.CANCEL_CASE_NOTICE_OTHER_APPLICANT_PERSONAL;
            }
        } else {
            // Every user type other than NATURAL_PERSON is handled with the company templates.
            if (per.getUserId().equals(cancelPer.getUserId())) { // 如是第一申请时
                data.put("cancelName", cancelPer.getUserName());
                smsEnum = SMSCodeEnum.CANCEL_CASE_NOTICE_FIRST_APPLICANT_COMPANY;
            } else {
                data.put("applyName", per.getName());
                data.put("cancelName", cancelPer.getUserName());
                smsEnum = SMSCodeEnum.CANCEL_CASE_NOTICE_OTHER_APPLICANT_COMPANY;
            }
        }
        // The caller's data map now also holds cancelName, and applyName for non-cancellers.
        smsService.send(phone, smsEnum, data);

        if (StringUtils.isNotBlank(per.getAgentPhone())) {  // 如果代理人手机号不为空时，发送短信给代理人
            // The agent gets its own map, copying only caseNo, type and respondName from data, so
            // the applicant's template keys don't leak into the agent text.
            Map<String, String> agentData = new HashMap<String, String>();
            agentData.put("agentName", per.getAgentName());
            agentData.put("applyName", per.getName());
            agentData.put("cancelName", cancelPer.getUserName());
            agentData.put("respondName", data.get("respondName")); // 被申请人集合
            agentData.put("caseNo", data.get("caseNo"));
            agentData.put("type", data.get("type"));
            agentData.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            String agentPhone = per.getAgentPhone();
            smsService.send(agentPhone, SMSCodeEnum.CANCEL_CASE_NOTICE_APPLICANT_AGENT, agentData);
        }
    }

    /**
     * Both branches set the same keys and differ only in template. respondName here is this
     * respondent's own name, not the respondent list.
     */
    private void sendMessageToRespondUser(MediationCasePersonnelDTO per, MediationCaseCancelUser cancelPersonnel, Map<String, String> data) {
        String phone = per.getPhone();
        // url is added here because the caller only sets it for applicants.
        data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
        if (UserTypeEnum.NATURAL_PERSON.name().equals(per.getUserType())) {  // 个人
            data.put("respondName", per.getName());
            data.put("cancelName", cancelPersonnel.getUserName());
            smsService.send(phone, SMSCodeEnum.CANCEL_CASE_NOTICE_RESPONDENT_PERSONAL, data);
        } else {
            data.put("respondName", per.getName());
            data.put("cancelName", cancelPersonnel.getUserName());
            smsService.send(phone, SMSCodeEnum.CANCEL_CASE_NOTICE_RESPONDENT_COMPANY, data);
        }
        if (StringUtils.isNotBlank(per.getAgentPhone())) {   // 代理人
            Map<String, String> agentData = new HashMap<String, String>();
            agentData.put("caseNo", data.get("caseNo"));
            agentData.put("type", data.get("type"));
            // A present agent name gets a trailing "，" and an absent one becomes "", so the
            // template reads correctly either way.
            agentData.put("agentName", StringUtils.isNotBlank(per.getAgentName()) ? per.getAgentName() + "，" : "");
            agentData.put("cancelName", cancelPersonnel.getUserName());
            agentData.put("name", per.getName());
            agentData.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            String agentPhone = per.getAgentPhone();
            smsService.send(agentPhone, SMSCodeEnum.CANCEL_CASE_NOTICE_RESPONDENT_AGENT, agentData);
        }
    }

    /**
     * Personal applicants get applyName, and company applicants get corporation instead.
     */
    private void sendMessageToApplyUserByMediator(MediationCasePersonnelDTO personnel, Map<String, String> data) {
        String phone = personnel.getPhone();
        SMSCodeEnum smsEnum;
        if (UserTypeEnum.NATURAL_PERSON.name().equals(personnel.getUserType())) {  // 个人
            data.put("applyName", personnel.getName());
            smsEnum = SMSCodeEnum.MEDIATOR_CANCEL_CASE_NOTICE_APPLICANT_PERSONAL;
        } else {
            data.put("corporation", personnel.getCorporation());
            smsEnum = SMSCodeEnum.MEDIATOR_CANCEL_CASE_NOTICE_APPLICANT_COMPANY;
        }
        smsService.send(phone, smsEnum, data);
        if (StringUtils.isNotBlank(personnel.getAgentPhone())) {
            Map<String, String> agentData = new HashMap<String, String>();
            agentData.put("agentName", personnel.getAgentName());
            agentData.put("applyName", personnel.getName());
            // respondNames and mediatorName are read from data, so the caller must put them before
            // calling this helper.
            agentData.put("respondNames", data.get("respondNames"));
            agentData.put("caseNo", data.get("caseNo"));
            agentData.put("type", data.get("type"));
            agentData.put("mediatorName", data.get("mediatorName"));
            agentData.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            String agentPhone = personnel.getAgentPhone();
            smsService.send(agentPhone, SMSCodeEnum.MEDIATOR_CANCEL_CASE_NOTICE_APPLICANT_AGENT, agentData);
        }
    }

    private void sendMessageToRespondUserByMediator(MediationCasePersonnelDTO personnel, Map<String, String> data) {
        String phone = personnel.getPhone();
        // applyNames is read up front from the caller's map; it was put there just before this
        // call.
        String allApplyNames = data.get("applyNames");
        SMSCodeEnum smsEnum;
        if (UserTypeEnum.NATURAL_PERSON.name().equals(personnel.getUserType())) {  // 个人
            data.put("respondName", personnel.getName());
            smsEnum = SMSCodeEnum.MEDIATOR_CANCEL_CASE_NOTICE_RESPONDENT_PERSONAL;
        } else {
            // Company respondents get their corporation name in place of respondName.
            data.put("corporation", personnel.getCorporation());
            smsEnum = SMSCodeEnum.MEDIATOR_CANCEL_CASE_NOTICE_RESPONDENT_COMPANY;
        }
        smsService.send(phone, smsEnum, data);
        // 如果代理人手机号不为空时，发送短信给代理人
        if (StringUtils.isNotBlank(personnel.getAgentPhone())) {
            Map<String, String> agentData = new HashMap<String, String>();
            // This uses the same empty-or-trailing-"，" rule for the agent name as the
            // party-cancellation respondent agent.
            agentData.put("agentName", StringUtils.isNotBlank(personnel.getAgentName()) ? personnel.getAgentName() + "，" : "");
            agentData.put("respondName", personnel.getName());    // 被申请人
            agentData.put("applyNames", allApplyNames);   // 申请人
            agentData.put("caseNo", data.get("caseNo"));
            agentData.put("type", data.get("type"));
            agentData.put("mediatorName", data.get("mediatorName"));
            agentData.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            String agentPhone = personnel.getAgentPhone();
            smsService.send(agentPhone, SMSCodeEnum.MEDIATOR_CANCEL_CASE_NOTICE_RESPONDENT_AGENT, agentData);
        }
    }
}

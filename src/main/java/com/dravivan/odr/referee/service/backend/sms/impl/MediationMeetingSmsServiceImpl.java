/*
 * Sends the SMS notices for a mediation case as it moves through its steps: success or failure of
 * mediation, mediator reallocation, a declined case, a transfer, case creation and registration, a
 * mediator help invitation and an approval rejection. Most case-event methods first check the
 * case's smsOff value through SmsUtil, load the case personnel by case id and build name lists per
 * case role. They then walk the personnel again and pick a template by case role and by user type
 * (natural person versus juridical person or unincorporated organization). Each message goes
 * through SmsService, either as a key-value map or as parallel arrays of parameter names and
 * values followed by a phone. The "odrUrl" dictionary value fills the url parameter of most
 * messages, and no state is kept between calls beyond the injected services.
 */
package com.dravivan.odr.referee.service.backend.sms.impl;

import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.dto.LawCasePersonnelNameDTO;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PetitionAgentReqDTO;
import com.dravivan.odr.referee.dto.requestdto.TransferMediationReqDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.RegisterOriginEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.UserSexEnum;
import com.dravivan.odr.referee.enums.UserTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.MediationMeetingSmsService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.util.MediationCaseUtil;
import com.dravivan.odr.referee.util.SmsUtil;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 功能描述：调解会议短信业务处理
 */
@Service
public class MediationMeetingSmsServiceImpl implements
        MediationMeetingSmsService {

    private static final Logger log = LoggerFactory.getLogger(MediationMeetingSmsServiceImpl.class);

    /**
     * Performs every send. Its overloads take either a phone, a template code and a map, or names
     * and values arrays with the phone last; it also builds the base case, admin and new-account
     * maps used here.
     */
    @Resource
    private SmsService smsService;
    /**
     * Gives the personnel list for the success, failure, reallocation and declined flows.
     */
    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;
    /**
     * Looks up the case organization so that its contact phone can receive the organization-level
     * notices.
     */
    @Resource
    private ServicePersonService servicePersonService;

    /**
     * Supplies the "odrUrl" value, which is read again for each message rather than once per call.
     */
    @Resource
    private DictionaryService dictionaryService;

    /**
     * Loads personnel for the invite and approval flows, and joins their names for the invite
     * flow.
     */
    @Resource
    private LawCasePersonnelService lawCasePersonnelService;

    /**
     * Notifies a successful mediation. Each person gets the messages that match their case role,
     * and the reason is passed through unchanged to the party, agent and petition agent notices.
     */
    @Override
    public void sendSmsSuccess(LawCase lawCase, String reason) {
        // Returns before any query when smsOff means all SMS are off.
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }
        List<LawCasePersonnel> personnelList = lawCasePersonnelMapper.selectCasePersonnel(lawCase.getId());
        // An empty personnel list also skips the organization notice, because that notice comes
        // after this check.
        if (personnelList.size() <= 0) {
            return;
        }
        // data is reused: first as the admin map for the organization notice, then replaced by a
        // fresh map for each agent message.
        Map<String, String> data = null;
        // An orgId of zero or less means there is no organization to notify, so queryOrg is not
        // called.
        if (lawCase.getOrgId() > 0) {
            OrganizationResDTO organizationResDTO = servicePersonService.queryOrg(lawCase.getOrgId());
            data = smsService.getAdminMapByLawCase(lawCase);
            smsService.send(organizationResDTO.getContactPhone(), SMSCodeEnum.ORGANIZATION_DISPUTES_SUCCESSFUL_MEDIATOR, data);
        }
        // 申请人
        String applicationName = personnelList.stream().filter(personne -> personne.getCaseUserType()
                .equals(CaseUserTypeEnum.APPLICANT.toString())).map(LawCasePersonnel::getUserName).collect(Collectors.joining(","));
        // 被申请人
        String respondent = personnelList.stream().filter(personne -> personne.getCaseUserType()
                .equals(CaseUserTypeEnum.RESPONDENT.toString())).map(LawCasePersonnel::getUserName).collect(Collectors.joining(","));
        // 调解员
        String mediatorName = personnelList.stream().filter(personne -> personne.getCaseUserType()
                .equals(CaseUserTypeEnum.MEDIATOR.toString())).map(LawCasePersonnel::getUserName).collect(Collectors.joining(","));
        // 法律工作者
        String petitionName = personnelList.stream().filter(personne -> personne.getCaseUserType()
                .equals(CaseUserTypeEnum.PETITION_AGENT.toString())).map(LawCasePersonnel::getUserName).collect(Collectors.joining(","));
        // The four joined names are built before this loop so that each evaluation message sees
        // complete lists. For example, applicants A and B give "A,B" with no trailing comma, and a
        // role with nobody in it gives "".
        for (LawCasePersonnel lawCasePersonnel : personnelList) {
            // Only applicants and respondents get the party notice, whose template
            // sendSmsSuccessfla chooses by user type.
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString()) || lawCasePersonnel
                    .getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                sendSmsSuccessfla(lawCasePersonnel, lawCase, reason);
            }
            // This check is separate from the role check, so any person with a non-empty agent
            // phone causes an agent message named after that person.
            if (!StringUtils.isEmpty(lawCasePersonnel.getAgentPhone())) {
                data = new HashMap<>();
                data.put("name", lawCasePersonnel.getUserName());
                data.put("caseNo", lawCase.getCaseNo());
                data.put("reason", reason);
                data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
                // 代理人成功调解短信通知
                smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_NOTIFY_SUCCESSFUL_MEDIATION, data);
            }
            // The names and values arrays are matched by position, so both must keep the same
            // length and order.
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
                String[] parameter = {"name", "caseNo", "reason", "url"};
                String[] parameterMap = {lawCasePersonnel.getUserName(), lawCase.getCaseNo(), reason, dictionaryService
                        .getDictionaryValue("odrUrl")};
                smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PETITION_SUCCESSFUL_MEDIATOR, lawCasePersonnel
                        .getPhone());
            }
            // 评价
            evaluateMessage(lawCase, lawCasePersonnel, respondent, mediatorName, petitionName, applicationName);
        }
    }

    /**
     * Sends the party's own success notice. The map holds the case number, reason and url but no
     * name. Natural persons get one template, juridical persons and unincorporated organizations
     * another, and any other user type gets nothing.
     */
    public void sendSmsSuccessfla(LawCasePersonnel lawCasePersonnel, LawCase lawCase, String reason) {
        Map<String, String> data = null;
        data = new HashMap<>();
        data.put("caseNo", lawCase.getCaseNo());
        data.put("reason", reason);
        data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
        if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
            // 个人
            smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_NOTIFY_SUCCESSFUL_MEDIATION, data);
        } else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()) || lawCasePersonnel
                .getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) {
            // 法人
            smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.MONAD_NOTIFY_SUCCESSFUL_MEDIATION, data);
        }
    }

    /**
     * Notifies a failed mediation. The organization step matches the success flow. Each party is
     * then told the names of the other side: applicants get the respondent list and respondents
     * get the applicant list.
     */
    @Override
    public void sendSmsFail(LawCase lawCase) {
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }
        List<LawCasePersonnel> personnelList = lawCasePersonnelMapper.selectCasePersonnel(lawCase.getId());
        if (personnelList.size() <= 0) {
            return;
        }
        Map<String, String> data = null;
        if (lawCase.getOrgId() > 0) {
            OrganizationResDTO organizationResDTO = servicePersonService.queryOrg(lawCase.getOrgId());
            data = smsService.getAdminMapByLawCase(lawCase);
            smsService.send(organizationResDTO.getContactPhone(), SMSCodeEnum.ORGANIZATION_DISPUTES_FAIL_MEDIATOR, data);
        }
        // Each name is added with a comma after it. For example, respondents C and D give "C,D,",
        // and sendSmsFails cuts the final comma before sending.
        String respondent = "";
        String name = "";
        for (LawCasePersonnel lawCasePersonnel : personnelList) {
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                respondent += lawCasePersonnel.getUserName() + ",";
            }
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
                name += lawCasePersonnel.getUserName() + ",";
            }
        }
        // A second pass is needed so that both name lists are complete before the first party
        // message is sent.
        for (LawCasePersonnel lawCasePersonnel : personnelList) {
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
                // 个人法人
                sendSmsFails(lawCasePersonnel, lawCase, respondent);
            }
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                // 个人法人
                sendSmsFails(lawCasePersonnel, lawCase, name);
            }
            // The petition agent gets the applicant names, the respondent names and the dispute
            // type in the positions of the four parameter names.
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
                String[] parameter = {"name", "respondent", "type", "url"};
                String[] parameterMap = {name, respondent, lawCase.getDisputeType(), dictionaryService
                        .getDictionaryValue("odrUrl")};

                smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PETITION_FAIL_MEDIATOR, lawCasePersonnel
                        .getPhone());
            }

        }
    }

    /**
     * The respondent argument holds whichever side is opposite the person, not only respondents,
     * and it fills userName in every message here. The party template depends on user type. The
     * agent message depends only on a non-empty agent phone.
     */
    private void sendSmsFails(LawCasePersonnel lawCasePersonnel, LawCase lawCase, String respondent) {
        Map<String, String> data;
        if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
            // 个人
            data = new HashMap<>();
            // The trailing comma added by the caller is cut off here; with no respondents (or no
            // applicants, for a respondent) the string is empty and is passed on as is.
            data.put("userName", trimLast(respondent));
            data.put("type", lawCase.getDisputeType());
            data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_NOTIFY_FAIL_MEDIATOR, data);
        } else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()) || lawCasePersonnel
                .getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) {
            // 法人
            data = new HashMap<>();
            data.put("userName", trimLast(respondent));
            data.put("type", lawCase.getDisputeType());
            data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_NOTIFY_FAIL_MEDIATION, data);
        }
        if (!StringUtils.isEmpty(lawCasePersonnel.getAgentPhone())) {
            // 代理人调解失败短信通知
            data = new HashMap<>();
            data.put("name", lawCasePersonnel.getUserName());
            data.put("userName", trimLast(respondent));
            data.put("type", lawCase.getDisputeType());
            data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_NOTIFY_FAIL_MEDIATOR, data);
        }
    }

    /**
     * Notifies a mediator reallocation, carrying the reason, and camName for the organization.
     * Each personal message also needs isNotSendNormal to be false. The organization notice at the
     * end needs only the all-off check and a non-empty personnel list.
     */
    @Override
    public void reallSMS(LawCase lawCase, String reason, String camName) {
        // 关闭系统短信直接返回
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }
        List<LawCasePersonnel> personneCaselList = lawCasePersonnelMapper.selectCasePersonnel(lawCase.getId());
        if (personneCaselList.size() <= 0) {
            return;
        }
        // Applicants go into userName and respondents into reUserName, each followed by a comma.
        // Other roles are left out of both lists.
        String userName = "";
        String reUserName = "";
        for (LawCasePersonnel lawCasePersonnel : personneCaselList) {
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
                userName += lawCasePersonnel.getUserName() + ",";
            } else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                reUserName += lawCasePersonnel.getUserName() + ",";
            }
        }
        Map<String, String> data = null;
        for (LawCasePersonnel lawCasePersonnel : personneCaselList) {
            // For a respondent's agent, name is the respondent list and userName the applicant
            // list. For an agent of any other role, name is that person and userName is the
            // respondent list.
            if (!SmsUtil.isNotSendNormal(lawCase.getSmsOff()) && !StringUtils.isEmpty(lawCasePersonnel.getAgentPhone())) {
                // 代理人重新分配短信通知
                data = new HashMap<>();
                data.put("reason", reason);
                if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                    // Both name lists end in a comma from the first loop and are trimmed by one
                    // character; an empty list stays empty.
                    data.put("name", reUserName.substring(0, reUserName.length() - 1));
                    data.put("userName", trimLast(userName));
                } else {
                    data.put("name", lawCasePersonnel.getUserName());
                    // Trimmed the same way as above.
                    data.put("userName", trimLast(reUserName));
                }
                data.put("type", lawCase.getDisputeType());
                data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
                smsService.send(lawCasePersonnel.getAgentPhone(), SMSCodeEnum.AGENT_NOTIFY__REALLOCATE_MEDIATOR, data);
            }
            // Applicants and respondents both receive the applicant list as userName. reallSMSApp
            // picks the template from the user type.
            if (!SmsUtil.isNotSendNormal(lawCase.getSmsOff()) && (lawCasePersonnel.getCaseUserType()
                    .equals(CaseUserTypeEnum.APPLICANT.toString()) || lawCasePersonnel.getCaseUserType()
                    .equals(CaseUserTypeEnum.RESPONDENT.toString()))) {
                data = new HashMap<>();
                data.put("reason", reason);
                // The applicant list is trimmed by one character for every applicant and
                // respondent; with no applicant it stays empty.
                data.put("userName", trimLast(userName));
                data.put("type", lawCase.getDisputeType());
                data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
                reallSMSApp(lawCasePersonnel, data);
            }
            // The petition agent's five values follow the order of the five parameter names:
            // reason, applicant names, respondent names, dispute type, url.
            if (!SmsUtil.isNotSendNormal(lawCase.getSmsOff()) && lawCasePersonnel.getCaseUserType()
                    .equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
                String[] parameter = {"reason", "name", "respondent", "type", "url"};
                String[] parameterMap = {reason, userName, trimLast(reUserName), lawCase
                        .getDisputeType(), dictionaryService.getDictionaryValue("odrUrl")};
                smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PETITION_REALLOCATE_MEDIATOR, lawCasePersonnel
                        .getPhone());
            }
        }
        // 企业短信提示
        OrganizationResDTO organizationResDTO = servicePersonService.queryOrg(lawCase.getOrgId());
        // The admin map from SmsService is extended with the reason and camName, then sent to the
        // contact phone returned by queryOrg.
        data = smsService.getAdminMapByLawCase(lawCase);
        data.put("reason", reason);
        data.put("camName", camName);
        smsService.send(organizationResDTO.getContactPhone(), SMSCodeEnum.ORGANIZATION_APPLY_REDISTRIBUTION_MEDIATOR, data);
    }

    /**
     * Drops the last character, which removes the trailing comma of a built list. For example,
     * "A,B," becomes "A,B", and "" is returned as is instead of calling substring with -1.
     */
    private String trimLast(String names) {
        return names.isEmpty() ? names : names.substring(0, names.length() - 1);
    }

    /**
     * Sends the map as given. Juridical persons and unincorporated organizations are checked
     * first, then natural persons, and any other user type gets no message.
     */
    private void reallSMSApp(LawCasePersonnel lawCasePersonnel, Map<String, String> data) {
        if (lawCasePersonnel.getUserType().equals(UserTypeEnum.JURIDICAL_PERSON.toString()) || lawCasePersonnel
                .getUserType().equals(UserTypeEnum.UNINCORPORATED_ORGANIZATION.toString())) {
            // 法人
            smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.LEGAL_PERSON_NOTIFY__REALLOCATE_MEDIATOR, data);
        } else if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
            // 个人
            // 普通用户重新分配短信通知
            smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_NOTIFY__REALLOCATE_MEDIATOR, data);
        }
    }

    /**
     * Notifies that a case was declined. Only natural-person applicants and petition agents are
     * messaged; respondents, and applicants of any other user type, receive nothing.
     */
    @Override
    public void caseDeclinedSms(LawCase lawCase) {
        // 关闭系统短信直接返回
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }
        List<LawCasePersonnel> personneCaselList = lawCasePersonnelMapper.selectCasePersonnel(lawCase.getId());
        if (personneCaselList.size() <= 0) {
            return;
        }
        Map<String, String> data = null;
        // Built with trailing commas, as in the other flows, and trimmed with trimLast where used.
        String respondName = "";
        String applicantNames = "";
        for (LawCasePersonnel lawCasePersonnel : personneCaselList) {
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
                respondName += lawCasePersonnel.getUserName() + ",";
            } else if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
                applicantNames += lawCasePersonnel.getUserName() + ",";
            }
        }
        for (LawCasePersonnel lawCasePersonnel : personneCaselList) {
            // Reset for each person; only applicants use it.
            String applyName = "";
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
                // The female key is appended only when sex equals FEMALE's string, so any other
                // sex value gets the male key.
                if (lawCasePersonnel.getSex().equals(UserSexEnum.FEMALE.toString())) {
                    applyName = lawCasePersonnel.getUserName() + UserSexEnum.FEMALE.getKey();
                } else {
                    applyName = lawCasePersonnel.getUserName() + UserSexEnum.MALE.getKey();
                }
                // The base map from getMapByLawCase is created fresh for each natural-person
                // applicant before the two names are added.
                if (lawCasePersonnel.getUserType().equals(UserTypeEnum.NATURAL_PERSON.toString())) {
                    data = smsService.getMapByLawCase(lawCase);
                    data.put("applyName", applyName);
                    // An empty respondName is passed on as is.
                    data.put("respondName", trimLast(respondName));
                    // 告知用户拒绝受理被拒送达短信通知
                    smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.USER_REJECT_COMPLAINT, data);
                }
            }
            // 法律工作者
            if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.PETITION_AGENT.toString())) {
                // Each value fills the parameter name at the same position; the applicant and
                // respondent lists are trimmed of their last comma.
                String[] parameter = {"name", "applyName", "respondName", "type", "url"};
                String[] parameterMap = {lawCasePersonnel.getUserName(), trimLast(applicantNames), trimLast(respondName),
                        lawCase.getDisputeType(), dictionaryService.getDictionaryValue("odrUrl")};
                smsService.send(parameter, parameterMap, SMSCodeEnum.AGENT_PETITION_REJECT_COMPLAINT, lawCasePersonnel
                        .getPhone());
            }
        }

    }

    /**
     * Sends a single notice to the given phone. The admin map gets the detail reason from the
     * request and fronOrgName. Only the all-off check applies, and personnel are not loaded.
     */
    @Override
    public void lawCaseTransferSMS(LawCase lawCase, String phone, TransferMediationReqDTO transferMediationReqDTO, String fronOrgName) {
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }
        // 企业短信提示
        Map<String, String> data = smsService.getAdminMapByLawCase(lawCase);
        data.put("reason", transferMediationReqDTO.getDetailRason());
        data.put("fronOrgName", fronOrgName);
        smsService.send(phone, SMSCodeEnum.ORGANIZATION_INFORM_OTHER_TRANSFER_DISPUTES, data);
    }

    /**
     * Sends evaluation prompts after a successful mediation. The "respondName" key always names
     * the other side: the respondent list for an applicant and the applicant list for a
     * respondent. "name" holds the mediator names, and persons of other roles get nothing.
     */
    private void evaluateMessage(LawCase lawCase, LawCasePersonnel lawCasePersonnel, String respondName, String mediatorName, String petitionName,
                                 String applicationName) {
        if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.APPLICANT.toString())) {
            String[] parameter = {"respondName", "type", "name", "url"};
            String[] parameterMap = {respondName, lawCase.getDisputeType(), mediatorName, dictionaryService.getDictionaryValue("odrUrl")};
            smsService.send(parameter, parameterMap, SMSCodeEnum.EVALUATE_MEDIATOR_APPLICANT_MESSAGE, lawCasePersonnel
                    .getPhone());
            // 通知法律工作者评价调解员
            if (!petitionName.isEmpty()) {
                String[] parameterMaps = {respondName, lawCase.getDisputeType(), petitionName, dictionaryService.getDictionaryValue("odrUrl")};
                smsService.send(parameter, parameterMaps, SMSCodeEnum.AGENT_PETITION_APPLICANT_MESSAGE, lawCasePersonnel
                        .getPhone());
            }
        }
        if (lawCasePersonnel.getCaseUserType().equals(CaseUserTypeEnum.RESPONDENT.toString())) {
            // 通知被申请人评价调解员
            String[] parameter = {"respondName", "type", "name", "url"};
            String[] parameterMap = {applicationName, lawCase.getDisputeType(), mediatorName, dictionaryService.getDictionaryValue("odrUrl")};
            smsService.send(parameter, parameterMap, SMSCodeEnum.EVALUATE_MEDIATOR_REAPPLICANT_MESSAGE, lawCasePersonnel
                    .getPhone());
            // Same rule as the applicant case: a second message only when petitionName is
            // non-empty.
            if (!petitionName.isEmpty()) {
                // 通知法律工作者评价调解员
                String[] parameterMaps = {applicationName, lawCase.getDisputeType(), petitionName, dictionaryService.getDictionaryValue("odrUrl")};
                smsService.send(parameter, parameterMaps, SMSCodeEnum.AGENT_PETITION_REAPPLICANT_MESSAGE, lawCasePersonnel
                        .getPhone());
            }

        }
    }

    /**
     * Sends registration notices for a new case user and that user's agent. A self-registered user
     * gets a plain notice with the url. Anyone else gets the map from getNewAccountMap, built from
     * the phone with a null name. Natural persons and all other user types use different
     * templates.
     */
    @Override
    public void sendAddCaseSuccessMessage(MediationCaseUserReqDTO caseUser) {
        Map<String, String> data = new HashMap<>();
        data.put("url", dictionaryService.getDictionaryValue("odrUrl"));
        if (UserTypeEnum.NATURAL_PERSON.name().equals(caseUser.getUserType()) && StringUtils.isNotBlank(caseUser
                .getPhone())) {
            if (caseUser.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
                smsService.send(caseUser.getPhone(), SMSCodeEnum.USER_REGISTRATION_SUCCESS, data);
            } else {
                Map<String, String> msg = smsService.getNewAccountMap(caseUser.getPhone(), null);
                smsService.send(caseUser.getPhone(), SMSCodeEnum.USER_REGISTRATION_SUCCESS_FIRST, msg);
            }
        } else if (StringUtils.isNotBlank(caseUser.getPhone())) {
            if (caseUser.getUserRegisterOrigin().equals(RegisterOriginEnum.REGISTER_SELF)) {
                smsService.send(caseUser.getPhone(), SMSCodeEnum.LEGAL_PERSON_REGISTRATION_SUCCESS, data);
            } else {
                Map<String, String> msg = smsService.getNewAccountMap(caseUser.getPhone(), null);
                smsService.send(caseUser.getPhone(), SMSCodeEnum.LEGAL_PERSON_REGISTRATION_SUCCESS_FIRST, msg);
            }
        }


        //代理人短信
        if (StringUtils.isNotBlank(caseUser.getAgentPhone())) {
            // The agent notice needs only a non-blank agent phone and does not depend on whether
            // the user's own notice was sent.
            Map<String, String> dataAgent = new HashMap<>();
            dataAgent.put("name", caseUser.getName());
            dataAgent.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            // The constant is on the left, as in sendAddCaseSuccessMessageHz, so a null agent
            // register origin gets the first-time account message.
            if (RegisterOriginEnum.REGISTER_SELF.equals(caseUser.getAgentRegisterOrigin())) {
                smsService.send(caseUser.getAgentPhone(), SMSCodeEnum.AGENT_REGISTRATION_SUCCESS, dataAgent);
            } else {
                smsService.send(caseUser.getAgentPhone(), SMSCodeEnum.AGENT_REGISTRATION_SUCCESS_FIRST, smsService
                        .getNewAccountMap(caseUser.getAgentPhone(), caseUser.getName()));
            }
        }
    }

    /**
     * The map is built from the case number and phone before the blank-phone check.
     * Self-registered users get one template, and any other origin, including null, gets the
     * other.
     */
    @Override
    public void sendAddCaseSuccessMessageHz(String caseNo, MediationCaseUserReqDTO caseUser) {
        Map<String, String> data = smsService.getNewUserMapByLawCase(caseNo, caseUser.getPhone());
        //拾荒人案件短信通知
        if (StringUtils.isNotBlank(caseUser.getPhone())) {
            if (RegisterOriginEnum.REGISTER_SELF.equals(caseUser.getUserRegisterOrigin())) {
                smsService.send(caseUser.getPhone(), SMSCodeEnum.SCAVENGER_USER_REGISTRATION_EXIST, data);
            } else {
                smsService.send(caseUser.getPhone(), SMSCodeEnum.SCAVENGER_USER_REGISTRATION_FIRST, data);
            }
        }
    }

    /**
     * The same map is sent to every number in the list, and an empty list sends nothing. No smsOff
     * check is done here.
     */
    @Override
    public void sendAddCaseSyncOrg(String caseNo, List<String> mobileList) {
        Map<String, String> map = new HashMap<>();
        map.put("caseNo", caseNo);
        map.put("url", dictionaryService.getDictionaryValue("odrUrl"));
        for (String mobile : mobileList) {
            smsService.send(mobile, SMSCodeEnum.SCAVENGER_CASE_SYNC_SUCCESS, map);
        }
    }

    /**
     * Names are joined with "、" by getPersonName. The same map goes to every mobile, and no smsOff
     * check is done here.
     */
    @Override
    public void smsInviteMediatorHelp(LawCase lawCase, String mediatorName, List<String> mobileList) {
        List<LawCasePersonnel> persons = lawCasePersonnelService.selectCasePersonnel(lawCase.getId());
        LawCasePersonnelNameDTO result = lawCasePersonnelService.getPersonName(persons, "、");
        Map<String, String> map = smsService.getMapByLawCase(lawCase);
        map.put("mediatorName", mediatorName);
        map.put("applicantName", result.getApplicantName());
        map.put("respondName", result.getRespondentName());
        for (String mobile : mobileList) {
            smsService.send(mobile, SMSCodeEnum.INVITE_MEDIATOR_HELP, map);
        }
    }

    /**
     * Only the first person whose case role equals MEDIATOR's name gets the rejection notice; the
     * break stops the loop, so later mediators are not messaged. With no mediator nothing is sent,
     * and no smsOff check is made.
     */
    @Override
    public void approvalReject(LawCase lawCase, String adminName, String reason) {
        List<LawCasePersonnel> persons = lawCasePersonnelService.selectCasePersonnel(lawCase.getId());
        Map<String, String> map = new HashMap<>();
        map.put("adminName", adminName);
        map.put("caseNo", lawCase.getCaseNo());
        map.put("reason", reason);
        for (LawCasePersonnel lawCasePersonnel : persons) {
            // The constant is on the left, so a null case role is simply skipped.
            if (CaseUserTypeEnum.MEDIATOR.name().equals(lawCasePersonnel.getCaseUserType())) {
                smsService.send(lawCasePersonnel.getPhone(), SMSCodeEnum.APPROVAL_REJECT, map);
                break;
            }
        }
    }

    /**
     * Only the normal-off check applies. Each respondent in the request list gets the notice from
     * sendAddCaseSuccessMessageHz, and other roles are skipped.
     */
    @Override
    public void sendInsertCaseSmsHz(LawCase lawCase, List<MediationCaseUserReqDTO> personnelList) {
        if (SmsUtil.isNotSendNormal(lawCase.getSmsOff())) {
            return;
        }
        for (MediationCaseUserReqDTO caseUser : personnelList) {
            if (CaseUserTypeEnum.RESPONDENT.name().equals(caseUser.getCaseUserType())) {
                sendAddCaseSuccessMessageHz(lawCase.getCaseNo(), caseUser);
            }
        }
    }

    /**
     * Sends the creation notices for a new case after the all-off check. The user registration and
     * petition agent messages also need normal messages to be on. The organization and grid
     * operator notices depend only on the case fields checked below.
     */
    @Override
    public void sendInsertCaseSms(LawCase lawCase, List<MediationCaseUserReqDTO> personnelList, PetitionAgentReqDTO petitionAgentReqDTO) {
        // 关闭系统短信直接返回
        if (SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
            return;
        }
        // Registration notices go to each user returned by MediationCaseUtil.getCaseUser, and each
        // user's agent is handled inside sendAddCaseSuccessMessage.
        if (!SmsUtil.isNotSendNormal(lawCase.getSmsOff())) {
            // 注册短信
            List<MediationCaseUserReqDTO> caseUserList = MediationCaseUtil.getCaseUser(personnelList);
            for (MediationCaseUserReqDTO caseUser : caseUserList) {
                sendAddCaseSuccessMessage(caseUser);
            }
        }
        // A case without a grid operator id has its organization managers notified, whatever the
        // normal-off setting is.
        if (lawCase.getGridOperatorId() == null) {
            // 通知组织或组织管理员
            smsService.noticeOrgManage(lawCase, SMSCodeEnum.ADMIN_REGISTRATION_SUCCESS, new HashMap<>());
        }
        // Applies when the creator type equals GRID_OPERATOR's name; a case can meet both this and
        // the check above.
        if (RoleTypeEnum.GRID_OPERATOR.name().equals(lawCase.getCreatorType())) {
            // 通知网格员
            smsService.noticeGridOperatorAddCaseSuccess(lawCase, SMSCodeEnum.GRID_OPERATOR_REGISTRATION_SUCCESS, new
                    HashMap<>());
        }
        // The null check comes first so that a missing petition agent request stops the condition
        // before getPhone is called.
        if (petitionAgentReqDTO != null && StringUtils.isNotBlank(petitionAgentReqDTO.getPhone()) && !SmsUtil
                .isNotSendNormal(lawCase.getSmsOff())) {
            Map<String, String> petitionData = new HashMap<>();
            petitionData.put("url", dictionaryService.getDictionaryValue("odrUrl"));
            smsService.send(petitionAgentReqDTO.getPhone(), SMSCodeEnum.PETITION_AGENT_REGISTRATION_SUCCESS, petitionData);
        }
    }

}

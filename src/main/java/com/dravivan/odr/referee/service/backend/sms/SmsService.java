package com.dravivan.odr.referee.service.backend.sms;

import com.dravivan.odr.referee.domain.dto.LawCasePersonnelNameDTO;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.enums.SMSCodeEnum;

import java.util.Map;

/**
 * Sending of case text messages and building of the template parameter maps they use.
 */
public interface SmsService {

    /**
     * 发送短信 单个手机号
     *
     * @param phone
     * @param smsCode
     * @param data
     * @return
     */
    Boolean send(String phone, SMSCodeEnum smsCode, Map<String, String> data);

    /**
     * 发送短信 多个手机号
     *
     * @param phone
     * @param regName    调解员姓名
     * @param smsCode
     * @param remainTime
     * @return
     */
    Boolean send(String[] phone, String[] regName, SMSCodeEnum smsCode, String remainTime);

    /**
     * 发送调解会短信
     *
     * @param caseUserDTO
     * @param personnelName
     * @param remainTime
     * @param isParticipants
     */
    void sendMediationBookMsg(LawCasePersonnel caseUserDTO, LawCasePersonnelNameDTO personnelName, String remainTime,
            boolean isParticipants);

    /**
     * 发送文书短信
     *
     * @param caseUserDTO
     * @param personnelName
     * @param docName
     * @param remainTime
     */
    void sendDocumentMsg(LawCasePersonnel caseUserDTO, LawCasePersonnelNameDTO personnelName, String docName,
            String remainTime);

    /**
     * 发送组织员工短信
     *
     * @param lawCase
     * @param smsCodeEnum
     * @param params
     */
    void noticeOrgManage(LawCase lawCase, SMSCodeEnum smsCodeEnum, Map<String, String> params);

    /**
     * Parameter maps prefilled from a case, for the party, admin and organisation templates.
     */
    Map<String, String> getMapByLawCase(LawCase lawCase);

    Map<String, String> getAdminMapByLawCase(LawCase lawCase);

    Map<String, String> getOrgMapByLawCase(LawCase lawCase);

    /**
     * 新建账号短信通知的param
     *
     * @param cardNo
     * @param pwd
     */
    Map<String, String> getNewAccountMap(String cardNo, String pwd);

    /**
     * 新建账号短信通知的param
     *
     * @param lawCase
     * @param account
     * @param pwd
     */
    Map<String, String> getNewAccountMapByLawCase(LawCase lawCase, String account, String pwd);

    /**
     * 新建用户短信通知的param
     *
     * @param cardNo
     * @param pwd
     */
    Map<String, String> getNewUserMapByLawCase(String cardNo, String pwd);

    void sendMessageCreateTrial(MediationMeetingRoom meetingRoom, MediationMeetingUser itemUser);

    /**
     * 短信通知网格员，案件添加成功
     */
    void noticeGridOperatorAddCaseSuccess(LawCase caseInfo, SMSCodeEnum smsCodeEnum, Map<String, String> contentMap);

    /**
     * 短信通知网格员，调解员已接受案件
     */
    void noticeGridOperatorCaseAccept(LawCase caseInfo, SMSCodeEnum smsCodeEnum, Map<String, String> contentMap);

    /**
     * 短信通知网格员，调解员分配成功
     */
    void noticeGridOperatorAssignMediator(LawCase caseInfo, SMSCodeEnum smsCodeEnum, Map<String, String> contentMap);

    /**
     * 短信通知网格员，案件调解结案
     */
    void noticeGridOperatorCaseCompleted(LawCase caseInfo, SMSCodeEnum smsCodeEnum, Map<String, String> contentMap,
            String mediatorOrgName);
}

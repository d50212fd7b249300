/*
 * Declares SMS notifications across a mediation case's life: success and failure results, mediator
 * reassignment, declined cases, transfers, add-case notices to users and organisation staff,
 * collaborative-mediation invitations, approval rejection and case entry. Several operations take
 * the LawCase plus mediator ids or names. The Hz variants differ in their inputs.
 * sendAddCaseSuccessMessageHz adds an orgCode. sendInsertCaseSmsHz drops the petition agent
 * request.
 */
package com.dravivan.odr.referee.service.backend.sms;

import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PetitionAgentReqDTO;
import com.dravivan.odr.referee.dto.requestdto.TransferMediationReqDTO;

import java.util.List;

public interface MediationMeetingSmsService {

    void sendSmsSuccess(LawCase lawCase, String messageStatus);

    void sendSmsFail(LawCase lawCase);

    void reallSMS(LawCase lawCase, String mediatorName, String mediator);

    void caseDeclinedSms(LawCase lawCase);

    /**
     * The transfer request DTO is passed alongside a separate transferType string and the
     * receiving mediator's id.
     */
    void lawCaseTransferSMS(LawCase lawCase, String mediatorId, TransferMediationReqDTO meetingReqDTO,
                            String transferType);

    void sendAddCaseSuccessMessage(MediationCaseUserReqDTO userReqDTO);

    void sendAddCaseSuccessMessageHz(String orgCode, MediationCaseUserReqDTO userReqDTO);

    /**
     * 接件组织人员 短信
     *
     * @param orgCode
     * @param mediatorList
     */
    void sendAddCaseSyncOrg(String orgCode, List<String> mediatorList);

    /**
     * 协同调解 通知邀请调解 的调解员
     *
     * @param lawCase
     * @param mediatorId
     * @param userIds
     */
    void smsInviteMediatorHelp(LawCase lawCase, String mediatorId, List<String> userIds);

    void approvalReject(LawCase lawCase, String mediatorId, String remark);

    /**
     * 录入案件 短信
     *
     * @param unAlterCase
     */
    void sendInsertCaseSms(LawCase unAlterCase, List<MediationCaseUserReqDTO> userList,
                           PetitionAgentReqDTO petitionAgentReqDTO);


    void sendInsertCaseSmsHz(LawCase unAlterCase, List<MediationCaseUserReqDTO> userList);
}

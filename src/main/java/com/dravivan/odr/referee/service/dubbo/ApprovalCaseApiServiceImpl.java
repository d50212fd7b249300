/*
 * Handles the approval steps of a case: recording an application to close, approving or rejecting
 * that close, and approving or rejecting a pre-registered case. applicationApprovalCase stores the
 * close reason in Redis under the case id. approvalCase later reads that reason into the progress
 * record, and sendSms reads the reason detail for the success message; both keys are deleted
 * afterwards, so the two calls must happen in that order for the same case. Each step writes
 * progress records through LawProgressService, using text built from dictionary templates, then
 * updates the case and sends SMS notices.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.ApprovalCaseApi;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.ApplicationApprovalReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ApprovalCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.enums.ApprovalSituationEnum;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.service.backend.sms.MediationMeetingSmsService;
import com.dravivan.odr.referee.service.backend.sms.MeetingSmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.thread.CaseProgressSyncThread;
import com.dravivan.odr.referee.util.ProgressPdfUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 案件审核与结案
 */
@Service
public class ApprovalCaseApiServiceImpl implements ApprovalCaseApi {
    /**
     * Supplies progress text templates keyed by case status name, with placeholders such as
     * #reason#, #userName# and #caseNo# filled in here.
     */
    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private LawCaseService<LawCase> lawCaseService;

    @Resource
    private LawProgressService<LawProgress> lawProgressService;

    @Resource
    private LawCaseMapper lawCaseMapper;

    @Resource
    private MediationMeetingSmsService mediationMeetingSmsService;

    @Resource
    private ProgressPdfUtil progressPdfUtil;

    @Resource
    private LawProgressMapper lawProgressMapper;

    /**
     * Holds the close reason and its detail between applicationApprovalCase and approvalCase,
     * keyed by case id.
     */
    @Resource
    private RedisService redisService;

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    @Resource
    private MeetingSmsService meetingSmsService;

    @Override
    public DubboResult approvalCase(@Valid ApprovalCaseReqDTO approvalCaseReqDTO) {
        LawCase lawCase = this.lawCaseService.selectNormalNotEnd(approvalCaseReqDTO.getCaseId());
        // Rejects a case whose approval situation is already APPROVAL_ADOPT, so an approved close
        // cannot be processed a second time.
        AssertUtils.assertTrue(!ApprovalSituationEnum.APPROVAL_ADOPT.name().equals(lawCase.getApprovalSituation()),
                DubboResultCodeEnums.PARAM_ERROR, "业务类型不对");

        // The defaults describe an approved close that was submitted as a failure; the branches
        // below override them for the other combinations.
        CaseStatusEnum caseStatusEnum = CaseStatusEnum.FAIL_MEDIATION;
        CaseProgressEnum caseProgressEnum = CaseProgressEnum.FAIL;
        // Outcomes: approval of a success submission gives SUCCESS with SUCCESS_MEDIATION, and any
        // other approval keeps FAIL with FAIL_MEDIATION. A rejection sends progress back to START,
        // with the reject status chosen by whether success had been submitted.
        if (ApprovalSituationEnum.APPROVAL_ADOPT.name().equals(approvalCaseReqDTO.getApprovalSituation())) {// 审核通过
            if(ApprovalSituationEnum.SUCCESS_SUBMIT_APPROVAL.name().equals(lawCase.getApprovalSituation())){//调解成功审核通过
                caseProgressEnum = CaseProgressEnum.SUCCESS;
                caseStatusEnum = CaseStatusEnum.SUCCESS_MEDIATION;
            }
            // The end time is set only on approval; a rejected case stays open.
            lawCase.setEndTime(new Date());
        } else {
            if(ApprovalSituationEnum.SUCCESS_SUBMIT_APPROVAL.name().equals(lawCase.getApprovalSituation())){//调解成功审核拒绝
                caseStatusEnum = CaseStatusEnum.START_SUCCESS_CASE_APPROVAL_REJECT;
            }else{
                caseStatusEnum = CaseStatusEnum.START_FAIL_CASE_APPROVAL_REJECT;
            }
            caseProgressEnum = CaseProgressEnum.START;
        }
        String progressContent = this.dictionaryService.getDictionaryValue(caseStatusEnum.name());
        // Without a reason, the template is cut just before the text 原因, so the reason clause is
        // dropped; a template "closed by #userName#, 原因 #reason#" keeps only "closed by
        // #userName#, ".
        if (StringUtils.isBlank(approvalCaseReqDTO.getReason())) {
            progressContent = progressContent.substring(0, progressContent.indexOf("原因"));
        } else {
            progressContent = progressContent.replace("#reason#", approvalCaseReqDTO.getReason());
        }
        // The remaining placeholders are filled after the reason step, from the request's user
        // name and the case's dispute type and case number.
        progressContent = progressContent.replace("#userName#", approvalCaseReqDTO.getUserName())
                .replace("#disputeType#", lawCase.getDisputeType())
                .replace("#caseNo#", lawCase.getCaseNo());

        lawCase.setApprovalSituation(approvalCaseReqDTO.getApprovalSituation());
        lawCase.setCaseProgress(caseProgressEnum);
        lawCase.setLawCaseStatus(caseStatusEnum.name());

        InsertDTO insertDTO = new InsertDTO();
        insertDTO.setUserName(approvalCaseReqDTO.getUserName());
        insertDTO.setUserId(approvalCaseReqDTO.getUserId().toString());
        insertDTO.setStatus(caseStatusEnum.name());
        insertDTO.setRemark(progressContent);
        // A close reason is attached only when the case actually closes, and it is read from the
        // Redis entry written by applicationApprovalCase.
        if(caseStatusEnum == CaseStatusEnum.FAIL_MEDIATION || caseStatusEnum == CaseStatusEnum.SUCCESS_MEDIATION){
            insertDTO.setReasonType(this.redisService.get(RefereeRedisKeyEnum.CLOSE_CASE_REASON, String.valueOf(lawCase.getId())).toString());
        }
        // The reason key is removed for every outcome, approval or rejection, so a later
        // application writes a fresh one.
        this.redisService.delete(RefereeRedisKeyEnum.CLOSE_CASE_REASON, String.valueOf(lawCase.getId()));
        // The progress record is written before the case update and carries the new status already
        // set on lawCase.
        this.lawProgressService.insertProgress(lawCase, insertDTO);

        int num = this.lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        // The call fails with INTERNAL_ERROR when the selective update touched no row.
        AssertUtils.assertTrue(num > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");

        // Progress data for a PDF is gathered only for closed cases, and only when the case
        // already has progress records.
        if (caseProgressEnum == CaseProgressEnum.SUCCESS || caseProgressEnum == CaseProgressEnum.FAIL) {
            // 生成pdf
            List<LawProgress> lawProgressList = this.lawProgressMapper.queryCaseProgressList(lawCase.getId());
            if (lawProgressList.size() > 0) {
                // The thread object is given the case id, the operator, the PDF helper, the
                // progress list and the current application name.
                new CaseProgressSyncThread(lawCase.getId(), approvalCaseReqDTO.getUserId(),
                        approvalCaseReqDTO.getUserName(), this.progressPdfUtil, lawProgressList,
                        AppNameContextHolder.getAppName());
            }
        }
        // SMS goes out after the database work; for a successful close it also uses up the reason
        // detail key.
        sendSms(lawCase, caseProgressEnum, approvalCaseReqDTO);
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult applicationApprovalCase(ApplicationApprovalReqDTO reqDTO) {

        LawCase lawCase = this.lawCaseService.selectNormalNotEnd(reqDTO.getCaseId());
        //原因字典表获取值
        String cause = this.dictionaryService.getDictionaryValue(reqDTO.getReasonType());
        // Detail text is appended after a comma, so reason "A" with detail "B" gives "A,B".
        if (Objects.nonNull(reqDTO.getDetailRason())) {
            //退回原因详情
            cause = cause + "," + reqDTO.getDetailRason();
        }
        // The template is chosen by the requested case status, and only #reason# is replaced in
        // it.
        String context = this.dictionaryService.getDictionaryValue(reqDTO.getCaseStatus().name()).replace("#reason#", cause);
        //插入申请进度
        this.lawProgressService.insertProgress(lawCase, new InsertDTO(reqDTO.getUserName(), reqDTO.getUserId().toString(),
                reqDTO.getCaseStatus().name(), context, null, null, null, null, null));
        //更改申请状态
        this.lawCaseService.updateApprovalSituation(lawCase, reqDTO);

        // For a success application, both keys hold the combined text that approvalCase and
        // sendSms read. Other applications store only the reason type code.
        if (reqDTO.getCaseStatus() == CaseStatusEnum.START_SUCCESS_APPROVAL) {
            this.redisService.set(RefereeRedisKeyEnum.CLOSE_CASE_REASON_DETAIL, String.valueOf(lawCase.getId()), cause);
            this.redisService.set(RefereeRedisKeyEnum.CLOSE_CASE_REASON, String.valueOf(lawCase.getId()), cause);
        }else{
            this.redisService.set(RefereeRedisKeyEnum.CLOSE_CASE_REASON, String.valueOf(lawCase.getId()), reqDTO.getReasonType());
        }

        return DubboResultBuilder.success();
    }

    /**
     * Transactional, so the case update and the progress inserts roll back together if any later
     * step throws.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public DubboResult approvalPreRegistrationCase(@Valid ApprovalCaseReqDTO reqDto) {
        LawCase lawCase = lawCaseService.selectNormalNotEnd(reqDto.getCaseId());
        AssertUtils.assertNotNull(lawCase, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件不存在");
        // Only cases waiting in REGISTRATION_SUBMIT_APPROVAL may be decided here; any other state
        // raises SOURCE_NOT_FOUND.
        AssertUtils.assertTrue(ApprovalSituationEnum.REGISTRATION_SUBMIT_APPROVAL.name().equals(lawCase
                       .getPreRegistrationApproval()), DubboResultCodeEnums.SOURCE_NOT_FOUND,
               "该案件状态不允许进行预登记审批");
        // A situation that is neither APPROVAL_REJECT nor APPROVAL_ADOPT changes only the update
        // user, and the branch further down adds no progress.
        if (ApprovalSituationEnum.APPROVAL_REJECT.name().equals(reqDto.getApprovalSituation())) {
            lawCase.setPreRegistrationApproval(reqDto.getApprovalSituation());
        } else if (ApprovalSituationEnum.APPROVAL_ADOPT.name().equals(reqDto.getApprovalSituation())) {
            // Approval also sets the case status code to StatusEnum.USED.
            lawCase.setStatus(StatusEnum.USED.getCode());
            lawCase.setPreRegistrationApproval(reqDto.getApprovalSituation());
        }
        lawCase.setUpdateUser(reqDto.getUserName());
        lawCaseMapper.updateByPrimaryKey(lawCase);

        if(ApprovalSituationEnum.APPROVAL_ADOPT.name().equals(reqDto.getApprovalSituation())){
            List<LawCasePersonnel> lawCasePersonnels
                    = lawCasePersonnelMapper.selectCasePersonnel(lawCase.getId());
            List<MediationCaseUserReqDTO> mediationCaseUserReqDTOS = new ArrayList<>();
            // Each personnel record is copied into an SMS request DTO by matching property names.
            lawCasePersonnels.forEach(lawCasePersonnel -> {
                MediationCaseUserReqDTO dto = new MediationCaseUserReqDTO();
                BeanUtils.copyProperties(lawCasePersonnel, dto);
                mediationCaseUserReqDTOS.add(dto);
            });
            // 插入预申请审批结果
            String preProgressContent = this.dictionaryService.getDictionaryValue(
                 CaseStatusEnum.APPLY_PRE_REGISTRATION_CASE_APPROVE_SUCCESS.name());
            // Approval records four progress entries in this order: approval success, application
            // submitted, waiting for an agency, waiting for a mediator. The new-case SMS goes out
            // between the second and third entries.
            lawProgressService.insertProgress(lawCase,
                   InsertDTO.builder().userName(reqDto.getUserName())
                          .userId(reqDto.getUserId().toString())
                          .status(CaseStatusEnum.APPLY_PRE_REGISTRATION_CASE_APPROVE_SUCCESS
                                         .name())
                          .remark(preProgressContent)
                          .build());
            // 插入预申请进度
            String progressContent = this.dictionaryService
                                             .getDictionaryValue(
                                                    CaseStatusEnum.APPLY_SUBMIT.name());
            lawProgressService.insertProgress(lawCase,
                    InsertDTO.builder().userName(reqDto.getUserName())
                            .userId(reqDto.getUserId().toString())
                            .status(CaseStatusEnum.APPLY_SUBMIT.name())
                            .remark(progressContent)
                            .build());

            this.mediationMeetingSmsService.sendInsertCaseSms(lawCase, mediationCaseUserReqDTOS, null);

            String orgProgressContent = this.dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name());
            // #orgName# takes the organisation name already held on the case.
            orgProgressContent = orgProgressContent.replace("#orgName#", lawCase.getOrgName());
            lawProgressService.insertProgress(lawCase,
                    InsertDTO.builder().userName(reqDto.getUserName())
                            .userId(reqDto.getUserId().toString())
                            .status(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name())
                            .remark(orgProgressContent)
                            .build());

            // setWaitCaseAcceptance returns a version number, and the later status update is given
            // that number plus one.
            Integer version = lawCaseService.setWaitCaseAcceptance(reqDto.getUserName(), reqDto.getUserId().toString(), lawCase);

            String mediatorName = lawCase.getMediatorName();
            // #adjustName# is filled with the mediator name held on the case.
            String waitContext = this.dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString()).replace("#adjustName#", mediatorName);

            lawProgressService.insertProgress(lawCase,
                    InsertDTO.builder().userName(reqDto.getUserName())
                            .userId(reqDto.getUserId().toString())
                            .status(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.name())
                            .remark(waitContext)
                            .build());
            // This moves the case to WAIT_ASSIGNED_TO_MEDIATOR after the matching progress entry
            // has been inserted.
            lawCaseService.updateCaseStatus(lawCase.getId(), CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR, reqDto.getUserName(), version+1);

            // 调解员申请短信提醒
            this.meetingSmsService.sendReMediatorApplication(lawCase);

        } else if (
                ApprovalSituationEnum.APPROVAL_REJECT.name().equals(reqDto.getApprovalSituation())) {
            // 插入预申请审批结果
            String preProgressContent = this.dictionaryService.getDictionaryValue(
                   CaseStatusEnum.APPLY_PRE_REGISTRATION_CASE_APPROVE_FAIL.name());
            // Rejection records only this one progress entry and sends no SMS.
            lawProgressService.insertProgress(lawCase,
                   InsertDTO.builder().userName(reqDto.getUserName())
                          .userId(reqDto.getUserId().toString())
                          .status(CaseStatusEnum.APPLY_PRE_REGISTRATION_CASE_APPROVE_FAIL.name())
                          .remark(preProgressContent)
                          .build());
        }
        return DubboResultBuilder.success();
    }


    /**
     * Description: 短信提醒
     */
    public void sendSms(LawCase lawCase, CaseProgressEnum caseProgressEnum, ApprovalCaseReqDTO approvalCaseReqDTO) {
        // An adopted approval means the case has closed, and the progress outcome picks the
        // failure or the success message.
        if (ApprovalSituationEnum.APPROVAL_ADOPT.name().equals(approvalCaseReqDTO.getApprovalSituation())) {// 结案

            if (caseProgressEnum == CaseProgressEnum.FAIL) {
                // 失败短信提醒
                this.mediationMeetingSmsService.sendSmsFail(lawCase);
            } else {
                // 成功短信提醒
                this.mediationMeetingSmsService
                        .sendSmsSuccess(lawCase,
                                this.redisService
                                        .get(RefereeRedisKeyEnum.CLOSE_CASE_REASON_DETAIL, String.valueOf(lawCase.getId()))
                                        .toString());
                // The detail key is deleted once the success message is sent, so a later close
                // cannot reuse it.
                this.redisService.delete(RefereeRedisKeyEnum.CLOSE_CASE_REASON_DETAIL, String.valueOf(lawCase.getId()));
            }
        } else {// 审核拒绝
            // 流程退回短信提醒
            this.mediationMeetingSmsService.approvalReject(lawCase, approvalCaseReqDTO.getUserName(), approvalCaseReqDTO.getReason());
        }
    }
}

/*
 * Carries out case-workflow and mediation-meeting operations behind the MediationMeetingApi remote
 * interface, and every method returns a DubboResult. The status-changing methods follow one path.
 * They load the case through lawCaseService, check its status, and build a progress text from a
 * dictionary template by filling its placeholders. Then they write the progress record, update the
 * case row and assert the write succeeded. Last, they rewrite the in-memory disputeType with
 * CaseCommonUtil.disputeTypeReplace and send SMS notices. The query and meeting-update methods
 * pass their arguments straight to a mapper. All fields are injected collaborators, so calls share
 * no mutable state here.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.druid.util.StringUtils;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.MediationMeetingApi;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.common.util.CaseStatusUtil;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingPersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.dto.MediatorPersonnelDTO;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseDeclinedReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationReallocateReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationSuccessFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ReapportionMediatorApplicationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.TransferMediationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateSuitNoRequestDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCasePersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomUserInfoResDTO;
import com.dravivan.odr.referee.enums.AliCaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.service.backend.sms.MediationMeetingSmsService;
import com.dravivan.odr.referee.service.backend.sms.MeetingSmsService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.dubbo.ali.AliApiService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawCaseTransferHistoryService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.thread.CaseProgressSyncThread;
import com.dravivan.odr.referee.util.ProgressPdfUtil;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.common.utils.Java8DateUtil;
import com.dravivan.odr.user.api.dto.requestdto.SearchServicePersonReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MediationMeetingApiServiceImpl implements MediationMeetingApi {
	private static final Logger log = LoggerFactory.getLogger(MediationMeetingApiServiceImpl.class);
    @Resource
    private LawCaseMapper lawCaseMapper;
    @Resource
    private LawProgressService lawProgressService;
    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;
    @Resource
    private LawCaseTransferHistoryService lawCaseTransferHistoryService;
    @Resource
    private ServicePersonService servicePersonService;
    @Resource
    private DictionaryService dictionaryService;
    @Resource
    private LawCaseService lawCaseService;
    @Resource
    private LawCasePersonnelService lawCasePersonnelService;
    @Resource
    private MeetingSmsService meetingSmsService;
    @Resource
    private CaseMeetingPersonnelMapper caseMeetingPersonnelMapper;
    @Resource
    private MediationMeetingSmsService mediationMeetingSmsService;
    @Resource
    private ProgressPdfUtil progressPdfUtil;
    @Resource
    private LawProgressMapper lawProgressMapper;
    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;
    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;
    @Resource
    private AliApiService aliApi;
    @Resource
    private SmsService smsService;

    /**
     * rollbackFor = Exception.class makes Spring roll back on checked exceptions too, not only on
     * runtime ones. That covers the status update and the progress insert made inside
     * setSuccessOrFail.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public DubboResult mediationSuccess(MediationSuccessFailReqDTO reqDTO) {
        LawCase lawCase = lawCaseService.selectNormalNotEnd(reqDTO.getCaseId());// 查询案件数据

        CaseStatusEnum caseStatus = CaseStatusEnum.SUCCESS_MEDIATION;
        // setSuccessOrFail writes the new status and the progress record, then returns the reason
        // text. That text is the dictionary wording for reasonType, plus "," and the detail when a
        // detail is given, and it is reused below for the success SMS.
        String cause = setSuccessOrFail(reqDTO, lawCase, caseStatus);

        // 发送成功短信给当事人
        lawCase.setDisputeType(CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
        // 未指定角色类型时才发送短信

        if (StringUtils.isEmpty(reqDTO.getRoleType())) {
            // Parties get the SMS only when the request names no role type; a grid-operator
            // request records the result without messaging them.
            mediationMeetingSmsService.sendSmsSuccess(lawCase, cause);
        }
        // 通知网格员
        if (RoleTypeEnum.GRID_OPERATOR.name().equals(lawCase.getCreatorType())) {
            // The grid operator who created the case gets a completion notice, whichever role
            // closed it; the literal text means "mediation succeeded".
            smsService.noticeGridOperatorCaseCompleted(lawCase, SMSCodeEnum.GRID_OPERATOR_CASE_COMPLETED, new HashMap<>(), "调解成功");
        }
        // 告知阿里
        aliApi.disputePush(lawCase.getId(), AliCaseStatusEnum.SUCCESS);
        return DubboResultBuilder.success();
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public DubboResult mediationFail(MediationSuccessFailReqDTO reqDTO) {
        LawCase lawCase = lawCaseService.selectNormalNotEnd(reqDTO.getCaseId());// 查询案件数据

        CaseStatusEnum caseStatus = CaseStatusEnum.FAIL_MEDIATION;
        // The returned cause is dropped here, because the failure SMS takes only the case.
        setSuccessOrFail(reqDTO, lawCase, caseStatus);

        // 发送失败短信给当事人
        lawCase.setDisputeType(CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
        // 未指定角色类型时才发送短信
        if (StringUtils.isEmpty(reqDTO.getRoleType())) {
            mediationMeetingSmsService.sendSmsFail(lawCase);
        }
        // 通知网格员
        if (RoleTypeEnum.GRID_OPERATOR.name().equals(lawCase.getCreatorType())) {
            // Same notice as in mediationSuccess, with the text for "mediation failed".
            smsService.noticeGridOperatorCaseCompleted(lawCase, SMSCodeEnum.GRID_OPERATOR_CASE_COMPLETED, new HashMap<>(), "调解失败");
        }
        // 告知阿里
        aliApi.disputePush(lawCase.getId(), AliCaseStatusEnum.FAILURE);
        return DubboResultBuilder.success();
    }

    @Transactional
    @Override
    public DubboResult reallocate(MediationReallocateReqDTO diationReallocateReqDTO) {
        LawCase lawCase = lawCaseService.selectNormalNotEnd(diationReallocateReqDTO.getCaseId());
        // The current mediator name is captured before it is cleared below, so that the
        // reallocation SMS can still name the mediator who is being removed.
        String camName = lawCase.getMediatorName();

        // 判断该案件目前是否为重分配状态
        if (!StringUtils.isEmpty(lawCase.getTab())) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"已经重新分配过了");
        }
        // 校验案件状态是否允许操作
        if(CaseStatusUtil.checkoutGetGenerateFile(lawCase.getLawCaseStatus())) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"该案件状态不符合要求");
        }

        //存入案件流程
        String context = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_MEDIATOR_REALLOCATE.toString());
        // replaceAll treats its first argument as a regular expression and the request's reason as
        // a replacement string. The '#' characters in the pattern are literal.
        context = context.replaceAll("#detailRason#",diationReallocateReqDTO.getDetailRason());
        // The progress record is inserted before the case row changes, so both writes rely on the
        // surrounding transaction.
        lawProgressService.insertProgress(lawCase, new
                InsertDTO(diationReallocateReqDTO.getUserName(),
                diationReallocateReqDTO.getUserId().toString(),CaseStatusEnum.WAIT_MEDIATOR_REALLOCATE.toString(),context,null,null,null,null,null));

        //判断是否已分配调解员
        Boolean personnelResult = true;
        // String.valueOf on a null Long yields "null", so this acts as a null check before the
        // comparison. A mediator id of zero or below is treated as "no mediator", and personnel
        // deletion is skipped.
        if(!String.valueOf(lawCase.getMediatorId()).equals("null") && lawCase.getMediatorId()>0 ){
            //删除调解员人员记录
            personnelResult = lawCasePersonnelService.delPersonnel(lawCase.getId(),lawCase.getMediatorId());
        }

        //修改案件状态和原因，并且清空mediatorId
        lawCase.setLawCaseStatus(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString());
        lawCase.setTab(diationReallocateReqDTO.getReallocate());
        lawCase.setTabDetail(diationReallocateReqDTO.getDetailRason());
        lawCase.setMediatorId(null);
        lawCase.setMediatorName("");
        lawCase.setCaseProgress(CaseProgressEnum.WAIT);
        // The full-row update is used here, unlike updateByPrimaryKeySelective elsewhere, because
        // a selective update by the usual MyBatis generator convention skips null fields, and
        // mediatorId is being set to null.
        int num = lawCaseMapper.updateByPrimaryKey(lawCase);
        // Both the row count and the personnel deletion result must hold. When no mediator was
        // assigned, personnelResult stays true.
        AssertUtils.assertTrue(num > 0 && personnelResult, DubboResultCodeEnums.INTERNAL_ERROR,"操作数据库失败");

        //发送短信，退回原因=重新分配原因,详细原因
        String contextReallocate = dictionaryService.getDictionaryValue(diationReallocateReqDTO.getReallocate());//重新分配通用字典
        // The SMS reason joins the dictionary text for the reallocation code with the detail. For
        // example, "Busy" and "on leave" give "Busy,on leave".
        String reason = contextReallocate+","+diationReallocateReqDTO.getDetailRason();
        lawCase.setDisputeType(CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
        mediationMeetingSmsService.reallSMS(lawCase,reason,camName);

        return DubboResultBuilder.success();

    }

    @Transactional
    @Override
    public DubboResult accept(Long caseId, Long userId, String userName) {
        //判断该案件状态是不是待立案审批
        LawCase lawCase = lawCaseService.selectNormalNotEnd(caseId);
        String lawCaseStatus = lawCase.getLawCaseStatus();
        // Only a case already in WAIT_CASE_ACCEPTANCE is refused. Any other status reaches
        // setWaitCaseAcceptance, since no further status check is made here.
        if(lawCaseStatus.equals(CaseStatusEnum.WAIT_CASE_ACCEPTANCE.toString())){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"该案件已经受理了");
        }
        // 修改案件状态为 待立案审批
        lawCaseService.setWaitCaseAcceptance(userName,userId.toString(),lawCase);

        // 通知网格员
        if (RoleTypeEnum.GRID_OPERATOR.name().equals(lawCase.getCreatorType())) {
            // The grid operator who created the case is told that it was accepted.
            smsService.noticeGridOperatorCaseAccept(lawCase, SMSCodeEnum.GRID_OPERATOR_CASE_ACCEPT, new HashMap<>());
        }
        return DubboResultBuilder.success();
    }

    @Transactional
    @Override
    public DubboResult caseDeclined(CaseDeclinedReqDTO caseDeclinedReqDTO) {

        LawCase  lawCase = lawCaseService.selectNormalNotEnd(caseDeclinedReqDTO.getCaseId());
        //2.判断该案件状态是不是立案申请中
        String lawCaseStatus = lawCase.getLawCaseStatus();
        // The check is a prefix match on the status name, so every status whose name begins with
        // the APPLY progress name qualifies. APPLY_SUBMIT, which transferMediation sets, is one of
        // them.
        if(!lawCaseStatus.startsWith(CaseProgressEnum.APPLY.toString())){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"不具备不受理条件");
        }
        //3.修改案件状态为 不受理
        //存入案件流程
        String context=null;
        String contextDeclined = dictionaryService.getDictionaryValue(caseDeclinedReqDTO.getCaseDeclined());
        // The detail is appended after a comma whenever it is non-null, so an empty detail leaves
        // a trailing comma. For example, "No jurisdiction" and "" give "No jurisdiction,".
        if(caseDeclinedReqDTO.getTabDetail()!=null){
            context = contextDeclined +","+ caseDeclinedReqDTO.getTabDetail();
        }else{
            context = contextDeclined;
        }
        String notContext = dictionaryService.getDictionaryValue(CaseStatusEnum.REFUSE_ACCEPTANCE.toString());
        // String.replace is literal, so the reason text is placed into the #cause# slot as is.
        String cause = notContext.replace("#cause#",context);
        lawProgressService.insertProgress(lawCase, new
                InsertDTO(caseDeclinedReqDTO.getUserName(),
                caseDeclinedReqDTO.getUserId().toString(),CaseStatusEnum.REFUSE_ACCEPTANCE.toString(),cause,null,null,null,null,null));
        lawCase.setLawCaseStatus(CaseStatusEnum.REFUSE_ACCEPTANCE.toString());
        // Refusal closes the case. It is marked org-confirmed, its progress is set to REFUSE, and
        // endTime is stamped with the current time.
        lawCase.setOrgConfirm(true);
        lawCase.setCaseProgress(CaseProgressEnum.REFUSE);
        lawCase.setEndTime(new Date());
        // The selective update writes only the fields that are set, which is enough here because
        // nothing is being cleared.
        int num = lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        AssertUtils.assertTrue(num > 0, DubboResultCodeEnums.INTERNAL_ERROR,"操作数据库失败");
        lawCase.setDisputeType(CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
        mediationMeetingSmsService.caseDeclinedSms(lawCase);
        return DubboResultBuilder.success();
    }

    @Transactional
    @Override
    public DubboResult reMediatorApplication(ReapportionMediatorApplicationReqDTO remediatorApplicationReqDTO) {
        LawCase lawCase = lawCaseService.selectNormalNotEnd(remediatorApplicationReqDTO.getCaseId());
        //调解中不能再次分配调解员
        if(CaseStatusUtil.transferIsOrg(lawCase.getLawCaseStatus())){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"调解中不能分配#mediator".replace("#mediator", CaseCommonUtil.setAreaMediatorName()));
        }
        //校验是否选择了同一个调解员
        if(lawCase.getMediatorId()!=null && remediatorApplicationReqDTO.getCmId().longValue() == lawCase.getMediatorId().longValue()){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"#mediator不能重复选择".replace("#mediator", CaseCommonUtil.setAreaMediatorName()));
        }

        //通过调解员ID去获取调解员名字
        SearchServicePersonReqDTO searchServicePersonReqDTO = new SearchServicePersonReqDTO();
        searchServicePersonReqDTO.setSearchUserId(remediatorApplicationReqDTO.getCmId());
        SearchServicePersonResDTO organizationResDTO = servicePersonService.searchServicePerson(searchServicePersonReqDTO);
        // A missing service person stops the method before any progress or case write.
        if(organizationResDTO == null){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"用户服务接口为空");
        }
        //存入案件流程
        String context = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString())
                .replace("#adjustName#", organizationResDTO.getUserName());
        lawProgressService.insertProgress(lawCase, new
                InsertDTO(remediatorApplicationReqDTO.getUserName(),
                                remediatorApplicationReqDTO.getUserId().toString(),
                                CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString(),context,null,null,null,null,null));

        // The previous mediator id is read from the case before it is overwritten below, so
        // saveOrUpdate receives both the new and the old mediator. Swapping these steps would pass
        // the new id twice.
        Boolean personnelResult = lawCasePersonnelService.saveOrUpdate(new MediatorPersonnelDTO(remediatorApplicationReqDTO.getCaseId(),
                remediatorApplicationReqDTO.getUserId(),
                remediatorApplicationReqDTO.getCmId(),
                organizationResDTO.getUserName(),remediatorApplicationReqDTO.getUserName(),
                organizationResDTO.getMobilePhone(),CaseUserTypeEnum.MEDIATOR.toString(), lawCase.getMediatorId()));
        // The status is the same one reallocate sets, but tab is left as it is and the new
        // mediator is filled in at once.
        lawCase.setLawCaseStatus(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString());
        lawCase.setMediatorId(remediatorApplicationReqDTO.getCmId());
        lawCase.setMediatorName(organizationResDTO.getUserName());
        lawCase.setUpdateUser(remediatorApplicationReqDTO.getUserName());
        lawCase.setCaseProgress(CaseProgressEnum.WAIT);
        int num = lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        // Note that a failure here reports SOURCE_NOT_FOUND rather than INTERNAL_ERROR.
        AssertUtils.assertTrue(num > 0 && personnelResult, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
        lawCase.setDisputeType(CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
        // The SMS sees the new mediator name, because the case object was updated above.
        meetingSmsService.sendReMediatorApplication(lawCase);

        // 通知网格员
        if (RoleTypeEnum.GRID_OPERATOR.name().equals(lawCase.getCreatorType())) {
            smsService.noticeGridOperatorAssignMediator(lawCase,SMSCodeEnum.GRID_OPERATOR_CASE_ASSIGN_MEDIATOR,new HashMap<>());
        }
        return DubboResultBuilder.success();

    }

    @Transactional
    @Override
    public DubboResult transferMediation(TransferMediationReqDTO transferMediationReqDTO) {
        LawCase lawCase = lawCaseService.selectNormalNotEnd(transferMediationReqDTO.getCaseId());
        //校验是否选择了同一个机构
        if(lawCase.getOrgId().longValue() == transferMediationReqDTO.getOrgId().longValue()){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"机构不能重复选择");
        }
        //调解中不能转移机构
        if(CaseStatusUtil.transferIsOrg(lawCase.getLawCaseStatus())){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"调解中不能转移机构");
        }
        // 校验案件状态是否允许操作
        if(CaseStatusUtil.checkoutGetGenerateFile(lawCase.getLawCaseStatus())) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "该案件状态不符合要求");
        }

        // Both the target and the current organization must resolve; if either is missing, the
        // method returns before any write.
        OrganizationResDTO orgResDTO = servicePersonService.queryOrg(
                transferMediationReqDTO.getOrgId());//需要转移的机构信息
        OrganizationResDTO organizationRes = servicePersonService.queryOrg(lawCase.getOrgId());//之前的机构信息
        if(orgResDTO==null || organizationRes==null){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"用户服务接口为空");
        }
        //判断是否已分配调解员
        Boolean personnelResult = true;
        if(!String.valueOf(lawCase.getMediatorId()).equals("null") && lawCase.getMediatorId()>0 ){
            //删除调解员人员记录
            personnelResult = lawCasePersonnelService.delPersonnel(lawCase.getId(),lawCase.getMediatorId());
        }
        Long orgId = orgResDTO.getId();
        String orgName = orgResDTO.getName();
        // The old organization id and name are saved before the case is pointed at the new one.
        // The transfer history and the SMS both need them.
        Long fromOrgId = lawCase.getOrgId();
        String fromOrgName = lawCase.getOrgName();
        lawCase.setOrgId(orgId);
        lawCase.setOrgName(orgName);
        // The case goes back to the application stage at the new organization, with orgConfirm
        // false. That puts it back in the APPLY-prefixed range that caseDeclined accepts.
        lawCase.setLawCaseStatus(CaseStatusEnum.APPLY_SUBMIT.toString());
        //清空 调解人 调解人ID
        lawCase.setMediatorId(null);
        lawCase.setMediatorName("");
        lawCase.setCaseProgress(CaseProgressEnum.APPLY);
        lawCase.setOrgAreaCode(servicePersonService.getOrgAreaCode(orgResDTO));
        lawCase.setOrgConfirm(false);
        // A full-row update is used so that the cleared mediatorId is written as null.
        int count = lawCaseMapper.updateByPrimaryKey(lawCase);

        //存入案件流程
        String context = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_TRANSFER_TO_MEDIATION_AGENCY.toString())
                .replace("#orgName#", orgName).replace("#detailRason#", transferMediationReqDTO.getDetailRason());
        lawProgressService.insertProgress(lawCase, new
                InsertDTO(transferMediationReqDTO.getUserName(),
                                transferMediationReqDTO.getUserId().toString(), CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.toString(),context,
                                null, null, null, null, null));
        //保存转移历史
        lawCaseTransferHistoryService.saveLawCaseTransfer(lawCase, transferMediationReqDTO,
                fromOrgId, fromOrgName, orgName);

        // The check comes after the progress record and the transfer history are written, so those
        // writes depend on the method's transaction if the check fails.
        AssertUtils.assertTrue(count > 0 && personnelResult, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
        lawCase.setDisputeType(CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()));
        // The notice goes to the new organization's contact phone and still carries the previous
        // organization's name.
        mediationMeetingSmsService.lawCaseTransferSMS(lawCase, orgResDTO.getContactPhone(), transferMediationReqDTO, fromOrgName);
        return DubboResultBuilder.success();

    }

    @Override
    public DubboResult<ArrayList<LawCasePersonResDTO>> personList(Long caseId, Long userId) {
        // This is a direct query for the people of a case as seen by the given user, and the list
        // is returned without change.
        ArrayList<LawCasePersonResDTO> list = lawCasePersonnelMapper.queryPersonList(caseId,userId);
        return DubboResultBuilder.success(list);
    }

    @Override
    public DubboResult goSuit(Long caseId, String updateUserName) {
        // The expected FAIL_MEDIATION status is passed with the id, and checkLawCaseDocket runs
        // before the status moves to FAIL_SUIT_APPLY. The version read here goes into the update.
        LawCase  lawCase = lawCaseService.selectNormal(caseId, CaseStatusEnum.FAIL_MEDIATION);
        lawCaseService.checkLawCaseDocket(lawCase);
        lawCaseService.updateCaseStatus(caseId, CaseStatusEnum.FAIL_SUIT_APPLY, updateUserName, lawCase.getVersion());
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult goSuitHz(Long caseId, String updateUserName,String suitNo) {
        // Unlike goSuit, no expected status or docket check applies here. The status, progress,
        // end time and suit number are set directly.
        LawCase  lawCase = lawCaseService.selectNormal(caseId);
        lawCase.setLawCaseStatus(CaseStatusEnum.FAIL_SUIT_APPLY.name());
        // The progress value comes from the status through getCaseProgressEnum, so the two stay
        // consistent.
        lawCase.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(CaseStatusEnum.FAIL_SUIT_APPLY.name()));
        lawCase.setUpdateUser(updateUserName);
        lawCase.setEndTime(new Date());
        lawCase.setSuitNo(suitNo);
        lawCaseService.updateLawCase(lawCase);
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult goJudicialConfirm(Long caseId, String updateUserName) {
        // This uses the same pattern as goSuit, moving a case from
        // SUCCESS_JUDICIAL_CONFIRM_APPLY_SUCCESS to SUCCESS_JUDICIAL_CONFIRM_APPLY.
        LawCase  lawCase = lawCaseService.selectNormal(caseId, CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY_SUCCESS);
        lawCaseService.checkLawCaseDocket(lawCase);
        lawCaseService.updateCaseStatus(caseId, CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY, updateUserName, lawCase.getVersion());
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult goJudicialConfirmHz(Long caseId, String updateUserName,String suitNo) {
        // This is the direct variant of goJudicialConfirm, with no expected status. It also stamps
        // the end time and the suit number.
        LawCase  lawCase = lawCaseService.selectNormal(caseId);
        lawCase.setLawCaseStatus(CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY.name());
        lawCase.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY.name()));
        lawCase.setUpdateUser(updateUserName);
        lawCase.setEndTime(new Date());
        lawCase.setSuitNo(suitNo);
        lawCaseService.updateLawCase(lawCase);
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult<CaseMeetingPersonnelResDTO> queryMeetingTime(Long userId, String meetingStatus,int minute){
        // The cutoff is now plus the given minutes. For example, a call at 10:00 with minute 30
        // passes 10:30 to the query, and a negative value moves the cutoff into the past.
        LocalDateTime localDateTime = LocalDateTime.now().plusMinutes(minute);
        Date orderEnd = Java8DateUtil.getDate(localDateTime);
        CaseMeetingPersonnelResDTO  caseMeetingPersonnelResDTO = caseMeetingPersonnelMapper.queryMeetingPersonnel(userId,orderEnd,meetingStatus);
        if(caseMeetingPersonnelResDTO == null){
            return DubboResultBuilder.success(caseMeetingPersonnelResDTO);
        }else{
            LawCase  lawCase = lawCaseService.selectNormal(caseMeetingPersonnelResDTO.getCaseId());
            // A meeting whose case status makes checkoutGetGenerateFile true is hidden. The caller
            // still gets success, but with null data.
            if(CaseStatusUtil.checkoutGetGenerateFile(lawCase.getLawCaseStatus())) {
                caseMeetingPersonnelResDTO = null;
            }
        }

        return DubboResultBuilder.success(caseMeetingPersonnelResDTO);
    }

    @Override
    public DubboResult<ArrayList<CaseMeetingPersonnelResDTO>> queryMeetingPersonnel(Long meetingId, Long userId, String meetingStatus){

        // No time cutoff is applied here, and the list is narrowed to the given meeting id.
        ArrayList<CaseMeetingPersonnelResDTO>  caseMeetingPersonnelResDTO = caseMeetingPersonnelMapper.queryMeetingList(userId,null,meetingStatus,meetingId);
        AssertUtils.assertNotNull(caseMeetingPersonnelResDTO,DubboResultCodeEnums.INTERNAL_ERROR,"查询不到会议人员信息");
        return DubboResultBuilder.success(caseMeetingPersonnelResDTO);
    }

    @Override
    public DubboResult<ArrayList<CaseMeetingPersonnelResDTO>> queryMeetingTimeList(Long userId,String meetingStatus, int minute) {
        LocalDateTime localDateTime = LocalDateTime.now().plusMinutes(minute);
        Date orderEnd = Java8DateUtil.getDate(localDateTime);
        // This uses the same cutoff as queryMeetingTime, but the list is not filtered by case
        // status.
        ArrayList<CaseMeetingPersonnelResDTO>  caseMeetingPersonnelResDTO = caseMeetingPersonnelMapper.queryMeetingList(userId,orderEnd,meetingStatus,null);

        return DubboResultBuilder.success(caseMeetingPersonnelResDTO);
    }

    @Override
    public DubboResult<ArrayList<LawCasePersonResDTO>> personListAgent(Long caseId, Long userId) {
        // This is the agent-side counterpart of personList, again passed straight through.
        ArrayList<LawCasePersonResDTO> list = lawCasePersonnelMapper.queryPersonListAgent(caseId,userId);
        return DubboResultBuilder.success(list);
    }

    private String setSuccessOrFail(MediationSuccessFailReqDTO reqDTO, LawCase lawCase, CaseStatusEnum caseStatus) {
        String cause = dictionaryService.getDictionaryValue(reqDTO.getReasonType());//调解成功/失败原因详情
        // A null detail leaves only the dictionary wording. A non-null detail is joined after a
        // comma, so "Agreed" plus "paid" gives "Agreed,paid".
        if (Objects.nonNull(reqDTO.getDetailRason())) {
            cause = cause + "," + reqDTO.getDetailRason();
        }
        // 在案件状态更改时，存入案件流程
        String context = dictionaryService.getDictionaryValue(caseStatus.toString())
                .replace("#type#", lawCase.getDisputeType())
                .replace("#code#", lawCase.getCaseNo())
                .replace("#cause#", cause);
        // For a grid-operator request, only the exact phrase "mediator #adjustName#" is swapped
        // for "grid operator" plus the case creator's name. A template with a different wording
        // around #adjustName# would keep its placeholder.
        if (!StringUtils.isEmpty(reqDTO.getRoleType()) && RoleTypeEnum.GRID_OPERATOR.name().equals(reqDTO.getRoleType())) {
            context = context.replace("调解员#adjustName#", "网格员" + lawCase.getCreateUser());
        } else {
            context = context.replace("#adjustName#", lawCase.getMediatorName());
        }


        // 修改存入数据库中的案件状态数据（调解成功/调解失败）
        lawCaseService.updateCaseStatus(reqDTO.getCaseId(), caseStatus, reqDTO.getUserName(), lawCase.getVersion());
        // 插入案件流程
        lawProgressService.insertProgress(lawCase, new InsertDTO(reqDTO.getUserName(), reqDTO.getUserId().toString(), caseStatus.toString(), context, null, null, null, null, reqDTO.getReasonType()));

        // The list is read after the insert, so it includes the record just added. The sync thread
        // object is built only when the list is non-empty, and no reference to it is kept.
        List<LawProgress> lawProgressList = lawProgressMapper.queryCaseProgressList(lawCase.getId());
        if (lawProgressList.size() > 0) {
            new CaseProgressSyncThread(lawCase.getId(), reqDTO.getUserId(), reqDTO.getUserName(), progressPdfUtil, lawProgressList, AppNameContextHolder.getAppName());
        }
        return cause;
    }

    @Override
    public DubboResult<Long> updateSuitNo(UpdateSuitNoRequestDTO dto) {
        // Only the suit number, end time and update user change here; the status stays as it is.
        // The case id is returned.
        LawCase  lawCase = lawCaseService.selectNormal(dto.getId());
        lawCase.setUpdateUser(dto.getUserName());
        lawCase.setEndTime(new Date());
        lawCase.setSuitNo(dto.getSuitNo());
        lawCaseService.updateLawCase(lawCase);
        return DubboResultBuilder.success(lawCase.getId());
    }

    @Override
    public DubboResult<ArrayList<MediationRoomUserInfoResDTO>> queryMeetingUser(String remark) {
        // remark must hold a decimal meeting id. Long.valueOf throws NumberFormatException on null
        // or non-numeric text.
        long mediationId = Long.valueOf(remark);
        ArrayList<MediationRoomUserInfoResDTO> resDTOs = mediationMeetingUserMapper.getUserNameByMediationId(mediationId);
        return DubboResultBuilder.success(resDTOs);
    }

    @Override
    public DubboResult<String> updateMeetingOrderTime(AddMediationMeetingRoomMicroReqDTO reqDTO) {
        // The row is found by third-party case id, not by meeting id. Success is returned whatever
        // number of rows changed.
        mediationMeetingRoomMapper.updateMeetingOrderTime(reqDTO.getOrderTime(),reqDTO.getThirdCaseId());
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult<String> updateMeetingCreateUser(AddMediationMeetingRoomMicroReqDTO reqDTO) {
        // The meeting's creator name and id are updated by meeting id.
        mediationMeetingRoomMapper.updateMeetingCreateUser(reqDTO.getMeetingId(),reqDTO.getCreateUser(),reqDTO.getCreatorId());
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult<String> updateMeetingUser(MediationMeetingUserInfoReqDTO reqDTO) {
        // The meeting user is matched inside the given mediation meeting, and the shown fields are
        // written. The result of the update is not checked.
        mediationMeetingUserMapper.updateMeetingUser(reqDTO.getIdCard(),reqDTO.getExpandAttribute(),reqDTO.getMediationMeetingId(),reqDTO.getMobilePhone(),reqDTO.getUserName());
        return  DubboResultBuilder.success();
    }

    @Override
    public DubboResult<String> updateMeetingUserExpandAttribute(Long userId, Long meetingId, String expandAttribute) {
        // Only the expand attribute of one user in one meeting is changed.
        mediationMeetingUserMapper.updateMeetingUserExpandAttribute(userId,meetingId,expandAttribute);
        return DubboResultBuilder.success();

    }

    @Override
    public DubboResult<String> updateNoPhoneMeetingUser(MediationMeetingUserInfoReqDTO reqDTO) {
        // This differs from updateMeetingUser by also passing the remark, which the mapper can use
        // for users without a phone.
        mediationMeetingUserMapper.updateNoPhoneMeetingUser(reqDTO.getIdCard(),reqDTO.getExpandAttribute(),
                reqDTO.getMediationMeetingId(),reqDTO.getRemark(),reqDTO.getUserName(),reqDTO.getMobilePhone());
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult<String> updateMeetingOrderTimeCauseName(AddMediationMeetingRoomMicroReqDTO reqDTO) {
        // The order time and the cause name are updated together for the given meeting id.
        mediationMeetingRoomMapper.updateMeetingOrderTimeCauseName(reqDTO.getOrderTime(),reqDTO.getCauseName(),reqDTO.getMeetingId());
        return DubboResultBuilder.success();
    }

}

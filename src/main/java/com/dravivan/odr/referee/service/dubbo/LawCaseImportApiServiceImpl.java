/*
 * Serves the case import API: a paged list of imported cases with their personnel, saving import
 * records, and batch actions on lists of case ids. The batch actions set SMS flags, assign an
 * organization or change case status. Each batch method handles its cases one at a time in list
 * order. For each case it loads the case with selectNormal, writes a progress entry through
 * lawProgressService, updates the case, and in most paths notifies the case personnel.
 * getCaseUserList turns a case's personnel rows into SMS recipients for the SMS calls.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.api.LawCaseImportApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.util.CaseStatusUtil;
import com.dravivan.odr.referee.dao.mapper.LawCaseImportMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseImport;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.BatchDistributionCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.BatchDistributionReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseImportListIdsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportExistReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.responsedto.BatchCaseIdAndOrdIdReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CasePersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportExistResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportListResDTO;
import com.dravivan.odr.referee.enums.CaseFailReasonEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.ProgressContextEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.SendSMSTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.MediationMeetingSmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.util.CaseSmsUtil;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class LawCaseImportApiServiceImpl implements LawCaseImportApi {

    private static final Logger log = LoggerFactory.getLogger(LawCaseImportApiServiceImpl.class);

    @Resource
    private LawCaseImportMapper lawCaseImportMapper;

    @Resource
    private LawCaseService lawCaseService;

    @Resource
    private LawProgressService lawProgressService;

    @Resource
    private LawCasePersonnelService lawCasePersonnelService;

    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private CaseSmsUtil caseSmsUtil;

    @Resource
    private ServicePersonService servicePersonService;

    @Resource
    private MediationMeetingSmsService mediationMeetingSmsService;

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    /**
     * 查询案件导入
     */
    @Override
    public DubboResult<PageInfo<LawCaseImportListResDTO>> queryCaseImportList(LawCaseImportReqDTO lawCaseImportReqDTO) {
        // Starts as an empty list so that a zero count still returns a page with no rows instead
        // of null.
        List<LawCaseImportListResDTO> importList = Lists.newArrayList();

        // The total count is read first, and the row query and personnel lookup run only when it
        // is positive.
        int count = lawCaseImportMapper.pageCount(lawCaseImportReqDTO);

        log.info("count: {}", count);

        if (count > 0) {
            // 查询案件的申请人和负责人的身份证、电话
            importList = lawCaseImportMapper.queryCaseImportDataList(lawCaseImportReqDTO);
            log.info("importList1: {}", JSONObject.toJSONString(importList));

            // Collects the case ids of the current page so the personnel for every row come from
            // one lookup instead of one per row.
            List<Long> caseIds = importList.stream().map(LawCaseImportListResDTO::getLawCaseId).collect(Collectors.toList());
            List<LawCasePersonnel> casePersonnelList = lawCasePersonnelService.selectCasePersonnelList(caseIds);

            importList.forEach(m -> {
                // Each row scans the whole personnel list and matches on lawCaseId with equals.
                // For example, 10 rows and 30 personnel take 300 comparisons.
                List<LawCasePersonnel> personnels = casePersonnelList.stream().filter(p -> p.getLawCaseId().equals(m.getLawCaseId())).collect(Collectors.toList());

                m.setCasePersonResList(toCasePersonResDTO(personnels));
            });
        }

        log.info("importList2: {}", JSONObject.toJSONString(importList));

        // count is the total across all pages, while importList holds only the current page; the
        // page index and size come straight from the request.
        PageInfo<LawCaseImportListResDTO> pageInfo = new PageInfo<>(importList,
                count, lawCaseImportReqDTO.getPageIndex(), lawCaseImportReqDTO.getPageSize());
        return DubboResultBuilder.success(pageInfo);
    }

    /**
     * 转换导入人员
     */
    private List<CasePersonResDTO> toCasePersonResDTO(List<LawCasePersonnel> personnels) {
        // Copies only the id, case, type, name, phone and ID card fields, and an empty input gives
        // an empty list.
        List<CasePersonResDTO> list = Lists.newArrayList();
        personnels.forEach(p -> {
            CasePersonResDTO dto = CasePersonResDTO
                    .builder()
                    .id(p.getId())
                    .lawCaseId(p.getLawCaseId())
                    .caseUserType(p.getCaseUserType())
                    .userType(p.getUserType())
                    .userName(p.getUserName())
                    .phone(p.getPhone())
                    .idCard(p.getIdCard())
                    .build();

            list.add(dto);
        });
        return list;
    }

    @Override
    public DubboResult<Boolean> sendSmsCaseImport(CaseImportListIdsReqDTO caseImportListIdsReqDTO) {
        // For each id, the case is loaded and its smsOff is overwritten and saved before sendCase
        // runs, so the SMS step receives the case object with the new flag.
        for (int i = 0; i < caseImportListIdsReqDTO.getCaseIds().size(); i++) {
            LawCase lawCase = this.lawCaseService.selectNormal(caseImportListIdsReqDTO.getCaseIds().get(i));
            // The one smsOff value from the request is applied to every listed case.
            lawCase.setSmsOff(caseImportListIdsReqDTO.getSmsOff());
            lawCaseService.updateSelective(lawCase);
            caseSmsUtil.sendCase(lawCase, this.getCaseUserList(lawCase.getId()));
        }
        return DubboResultBuilder.success(true);
    }

    /**
     * Loads one case's personnel through selectCasePersonnelWithCheckSize. Spring
     * BeanUtils.copyProperties then copies each row's properties with matching names and types
     * into a recipient DTO.
     */
    private List<MediationCaseUserReqDTO> getCaseUserList(Long caseId) {

        List<LawCasePersonnel> personnelList = this.lawCasePersonnelService.selectCasePersonnelWithCheckSize(caseId);

        List<MediationCaseUserReqDTO> caseUserList = personnelList.stream().map(mediationMeetingUser -> {
            MediationCaseUserReqDTO mediationCaseUserReqDTO = new MediationCaseUserReqDTO();
            BeanUtils.copyProperties(mediationMeetingUser, mediationCaseUserReqDTO);
            return mediationCaseUserReqDTO;
        }).collect(Collectors.toList());
        return caseUserList;
    }

    @Override
    public DubboResult<Boolean> batchDistributionOrg(BatchDistributionReqDTO reqDTO) {
        List<BatchCaseIdAndOrdIdReqDTO> list = reqDTO.getCaseIdAndOrgId();
        // Each pair carries a caseId and an orgId.
        for (int i = 0; i < list.size(); i++) {
            BatchCaseIdAndOrdIdReqDTO batchCaseIdAndOrdIdReqDTO = reqDTO.getCaseIdAndOrgId().get(i);
            Long caseId = batchCaseIdAndOrdIdReqDTO.getCaseId();
            Long orgId = batchCaseIdAndOrdIdReqDTO.getOrgId();

            LawCase lawCase = this.lawCaseService.selectNormal(caseId);

            // Only cases with no organization are assigned, so repeating the call with the same
            // pairs does not reassign a case or write a second progress entry.
            if (lawCase.getOrgId() == null) {
                OrganizationResDTO organizationResDTO = this.servicePersonService.queryOrg(orgId);
                // The stored org id and name come from the organization record returned by
                // queryOrg, not from the request's orgId.
                lawCase.setOrgId(organizationResDTO.getId());
                lawCase.setOrgName(organizationResDTO.getName());
                lawCase.setOrgAreaCode(servicePersonService.getOrgAreaCode(organizationResDTO));
                lawCaseService.updateSelective(lawCase);
                // Fills #orgName# in the dictionary template for this status. For example, the
                // template "Assigned to #orgName#" with the name "North Center" gives "Assigned to
                // North Center".
                String context = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.toString())
                        .replace("#orgName#", organizationResDTO.getName());

                // Runs after the case update, and setWaitCaseAcceptance and updateApplySubmitOrg
                // then receive the same lawCase object with its org fields set. reqDTO.getUserId()
                // must be non-null because toString is called on it.
                this.lawProgressService.insertProgress(lawCase, (new InsertDTO(reqDTO.getUserName(), reqDTO.getUserId().toString(), CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.toString(), context, null, null, null, null, null)));
                lawCaseService.setWaitCaseAcceptance(reqDTO.getUserName(), reqDTO.getUserId().toString(), lawCase);
                this.lawProgressService.updateApplySubmitOrg(lawCase);
            }
        }
        return DubboResultBuilder.success(true);
    }

    @Override
    public DubboResult<Boolean> batchCaseSuccess(BatchDistributionCaseReqDTO batchDistributionCaseReqDTO) {
        for (int i = 0; i < batchDistributionCaseReqDTO.getCaseIds().size(); i++) {
            LawCase lawCase = this.lawCaseService.selectNormal(batchDistributionCaseReqDTO.getCaseIds().get(i));

            // Cases that checkCaseEnd reports as ended are skipped, so a finished case gets no new
            // progress entry, status change or SMS.
            if (!CaseStatusUtil.checkCaseEnd(lawCase.getLawCaseStatus())) {
                // Replaces #caseType# with the dispute type and #caseNo# with the case number in
                // the dictionary text for a successful import.
                String context = dictionaryService.getDictionaryValue(ProgressContextEnum.CASE_IMPORT_STATUS_SUCCESS.toString())
                        .replace("#caseType#", lawCase.getDisputeType()).replace("#caseNo#", lawCase.getCaseNo());

                this.lawProgressService.insertProgress(lawCase, (new InsertDTO(batchDistributionCaseReqDTO.getUserName(), batchDistributionCaseReqDTO.getUserId().toString(), CaseStatusEnum.SUCCESS_MEDIATION.toString(), context, null, null, null, null, null)));
                // Passes the version read by selectNormal above together with the new status and
                // the operator name.
                this.lawCaseService.updateCaseStatus(lawCase.getId(), CaseStatusEnum.SUCCESS_MEDIATION, batchDistributionCaseReqDTO.getUserName(), lawCase.getVersion());
                // Sends the CASE_IMPORT_SUCCESS message to the personnel of this case.
                this.caseSmsUtil.sendCasePersonnel(lawCase, this.getCaseUserList(lawCase.getId()), SMSCodeEnum.CASE_IMPORT_SUCCESS);
            }
        }
        return DubboResultBuilder.success(true);
    }

    @Override
    public DubboResult<Boolean> batchCaseFail(BatchDistributionCaseReqDTO batchDistributionCaseReqDTO) {
        for (int i = 0; i < batchDistributionCaseReqDTO.getCaseIds().size(); i++) {
            LawCase lawCase = this.lawCaseService.selectNormal(batchDistributionCaseReqDTO.getCaseIds().get(i));

            // Same flow as batchCaseSuccess with the failure status, template and SMS code.
            if (!CaseStatusUtil.checkCaseEnd(lawCase.getLawCaseStatus())) {
                String context = dictionaryService.getDictionaryValue(ProgressContextEnum.CASE_IMPORT_STATUS_FAIL.toString())
                        .replace("#caseType#", lawCase.getDisputeType()).replace("#caseNo#", lawCase.getCaseNo());
                //添加状态变更原因
                this.lawProgressService.insertProgress(lawCase, new InsertDTO(
                        batchDistributionCaseReqDTO.getUserName(),
                        batchDistributionCaseReqDTO.getUserId().toString(),
                        CaseStatusEnum.FAIL_MEDIATION.toString(),
                        context, null, null, null, null, CaseFailReasonEnum.SUPER_ADMIN_SET_FAIL.name()));
                this.lawCaseService.updateCaseStatus(lawCase.getId(), CaseStatusEnum.FAIL_MEDIATION, batchDistributionCaseReqDTO.getUserName(), lawCase.getVersion());
                this.caseSmsUtil.sendCasePersonnel(lawCase, this.getCaseUserList(lawCase.getId()), SMSCodeEnum.CASE_IMPORT_FAIL);
            }
        }
        return DubboResultBuilder.success(true);
    }

    /**
     * 案件导入保存案件
     */
    @Override
    public DubboResult saveImportCaseData(LawCaseImportSaveReqDTO reqDTO) {
        // Builds the entity from the request, and an insert count of zero or less returns
        // DATABASE_FAIL.
        LawCaseImport lawCaseImport = new LawCaseImport(reqDTO);
        int count = this.lawCaseImportMapper.insert(lawCaseImport);
        if (count <= 0) {
            return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "操作数据库失败");
        }
        return DubboResultBuilder.success();
    }

    /**
     * 案件导入保存案件列表
     */
    @Override
    public DubboResult saveImportCaseDataList(List<LawCaseImportSaveReqDTO> reqDTOList) {
        // Passes the whole list to lawCaseService and returns success without checking a result.
        this.lawCaseService.saveImportCaseDataList(reqDTOList);
        return DubboResultBuilder.success();
    }

    /**
     * 查询已存在的导入案件
     */
    @Override
    public DubboResult<ArrayList<LawCaseImportExistResDTO>> queryExistImportData(LawCaseImportExistReqDTO reqDTO) {
        // Returns the mapper's list as it is.
        return DubboResultBuilder.success(this.lawCaseImportMapper.queryExistImportData(reqDTO));
    }


    /**
     * 批量操作
     */
    @Override
    public DubboResult<String> batchCaseStatus(@Valid BatchDistributionCaseReqDTO batchDistributionCaseReqDTO) {
        // Returned at the end. It is replaced only in a REFUSE_ACCEPTANCE case with a COMMON
        // creator, so the last such case in the list decides the value.
        String resultUserName = batchDistributionCaseReqDTO.getUserName();
        for (int i = 0; i < batchDistributionCaseReqDTO.getCaseIds().size(); i++) {
            LawCase lawCase = this.lawCaseService.selectNormal(batchDistributionCaseReqDTO.getCaseIds().get(i));
            // caseStatus and userName are reset on every pass, so the REFUSE_ACCEPTANCE remapping
            // for one case does not carry over to the next.
            CaseStatusEnum caseStatus = batchDistributionCaseReqDTO.getCaseStatus();
            String userName = batchDistributionCaseReqDTO.getUserName();
            // Template for the requested status. START_CASE_ACCEPTANCE_FS uses it unchanged.
            String context = this.dictionaryService.getDictionaryValue(batchDistributionCaseReqDTO.getCaseStatus().toString());
            String cause = "";
            switch (batchDistributionCaseReqDTO.getCaseStatus()) {
                case START_CASE_ACCEPTANCE_FS:
                    break;
                case SUCCESS_MEDIATION:
                    // #adjustName# is cleared and #type#, #code# and #cause# are filled from the
                    // case and a fixed cause text.
                    context = context.replace("#adjustName#", "").replace("#type#", lawCase.getDisputeType()).replace("#code#", lawCase.getCaseNo()).replace("#cause#", "第三方机构置为成功");

                    // The SMS is skipped when the case's smsOff equals the ALL_NOT_SEND code.
                    if (!SendSMSTypeEnum.ALL_NOT_SEND.getCode().equals(lawCase.getSmsOff())) {
                        this.mediationMeetingSmsService.sendSmsSuccess(lawCase, "非诉平台置为成功");

                    }
                    break;
                case FAIL_MEDIATION:
                    context = context.replace("#adjustName#", "").replace("#type#", lawCase.getDisputeType()).replace("#code#", lawCase.getCaseNo()).replace("#cause#", "非诉平台置为失败");
                    if (!SendSMSTypeEnum.ALL_NOT_SEND.getCode().equals(lawCase.getSmsOff())) {
                        this.mediationMeetingSmsService.sendSmsFail(lawCase);

                    }
                    break;
                case REFUSE_ACCEPTANCE:
                    // The stored status is not REFUSE_ACCEPTANCE. It becomes
                    // WAIT_REFUSE_TO_THE_COURE_FS, or REFUSE_TO_THE_PUBLIC_FS when the creator
                    // type is COMMON.
                    caseStatus = CaseStatusEnum.WAIT_REFUSE_TO_THE_COURE_FS;
                    if (RoleTypeEnum.COMMON.toString().equals(lawCase.getCreatorType())) {
                        List<LawCasePersonnel> lawCasePersonnels = this.lawCasePersonnelMapper.selectCaseUserType(lawCase.getId(), CaseUserTypeEnum.APPLICANT.name());
                        // Takes the first APPLICANT row, so a COMMON case needs at least one
                        // applicant. That applicant's name becomes the progress and status-change
                        // user.
                        userName = lawCasePersonnels.get(0).getUserName();
                        resultUserName = userName;
                        caseStatus = CaseStatusEnum.REFUSE_TO_THE_PUBLIC_FS;
                    }
                    // Reloads the template for the remapped status and replaces the one read
                    // before the switch.
                    context = this.dictionaryService.getDictionaryValue(caseStatus.toString());
                    try {
                        // extend must be JSON with org and cause. A RuntimeException here returns
                        // an error and ends the batch, and cases earlier in the list stay updated.
                        JSONObject json = JSONObject.parseObject(batchDistributionCaseReqDTO.getExtend());
                        cause = json.getString("cause");
                        context = context.replace("#org#", json.getString("org")).replace("#cause#", cause);
                    } catch (RuntimeException r) {
                        return DubboResultBuilder.error("非诉退回JSON转换异常");
                    }
                    break;
                case WAIT_FEISU_TRANSFER_TO_FEISU_FS:
                    JSONObject json = JSONObject.parseObject(batchDistributionCaseReqDTO.getExtend());
                    // #transferOrg# takes the case's current organization name and #orgName# takes
                    // the org value from extend.
                    context = context.replace("#transferOrg#", lawCase.getOrgName()).replace("#orgName#", json.getString("org"));
                    break;
                default:
                    // Any other status returns an error at once, without handling the current or
                    // any later case.
                    return DubboResultBuilder.error("未传递非诉匹配值");
            }

            // The progress entry is written with an empty user id, before the status update.
            this.lawProgressService.insertProgress(lawCase, new InsertDTO(userName, "", caseStatus.toString(), context, null, null, null, null, null));
            this.lawCaseService.updateCaseStatus(lawCase.getId(), caseStatus, userName, lawCase.getVersion());
        }
        return DubboResultBuilder.success(resultUserName);
    }


}

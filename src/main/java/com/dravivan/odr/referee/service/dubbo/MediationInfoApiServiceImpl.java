/*
 * Serves the mediation-case remote API by reading law cases, their personnel, progress records and
 * attachments through mappers and MyBatis services, and returning each result wrapped in a
 * DubboResult. The detail and list calls share one pipeline. They load the case or cases, convert
 * each to a response DTO, split the case personnel list by user type with
 * getLawCasePersonByUserType, and add a progress display list from CaseProgressUtil plus a base64
 * QR code built from qrCodeUrl and the case id. Opening a case detail has a side effect: when the
 * assigned mediator views a waiting case, setCaseStatus advances it and records a progress entry.
 * The remaining entry points count cases by mediator, organisation, area, agent or grid operator,
 * save judicial-ruling progress entries, run OCR on uploaded indictments, and mark cases as
 * submitted to an organisation.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.MediationInfoApi;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.common.util.CaseProgressUtil;
import com.dravivan.odr.referee.common.util.CaseStatusUtil;
import com.dravivan.odr.referee.constant.RefereeCaseConstant;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.CountDTO;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.MediationListDTO;
import com.dravivan.odr.referee.dto.PetitionAgentDTO;
import com.dravivan.odr.referee.dto.requestdto.AddProgressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ListPetitionAgentMediationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationProgressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationStatusCountReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PetitionAgentCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMaterialResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseBriefResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.ListPetitionAgentMediationResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationActualResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationProgressResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationStatusCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.PetitionAgentCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.PetitionAgentDetailCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.PetitionCaseCountResDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentEvidenceTypeEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.dubbo.ali.AliApiService;
import com.dravivan.odr.referee.service.mybatis.LawAttachmentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.util.ItextpdfUtil;
import com.dravivan.odr.referee.util.QrCode;
import com.dravivan.odr.user.api.OcrIdentifyServiceApi;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.dravivan.odr.user.api.dto.IndictmentPartysDTO;
import com.dravivan.odr.user.api.dto.IndictmentResDTO;
import com.github.pagehelper.PageHelper;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * 调解案件Service实现
 *
 */
@Service
public class MediationInfoApiServiceImpl implements MediationInfoApi {
    private static final Logger log = LoggerFactory.getLogger(MediationInfoApiServiceImpl.class);

    @Resource
    private LawCaseMapper lawCaseMapper;

    @Resource
    private LawCaseService<LawCase> lawCaseService;

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    @Resource
    private LawProgressMapper lawProgressMapper;

    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

    @Resource
    private LawProgressService<LawProgress> lawProgressServiceImpl;

    @Resource
    private LawAttachmentService<LawAttachment> lawAttachmentService;

    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private ServicePersonService servicePersonService;

    @Resource
    private OcrIdentifyServiceApi ocrIdentifyServiceApi;

    @Resource
    private AliApiService aliApi;

    @Resource
    private SmsService smsService;

    /**
     * Base text for every QR code here; the case id is appended straight after it, so a base
     * ending in "id=" and case 42 encode "id=42".
     */
    @Value("${qrcode.url}")
    private String qrCodeUrl;

    /**
     * Returns every progress record stored under the law-case subject type for the given case,
     * each converted one to one into a response DTO in the order the service lists them.
     */
    public DubboResult<ArrayList<MediationProgressResDTO>> getMediationProgress(MediationProgressReqDTO reqDTO) {
        Long lawCaseId = reqDTO.getLawCaseId();
        List<LawProgress> progressLst = this.lawProgressServiceImpl.listLawProgress(SubjectTypeEnum.LAW_CASE_TYPE.name(), lawCaseId);
        ArrayList<MediationProgressResDTO> resDTOLst = new ArrayList<>();
        for (LawProgress pro : progressLst) {
            resDTOLst.add(pro.convertMediationProgressResDTO());
        }
        return DubboResultBuilder.success(resDTOLst);
    }


    /**
     * Builds the full case detail for one user. It loads the case, checks that it exists and is
     * not deleted, may advance the case status for the mediator, expands the dispute category,
     * fills in the personnel, works out the caller's role in the case and attaches the progress
     * list and QR code.
     */
    @Override
    public DubboResult<MediationInfoResDTO> getMediationInfo(MediationInfoReqDTO reqDTO) {
        Long lawCaseId = reqDTO.getLawCaseId();
        Long userId = reqDTO.getUserId();
        // 获取案件信息
        LawCase caseBase = this.lawCaseService.selectNormal(lawCaseId);

        // The logo image is read from qrCode/qrCodeLogo.png under the classpath root directory,
        // and the colour is chosen by QrCode from the case itself.
        String qrCode = QrCode.getQRCodeBase64(qrCodeUrl + lawCaseId, 0, 0, QrCode.getQrCodeColor(caseBase), this.getClass().getResource("/").getPath() + "qrCode/qrCodeLogo.png");


        // 判断案件信息
        AssertUtils.assertTrue(!ObjectUtils.isEmpty(caseBase) && !StatusEnum.DELETE.getCode().equals(caseBase.getStatus()),
                DubboResultCodeEnums.PARAM_ERROR,
                "案件id不正确");

        // 根据进入案件详情的用户Id判断操作， 智库调解员上阅案件后案件状态切换成“开始使用”
        setCaseStatus(caseBase, userId);

        // 案件基本信息
        MediationInfoResDTO resDTO = caseBase.convertMediationInfoResDTO();
        // 争议类别获取
        if (StringUtils.isNotBlank(resDTO.getEventTypeId())) {
            // The stored event type is a third-level dictionary code, and its parents are looked
            // up twice. For a code C whose parent is B, whose parent in turn is A, the field
            // becomes "A,B,C".
            DictionaryInfoDTO third = this.dictionaryService.getDictionary(resDTO.getEventTypeId());
            DictionaryInfoDTO second = this.dictionaryService.getDictionary(third.getParentCode());
            DictionaryInfoDTO first = this.dictionaryService.getDictionary(second.getParentCode());
            resDTO.setEventTypeId(Joiner.on(",").join(first.getCode(), second.getCode(), third.getCode()));
        }

        // 查询案件相关人员
        List<MediationCasePersonnelDTO> casePersonDTOLst = this.lawCasePersonnelService.getMediationCasePersonnelList(lawCaseId);
        // A case with no personnel rows fails here with SOURCE_NOT_FOUND before any personnel
        // splitting happens, so the later helpers always see a non-empty list in this method.
        AssertUtils.assertTrue(!CollectionUtils.isEmpty(casePersonDTOLst),
                DubboResultCodeEnums.SOURCE_NOT_FOUND,
                "案件相关人员不存在");

        // 填充案件相关人员
        setCasePersonForMI(caseBase, casePersonDTOLst, resDTO);

        // 获取当前用户类型
        resDTO.setCurrentCaseUserType(CaseCommonUtil.getCaseUserTypeByUserId(casePersonDTOLst, userId));

        // 获取案件对应的流程显示, 并设置最新的进展到对应的流程中
        resDTO.setProgress(CaseProgressUtil.getCaseProgressLst(caseBase.getLawCaseStatus()));

        // The QR code was computed from the case as first loaded, before setCaseStatus ran.
        resDTO.setQrCode(qrCode);
        return DubboResultBuilder.success(resDTO);
    }

    /**
     * Draft counterpart of getMediationInfo. It only selects cases in DRAFT status and skips the
     * deletion check, the status switch, the dictionary expansion, the personnel assertion, the
     * user-type lookup and the QR code.
     */
    public DubboResult<MediationInfoResDTO> getMediationInfoDraft(MediationInfoReqDTO reqDTO) {
        Long lawCaseId = reqDTO.getLawCaseId();
        // 获取案件信息
        LawCase caseBase = this.lawCaseService.selectByStatus(
                lawCaseId, StatusEnum.DRAFT
        );
        // 案件基本信息
        MediationInfoResDTO resDTO = caseBase.convertMediationInfoResDTO();
        // 查询关联人员
        List<MediationCasePersonnelDTO> casePersonDTOLst = this.lawCasePersonnelService.getMediationCasePersonnelList(lawCaseId);
        // 填充关联人员
        setCasePersonForMI(caseBase, casePersonDTOLst, resDTO);

        return DubboResultBuilder.success(resDTO);
    }

    /**
     * 调解中的案件
     *
     * @param reqDTO
     */
    public DubboResult<PageInfo<MediationListResDTO>> listMediationInfo(MediationListReqDTO reqDTO) {
        List<LawCase> lawCaseLst = null;
        int totalRows = 0;
        // The base filter starts with the USED status code; the DEQINGODR branch below may widen
        // it.
        MediationListDTO mediationListDTO = reqDTO.convertMediationListDTO(null, StatusEnum.USED.getCode());
        // 设置查询的案件状态
        List<CaseProgressEnum> caseProgressEnumLst = reqDTO.getCaseProgress();
        // TRANSFER overrides everything else. If it is among the requested progresses, only the
        // transfer flag is set and no case-status filter is applied, so any other progresses in
        // the same request are ignored.
        if (!CollectionUtils.isEmpty(caseProgressEnumLst) && caseProgressEnumLst.contains(CaseProgressEnum.TRANSFER)) {
            mediationListDTO.setTransfer(CaseProgressEnum.TRANSFER.name());
        } else {
            List<String> caseStatus = CaseProgressUtil.convertCaseStatus(caseProgressEnumLst);
            mediationListDTO.setCaseStatus(caseStatus);
        }

        // Only for that app name: a dispute-registrar role, or any pre-registration approval
        // entries, make the query also return cases in PRE status besides USED.
        if (AppNameContextHolder.getAppName().equalsIgnoreCase(AppNameEnums.DEQINGODR.name())) {
            if ((RoleTypeEnum.DISPUTE_REGISTRAR.name().equals(reqDTO.getRoleType()) || !CollectionUtils.isEmpty(reqDTO.getPreRegistrationApproval()))) {
                mediationListDTO.setStatus(Arrays.asList(StatusEnum.USED.getCode(), StatusEnum.PRE.getCode()));
            }
        }

        // The page rows and the total come from two separate queries built from the same DTO, so
        // any filter change must suit both mapper statements.
        lawCaseLst = this.lawCaseService.listMediationInfo(mediationListDTO);
        totalRows = this.lawCaseService.countMediationInfo(mediationListDTO);

        List<MediationListResDTO> mediationListResDTOLst = new ArrayList<MediationListResDTO>();
        for (LawCase lawCase : lawCaseLst) {
            // Personnel, the latest progress and the progress-status list are each queried once
            // per row, so a page of n cases issues about 3n extra queries.
            List<MediationCasePersonnelDTO> casePersonDTOLst = this.lawCasePersonnelService.getMediationCasePersonnelList(lawCase.getId());
            MediationListResDTO resDTO = lawCase.convertMediationListResDTO(lawCase);
            setCasePersonForMIL(lawCase, casePersonDTOLst, resDTO);
            // The cancel permission is always evaluated with the COMMON role, whatever role the
            // request carries. The filter DTO is passed in as context.
            resDTO.setAllowCancel(CaseStatusUtil.cancelMediationAllow(RoleTypeEnum.COMMON.name()
                , lawCase.getLawCaseStatus(), lawCase.getCreatorType(), lawCase.getCreatorId(), lawCase.getMediatorId(), mediationListDTO));
            String caseStatus = lawCase.getLawCaseStatus();
            resDTO.setProgress(CaseProgressUtil.getCaseProgressLst(caseStatus));

            // A refusal reason is shown only when the most recent progress record is
            // REFUSE_ACCEPTANCE; older refusals followed by other progress are not surfaced.
            LawProgress progress = this.lawProgressMapper.getLatestProgress(lawCase.getId());
            if (progress != null && CaseStatusEnum.REFUSE_ACCEPTANCE.name().equals(progress.getProgressStatus())) {
                resDTO.setStatusInfo(progress.getProgressContent());
            }

            String qrCode = QrCode.getQRCodeBase64(qrCodeUrl + lawCase.getId(), 0, 0, QrCode.getQrCodeColor(lawCase), this.getClass().getResource("/").getPath() + "qrCode/qrCodeLogo.png");
            resDTO.setQrCode(qrCode);
            // The DTO is added to the list before ableToHeart is set; this still works because the
            // list holds the same object reference.
            mediationListResDTOLst.add(resDTO);
            //判断案件是否可以 导入心连心平台
            List<String> progressStatusList = this.lawProgressMapper.queryCaseProgressStatusList(lawCase.getId());

            // The export flag is decided only for cases with that exact area code and a dispute
            // type in TO_FOUR_HEART_DISPUTE_TYPE_LIST. The status must also be APPLY_SUBMIT, or
            // WAIT_CASE_ACCEPTANCE when the request's creator type is dispute registrar. Outside
            // these cases ableToHeart is left untouched.
            if (Objects.equals(resDTO.getAreaCode(), "320830000000") &&
                RefereeCaseConstant.TO_FOUR_HEART_DISPUTE_TYPE_LIST.contains(resDTO.getDisputeType()) &&
                (Objects.equals(resDTO.getLawCaseStatus(), CaseStatusEnum.APPLY_SUBMIT.name()) ||
                    (Objects.equals(reqDTO.getCreatorType(), RoleTypeEnum.DISPUTE_REGISTRAR.name()) && Objects.equals(resDTO.getLawCaseStatus(), CaseStatusEnum.WAIT_CASE_ACCEPTANCE.name())))) {
                // Any FAIL_CASE entry anywhere in the case's progress history blocks the export,
                // not just the latest entry.
                if (!progressStatusList.contains(CaseStatusEnum.FAIL_CASE.name())) {
                    resDTO.setAbleToHeart(true);
                } else {
                    resDTO.setAbleToHeart(false);
                }
            }
        }

        // Page index and size are echoed from the request, and only totalRows comes from the
        // database.
        PageInfo<MediationListResDTO> pageInfo = new PageInfo<MediationListResDTO>(
                mediationListResDTOLst,
                totalRows,
                reqDTO.getPageIndex(),
                reqDTO.getPageSize()
        );

        return DubboResultBuilder.success(pageInfo);
    }

    /**
     * Lists cases whose status matches the name given in the request, for example drafts. It sorts
     * by updateTime and fills personnel and progress without QR codes or permission flags.
     */
    public DubboResult<PageInfo<MediationListResDTO>> listMediationInfoDraft(MediationListReqDTO reqDTO) {
        StatusEnum statusEnum = StatusEnum.getByName(reqDTO.getStatus());
        // An unknown or missing status name fails as PARAM_ERROR before any query runs.
        AssertUtils.assertNotNull(statusEnum,
                DubboResultCodeEnums.PARAM_ERROR,
                DubboResultCodeEnums.PARAM_ERROR.desc());

        List<LawCase> lawCaseLst = null;
        int totalRows = 0;
        MediationListDTO mediationListDTO = reqDTO.convertMediationListDTO(null, statusEnum.getCode());
        mediationListDTO.setOderBy("updateTime");

        lawCaseLst = this.lawCaseService.listMediationInfo(mediationListDTO);
        totalRows = this.lawCaseService.countMediationInfo(mediationListDTO);

        List<MediationListResDTO> mediationListResDTOLst = new ArrayList<MediationListResDTO>();
        for (LawCase lawCase : lawCaseLst) {
            MediationListResDTO resDTO = lawCase.convertMediationListResDTO(lawCase);
            List<MediationCasePersonnelDTO> casePersonDTOLst = this.lawCasePersonnelService.getMediationCasePersonnelList(lawCase.getId());
            setCasePersonForMIL(lawCase, casePersonDTOLst, resDTO);

            // 案件流程信息
            String caseStatus = lawCase.getLawCaseStatus();
            resDTO.setProgress(
                    CaseProgressUtil.getCaseProgressLst(caseStatus)
            );

            mediationListResDTOLst.add(resDTO);
        }

        PageInfo<MediationListResDTO> pageInfo = new PageInfo<MediationListResDTO>(
                mediationListResDTOLst,
                totalRows,
                reqDTO.getPageIndex(),
                reqDTO.getPageSize()
        );

        return DubboResultBuilder.success(pageInfo);
    }

    /**
     * 组装调解案件相关人员
     *
     * @param lawCase
     * @param casePersonDTOLst
     */
    private MediationInfoResDTO setCasePersonForMI(
            LawCase lawCase,
            List<MediationCasePersonnelDTO> casePersonDTOLst,
            MediationInfoResDTO resDTO) {
        // 查询申请人
        List<MediationCasePersonnelDTO> applicants = this.getLawCasePersonByUserType(casePersonDTOLst, CaseUserTypeEnum.APPLICANT, lawCase.getId(), true);
        // Applicants, respondents and the petition agent are looked up with flag true, so their
        // proxy authorisation attachments are attached. Third persons use false.
        List<MediationCasePersonnelDTO> respondents = this.getLawCasePersonByUserType(casePersonDTOLst, CaseUserTypeEnum.RESPONDENT, lawCase.getId(), true);
        PetitionAgentDTO petitionAgentDTO = this.getPetitionAgentPersonByUserType(casePersonDTOLst, CaseUserTypeEnum.PETITION_AGENT, lawCase.getId(), true);
        // Mediators on the detail page come from servicePersonService by the case's mediatorId,
        // not from the personnel list as the list view does.
        List<MediationActualResDTO> mediators = this.servicePersonService.getMediatorActualInfo(lawCase.getMediatorId());
        List<MediationCasePersonnelDTO> thirdPersons = this.getLawCasePersonByUserType(casePersonDTOLst, CaseUserTypeEnum.THIRD_PERSON, lawCase.getId(), false);

        resDTO.setApplicants(applicants);
        resDTO.setRespondents(respondents);
        resDTO.setMediators(mediators);
        resDTO.setPetitionAgentUser(petitionAgentDTO);
        resDTO.setThirdPersons(thirdPersons);
        return resDTO;
    }

    /**
     * List-row variant of the personnel fill. An empty personnel list is logged and the DTO is
     * returned with no personnel set instead of failing. Every lookup uses flag false, so no
     * attachment queries run per row.
     */
    private MediationListResDTO setCasePersonForMIL(
        LawCase lawCase,
        List<MediationCasePersonnelDTO> casePersonDTOLst,
        MediationListResDTO resDTO) {
        if (CollectionUtils.isEmpty(casePersonDTOLst)) {
            log.error(" ========= > 未查询到案件为{}人员信息 : {}", lawCase.getId(), lawCase);
        } else {
            // 查询申请人
            List<MediationCasePersonnelDTO> applicants = this.getLawCasePersonByUserType(casePersonDTOLst, CaseUserTypeEnum.APPLICANT, lawCase.getId(), false);
            List<MediationCasePersonnelDTO> respondents = this.getLawCasePersonByUserType(casePersonDTOLst, CaseUserTypeEnum.RESPONDENT, lawCase.getId(), false);
            List<MediationCasePersonnelDTO> mediators = this.getLawCasePersonByUserType(casePersonDTOLst, CaseUserTypeEnum.MEDIATOR, lawCase.getId(), false);
            PetitionAgentDTO petitionAgentDTO = getPetitionAgentPersonByUserType(casePersonDTOLst, CaseUserTypeEnum.PETITION_AGENT, lawCase.getId(), false);

            resDTO.setApplicants(applicants);
            resDTO.setRespondents(respondents);
            resDTO.setMediators(convertMediatorActualInfoList(mediators));
            // getPetitionAgentPersonByUserType returns an empty PetitionAgentDTO rather than null
            // when no agent is found, so both fields then take that empty object's values.
            resDTO.setPetitionAgentUserId(Objects.isNull(petitionAgentDTO) ? null : petitionAgentDTO.getUserId());
            resDTO.setPetitionAgentUserName(Objects.isNull(petitionAgentDTO) ? null : petitionAgentDTO.getUserName());
        }

        return resDTO;
    }

    /**
     * Reduces mediator personnel to at most one entry: only the first element's user id and name
     * are kept. A null or empty input yields an empty list.
     */
    private List<MediationActualResDTO> convertMediatorActualInfoList(List<MediationCasePersonnelDTO> casePersonLst) {
        List<MediationActualResDTO> mediatorRes = new ArrayList<>();

        if (!CollectionUtils.isEmpty(casePersonLst)) {
            MediationActualResDTO actualResDTO = new MediationActualResDTO();

            MediationCasePersonnelDTO mediator = casePersonLst.get(0);
            actualResDTO.setUserId(mediator.getUserId());
            actualResDTO.setName(mediator.getName());

            mediatorRes.add(actualResDTO);
        }

        return mediatorRes;
    }

    /**
     * @param lst
     * @param caseUserTypeE
     * @return
     */
    private List<MediationCasePersonnelDTO> getLawCasePersonByUserType(
            List<MediationCasePersonnelDTO> lst,
            CaseUserTypeEnum caseUserTypeE,
            Long caseId, Boolean flag) {
        // Matches user types by enum name ignoring case and drops null entries; the input list
        // itself is not modified.
        List<MediationCasePersonnelDTO> newLst = lst.stream()
                .filter(obj -> obj != null && caseUserTypeE.name().equalsIgnoreCase(obj.getCaseUserType()))
                .collect(Collectors.toList());

        if (CollectionUtils.isEmpty(newLst)) {
            return new ArrayList<MediationCasePersonnelDTO>();
        }

        // The callers in this class pass true only for the applicant, respondent and
        // petition-agent types. The matched DTOs are the same objects held in the caller's list,
        // so the proxy fields set here show up there too.
        if (flag) {
            for (MediationCasePersonnelDTO per : newLst) {
                CaseMaterialResDTO attachment = new CaseMaterialResDTO();
                if (CaseUserTypeEnum.APPLICANT.equals(caseUserTypeE) || CaseUserTypeEnum.RESPONDENT.equals(caseUserTypeE)) {
                    // Applicants and respondents are matched on the personnel record id in the
                    // last argument. Petition agents are matched on their user id in the third
                    // argument, under a different document type.
                    attachment = lawAttachmentService.getLawAttachmentByCaseIdAndSignAndUserId(caseId, DocumentEvidenceTypeEnum.GENERAL_AGENT_AUTHORIZE_PROXY.name(), null, String.valueOf(per.getId()));
                } else if (CaseUserTypeEnum.PETITION_AGENT.equals(caseUserTypeE)) {
                    attachment = lawAttachmentService.getLawAttachmentByCaseIdAndSignAndUserId(caseId, DocumentEvidenceTypeEnum.PETITION_AGENT_AUTHORIZE_PROXY.name(), String.valueOf(per.getUserId()), null);
                }
                if (Objects.nonNull(attachment)) {
                    per.setProxyId(String.valueOf(attachment.getId()));
                    per.setProxyFileId(attachment.getFileId());
                    per.setProxyFileName(attachment.getFileName());
                }
            }
        }

        return newLst;
    }

    private PetitionAgentDTO getPetitionAgentPersonByUserType(
            List<MediationCasePersonnelDTO> lst,
            CaseUserTypeEnum enumx,
            Long caseId, Boolean flag) {
        List<MediationCasePersonnelDTO> newLst = getLawCasePersonByUserType(lst, enumx, caseId, flag);
        if (CollectionUtils.isEmpty(newLst)) {
            return new PetitionAgentDTO();
        }
        // When several petition agents exist, only the first matching entry is used.
        PetitionAgentDTO petitionAgentDTO = new PetitionAgentDTO(newLst.get(0));

        return petitionAgentDTO;
    }

    /**
     * 获取当前调解员智库所有案件数
     *
     * @param mediatorIds
     * @return
     */
    public DubboResult<MediationCountResDTO> countMediatorLawCaseNum(ArrayList<Long> mediatorIds) {
        // 根据调解员id查询调解中的案件数
        Map<String, Long> notEndMap = this.lawCaseService.countByMediatorIdList(mediatorIds, false);
        // 根据调解员id查询调解结束的案件数
        Map<String, Long> endMap = this.lawCaseService.countByMediatorIdList(mediatorIds, true);
        return DubboResultBuilder.success(
                new MediationCountResDTO(notEndMap, endMap)
        );
    }

    /**
     * 智库/工单/协助/机构，案件列表状态统计
     *
     * @param reqDTO
     * @return
     */
    public DubboResult<ArrayList<MediationStatusCountResDTO>> countMediatorLawCaseStatus(MediationStatusCountReqDTO reqDTO) {
        // The request type picks the counting query. MEDIATOR, ORG_MANAGE and AREA_MANAGE are
        // compared as RoleTypeEnum names and MEDIATOR_HELP as a CaseUserTypeEnum name, and the
        // first match wins. Any other type returns an error result.
        if (RoleTypeEnum.MEDIATOR.toString().equals(reqDTO.getType())) {
            return DubboResultBuilder.success(lawCaseService.countByMediatorIdAndCaseProgress(reqDTO.getId(), reqDTO.getCaseProgress()));
        }
        if (RoleTypeEnum.ORG_MANAGE.toString().equals(reqDTO.getType())) {
            return DubboResultBuilder.success(lawCaseService.countByOrgIdAndLawCaseStatus(reqDTO.getId(), reqDTO.getCaseProgress()));
        }
        if (RoleTypeEnum.AREA_MANAGE.toString().equals(reqDTO.getType())) {
            return DubboResultBuilder.success(lawCaseService.countByOrgAreaCodeAndLawCaseStatus(reqDTO));
        }
        if (CaseUserTypeEnum.MEDIATOR_HELP.toString().equals(reqDTO.getType())) {
            return DubboResultBuilder.success(lawCaseService.countByMediatorHelpAndCaseProgress(reqDTO.getId(), reqDTO.getCaseProgress()));
        } else {
            return DubboResultBuilder.error("用户角色有误");
        }
    }

    public DubboResult<Long> countUserCase(Long userId) {
        return DubboResultBuilder.success(lawCasePersonnelMapper.countUserCase(userId));
    }

    public DubboResult<PageInfo<ListPetitionAgentMediationResDTO>> listPetitionAgentMediation(@Valid ListPetitionAgentMediationReqDTO reqDTO) {
        List<ListPetitionAgentMediationResDTO> resDTOList = Lists.newArrayList();
        // PageHelper applies its paging to the next MyBatis query on this thread, so startPage
        // must stay directly before selectCase with no other query in between.
        PageHelper.startPage(reqDTO.getPageIndex(), reqDTO.getPageSize());
        List<LawCase> caseList = lawCaseService.selectCase(reqDTO.getUserId(), CaseUserTypeEnum.PETITION_AGENT.name());
        com.github.pagehelper.PageInfo<LawCase> pageInfo = new com.github.pagehelper.PageInfo<LawCase>(caseList);
        for (LawCase lawCase : pageInfo.getList()) {
            resDTOList.add(LawCase.toListPetitionAgentMediationResDTO(lawCase));
        }
        // The PageHelper total (a long) is narrowed to int for the framework PageInfo, while index
        // and size are echoed from the request.
        PageInfo<ListPetitionAgentMediationResDTO> result = new PageInfo<>(resDTOList, (int) pageInfo.getTotal(), reqDTO.getPageIndex(), reqDTO.getPageSize());
        return DubboResultBuilder.success(result);
    }

    /**
     * 代理案件统计
     */
    public DubboResult<PetitionAgentCountResDTO> petitionAgentCaseCount(@Valid PetitionAgentCountReqDTO reqDTO) {

        PetitionAgentCountResDTO result = new PetitionAgentCountResDTO();

        PetitionCaseCountResDTO res = lawCaseMapper.getPetitionCaseCount(reqDTO);
        if (res != null) {
            // Waiting cases are folded into the started count; for example, 3 started and 2
            // waiting report startNum 5. A null summary is passed through unchanged.
            Integer startNum = res.getStartNum() + res.getWaitNum();
            res.setStartNum(startNum);
        }

        List<PetitionAgentDetailCountResDTO> petitionAgentDetailCount = lawCaseMapper.getPetitionAgentDetailCount(reqDTO);
        if (!CollectionUtils.isEmpty(petitionAgentDetailCount)) {
            for (PetitionAgentDetailCountResDTO dto : petitionAgentDetailCount) {
                // The per-agent detail rows get the same folding as the summary.
                dto.setStartNum(dto.getStartNum() + dto.getWaitNum());
            }
        }
        result.setDetailCountList(petitionAgentDetailCount);
        result.setCaseCount(res);

        return DubboResultBuilder.success(result);
    }

    public DubboResult<ArrayList<CountDTO>> countByMediatorId() {
        return DubboResultBuilder.success(lawCaseMapper.countByMediatorId());
    }

    public DubboResult<ArrayList<CountDTO>> countByOrgId() {
        return DubboResultBuilder.success(lawCaseMapper.countByOrgId());
    }

    /**
     * Counts cases per user where the user is either mediator or mediator helper.
     */
    public DubboResult<ArrayList<CountDTO>> countLawCaseNumByUser(ArrayList<Long> userIds) {
        List<CaseUserTypeEnum> caseUserTypes = Lists.newArrayList();
        caseUserTypes.add(CaseUserTypeEnum.MEDIATOR);
        caseUserTypes.add(CaseUserTypeEnum.MEDIATOR_HELP);
        return DubboResultBuilder.success(lawCaseService.countLawCaseNumByUser(caseUserTypes, userIds, false));
    }


    /**
     * 设置案件的状态，智库调解员上阅案件后案件状态切换成“开始使用”
     *
     * @param lawCase
     */
    private void setCaseStatus(LawCase lawCase, Long userId) {
        // Only the case's own mediator triggers the switch, and only while the progress is WAIT.
        // The status update, which passes the version read with the case, comes first. A progress
        // entry then records it, using dictionary text as the remark and the mediator as the
        // actor.
        if (lawCase.getMediatorId() != null && lawCase.getMediatorId().equals(userId)) {
            if (CaseProgressEnum.WAIT.equals(lawCase.getCaseProgress())) {
                this.lawCaseService.updateCaseStatus(lawCase.getId(), CaseStatusEnum.START_MEDIATION_LOOK_CASE, lawCase.getMediatorName(), lawCase.getVersion());
                // 同步流程记录
                String content = this.dictionaryService.getDictionaryValue(CaseStatusEnum.START_MEDIATION_LOOK_CASE.toString());
                InsertDTO insertDTO = InsertDTO.builder()
                        .userName(lawCase.getMediatorName())
                        .userId(lawCase.getMediatorId() + "")
                        .remark(content)
                        .status(CaseStatusEnum.START_MEDIATION_LOOK_CASE.toString())
                        .build();
                this.lawProgressServiceImpl.insertProgress(lawCase, insertDTO);
            }
        }
    }

    /**
     * Returns only the mediator's name and id, mapped onto userName and creatorId. An unknown id
     * still gives a success result carrying null.
     */
    public DubboResult<LawCaseResDTO> findById(Long lawCaseId) {
        LawCase lawCase = this.lawCaseMapper.selectByPrimaryKey(lawCaseId);
        LawCaseResDTO lawCaseRes = null;
        if (lawCase != null) {
            lawCaseRes = new LawCaseResDTO();
            lawCaseRes.setUserName(lawCase.getMediatorName());
            lawCaseRes.setCreatorId(lawCase.getMediatorId());
        }
        return DubboResultBuilder.success(lawCaseRes);
    }

    /**
     * Records a ruling-delivery progress entry for a case. Status 0 records a ruling confirming
     * validity and status 1 a ruling rejecting the application; any other value saves an empty
     * content with no progress status.
     */
    public DubboResult saveProgress(AddProgressReqDTO addProgressReq) {

        LawProgress lawProgress = new LawProgress();
        lawProgress.setCreateUserId(addProgressReq.getUserId());
        lawProgress.setCaseNo(addProgressReq.getCaseNo());
        String statusStr = "";
        Integer status = addProgressReq.getStatus();
        if (0 == status) {
            statusStr = "裁定书（确认有效）发送成功";
            lawProgress.setProgressStatus(CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY_VALID.toString());
        } else if (1 == status) {
            statusStr = "裁定书（驳回申请）发送成功";
            lawProgress.setProgressStatus(CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY_CALLBACK.toString());
        }
        lawProgress.setProgressContent(statusStr);
        lawProgress.setSubjectType(SubjectTypeEnum.LAW_CASE_TYPE.toString());
        lawProgress.setSubjectId(addProgressReq.getCaseId());
        lawProgress.setSubjectName(addProgressReq.getCaseNo());
        lawProgress.setStatus(0);
        lawProgress.setCreateUser(addProgressReq.getUserName());
        // Create and update times come from two separate new Date() calls, so they can differ by a
        // few milliseconds.
        lawProgress.setCreateTime(new Date());
        lawProgress.setUpdateTime(new Date());
        lawProgress.setUpdateUser(addProgressReq.getUserName());
        lawProgressMapper.insert(lawProgress);
        return DubboResultBuilder.success();
    }

    /**
     * Extracts indictment details from an uploaded file. PDFs are read as text via ItextpdfUtil
     * and other files go through the OCR service. The text is parsed into parties, and each
     * party's address is split to fill its city and area names.
     */
    public DubboResult<MediationInfoResDTO> indictmentOcrIdentify(String fileId, boolean isPdf, String fileMd5) {
        log.info("OCR识别-->是否为pdf{}-->文件名:{}",isPdf,fileId);
        String convertText = "";
        if (isPdf) {
            convertText = ItextpdfUtil.readPdfToTxt(fileId);
        } else {
            DubboResult<String> dubboResult = ocrIdentifyServiceApi.getPictureContent(fileId,fileMd5);
            // An OCR failure is passed on with the remote message, and blank text is rejected
            // before parsing is attempted.
            if (!dubboResult.isSuccess()) {
                return DubboResultBuilder.error(dubboResult.getMessage());
            }
            convertText = dubboResult.getData();
        }
        if (StringUtils.isBlank(convertText)) {
            return DubboResultBuilder.error("无法识别上传的起诉状信息，请尝试重新上传。");
        }
        DubboResult<IndictmentResDTO> result = ocrIdentifyServiceApi.getIndictmentInfo(convertText);
        if (result.isSuccess()) {
            IndictmentResDTO indictmentResDTO = result.getData();
            for (IndictmentPartysDTO i : indictmentResDTO.getPartysDTOs()) {
                String address = i.getAddress();
                // Company parties with no address of their own fall back to the address in their
                // dlDto; parties still without an address keep their city and area unchanged.
                if ("COMPANY".equals(i.getPersonType()) && i.getDlDto() != null && StringUtils.isBlank(address)) {
                    address = i.getDlDto().getAddress();
                }
                if (StringUtils.isBlank(address)) {
                    continue;
                }
                // Named groups split the address into province, city, county, town and village,
                // and only city and county are used. Each group either allows an empty match or is
                // optional, so find always succeeds. The optional county group returns null when
                // it does not take part in the match.
                String regex = "(?<province>[^\u7701]+\u7701|.+\u81ea\u6cbb\u533a+|)(?<city>[^\u5e02]+\u5e02|.+\u81ea\u6cbb\u5dde+|)(?<county>[^\u53bf]+[\u5e02|\u53bf]|.+\u533a)?(?<town>[^\u533a]+\u533a|.+\u9547)?(?<village>.*)";
                Matcher m = Pattern.compile(regex).matcher(address);
                String city = "";
                String county = "";
                if (m.find()) {
                    city = m.group("city");
                    county = m.group("county");
                }
                i.setCityName(city);
                i.setAreaName(county);
            }
            return DubboResultBuilder.success(new MediationInfoResDTO(indictmentResDTO));
        }
        return DubboResultBuilder.error(result.getMessage());
    }

    public DubboResult<ArrayList<HashMap<String, Long>>> getUserMediationCase(List<Long> userIds) {
        List<HashMap<String, Long>> result = lawCaseMapper.getUserMediationCase(userIds);

        ArrayList<HashMap<String, Long>> data = new ArrayList<>();

        // Copies the mapper result into an ArrayList to match the declared return type.
        data.addAll(result);

        return DubboResultBuilder.success(data);
    }

    public DubboResult<ArrayList<MediationListCountResDTO>> countMediatorCaseNum(List<Long> userIds) {
        return DubboResultBuilder.success(lawCaseService.countMediatorCaseNum(userIds));
    }

    /**
     * Counts a grid operator's cases in two buckets. Open covers the WAIT, START and APPLY
     * progresses, and closed covers REFUSE, RETRACT, FAIL and SUCCESS. A null count from the
     * mapper is reported as 0.
     */
    public DubboResult<JSONObject> countGridOperatorCaseNum(Long userId) {
        JSONObject result = new JSONObject();
        //开放中案件
        List<String> openCaseStatus = CaseProgressUtil.convertCaseStatus(Arrays.asList(CaseProgressEnum.WAIT, CaseProgressEnum.START, CaseProgressEnum.APPLY));
        Integer openCaseNum = lawCaseMapper.countGridOperatorCaseNum(userId, openCaseStatus);
        //已关闭案件
        List<String> closedCaseStatus = CaseProgressUtil.convertCaseStatus(Arrays.asList(CaseProgressEnum.REFUSE, CaseProgressEnum.RETRACT, CaseProgressEnum.FAIL, CaseProgressEnum.SUCCESS));
        Integer closedCaseNum = lawCaseMapper.countGridOperatorCaseNum(userId, closedCaseStatus);
        result.put("openCaseNum", openCaseNum == null ? 0 : openCaseNum);
        result.put("closedCaseNum", closedCaseNum == null ? 0 : closedCaseNum);
        return DubboResultBuilder.success(result);
    }

    public DubboResult<LawCaseBriefResDTO> getLawCaseById(Long lawCaseId) {
        LawCase lawCase = this.lawCaseMapper.selectByPrimaryKey(lawCaseId);
        LawCaseBriefResDTO resDTO = new LawCaseBriefResDTO();
        // Copies every property whose name and type match between LawCase and the brief DTO, then
        // adds the QR code separately.
        BeanUtils.copyProperties(lawCase, resDTO);
        String qrCode = QrCode.getQRCodeBase64(qrCodeUrl + lawCase.getId(), 0, 0, QrCode.getQrCodeColor(lawCase), this.getClass().getResource("/").getPath() + "qrCode/qrCodeLogo.png");
        resDTO.setQrCode(qrCode);
        return DubboResultBuilder.success(resDTO);
    }

    /**
     * Marks the case as submitted to its organisation by setting gridOperatorOperable to "1" and
     * saves it with a selective update that writes non-null fields. It then notifies the
     * organisation manager by SMS with an empty parameter map.
     */
    @Override
    public DubboResult submitCaseToOrg(Long lawCaseId) {
        LawCase lawCase = lawCaseMapper.selectByPrimaryKey(lawCaseId);
        //提交给机构标识
        lawCase.setGridOperatorOperable("1");

        lawCaseMapper.updateByPrimaryKeySelective(lawCase);

        // 向机构管理员发送短信
        smsService.noticeOrgManage(lawCase, SMSCodeEnum.ADMIN_REGISTRATION_SUCCESS, new HashMap<>());
        return DubboResultBuilder.success();
    }
}

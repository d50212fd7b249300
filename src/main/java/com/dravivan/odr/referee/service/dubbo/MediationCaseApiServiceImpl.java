/*
 * Serves mediation case operations to remote callers and wraps each result in a DubboResult. The
 * operations are reading case details, registering single or imported cases, editing dispute data
 * and parties, cancelling, deleting, trashing and rerouting cases. Writes go through the case,
 * personnel, attachment and progress services in a fixed order: the case row is inserted first so
 * its id can link parties and attachments, progress entries then record each status step, and SMS
 * notices go out last. Registration branches on the app name held in AppNameContextHolder, so the
 * same request can yield different statuses and progress trails per app. Methods marked
 * @Transactional run their writes inside one Spring transaction.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.MediationCaseApi;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.CancelCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DeleteCasePersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.EditCaseDisputeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseNoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PetitionAgentReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMaterialResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseNoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationImportCaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.SaveCaseUserResDTO;
import com.dravivan.odr.referee.dto.responsedto.WorkBenchResDTO;
import com.dravivan.odr.referee.enums.AgentTypeEnum;
import com.dravivan.odr.referee.enums.ApprovalSituationEnum;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentEvidenceTypeEnum;
import com.dravivan.odr.referee.enums.ImportCaseResultEnum;
import com.dravivan.odr.referee.enums.ProgressContextEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.enums.SendSMSTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.CancelCaseSmsService;
import com.dravivan.odr.referee.service.backend.sms.MediationMeetingSmsService;
import com.dravivan.odr.referee.service.backend.sms.MeetingSmsService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.mybatis.LawAttachmentService;
import com.dravivan.odr.referee.service.mybatis.LawCaseNoService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.util.SmsUtil;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.mortbay.log.Log;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Keeps no per-call state in fields; every method works only from its arguments and the injected
 * services and mappers.
 */
@Service
public class MediationCaseApiServiceImpl implements MediationCaseApi {

	@Resource
	private DictionaryService dictionaryService;

	@Resource
	private LawCaseService lawCaseService;

	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

	@Resource
	private LawProgressService lawProgressService;

	@Resource
	private LawAttachmentService<LawAttachment> lawAttachmentService;

	@Resource
	private MeetingSmsService meetingSmsService;

	/**
	 * Used directly for the full-row primary key update of an edited party, instead of going
	 * through LawCasePersonnelService.
	 */
	@Resource
	private LawCasePersonnelMapper lawCasePersonnelMapper;
	/**
	 * Looks up an existing proxy attachment by case, sign and personnel id, so a repeated proxy
	 * upload for the same sign reuses the stored one.
	 */
	@Resource
	private LawAttachmentMapper lawAttachmentMapper;

	@Resource
	private MediationMeetingSmsService mediationMeetingSmsService;

	@Resource
	private CancelCaseSmsService cancelCaseSmsService;

	/**
	 * Used for the per-table soft deletes, the selective video id update and the workbench counts.
	 */
	@Resource
	private LawCaseMapper lawCaseMapper;

	@Resource
	private LawCaseNoService lawCaseNoService;

	@Resource
	private SmsService smsService;

	@Override
	public DubboResult<CaseResDTO> getMediationCaseInfoById(Long caseId) {
		CaseResDTO res = new CaseResDTO();
		MediationCaseBaseDTO baseDTO = lawCaseService.getMediationCaseBaseInfoById(caseId);
		if (baseDTO == null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND);
		}
		List<MediationCasePersonnelDTO> personnelDTO = lawCasePersonnelService.getMediationCasePersonnelList(caseId);
		if (personnelDTO == null || personnelDTO.size() <= 0) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND);
		}

		res.setMediationCaseBaseResDTO(baseDTO);
		res.setPersonnelList(personnelDTO);

		return DubboResultBuilder.success(res);
	}

	@Override
	@Transactional
	public DubboResult<Long> insertMediationCase(MediationCaseReqDTO reqDTO) {

		String creatorName = reqDTO.getCreateUser();
		// getCreatorId() is dereferenced, so a request without a creator id fails here before
		// anything is written; the text form is reused for every progress entry.
		String creatorId = reqDTO.getCreatorId().toString();
		LawCase lawCase = new LawCase(reqDTO);
		lawCase.setSmsOff(SendSMSTypeEnum.NORMAL_SEND.getCode());
		// 如果是德清项目，自动设置案号
		if (AppNameEnums.DEQINGODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			LawCaseNoReqDTO lawCaseNoReqDTO = new LawCaseNoReqDTO();
			lawCaseNoReqDTO.setOrgId(reqDTO.getOrgId());
			// The number is fetched for the request's orgId and set before the insert, so it is
			// stored with the case row itself.
			LawCaseNoResDTO lawCaseNoResDTO = lawCaseNoService.getLawCaseNo(lawCaseNoReqDTO);
			lawCase.setCaseNo(lawCaseNoResDTO.getCaseNo());
		}
		String disputeType = reqDTO.getDisputeType();
		// 未传争议类型时，用字典表根据编码转换
		if (StringUtils.isEmpty(disputeType)) {
			// An explicit dispute type wins; only an empty one is replaced by the dictionary value
			// looked up by disputeTypeCode.
			disputeType = dictionaryService.getDictionaryValue(reqDTO.getDisputeTypeCode());
		}
		lawCase.setDisputeType(disputeType);
		// Organisation confirmation starts false for every case registered through this method.
		lawCase.setOrgConfirm(false);
		// 判断预登记案件
		if (AppNameEnums.DEQINGODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName()) && Boolean.TRUE.equals(reqDTO.getPreRegisterCase())) {
			lawCase.setStatus(StatusEnum.PRE.getCode());
			lawCase.setPreRegistrationApproval(ApprovalSituationEnum.REGISTRATION_SUBMIT_APPROVAL.name());
		}

		// The case must be inserted before the loop, because each personnel row and agent
		// attachment is linked through lawCase.getId().
		lawCaseService.insertLawCase(lawCase);
		int personnelCount = 0;

		for (MediationCaseUserReqDTO dto : reqDTO.getPersonnelList()) {
			LawCasePersonnel lawCasePersonnel = new LawCasePersonnel(dto);
			lawCasePersonnel.setCreateUser(reqDTO.getCreateUser());
			lawCasePersonnel.setUpdateUser(reqDTO.getUpdateUser());
			lawCasePersonnel.setLawCaseId(lawCase.getId());
			// personnelCount holds only the latest insert's count, and the assertion below checks
			// it for each party in turn, after that party's agent attachment.
			personnelCount = lawCasePersonnelService.insertPersonnel(lawCasePersonnel);

			// An agent attachment is written only when the party's agent file id is present and
			// not blank.
			if (StringUtils.isNotBlank(dto.getAgentFileId())) {
				lawAttachmentService.insertAgentAttachment(lawCasePersonnel, dto.getAgentFileId(), dto.getAgentFileName(),
						lawCase.getId(), creatorName);
			}
			AssertUtils.assertTrue(personnelCount > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		}
		// 添加信访人和代理人处理
		PetitionAgentReqDTO petitionAgentReqDTO = reqDTO.getPetitionAgentReqDTO();
		// The petition agent is optional. When present, insertPetitionAgentInfo returns a
		// non-positive count if its personnel insert fails, so this check covers both of its
		// writes.
		if (reqDTO.getPetitionAgentReqDTO() != null) {
			int count = insertPetitionAgentInfo(petitionAgentReqDTO, lawCase.getId(), creatorName);
			AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		}

		// 德清项目直接返回
		if (AppNameEnums.DEQINGODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName()) && Boolean.TRUE.equals(reqDTO.getPreRegisterCase())) {
			// The progress text names the case creator, filled into the #adjustName# placeholder
			// of the dictionary template.
			String createUser = lawCase.getCreateUser();
			String waitContext = dictionaryService.getDictionaryValue(CaseStatusEnum.APPLY_PRE_REGISTRATION_CASE_ASUBMIT.toString()).replace("#adjustName#",
					createUser);
			lawProgressService.insertProgress(lawCase,
					InsertDTO.builder().userName(creatorName).userId(creatorId).status(CaseStatusEnum.APPLY_PRE_REGISTRATION_CASE_ASUBMIT.name())
							.remark(waitContext).build());
			// Pre-registered DEQINGODR cases stop here: they get no APPLY_SUBMIT entry, no party
			// SMS and no organisation or mediator steps.
			return DubboResultBuilder.success(lawCase.getId());
		}

		// 如果不是德清项目，预登记案件走这段逻辑
		String progressContent = dictionaryService.getDictionaryValue(CaseStatusEnum.APPLY_SUBMIT.name());
		lawProgressService.insertProgress(lawCase,
				InsertDTO.builder().userName(creatorName).userId(creatorId).status(CaseStatusEnum.APPLY_SUBMIT.name()).remark(progressContent).build());

		// 给推送给当事人
		if (reqDTO.getPreRegisterCase() == null || !reqDTO.getPreRegisterCase()) {
			mediationMeetingSmsService.sendInsertCaseSms(lawCase, reqDTO.getPersonnelList(), petitionAgentReqDTO);
		}
		// Cases not flagged fourHeartCase get a WAIT_ALLOCATED_TO_MEDIATION_AGENCY entry naming
		// the case's organisation through the #orgName# placeholder.
		if (reqDTO.getFourHeartCase() == false) {

			String orgProgressContent = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name());

			orgProgressContent = orgProgressContent.replace("#orgName#", lawCase.getOrgName());
			lawProgressService.insertProgress(lawCase,
					InsertDTO.builder().userName(creatorName).userId(creatorId).status(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name())
							.remark(orgProgressContent).build());
		}

		// Only DISPUTE_REGISTRAR creators move the case on to acceptance, and possibly to a
		// mediator, within this call.
		if (RoleTypeEnum.DISPUTE_REGISTRAR.name().equals(reqDTO.getCreatorType())) {
			// The returned version is passed to the status update below as version + 1; for
			// example, a returned 1 makes the mediator status update run with version 2.
			Integer version = lawCaseService.setWaitCaseAcceptance(creatorName, creatorId, lawCase);
			// Mediator assignment is recorded only when a mediator id is given and the app is not
			// HUAIANODR; in HUAIANODR the case stays at the acceptance step.
			if (null != reqDTO.getMediatorId() && !AppNameEnums.HUAIANODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
				// The mediator name comes from the case built from the request and fills the
				// #adjustName# placeholder.
				String mediatorName = lawCase.getMediatorName();
				String waitContext = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString()).replace("#adjustName#",
						mediatorName);
				lawProgressService.insertProgress(lawCase,
						InsertDTO.builder().userName(creatorName).userId(creatorId).status(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.name())
								.remark(waitContext).build());
				lawCaseService.updateCaseStatus(lawCase.getId(), CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR, creatorName, version + 1);
			}
			// 非网格员登记,推送调解员调解申请
			if (null != reqDTO.getMediatorId()
					&& (reqDTO.getPreRegisterCase() == null || !reqDTO.getPreRegisterCase())) {
				// This notice depends only on a mediator id being set and the case not being
				// pre-registered, not on the HUAIANODR check above, so HUAIANODR mediators still
				// receive it.
				meetingSmsService.sendReMediatorApplication(lawCase);
			}
		}

		return DubboResultBuilder.success(lawCase.getId());
	}

	@Override
	@Transactional
	public DubboResult<Long> insertMediationCaseHz(MediationCaseReqDTO reqDTO) {

		String creatorName = reqDTO.getCreateUser();
		String creatorId = reqDTO.getCreatorId().toString();
		LawCase lawCase = new LawCase(reqDTO);
		lawCase.setSmsOff(SendSMSTypeEnum.NORMAL_SEND.getCode());
		String disputeType = dictionaryService.getDictionaryValue(reqDTO.getDisputeTypeCode());
		lawCase.setDisputeType(disputeType);
		lawCase.setOrgConfirm(false);

		// Inserted before the loop so every personnel row and agent attachment can take
		// lawCase.getId().
		lawCaseService.insertLawCase(lawCase);
		int personnelCount = 0;

		for (MediationCaseUserReqDTO dto : reqDTO.getPersonnelList()) {
			LawCasePersonnel lawCasePersonnel = new LawCasePersonnel(dto);
			lawCasePersonnel.setUpdateUser(reqDTO.getUpdateUser());
			lawCasePersonnel.setCreateUser(reqDTO.getCreateUser());
			lawCasePersonnel.setLawCaseId(lawCase.getId());
			personnelCount = lawCasePersonnelService.insertPersonnel(lawCasePersonnel);

			if (StringUtils.isNotBlank(dto.getAgentFileId())) {
				lawAttachmentService.insertAgentAttachment(lawCasePersonnel, dto.getAgentFileId(), dto.getAgentFileName(),
						lawCase.getId(), creatorName);
			}
			AssertUtils.assertTrue(personnelCount > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		}

		String progressContent = dictionaryService.getDictionaryValue(CaseStatusEnum.APPLY_SUBMIT.name());
		lawProgressService.insertProgress(lawCase,
				InsertDTO.builder().userName(creatorName).userId(creatorId).status(CaseStatusEnum.APPLY_SUBMIT.name()).remark(progressContent).build());

		// 给推送给当事人
		mediationMeetingSmsService.sendInsertCaseSmsHz(lawCase, reqDTO.getPersonnelList());

		return DubboResultBuilder.success(lawCase.getId());
	}

	@Override
	@Transactional
	public DubboResult<ArrayList<MediationImportCaseResDTO>> insertMediationImportCaseList(List<MediationImportCaseReqDTO> reqDTOList) {
		ArrayList<MediationImportCaseResDTO> resList = Lists.newArrayList();
		List<LawCase> lawCaseList = Lists.newArrayList();
		List<LawCase> sucessCaseList = Lists.newArrayList();
		List<LawCase> failCaseList = Lists.newArrayList();
		List<List<MediationCaseUserReqDTO>> userList = Lists.newArrayList();
		// The loop uses the parent request type; the cast below recovers the import-only fields of
		// each element.
		for (MediationCaseReqDTO reqDTO : reqDTOList) {
			LawCase lawCase = new LawCase(reqDTO);
			String creatorName = reqDTO.getCreateUser();
			// 设置案件基本属性
			String disputeType = dictionaryService.getDictionaryValue(reqDTO.getDisputeTypeCode());
			lawCase.setDisputeType(disputeType);
			lawCase.setCreateUser(creatorName);
			lawCase.setUpdateUser(creatorName);
			lawCase.setCreateTime(new Date());
			lawCase.setUpdateTime(new Date());
			// Imported rows are built complete here: audit users, both timestamps, the default
			// version, USED status and no SMS sending.
			lawCase.setVersion(RefereeConst.DEFAULT_VERSION);
			lawCase.setStatus(StatusEnum.USED.getCode());
			lawCase.setSmsOff(SendSMSTypeEnum.ALL_NOT_SEND.getCode());
			// 如果orgId和orgName存在，那么机构转交是完成的，需要设置开始调解时间,自定义机构确认为true。否则为待转交确认自定义机构为false，无需设置开始调解时间
			if (Objects.nonNull(lawCase.getOrgId()) && Objects.nonNull(lawCase.getOrgName())) {
				lawCase.setOrgConfirm(true);
				lawCase.setStartTime(new Date());
			} else {
				lawCase.setOrgConfirm(false);
				lawCase.setOrgAreaCode(dictionaryService.getDictionaryValue("datatown_area_level"));
			}
			MediationImportCaseReqDTO dto = (MediationImportCaseReqDTO) reqDTO;
			// name() is called on the import result, so it must be non-null.
			Log.info("dto.getImportCaseResultEnum(): {}", dto.getImportCaseResultEnum().name());
			// Only CASE_SUCESS and CASE_FAIL set a final status and join an outcome list. Any
			// other value leaves lawCaseStatus as built from the request and adds no outcome
			// progress entry.
			if (ImportCaseResultEnum.CASE_SUCESS.equals(dto.getImportCaseResultEnum())) {
				lawCase.setLawCaseStatus(CaseStatusEnum.SUCCESS_MEDIATION.name());
				lawCase.setCaseProgress(CaseProgressEnum.SUCCESS);
				sucessCaseList.add(lawCase);
			} else if (ImportCaseResultEnum.CASE_FAIL.equals(dto.getImportCaseResultEnum())) {
				lawCase.setLawCaseStatus(CaseStatusEnum.FAIL_MEDIATION.name());
				lawCase.setCaseProgress(CaseProgressEnum.FAIL);
				failCaseList.add(lawCase);
			}
			lawCaseList.add(lawCase);
			userList.add(reqDTO.getPersonnelList());
		}

		// The loop below relies on this batch insert filling each case's id, since personnel and
		// result rows are linked through lawCase.getId().
		lawCaseService.insertLawCaseList(lawCaseList);
		List<LawCasePersonnel> personnelList = Lists.newArrayList();
		for (int i = 0; i < lawCaseList.size(); i++) {
			LawCase lawCase = lawCaseList.get(i);
			// Each result pairs the request's original file name and original case number with the
			// new case id, in request order.
			resList.add(new MediationImportCaseResDTO(reqDTOList.get(i).getOriginalFileName(), reqDTOList.get(i).getOriginalCaseNo(), lawCase.getId()));
			for (MediationCaseUserReqDTO dto : userList.get(i)) {
				LawCasePersonnel person = new LawCasePersonnel(dto);
				person.setCreateUser(lawCase.getCreateUser());
				person.setUpdateUser(lawCase.getUpdateUser());
				person.setLawCaseId(lawCase.getId());
				person.setCreateTime(new Date());
				person.setVersion(RefereeConst.DEFAULT_VERSION);
				person.setStatus(StatusEnum.USED.getCode());
				personnelList.add(person);
			}
		}
		// All parties of all imported cases go into one batch insert.
		lawCasePersonnelService.insertPersonnelList(personnelList);

		// Every imported case first gets an APPLY_SUBMIT entry with the import-success text and no
		// operator user.
		String progressContent = dictionaryService.getDictionaryValue(ProgressContextEnum.CASE_IMPORT_SUCESS.name());
		lawProgressService.insertProgressList(lawCaseList, new InsertDTO(null, null, CaseStatusEnum.APPLY_SUBMIT.name(), progressContent, null, null, null,
				null, null));

		// Only cases with a non-blank orgName get allocation and acceptance entries.
		List<LawCase> caseHasOrgList = lawCaseList.stream().filter(lawCase -> StringUtils.isNotBlank(lawCase.getOrgName()))
				.collect(Collectors.toList());
		// 如果机构名不为空，记录待分配到机构和待案件受理
		if (!CollectionUtils.isEmpty(caseHasOrgList)) {
			// Grouping by name fills each dictionary text once per organisation. For example,
			// cases A and B at org X and case C at org Y give two groups and four batch progress
			// inserts.
			Map<String, List<LawCase>> orgNameMap = caseHasOrgList.stream().collect(Collectors.groupingBy(LawCase::getOrgName));
			orgNameMap.forEach((orgName, cases) -> {
				String context = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name()).replace("#orgName#",
						orgName);
				lawProgressService.insertProgressList(cases,
						new InsertDTO(null, null, CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name(), context, null, null, null, null, null));
				String acceptContext = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_CASE_ACCEPTANCE.name());
				lawProgressService.insertProgressList(cases,
						new InsertDTO(null, null, CaseStatusEnum.WAIT_CASE_ACCEPTANCE.name(), acceptContext, null, null, null, null, null));
			});
		}
		// 列表迁移中，设置为调解成功
		if (!CollectionUtils.isEmpty(sucessCaseList)) {
			// Outcome entries use the enum's own name text as remark instead of a dictionary text.
			lawProgressService.insertProgressList(sucessCaseList,
					new InsertDTO(null, null, CaseStatusEnum.SUCCESS_MEDIATION.name(), CaseStatusEnum.SUCCESS_MEDIATION.getName(), null, null, null, null,
							null));
		}
		// 列表迁移中，设置为调解失败
		if (!CollectionUtils.isEmpty(failCaseList)) {
			lawProgressService.insertProgressList(failCaseList,
					new InsertDTO(null, null, CaseStatusEnum.FAIL_MEDIATION.name(), CaseStatusEnum.FAIL_MEDIATION.getName(), null, null, null, null, null));
		}

		return DubboResultBuilder.success(resList);
	}

	@Override
	@Transactional
	public DubboResult editCaseDisputeInfo(EditCaseDisputeReqDTO dto) {

		// The case is loaded through selectNormalNotEnd and merged with the request by
		// LawCase.convertLawCase, so the comparisons below see the merged values.
		LawCase lawCaseEntity = lawCaseService.selectNormalNotEnd(dto.getCaseId());
		lawCaseEntity = LawCase.convertLawCase(lawCaseEntity, dto);
		if (StringUtils.isNoneBlank(dto.getDisputeTypeCode())
				&& !lawCaseEntity.getDisputeTypeCode().equals(dto.getDisputeTypeCode())) {
			String disputeType = dictionaryService.getDictionaryValue(dto.getDisputeTypeCode());
			lawCaseEntity.setDisputeType(disputeType);
		}
		
		if (StringUtils.isNoneBlank(dto.getDisputeType()) && !lawCaseEntity.getDisputeType().equals(dto.getDisputeType())) {
			lawCaseEntity.setDisputeType(dto.getDisputeType());
		}

		lawCaseEntity.setDisputeTypeCode(dto.getDisputeTypeCode());
		lawCaseEntity.setIstrativeManageSpecificCode(dto.getIstrativeManageSpecificCode());
		lawCaseEntity.setIstrativeManageSpecificName(dto.getIstrativeManageSpecificName());
		lawCaseEntity.setIstrativeManageSubjectCode(dto.getIstrativeManageSubjectCode());
		lawCaseEntity.setIstrativeManageSubjectName(dto.getIstrativeManageSubjectName());
		lawCaseEntity.setIstrativeActCode(dto.getIstrativeActCode());
		lawCaseEntity.setIstrativeActName(dto.getIstrativeActName());
		// Zero updated rows is reported as DATABASE_FAIL instead of success.
		int updateCase = lawCaseService.updateSelective(lawCaseEntity);
		if (updateCase <= 0) {
			return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "操作数据库失败");
		}

		return DubboResultBuilder.success();
	}

	@Override
	@Transactional
	public DubboResult<SaveCaseUserResDTO> saveOrEditCaseUser(@Valid MediationCaseUserReqDTO reqDTO) {
		SaveCaseUserResDTO result = new SaveCaseUserResDTO();
		// The returned case is not used here.
		lawCaseService.selectNormalNotEnd(reqDTO.getCaseId());
		LawCasePersonnel lawCasePersonnel = null;
		if (reqDTO.getId() == null) {
			lawCasePersonnel = new LawCasePersonnel(reqDTO);
		} else {
			lawCasePersonnel = lawCasePersonnelService.selectById(reqDTO.getId());
			// Copies the request onto the loaded row in place; the return value is not kept.
			LawCasePersonnel.getLawCasePersonnel(lawCasePersonnel, reqDTO);
		}
		int count = 0;
		if (reqDTO.getId() == null) {
			lawCasePersonnel.setCreateUser(reqDTO.getCreateUser());
			lawCasePersonnel.setUpdateUser(reqDTO.getUpdateUser());
			count = lawCasePersonnelService.insertPersonnel(lawCasePersonnel);
		} else {
			lawCasePersonnel.setId(reqDTO.getId());
			lawCasePersonnel.setUpdateUser(reqDTO.getUpdateUser());
			// updateByPrimaryKey writes every column, so fields not taken from the request are
			// written back as they were loaded.
			count = lawCasePersonnelMapper.updateByPrimaryKey(lawCasePersonnel);
		}
		// The id is set before the count check, but on failure only the error is returned.
		result.setId(lawCasePersonnel.getId());
		if (count <= 0) {
			return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "操作数据库失败");
		}

		// 通用代理 特授委托书名字都一样，查询当事人是否已经存在委托书
		if (StringUtils.isNotBlank(reqDTO.getAgentFileId())) {
			// 区分一般委托代理人和特授委托代理人
			String sign = DocumentEvidenceTypeEnum.GENERAL_AGENT_AUTHORIZE_PROXY.name();
			// Privileged agents get the privileged proxy sign; every other agent type, including
			// null, uses the general sign.
			if (AgentTypeEnum.PRIVILEGE_AGENT.name().equals(lawCasePersonnel.getAgentType())) {
				sign = DocumentEvidenceTypeEnum.PRIVILEGED_AGENT_AUTHORIZE_PROXY.name();
			}
			// The lookup uses the case id, the sign and the personnel id as text; the third
			// argument is passed as null.
			CaseMaterialResDTO attachment = lawAttachmentMapper.getLawAttachmentByCaseIdAndSignAndUserId(lawCasePersonnel.getLawCaseId(), sign, null,
					String.valueOf(lawCasePersonnel.getId()));

			// 如果当事人没有上传过委托书，则添加
			if (attachment == null) {
				Long attachmentId = lawAttachmentService.insertAgentAttachment(lawCasePersonnel, reqDTO.getAgentFileId(), reqDTO.getAgentFileName(),
						reqDTO.getCaseId(), reqDTO.getCreateUser());
				result.setAttachmentId(attachmentId);

			} else {
				// 已存在委托书时不再添加，返回已有委托书
				result.setAttachmentId(attachment.getId());
			}

		}

		result.setProxyFileId(reqDTO.getAgentFileId());
		result.setProxyFileName(reqDTO.getAgentFileName());
		result.setUserId(reqDTO.getUserId());
		result.setCaseUserType(reqDTO.getCaseUserType());
		result.setAgentType(reqDTO.getAgentType());
		result.setUserOrder(reqDTO.getOrder());
		result.setAgentId(reqDTO.getAgentId());
		result.setUserName(reqDTO.getName());
		result.setAgentName(reqDTO.getAgentName());

		return DubboResultBuilder.success(result);
	}

	@Override
	@Transactional
	public DubboResult deleteCasePersonnel(DeleteCasePersonnelReqDTO reqDTO) {

		// The returned case is not used here.
		lawCaseService.selectNormalNotEnd(reqDTO.getCaseId());
		LawCasePersonnel lawCasePersonnel = lawCasePersonnelService.selectById(reqDTO.getPersonnelId());
		if (lawCasePersonnel == null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND);
		}
		// Removal is a soft delete: the row stays, with DELETE status.
		lawCasePersonnel.setStatus(StatusEnum.DELETE.getCode());
		lawCasePersonnelService.updatePersonnel(lawCasePersonnel);
		// Attachments are matched by case id and the party's userId, not by the personnel row id.
		lawAttachmentService.updateAttachmentByCaseIdAndPersonnelId(reqDTO.getCaseId(), lawCasePersonnel.getUserId());

		return DubboResultBuilder.success();
	}

	@Override
	@Transactional
	public DubboResult<Integer> cancelLawCase(CancelCaseReqDTO reqDTO) {

		// The prior status is kept in caseStatus before the update, so the SMS choice below
		// reflects the status the case had when it was cancelled.
		LawCase lawCase = lawCaseService.selectNormalNotEnd(reqDTO.getCaseId());
		String caseStatus = lawCase.getLawCaseStatus();
		// The stored version is passed for the status change, and flag is returned to the caller
		// unchanged.
		Integer flag = lawCaseService.updateCaseStatus(reqDTO.getCaseId(), CaseStatusEnum.RETRACT_CANCEL_CASE, reqDTO.getUserName(), lawCase.getVersion());
		String progressContent = "";
		// 区县级调解员使用撤回时，流程表记录为调解员名称，跟其他角色使用区分开
		if (reqDTO.getCancelUserRole() == 2) {
			String reasonTypeContext = dictionaryService.getDictionaryValue(reqDTO.getReasonType());
			progressContent = dictionaryService.getDictionaryValue(CaseStatusEnum.RETRACT_CANCEL_CASE_MEDIATOR.name())
					.replace("#mediatorName#", lawCase.getMediatorName()) //mediatorName 当前状态的调解员用户名称
					.replace("#reasonType#", reasonTypeContext) + reqDTO.getDetailReason();
		} else {
			progressContent = dictionaryService.getDictionaryValue(CaseStatusEnum.RETRACT_CANCEL_CASE.name());
		}
		// 插入流程表
		InsertDTO insertDTO = new InsertDTO();
		insertDTO.setUserId(String.valueOf(reqDTO.getUserId()));
		insertDTO.setUserName(reqDTO.getUserName());
		insertDTO.setRemark(progressContent);
		// The progress entry takes its status from the request, not from RETRACT_CANCEL_CASE.
		insertDTO.setStatus(reqDTO.getCaseStatus());
		lawProgressService.insertProgress(lawCase, insertDTO);
		// 发送供给当事人的短信
		if (!SmsUtil.isAllNotSend(lawCase.getSmsOff())) {
			String messageStatus = "";
			// 在下面状态下为 不带处理要求
			if (caseStatus.equals(CaseStatusEnum.WAIT_CASE_ACCEPTANCE.name())
					|| caseStatus.equals(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name())
					|| caseStatus.equals(CaseStatusEnum.REFUSE_ACCEPTANCE.name())) {
				messageStatus = "0";
			} else {
				messageStatus = "1";
			}
			if (reqDTO.getCancelUserRole() == 2) {
				cancelCaseSmsService.sendMediatorCancelCaseMessage(lawCase, messageStatus);
			} else {
				cancelCaseSmsService.sendCancelCaseMessage(lawCase, messageStatus);
			}
		}
		// Cases created by a grid operator also send a completion notice, whatever the case's SMS
		// setting.
		if (RoleTypeEnum.GRID_OPERATOR.name().equals(lawCase.getCreatorType())) {
			smsService.noticeGridOperatorCaseCompleted(lawCase, SMSCodeEnum.GRID_OPERATOR_CASE_COMPLETED, new HashMap<>(), "撤回调解");
		}
		return DubboResultBuilder.success(flag);
	}

	@Override
	public DubboResult getCaseMaterial(@Valid Long caseId) {

		// Returns the case's LAW_CASE_TYPE attachments as success, with no not-found check.
		ArrayList<CaseMaterialResDTO> list = lawAttachmentService.getLawAttachmentByCaseId(caseId, SubjectTypeEnum.LAW_CASE_TYPE.name());
		return DubboResultBuilder.success(list);
	}

	@Override
	public DubboResult<MediationCaseBaseDTO> getMediation(Long caseId) {
		// Same base lookup as getMediationCaseInfoById but without parties, so a case with no
		// parties is still found.
		MediationCaseBaseDTO baseDTO = lawCaseService.getMediationCaseBaseInfoById(caseId);
		if (baseDTO == null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND);
		}
		return DubboResultBuilder.success(baseDTO);
	}

	@Override
	public DubboResult deleteCase(CaseIdReqDTO idReq, OperatorReqDTO user) {
		Integer delCode = StatusEnum.DELETE.getCode();
		Long caseId = idReq.getCaseId();
		String operatorName = user.getOperatorName();
		lawCaseService.checkDisputeRegistrar(caseId, user.getOperatorId());
		// 删除案件
		lawCaseMapper.deleteCase(delCode, caseId, operatorName);
		// 删除案件相关当事人
		lawCaseMapper.deleteCasePerson(delCode, caseId, operatorName);
		// 删除案件文档
		lawCaseMapper.deleteCaseDoc(delCode, caseId, operatorName);
		lawCaseMapper.deleteCaseAttachment(delCode, caseId, operatorName);
		lawCaseMapper.deleteCaseProgress(delCode, caseId, operatorName);
		lawCaseMapper.deleteCaseMeeting(delCode, caseId, operatorName);
		lawCaseMapper.deleteCaseMeetingPer(delCode, caseId, operatorName);
		lawCaseMapper.deleteCaseConfirm(delCode, caseId, operatorName);
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult trashCase(CaseIdReqDTO id, OperatorReqDTO user) {
		// Same registrar check as deleteCase, but only the case row is marked TRASH; this method
		// leaves related rows as they are.
		lawCaseService.checkDisputeRegistrar(id.getCaseId(), user.getOperatorId());
		// The fresh entity carries only the id, the TRASH status and the update user.
		LawCase entity = new LawCase();
		entity.setStatus(StatusEnum.TRASH.getCode());
		entity.setId(id.getCaseId());
		entity.setUpdateUser(user.getOperatorName());
		lawCaseService.updateLawCase(entity);
		return DubboResultBuilder.success();
	}

	/**
	 * Adds the petition agent as a PETITION_AGENT party and stores its proxy under
	 * PETITION_AGENT_AUTHORIZE_PROXY. Returns the personnel insert count when it is zero or less,
	 * otherwise the attachment insert count.
	 */
	private int insertPetitionAgentInfo(PetitionAgentReqDTO petitionAgentReqDTO, Long caseId, String creatorName) {
		LawCasePersonnel petitionAgent = new LawCasePersonnel();
		petitionAgent.setUserId(petitionAgentReqDTO.getUserId());
		petitionAgent.setUserName(petitionAgentReqDTO.getUserName());
		petitionAgent.setLawCaseId(caseId);
		petitionAgent.setCaseUserType(CaseUserTypeEnum.PETITION_AGENT.name());
		petitionAgent.setSex(petitionAgentReqDTO.getSex());
		petitionAgent.setPhone(petitionAgentReqDTO.getPhone());
		petitionAgent.setIdCard(petitionAgentReqDTO.getIdCard());
		petitionAgent.setCreateUser(creatorName);
		petitionAgent.setUpdateUser(creatorName);
		int petitionCount = lawCasePersonnelService.insertPersonnel(petitionAgent);
		if (petitionCount <= 0) {
			return petitionCount;
		}
		// 保存代理人委托书附件到law_attachment
		LawAttachment lawAttachment = new LawAttachment();
		lawAttachment.setFileName(petitionAgentReqDTO.getProxyFileName());
		lawAttachment.setFileId(petitionAgentReqDTO.getProxyFileId());
		// The attachment's personnelId is the agent's userId.
		lawAttachment.setPersonnelId(petitionAgentReqDTO.getUserId());
		lawAttachment.setObjectId(caseId);
		lawAttachment.setObjectType(SubjectTypeEnum.LAW_CASE_TYPE.name());
		lawAttachment.setSign(DocumentEvidenceTypeEnum.PETITION_AGENT_AUTHORIZE_PROXY.name());
		lawAttachment.setCreateUser(creatorName);
		lawAttachment.setUpdateUser(creatorName);
		return lawAttachmentService.insertSelective(lawAttachment);
	}

	@Override
	public DubboResult updateVideoId(@Valid Long caseId, Long videoId) {
		// selectNormal's result is not used. Only the video id and case id go into the selective
		// update, so other columns keep their stored values.
		lawCaseService.selectNormal(caseId);
		LawCase lawCase = new LawCase();
		lawCase.setVideoId(videoId);
		lawCase.setId(caseId);
		lawCaseMapper.updateByPrimaryKeySelective(lawCase);
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult<MediationCaseBaseDTO> getMediationByCaseNo(String caseId) {

		return DubboResultBuilder.success(lawCaseService.getMediationCaseBaseInfoByCaseNo(caseId));
	}

	@Override
	@Transactional
	public DubboResult<Long> updateMediationCase(MediationCaseReqDTO reqDTO) {

		LawCase lawCase = lawCaseService.selectNormal(reqDTO.getId());

		if (reqDTO.getFourHeartCase()) {
			String waitContext = "案件已转至四心合一平台处置";
			lawProgressService.insertProgress(lawCase, new InsertDTO(reqDTO.getCreateUser(), String.valueOf(reqDTO.getCreatorId()),
					CaseStatusEnum.TOFOURHEART_TRANSFER.toString(), waitContext, null, null, null, null, null));
			lawCase.setLawCaseStatus(CaseStatusEnum.TOFOURHEART_TRANSFER.toString());
			lawCase.setCaseProgress(CaseProgressEnum.TOFOURHEART);
			lawCaseService.updateSelective(lawCase);
			return DubboResultBuilder.success(lawCase.getId());
		}

		lawCase.setId(reqDTO.getId());
		lawCase.setOrgName(reqDTO.getOrgName());
		lawCase.setOrgAreaCode(reqDTO.getOrgAreaCode());
		lawCase.setOrgId(reqDTO.getOrgId());
		// 待转交
		if (StringUtils.isNotBlank(reqDTO.getOrgAreaCode())) {
			String waitContext = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_TRANSFER_TO_AN_INSTITUTION_HUAIAN.toString())
					.replace("#transferOrg#", reqDTO.getOrgName()).replace("#orgName#", reqDTO.getOrgName());
			lawProgressService.insertProgress(lawCase, new InsertDTO("", "",
					CaseStatusEnum.WAIT_TRANSFER_TO_AN_INSTITUTION_HUAIAN.toString(), waitContext, null, null, null, null, null));
			lawCase.setLawCaseStatus(CaseStatusEnum.WAIT_TRANSFER_TO_AN_INSTITUTION_HUAIAN.toString());
			lawCase.setCaseProgress(CaseProgressEnum.WAIT);
		}

		// Without an area code only the org fields change, and status and progress stay as stored.
		lawCaseService.updateSelective(lawCase);

		return DubboResultBuilder.success(lawCase.getId());
	}

	@Override
	public DubboResult<WorkBenchResDTO> workBenchCount(Long userId) {
		return DubboResultBuilder.success(lawCaseMapper.workbenchCount(userId));
	}
}

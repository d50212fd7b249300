/*
 * Exposes a mediation case's documents as a Dubbo service: reading, saving and sending protocol,
 * record and dissent books, commitment books, the no-dissent mediation scheme and the judicial
 * confirmation application, plus listings of a case's documents and of documents awaiting
 * signature. Writes load the case through lawCaseService.selectNormal and hand persistence to
 * DocumentService or the mappers. Before saving a protocol or judicial book without an id, they
 * look up the case's open document of that type through getLawDocumentId. Templates arrive
 * pre-filled in the response DTOs, and their #name# placeholders are swapped in with replaceAll.
 * Every result is wrapped by DubboResultBuilder, as success except in getJudicialBookUrl.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.DocumentApi;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.domain.dto.FileObjectDTO;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveJudicialConfirmBookReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SavePromiseBookReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveProtocolBookReqDTO;
import com.dravivan.odr.referee.dto.requestdto.WaitSignDocumentReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.DocumentListResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialConfirmBookResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawDocumentResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationSchemeResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediatorHelpPersonResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingBookListResDTO;
import com.dravivan.odr.referee.dto.responsedto.PromiseResDTO;
import com.dravivan.odr.referee.dto.responsedto.ProtocolBookResDTO;
import com.dravivan.odr.referee.dto.responsedto.UnanimityMediationSchemeResDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitSignDocumentResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.CategoryBigTypeEnum;
import com.dravivan.odr.referee.enums.CategoryMiddleTypeEnum;
import com.dravivan.odr.referee.enums.DocSendStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.base.ClerkOpinionService;
import com.dravivan.odr.referee.service.base.DocxService;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;
import com.dravivan.odr.referee.util.MediationCaseUtil;
import com.dravivan.odr.referee.util.OneKeySendDocumentUtil;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring bean backing the DocumentApi contract; the injected services and mappers are its only
 * state and are shared by every call.
 */
@Service
public class DocumentApiServiceImpl implements DocumentApi {

	@Resource
	private DocumentService<LawDocument> documentService;

	@Resource
	private LawWholeConfirmService<LawWholeConfirm> lawWholeConfirmService;

	@Resource
	private LawCaseService<LawCase> lawCaseService;

	@Resource
	private LawCaseMapper lawCaseMapper;

	@Resource
	private DocxService docxService;

	@Resource
	private LawDocumentMapper lawDocumentMapper;

	@Resource
	private LawAttachmentMapper lawAttachmentMapper;

	@Resource
	private ClerkOpinionService clerkOpinionServiceImpl;

	@Resource
	private DictionaryService dictionaryService;

	@Resource
	private LawProgressService lawProgressService;

	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

	@Resource
	private LawCasePersonnelMapper lawCasePersonnelMapper;

	/**
	 * 校验文书是否存在
	 *
	 * @param id
	 */
	@Override
	public DubboResult<Boolean> checkDocumentExist(Long id) {
		// A missing document is reported as success(false), not as an error result.
		LawDocument lawDocument = this.documentService.selectById(id);
		return lawDocument != null ? DubboResultBuilder.success(true)
				: DubboResultBuilder.success(false);
	}

	/*
	 * 所有文书内容（调解笔录，协议等）
	 */
	@Override
	public DubboResult<ProtocolBookResDTO> getProtocolBook(Long caseId, DocumentTypeEnum documentTypeEnum) {
		// Returns whatever getBook assembles for the case and type, unchanged.
		ProtocolBookResDTO resDTO = this.documentService.getBook(caseId, documentTypeEnum);
		return DubboResultBuilder.success(resDTO);
	}

	/*
	 * 当前登录用户最后保存的一条调解笔录
	 */
	@Override
	public DubboResult<ProtocolBookResDTO> getTempProtocolBook(Long caseId, DocumentTypeEnum documentTypeEnum) {
		// Same shape as getProtocolBook, but reads the temporary (draft) copy through getTempBook.
		ProtocolBookResDTO resDTO = this.documentService.getTempBook(caseId, documentTypeEnum);
		return DubboResultBuilder.success(resDTO);
	}

	/** 保存调解协议
	 * @param dto
	 * @return
	 */
	@Override
	@Transactional
	public DubboResult<ProtocolBookResDTO> saveProtocolBook(SaveProtocolBookReqDTO dto) {
		LawCase lawcase = this.lawCaseService.selectNormal(dto.getCaseId());

		// Without a protocol id, reuse the case's open document of this type when one exists, so
		// the save targets it rather than leaving the id empty.
		if (dto.getProtocolId() == null) {
			Long docId = getLawDocumentId(dto.getCaseId(), dto.getDocumentType());
			dto.setProtocolId(docId);
		}

		this.documentService.saveDocument(lawcase, dto);

		// Re-reads through getProtocolBook inside the same transaction, so the caller gets the
		// stored state after the save, not an echo of the request.
		return this.getProtocolBook(dto.getCaseId(), dto.getDocumentType());
	}

	@Override
	@Transactional
	public DubboResult<ProtocolBookResDTO> saveDissentBook(@Valid SaveProtocolBookReqDTO dto) {
		LawCase lawcase = this.lawCaseService.selectNormal(dto.getCaseId());
		// Unlike saveProtocolBook, no existing-document lookup is done, so the id carried in the
		// DTO alone decides which document saveDocument works on.
		LawDocument lawDocument = this.documentService.saveDocument(lawcase, dto);

		ProtocolBookResDTO resDTO = new ProtocolBookResDTO();
		resDTO.setProtocolId(lawDocument.getId());
		return DubboResultBuilder.success(resDTO);
	}

	@Override
	public DubboResult<ProtocolBookResDTO> saveRecordBook(@Valid SaveProtocolBookReqDTO dto) {

		LawCase lawcase = this.lawCaseService.selectNormal(dto.getCaseId());
		// Shares saveDissentBook's flow; the document type in the DTO is what tells the two apart.
		LawDocument lawDocument = this.documentService.saveDocument(lawcase, dto);

		// Only the saved document's id is filled in; every other field of the returned DTO is left
		// at its default.
		ProtocolBookResDTO resDTO = new ProtocolBookResDTO();
		resDTO.setProtocolId(lawDocument.getId());
		return DubboResultBuilder.success(resDTO);

	}

	/**
	 * 发送调解协议、调解笔录、无分歧调解方案
	 *
	 * @param documentId
	 * @return
	 */
	@Override
	@Transactional
	public DubboResult sendProtocolBook(Long documentId) {
		// Loads the document and clears its file id.
		LawDocument lawDocument = this.documentService.getDocumentById(documentId);
		lawDocument.setFileId(null);
		// The non-selective update writes every column, so the null file id is stored rather than
		// skipped as a selective update would do.
		this.lawDocumentMapper.updateByPrimaryKey(lawDocument);
		return DubboResultBuilder.success();
	}

	/**
	 * 无分歧调解方案及共同承诺书详情（共同承诺书未生成时按模板填充内容）
	 *
	 * @param caseId
	 * @return
	 */
	@Override
	public DubboResult getMediationScheme(Long caseId) {
		UnanimityMediationSchemeResDTO resDTO = new UnanimityMediationSchemeResDTO();
		// Stays null when a commitment book already exists, so callers get a promise part only
		// while none has been stored.
		PromiseResDTO promiseResDTO = null;

		// Any stored COMMITMENT_BOOK row for the case counts; savePromiseBook stores one per
		// applicant or respondent.
		List<LawDocument> promise = this.documentService
				.getPromiseByIdAndType(caseId, DocumentTypeEnum.COMMITMENT_BOOK);
		LawCase lawCase = this.lawCaseService.selectNormal(caseId);

		List<MediationCasePersonnelDTO> list = this.lawCasePersonnelService
				.getMediationCasePersonnelList(caseId);
		// Names are joined from the case's mediation personnel, split by side, and reused below in
		// both the promise and the scheme templates.
		String proNames = MediationCaseUtil.getAllApplyNames(list);
		String repNames = MediationCaseUtil.getRespondNames(list);
		if (CollectionUtils.isEmpty(promise)) {
			promiseResDTO = new PromiseResDTO();
			// The DTO's default applicant and respondent texts act as templates; #orgName# and
			// #type# take the case's organisation name and raw dispute type here.
			String applyContent = promiseResDTO.getApplicantContent()
					.replaceAll("#orgName#", lawCase.getOrgName())
					.replaceAll("#type#", lawCase.getDisputeType());
			String resContent = promiseResDTO.getRespondentContent()
					.replaceAll("#orgName#", lawCase.getOrgName())
					.replaceAll("#type#", lawCase.getDisputeType());
			promiseResDTO.setApplicantName(proNames);
			promiseResDTO.setRespondentName(repNames);
			// Each side's text names the other side: the applicant text gets the respondent names
			// and the respondent text gets the applicant names.
			promiseResDTO.setApplicantContent(applyContent.replaceAll("#repName#", repNames));
			promiseResDTO.setRespondentContent(resContent.replaceAll("#proName#", proNames));
		}

		ProtocolBookResDTO book = this.documentService.getBook(caseId, DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME);
		// The scheme DTO is built from the stored book, and its getMediationScheme supplies the
		// template used when nothing has been saved.
		MediationSchemeResDTO scheme = new MediationSchemeResDTO(book);
		// Blank stored content means no scheme has been written yet, so the template is filled;
		// otherwise the stored text is returned as is.
		if (StringUtils.isBlank(book.getContent())) {
			String mediationScheme = scheme.getMediationScheme()
					.replaceAll("#type#", CaseCommonUtil.disputeTypeReplace(lawCase.getDisputeType()))
					.replaceAll("#pros#", proNames).replaceAll("#reps#", repNames);
			scheme.setMediationScheme(mediationScheme);
		} else {
			scheme.setMediationScheme(book.getContent());
		}

		resDTO.setMediationSchemeRes(scheme);
		resDTO.setPromiseRes(promiseResDTO);
		return DubboResultBuilder.success(resDTO);
	}

	@Override
	@Transactional
	public DubboResult savePromiseBook(SavePromiseBookReqDTO dto) {

		List<MediationCasePersonnelDTO> list = this.lawCasePersonnelService
				.getMediationCasePersonnelList(dto.getCaseId());

		// Personnel are converted to entities with petition agents dropped, so only parties reach
		// the loop below.
		List<LawCasePersonnel> personnelList = this.getLawCasePersonnelList(list);

		LawCase lawCase = this.lawCaseService.selectNormal(dto.getCaseId());

		// Each applicant or respondent gets a separate commitment-book document carrying the
		// content for their side. Personnel of any other type get neither a document nor a
		// confirmation row. Petition agents are already removed by
		// getLawCasePersonnelList.
		for (LawCasePersonnel personnel : personnelList) {
			// A fresh document per person keeps each party's commitment book separate, even when
			// two parties share a side.
			LawDocument lawDocument = new LawDocument();

			lawDocument.setLawCaseId(dto.getCaseId());
			lawDocument.setDocumentType(DocumentTypeEnum.COMMITMENT_BOOK.name());
			lawDocument.setOrgName(lawCase.getOrgName());
			// The document stores the dispute type code, while getMediationScheme fills its
			// templates from getDisputeType.
			lawDocument.setDisputeType(lawCase.getDisputeTypeCode());
			lawDocument.setCreateUser(dto.getCreateUser());
			lawDocument.setUpdateUser(dto.getUpdateUser());

			if (CaseUserTypeEnum.APPLICANT.name().equals(personnel.getCaseUserType())) {
				lawDocument.setContent(dto.getApplicantContent());
				// The document is inserted before its id is read, so the personnel row and the
				// confirmation row below are linked to this document only if insertCaseDocument
				// fills the id in.
				this.documentService.insertCaseDocument(lawDocument);
				personnel.setDocumentId(lawDocument.getId());
				personnel.setDocumentType(DocumentTypeEnum.COMMITMENT_BOOK.name());
				// A new personnel record is written for each party, carrying this commitment
				// book's id and type.
				lawCasePersonnelService.insertPersonnel(personnel);
			}

			if (CaseUserTypeEnum.RESPONDENT.name().equals(personnel.getCaseUserType())) {
				lawDocument.setContent(dto.getRespondentContent());
				this.documentService.insertCaseDocument(lawDocument);
				personnel.setDocumentId(lawDocument.getId());
				personnel.setDocumentType(DocumentTypeEnum.COMMITMENT_BOOK.name());
				lawCasePersonnelService.insertPersonnel(personnel);
			}

			// Every applicant or respondent gets a pending confirmation row tied to the document
			// inserted for them in this pass.
			if (CaseUserTypeEnum.APPLICANT.name().equals(personnel.getCaseUserType())
					|| CaseUserTypeEnum.RESPONDENT.name().equals(personnel.getCaseUserType())) {
				LawWholeConfirm entity = new LawWholeConfirm();
				entity.setConfirmUserId(personnel.getUserId());
				// The confirmation row takes its type from the document just built, which is
				// always COMMITMENT_BOOK in this loop.
				entity.setDocumentType(lawDocument.getDocumentType());
				entity.setConfirmUserName(personnel.getUserName());
				entity.setConfirmUserType(personnel.getCaseUserType());
				entity.setLawCaseId(dto.getCaseId());
				entity.setDocumentId(lawDocument.getId());
				entity.setCreateUser(dto.getCreateUser());
				entity.setUpdateUser(dto.getUpdateUser());
				this.lawWholeConfirmService.insertLawWholeConfirm(entity);
			}
		}
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult<Long> getMediationIdByCaseId(Long caseId) {
		// Pure pass-through of the case service lookup.
		Long mediatorId = this.lawCaseService.getMediationIdByCaseId(caseId);
		return DubboResultBuilder.success(mediatorId);
	}

	@Override
	public DubboResult<Long> refuseDocument(Long documentId, Long confirmUserId,
			String userName) {
		// The refusal is handled entirely by ClerkOpinionService; the id it returns goes back to
		// the caller unchanged.
		Long docId = this.clerkOpinionServiceImpl
				.refuseDocument(documentId, confirmUserId, userName);

		return DubboResultBuilder.success(docId);
	}

	@Override
	public DubboResult<JudicialConfirmBookResDTO> getJudicialConfirmBook(Long caseId,
			DocumentTypeEnum documentTypeEnum, Integer isNew) {
		JudicialConfirmBookResDTO resDTO = new JudicialConfirmBookResDTO();
		ProtocolBookResDTO resData = null;
		// isNew must not be null, since equals is called on it; a value equal to StatusEnum.USED's
		// code reads the saved book, and any other value reads the temporary copy.
		if (isNew.equals(StatusEnum.USED.getCode())) {
			resData = this.documentService.getBook(caseId,
					documentTypeEnum);
		} else {
			resData = this.documentService.getTempBook(caseId,
					documentTypeEnum);
		}

		// The party lists and document id come from whichever copy was read; a null protocol id
		// means neither copy exists yet.
		resDTO.setDocId(resData.getProtocolId());
		resDTO.setApplicantList(resData.getApplicantList());
		resDTO.setRespondentList(resData.getRespondentList());

		if (resData.getProtocolId() == null) {
			//新增司法确认申请书
			LawCase lawCase = this.lawCaseService.selectNormal(caseId);
			List<MediationCasePersonnelDTO> list = this.lawCasePersonnelService
					.getMediationCasePersonnelList(caseId);
			String proNames = MediationCaseUtil.getAllApplyNames(list);
			String repNames = MediationCaseUtil.getRespondNames(list);

			// Today's date fills #date#, for example a call on the fifth of March of some year
			// gives that year followed by 03 and 05 with their Chinese unit marks.
			String formatter = Java8DateUtils
					.formatter(new Date(), "yyyy年MM月dd日");
			// The request template gets the applicant names for #pros#, the respondent names for
			// #reps# and today's date.
			String requestContent = resDTO.getRequestContent()
					.replaceAll("#pros#", proNames).replaceAll("#reps#", repNames)
					.replaceAll("#date#", formatter);

			resDTO.setRequestContent(requestContent);
			// The fact-and-reason template also takes the case's organisation name for #orgName#.
			String factAndReason = resDTO.getFactAndReason()
					.replaceAll("#pros#", proNames).replaceAll("#reps#", repNames)
					.replaceAll("#date#", formatter).replaceAll("#orgName#", lawCase.getOrgName());

			resDTO.setFactAndReason(factAndReason);
		} else {
			// 司法确认申请书
			resDTO.setRequestContent(resData.getContent());
		}

		// Runs after the branch above, so stored JSON fields override the freshly filled
		// fact-and-reason text whenever extendJson is present.
		if (StringUtils.isNotBlank(resData.getExtendJson())) {
			// 司法确认申请书
			JSONObject jsonObject = JSONObject.parseObject(resData.getExtendJson());
			// Keys absent from the JSON yield null through getString, clearing the matching field.
			resDTO.setFactAndReason(jsonObject.getString("factAndReason"));
			resDTO.setAreaCode(jsonObject.getString("areaCode"));
			resDTO.setAreaName(jsonObject.getString("areaName"));
			resDTO.setCourtCode(jsonObject.getString("courtCode"));
			resDTO.setCourtName(jsonObject.getString("courtName"));
			resDTO.setCauseCode(jsonObject.getString("causeCode"));
			resDTO.setCauseName(jsonObject.getString("causeName"));
			resDTO.setCaseTypeCode(jsonObject.getString("caseTypeCode"));
			resDTO.setCaseTypeName(jsonObject.getString("caseTypeName"));
		}

		// Send status and confirmation list are copied from the read copy in both branches.
		resDTO.setSendStatus(resData.getSendStatus());
		resDTO.setConfirmList(resData.getConfirmList());
		return DubboResultBuilder.success(resDTO);
	}

	/***
	 * 司法确认申请书保存
	 *
	 * @param dto
	 * @return
	 */
	@Override
	@Transactional
	public DubboResult<Long> saveJudicialConfirmBook(SaveJudicialConfirmBookReqDTO dto) {

		// Same open-document lookup as saveProtocolBook, fixed to the judicial confirmation
		// application type.
		if (dto.getDocId() == null) {
			Long docId = getLawDocumentId(dto.getCaseId(), DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK);
			dto.setDocId(docId);
		}

		LawCase lawCase = lawCaseService.selectNormal(dto.getCaseId());

		// 保存数据
		SaveProtocolBookReqDTO saveProtocolBookReqDTO = SaveJudicialConfirmBookReqDTO
				.getSaveProtocolBookReqDTO(dto);

		LawDocument lawDocument = documentService.saveDocument(lawCase, saveProtocolBookReqDTO);

		// Returns the id of the saved document, which is the reused one whenever the lookup above
		// found an open document.
		return DubboResultBuilder.success(lawDocument.getId());
	}

	@Transactional
	@Override
	public DubboResult<Long> sendJudicialConfirmBook(SaveJudicialConfirmBookReqDTO dto) {

		// The id is resolved before the case is checked, so a failing docket check leaves nothing
		// written beyond this lookup.
		if (dto.getDocId() == null) {
			Long docId = getLawDocumentId(dto.getCaseId(), DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK);
			dto.setDocId(docId);
		}

		// 查询校验案件
		LawCase lawCase = this.lawCaseService.selectNormal(dto.getCaseId());
		// Validates the case before anything is saved.
		this.lawCaseService.checkLawCaseDocket(lawCase);

		// 保存数据
		SaveProtocolBookReqDTO saveProtocolBookReqDTO = SaveJudicialConfirmBookReqDTO
				.getSaveProtocolBookReqDTO(dto);

		LawDocument lawDocument = this.documentService.saveDocument(lawCase,
				saveProtocolBookReqDTO);

		// 生成docx文件保存
		FileObjectDTO fileObj = this.docxService.createDocx(lawDocument);
		String fileId = fileObj.getFileId();

		Long lawCaseId = dto.getCaseId();
		// 查询附件是否已存在
		LawAttachment record = new LawAttachment();
		// The lookup matches file name, sign, object type, case id and USED status together; an
		// attachment differing in any of these is not found, and a new one is inserted.
		record.setFileName("司法确认申请书.docx");
		record.setSign(DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK.name());
		record.setObjectType(SubjectTypeEnum.LAW_CASE_TYPE.name());
		record.setObjectId(lawCaseId);
		record.setStatus(StatusEnum.USED.getCode());
		LawAttachment lawAttachment = this.lawAttachmentMapper.selectOne(record);
		int result = 0;
		if (lawAttachment == null) {
			lawAttachment = new LawAttachment();
			lawAttachment.setFileName("司法确认申请书.docx");
			lawAttachment.setFileId(fileId);
			lawAttachment.setPersonnelId(dto.getCreateId());
			lawAttachment.setCategoryBig(CategoryBigTypeEnum.DOCUMENT.name());
			lawAttachment.setCategoryMiddle(CategoryMiddleTypeEnum.DOCUMENT_MATERIAL.name());
			lawAttachment.setObjectType(SubjectTypeEnum.LAW_CASE_TYPE.name());
			lawAttachment.setObjectId(lawCaseId);
			lawAttachment.setSign(DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK.name());
			lawAttachment.setCreateTime(new Date());
			lawAttachment.setCreateUser(dto.getCreateUser());
			lawAttachment.setUpdateUser(dto.getUpdateUser());
			// A new attachment is recorded under the document category with the sender's personnel
			// id and the fresh file id.
			result = this.lawAttachmentMapper.insertSelective(lawAttachment);
		} else {
			lawAttachment.setFileId(fileId);
			// An existing attachment only has its file id swapped for the new docx.
			result = this.lawAttachmentMapper.updateByPrimaryKeySelective(lawAttachment);
			// 删除所有暂存文书
			this.lawDocumentMapper.deleteTempDocumentByCaseIdAndType(dto.getCaseId(),
					DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK.name(), null);
		}
		// A zero row count from either branch fails the assertion with DATABASE_FAIL.
		AssertUtils.assertTrue(result > 0, ErrorCode.DATABASE_FAIL, "司法确认申请书附件操作失败");
		// 更新案件状态
		int updateCaseStatusInt = this.lawCaseService.updateCaseStatus(dto.getCaseId(),
				CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY_SEND, dto.getUpdateUser(), lawCase.getVersion());
		AssertUtils.assertTrue(updateCaseStatusInt > 0, ErrorCode.DATABASE_FAIL, "更新案件状态失败");

		// 更改文书发送状态
		lawDocument.setSendStatus(DocSendStatusEnum.SEND_YES.name());
		int updateSendStatusInt = this.documentService.updateSelective(lawDocument);
		AssertUtils.assertTrue(updateSendStatusInt > 0, ErrorCode.DATABASE_FAIL, "更新文书发送状态失败");

		// 记录案件流程
		String caseStatus = CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY_SEND.name();
		// The progress remark is the dictionary text stored under the status name.
		String progressContent = this.dictionaryService.getDictionaryValue(caseStatus);

		InsertDTO insertDTO = new InsertDTO();
		insertDTO.setDocumentId(lawDocument.getId());
		// getCreateId must be non-null because toString is called on it.
		insertDTO.setUserId(dto.getCreateId().toString());
		List<CaseProtocolPersonnelResDTO> list = this.lawCasePersonnelService
				.getCaseProtocolPersonnelList(dto.getCaseId(), lawDocument.getId());
		String personnels = "";
		// User ids are joined with commas and the last comma is cut off, for example ids 11, null
		// and 12 give 11,12, and then 11,12; with no ids the string stays empty and is passed as
		// is.
		for (CaseProtocolPersonnelResDTO resDTO : list) {
			if (resDTO.getUserId() != null) {
				personnels += resDTO.getUserId() + ",";
			}
		}
		insertDTO.setPersonnels(StringUtils.isNotBlank(personnels) ?
				personnels.substring(0, personnels.length() - 1) : personnels);
		insertDTO.setUserName(dto.getCreateUser());
		insertDTO.setRemark(progressContent);
		insertDTO.setStatus(caseStatus);
		// The progress entry is written last, after every earlier write has passed its assertion.
		this.lawProgressService.insertProgress(lawCase, insertDTO);

		return DubboResultBuilder.success(lawDocument.getId());
	}

	@Override
	public DubboResult<Long> getCaseIdByDocId(Long docId) {
		// Maps a document id to its case id by primary key.
		LawDocument lawDocument = this.lawDocumentMapper.selectByPrimaryKey(docId);
		return DubboResultBuilder.success(lawDocument.getLawCaseId());
	}

	@Override
	public DubboResult<PageInfo<WaitSignDocumentResDTO>> getWaitSignDocumentList(WaitSignDocumentReqDTO reqDTO) {
		// Page rows and the total come from two separate queries over the same request, and the
		// total feeds PageInfo below.
		ArrayList<WaitSignDocumentResDTO> waitSignDocumentList = lawCaseMapper.getWaitSignDocumentList(reqDTO);
		Integer totalRows = lawCaseMapper.countWaitSignDocumentList(reqDTO);
		for (WaitSignDocumentResDTO resDTO : waitSignDocumentList) {
			List<MediationCasePersonnelDTO> list = this.lawCasePersonnelService
					.getMediationCasePersonnelList(resDTO.getCaseId(),null);
			resDTO.setApplicantNames(MediationCaseUtil.getAllApplyNames(list));
			resDTO.setRespondentNames(MediationCaseUtil.getRespondNames(list));

			String waitConfirmDocTypes = resDTO.getWaitConfirmDocTypes();
			// waitConfirmDocTypes is a comma-separated list; an empty string still splits into one
			// element, so the count would be one.
			String[] waitConfirmDocTypeArr = waitConfirmDocTypes.split(",");
			resDTO.setWaitConfirmDocCount(waitConfirmDocTypeArr.length);
			resDTO.setWaitConfirmDocNames(resDTO.getWaitConfirmDocNames());
			List<String> confirmDocTypeList = Arrays.asList(waitConfirmDocTypeArr);
			// A pending no-dissent scheme is left out of the count, for example COMMITMENT_BOOK
			// plus NO_DISSENT_MEDIATION_SCHEME gives 2 minus 1, which is 1.
			if (confirmDocTypeList.contains(DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME.name())) {
				//当前用户包含待确认的无争议文书，确认数量减一
				resDTO.setWaitConfirmDocCount(waitConfirmDocTypeArr.length - 1);
			}

			// 待确认文书中不包含共同承诺书时，查询无争议调解方案
			boolean contains = confirmDocTypeList.contains(DocumentTypeEnum.COMMITMENT_BOOK.name());
			// Only when no commitment book is pending is the case's scheme offered for viewing
			// instead.
			if (!contains) {
				List<LawDocument> schemeList = lawDocumentMapper.
						getDocumentBySendStatus(resDTO.getCaseId(), DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME.name(), null);
				if (!CollectionUtils.isEmpty(schemeList)) {
					// 存在无争议文书，并且用户待确认文书中不包含共同承诺书
					LawDocument scheme = schemeList.get(0);
					resDTO.setViewDocCount(RefereeConst.INT_ONE);
					resDTO.setViewDocIds(String.valueOf(scheme.getId()));
					resDTO.setViewDocNames(scheme.getDocName());
				}
			}
		}
		PageInfo<WaitSignDocumentResDTO> pageInfo = new PageInfo<>(waitSignDocumentList, totalRows,
				reqDTO.getPageIndex(), reqDTO.getPageSize());
		return DubboResultBuilder.success(pageInfo);
	}

	/**
	 * Converts mediation personnel to entities, keeping everyone but petition agents; an empty
	 * input gives an empty list.
	 */
	private List<LawCasePersonnel> getLawCasePersonnelList(List<MediationCasePersonnelDTO> list) {
		List<LawCasePersonnel> personnelList = Lists.newArrayList();
		for (MediationCasePersonnelDTO dto : list) {
			if (!CaseUserTypeEnum.PETITION_AGENT.name().equals(dto.getCaseUserType())) {
				LawCasePersonnel lawCasePersonnel = new LawCasePersonnel(dto);
				personnelList.add(lawCasePersonnel);
			}
		}
		return personnelList;
	}

	/**
	 * Returns the id of the case's open document of the given type, or null when there is none.
	 */
	private Long getLawDocumentId(Long caseId, DocumentTypeEnum docTypeEnum) {
		Long docId = null;
		// 查询该类型的所有文书
		List<LawDocument> documents = this.lawDocumentMapper
				.getDocumentByIdAndType(caseId, docTypeEnum.name(), null);
		// With exactly one document its id is returned whatever its send status; only two or more
		// are filtered.
		if (!CollectionUtils.isEmpty(documents)) {
			if (documents.size() > 1) {
				// list 存在多个文书时，只能出现一个未生成或者未发送的 文书
				documents = documents.stream().filter(
						document -> document.getSendStatus() == null || DocSendStatusEnum.SEND_NO
								.name()
								.equals(document.getSendStatus())).collect(Collectors.toList());
			}
			if (!documents.isEmpty()) {
				docId = documents.get(0).getId();
			}
		}
		return docId;
	}

	/**
	 * 根据案件id查询案件所有文书、会议记录
	 * @param caseId
	 * @return
	 */
	@Override
	public DubboResult<ArrayList<DocumentListResDTO>> getAllDocumentByCaseId(Long caseId) {
		// Documents and meeting books are queried separately and merged into one list by
		// OneKeySendDocumentUtil.
		ArrayList<DocumentListResDTO> lawDocumentRecordList = lawDocumentMapper.getAllDocument(caseId);
		ArrayList<MeetingBookListResDTO> meetingBookList = lawDocumentMapper.getAllMeetingBook(caseId);
		return DubboResultBuilder.success(OneKeySendDocumentUtil.transformLawDocumentList(lawDocumentRecordList,meetingBookList));
	}

	/**
	 * 获取调解员是否有帮助人，有多少帮助人
	 * @param caseId
	 * @return
	 */
	@Override
	public DubboResult<ArrayList<MediatorHelpPersonResDTO>> getMediatorHelpPersonByCaseId(Long caseId) {
		// Mediator helper personnel are read straight from the mapper and converted to response
		// DTOs.
		List<LawCasePersonnel> lawCasePersonnelList = lawCasePersonnelMapper.selectMediatorHelpPersonnel(caseId);
		ArrayList<MediatorHelpPersonResDTO> mediatorHelpPersonResDTOList = OneKeySendDocumentUtil.transformLawCasePersonnelList(lawCasePersonnelList);
		return DubboResultBuilder.success(mediatorHelpPersonResDTOList);
	}

	private List<LawCasePersonnel> getDocumentHelpPersonByCaseId(Long caseId) {
		List<LawCasePersonnel> lawCasePersonnelList = lawCasePersonnelMapper.selectDocumentPersonnel(caseId);
		return  lawCasePersonnelList;
	}

	/**
	 * 根据文书id获取文书信息
	 * @param id
	 * @return
	 */
	@Override
	public DubboResult<LawDocumentResDTO> getDocumentById(Long id) {
		LawDocument lawDocument = this.documentService.selectById(id);
		// Only id, name, type, meeting id and case id are exposed; the id is expected to exist,
		// since the document's fields are read without a null check.
		LawDocumentResDTO lawDocumentResDTO = new LawDocumentResDTO(lawDocument.getId(),
				lawDocument.getDocName(), lawDocument.getDocumentType(), lawDocument.getMeetingId(), lawDocument.getLawCaseId());
		return DubboResultBuilder.success(lawDocumentResDTO);
	}

	@Override
	public DubboResult getJudicialBookUrl(Long caseId) {
		// Only judicial confirmation applications already marked SEND_YES are considered.
		List<LawDocument> lawDocuments = lawDocumentMapper.getDocumentByIdAndType(caseId, DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK.name(), DocSendStatusEnum.SEND_YES.name());
		if (lawDocuments.size() > 0) {
			// The first sent application's file id is returned; with none, the call answers
			// SOURCE_NOT_FOUND.
			return DubboResultBuilder.success(lawDocuments.get(0).getFileId());
		}
		return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND);
	}
}

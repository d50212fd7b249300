/*
 * Manages case and meeting attachment records behind the AttachmentApi service. It saves uploaded
 * files, records authorization proxy documents, replaces a personnel's address document, and
 * lists, deletes and shares attachments. Behaviour branches on the application name from
 * AppNameContextHolder. An app name containing "sczc" stores one row per upload with joined file
 * ids and a comma-wrapped list of shared meeting ids. "GZZC" (any case) saves form uploads into a
 * separate table and builds file details from a JSON extension field. Other apps store one row per
 * file. The delete paths shown never remove rows; they set the status from USED to DELETE.
 */
package com.dravivan.odr.referee.service.dubbo;

import cn.hutool.core.util.StrUtil;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.AttachmentApi;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.FileTypeEnum;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentGzzcMapper;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawAttachmentGzzc;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.FileDTO;
import com.dravivan.odr.referee.dto.requestdto.AgentAuthorizeProxyReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentRoomIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AuthorizeProxyReqDTO;
import com.dravivan.odr.referee.dto.requestdto.BatchFilesReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CommonIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DocAddressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.FilesReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ShareLawAttachmentReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMaterialResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentFileInfo;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.enums.AgentTypeEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.CategoryBigTypeEnum;
import com.dravivan.odr.referee.enums.DocumentEvidenceTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.mybatis.LawAttachmentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingRoomService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 附件管理
 * </p>
 *
 */
@Service
public class AttachmentApiServiceImpl implements AttachmentApi {

	private static final Logger log = LoggerFactory.getLogger(AttachmentApiServiceImpl.class);
	
	@Resource
	private LawAttachmentMapper lawAttachmentMapper;

	/**
	 * Used only by the GZZC paths: the form insert in insertLawAttachment and the listing in
	 * queryLawAttachmentList.
	 */
	@Resource
	private LawAttachmentGzzcMapper lawAttachmentGzzcMapper;

	@Resource
	private LawCaseService<LawCase> lawCaseService;

	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

	@Resource
	private LawAttachmentService<LawAttachment> lawAttachmentService;

	@Resource
	private LawProgressService<LawProgress> lawProgressService;

	@Resource
	private DictionaryService dictionaryService;
	
	/**
	 * Used only to look up a case's meeting ids when an sczc upload is tagged with the meetings it
	 * is shared with.
	 */
	@Resource
    private MediationMeetingRoomService<MediationMeetingRoom> mediationMeetingRoomService;
	
	/**
	 * Picks one of three storage paths after validating the file list. An sczc app stores one
	 * combined row. GZZC with a blank type stores one row in the GZZC table. Every other case
	 * stores one LawAttachment row per file, or a single file-less row. Because of rollbackFor,
	 * any exception rolls back every row written by the call.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public DubboResult batchSaveFile(BatchFilesReqDTO batchFilesReqDTO) {
		// GZZC may submit without files; every other app must send at least one file or it gets
		// PARAM_ERROR.
		if (!"GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			if (CollectionUtils.isEmpty(batchFilesReqDTO.getFiles())) {
				return DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR,"文件的数量错误");
			}
		}
		// The cap holds for all apps whenever a list is present; e.g. 101 files return PARAM_ERROR
		// before anything is written.
		if(CollectionUtils.isNotEmpty(batchFilesReqDTO.getFiles()) ){
			if (batchFilesReqDTO.getFiles().size() > 100) {
				return DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR,"上传文件数量超限");
			}
		}
		String categorySource = null;
		// A null file type defaults to MEDIATE_FILE; a name that is not a FileTypeEnum constant
		// makes valueOf throw IllegalArgumentException.
		FileTypeEnum key = null != batchFilesReqDTO.getFileType() ? FileTypeEnum.valueOf(batchFilesReqDTO.getFileType())
				: FileTypeEnum.MEDIATE_FILE;
		// Only DOSSIER_FILE maps to the ATTACHMENT category; MEDIATE_FILE and every other type map
		// to MEDIATION.
		switch (key){
		case DOSSIER_FILE:
			categorySource = CategoryBigTypeEnum.ATTACHMENT.name();
			break;
		case MEDIATE_FILE:
			categorySource = CategoryBigTypeEnum.MEDIATION.name();
			break;
		default:
			categorySource = CategoryBigTypeEnum.MEDIATION.name();
		}
		
		String shareMeetingId = null;
		// For example, if selectMeetingIdsByCaseId yields "5,9", the stored share list is ",5,9,".
		// The wrapping commas let shareLawAttachment match whole ids with contains.
		if(AppNameContextHolder.getAppName().contains("sczc")) {
			//新增证据时增加所在conference的id
			shareMeetingId = "," + mediationMeetingRoomService.selectMeetingIdsByCaseId(batchFilesReqDTO.getCaseId()) + ",";
			
			insertLawAttachmentSczc(batchFilesReqDTO, categorySource, shareMeetingId);
			return DubboResultBuilder.success();
		}
		else {
			// GZZC goes to the separate table only when type is blank. With a type set, it falls
			// through to the per-file path below and writes LawAttachment rows.
			if("GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName()) && StringUtils.isBlank(batchFilesReqDTO.getType())) {
				insertLawAttachment(batchFilesReqDTO, categorySource);
				return DubboResultBuilder.success();
			}
		}
		List<LawAttachment> lawAttachmentList = Lists.newArrayList();
		log.info("保存证据参数：{}", batchFilesReqDTO.toString());
		// Each row copies the same request-level category, case, user, meeting, remark and proof
		// fields; only file id and file name differ per row.
		if(batchFilesReqDTO.getFiles()!=null&&batchFilesReqDTO.getFiles().size()>0){
			for (FileDTO file : batchFilesReqDTO.getFiles()) {
				LawAttachment lawAttachment = new LawAttachment();
				lawAttachment.setCategoryBig(categorySource);
				lawAttachment.setCategoryMiddle(batchFilesReqDTO.getCategoryMiddle());
				lawAttachment.setCategorySmall(batchFilesReqDTO.getCategorySmall());
				lawAttachment.setCreateUser(batchFilesReqDTO.getUserName());
				lawAttachment.setObjectId(batchFilesReqDTO.getCaseId());
				lawAttachment.setObjectType(batchFilesReqDTO.getObjectType());
				lawAttachment.setSign(batchFilesReqDTO.getSign());
				lawAttachment.setUpdateUser(batchFilesReqDTO.getUserName());
				lawAttachment.setUpdateTime(new Date());
				lawAttachment.setStatus(StatusEnum.USED.getCode());
				lawAttachment.setPreviewUrl(batchFilesReqDTO.getPreviewUrl());
				lawAttachment.setPersonnelId(batchFilesReqDTO.getUserId());
				lawAttachment.setMeetingId(batchFilesReqDTO.getMeetingId());
				lawAttachment.setVersion(RefereeConst.DEFAULT_VERSION);
				lawAttachment.setFileId(file.getFileId());
				lawAttachment.setFileName(file.getFileName());
				lawAttachment.setCreateTime(new Date());
				lawAttachment.setCreateUser(batchFilesReqDTO.getUserName());
				lawAttachment.setRemark(batchFilesReqDTO.getRemark());
				lawAttachment.setObjectProof(batchFilesReqDTO.getObjectProof());
				lawAttachmentList.add(lawAttachment);
			}
		}else{//无文件时保存一条不含文件的记录
			// This branch is reached only by GZZC with a non-blank type and no files. Every other
			// app has already returned an error or taken the sczc path.
			LawAttachment lawAttachment = new LawAttachment();
			lawAttachment.setCategoryBig(categorySource);
			lawAttachment.setCategoryMiddle(batchFilesReqDTO.getCategoryMiddle());
			lawAttachment.setCategorySmall(batchFilesReqDTO.getCategorySmall());
			lawAttachment.setCreateUser(batchFilesReqDTO.getUserName());
			lawAttachment.setObjectId(batchFilesReqDTO.getCaseId());
			lawAttachment.setObjectType(batchFilesReqDTO.getObjectType());
			lawAttachment.setSign(batchFilesReqDTO.getSign());
			lawAttachment.setUpdateUser(batchFilesReqDTO.getUserName());
			lawAttachment.setUpdateTime(new Date());
			lawAttachment.setStatus(StatusEnum.USED.getCode());
			lawAttachment.setPreviewUrl(batchFilesReqDTO.getPreviewUrl());
			lawAttachment.setPersonnelId(batchFilesReqDTO.getUserId());
			lawAttachment.setMeetingId(batchFilesReqDTO.getMeetingId());
			lawAttachment.setVersion(RefereeConst.DEFAULT_VERSION);
			lawAttachment.setFileId(null);
			lawAttachment.setFileName(null);
			lawAttachment.setCreateTime(new Date());
			lawAttachment.setCreateUser(batchFilesReqDTO.getUserName());
			lawAttachment.setRemark(batchFilesReqDTO.getRemark());
			lawAttachment.setObjectProof(batchFilesReqDTO.getObjectProof());
			lawAttachmentList.add(lawAttachment);
		}
		
		// The whole batch goes in one insertList call; a count of zero fails the assertion with
		// DATABASE_FAIL.
		int count = lawAttachmentMapper.insertList(lawAttachmentList);
		AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		return DubboResultBuilder.success();
	}

	/**
	 * Collapses all files into one row, joining names and ids with commas in list order. E.g.
	 * files (a.pdf, id1) and (b.png, id2) give fileName "a.pdf,b.png" and fileId "id1,id2".
	 */
	private void insertLawAttachmentSczc(BatchFilesReqDTO batchFilesReqDTO, String categorySource,
			String shareMeetingId) {
		LawAttachment lawAttachment = new LawAttachment();
		lawAttachment.setCategoryBig(categorySource);
		lawAttachment.setCategoryMiddle(batchFilesReqDTO.getCategoryMiddle());
		lawAttachment.setCategorySmall(batchFilesReqDTO.getCategorySmall());
		lawAttachment.setCreateUser(batchFilesReqDTO.getUserName());
		lawAttachment.setObjectId(batchFilesReqDTO.getCaseId());
		lawAttachment.setObjectType(batchFilesReqDTO.getObjectType());
		lawAttachment.setSign(batchFilesReqDTO.getSign());
		lawAttachment.setUpdateUser(batchFilesReqDTO.getUserName());
		lawAttachment.setUpdateTime(new Date());
		lawAttachment.setStatus(StatusEnum.USED.getCode());
		lawAttachment.setPreviewUrl(batchFilesReqDTO.getPreviewUrl());
		lawAttachment.setPersonnelId(batchFilesReqDTO.getUserId());
		lawAttachment.setMeetingId(batchFilesReqDTO.getMeetingId());
		lawAttachment.setVersion(RefereeConst.DEFAULT_VERSION);
		lawAttachment.setCreateTime(new Date());
		lawAttachment.setCreateUser(batchFilesReqDTO.getUserName());
		lawAttachment.setRemark(batchFilesReqDTO.getRemark());
		lawAttachment.setObjectProof(batchFilesReqDTO.getObjectProof());
		
		String fileNames = batchFilesReqDTO.getFiles().stream().map(FileDTO::getFileName)
				.collect(Collectors.joining(","));
		lawAttachment.setFileName(fileNames);
		String fileIds = batchFilesReqDTO.getFiles().stream().map(FileDTO::getFileId).collect(Collectors.joining(","));
		lawAttachment.setFileId(fileIds);
		
		/**带出conference的id */
		lawAttachment.setShareMeetingId(shareMeetingId);
		
		log.info("sczc-lawAttachment:{}",lawAttachment);
		lawAttachmentMapper.insert(lawAttachment);
	}

	/**
	 * Writes a LawAttachmentGzzc row that carries the raw fileExt text and no file id.
	 * queryLawAttachmentList later parses fileExt to build the file list and summary.
	 */
	private void insertLawAttachment(BatchFilesReqDTO batchFilesReqDTO, String categorySource) {
		LawAttachmentGzzc lawAttachment = new LawAttachmentGzzc();
		lawAttachment.setCategoryBig(categorySource);
		lawAttachment.setCategoryMiddle(batchFilesReqDTO.getCategoryMiddle());
		lawAttachment.setCategorySmall(batchFilesReqDTO.getCategorySmall());
		lawAttachment.setCreateUser(batchFilesReqDTO.getUserName());
		lawAttachment.setObjectId(batchFilesReqDTO.getCaseId());
		lawAttachment.setObjectType(batchFilesReqDTO.getObjectType());
		lawAttachment.setSign(batchFilesReqDTO.getSign());
		lawAttachment.setUpdateUser(batchFilesReqDTO.getUserName());
		lawAttachment.setUpdateTime(new Date());
		lawAttachment.setStatus(StatusEnum.USED.getCode());
		lawAttachment.setPreviewUrl(batchFilesReqDTO.getPreviewUrl());
		lawAttachment.setPersonnelId(batchFilesReqDTO.getUserId());
		lawAttachment.setMeetingId(batchFilesReqDTO.getMeetingId());
		lawAttachment.setVersion(RefereeConst.DEFAULT_VERSION);
		lawAttachment.setCreateTime(new Date());
		lawAttachment.setCreateUser(batchFilesReqDTO.getUserName());
		lawAttachment.setRemark(batchFilesReqDTO.getRemark());
		lawAttachment.setObjectProof(batchFilesReqDTO.getObjectProof());
		lawAttachment.setFileExt(batchFilesReqDTO.getFileExt());

		// The null check is needed because GZZC requests may arrive without files. In that case
		// fileName stays unset, and the GZZC listing substitutes a placeholder name.
		List<FileDTO> files = batchFilesReqDTO.getFiles();
		
		// 用于前端显示附件列表
		if (files != null) {
			String fileNames = files.stream().map(FileDTO::getFileName)
					.collect(Collectors.joining(","));
			lawAttachment.setFileName(fileNames);
		}
		lawAttachmentGzzcMapper.insert(lawAttachment);
	}

	/**
	 * Unlike batchSaveFile, each element supplies its own category, case and user. There is no
	 * app-name branch and no size cap. No small category, remark or proof object is set.
	 */
	public DubboResult batchTypeSaveFile(@Valid List<FilesReqDTO> fileList) {
		List<LawAttachment> lawAttachmentList = Lists.newArrayList();
		for (FilesReqDTO file : fileList) {
			LawAttachment lawAttachment = new LawAttachment();
			lawAttachment.setCategoryBig(file.getCategoryBig());
			lawAttachment.setCategoryMiddle(file.getCategoryMiddle());
			lawAttachment.setCreateUser(file.getUserName());
			lawAttachment.setObjectId(file.getCaseId());
			lawAttachment.setObjectType(file.getObjectType());
			lawAttachment.setSign(file.getSign());
			lawAttachment.setUpdateUser(file.getUserName());
			lawAttachment.setUpdateTime(new Date());
			lawAttachment.setStatus(StatusEnum.USED.getCode());
			lawAttachment.setPreviewUrl(file.getPreviewUrl());
			lawAttachment.setPersonnelId(file.getUserId());
			lawAttachment.setMeetingId(file.getMeetingId());
			lawAttachment.setVersion(RefereeConst.DEFAULT_VERSION);
			lawAttachment.setFileId(file.getFileId());
			lawAttachment.setFileName(file.getFileName());
			lawAttachment.setCreateTime(new Date());
			lawAttachment.setCreateUser(file.getUserName());
			lawAttachmentList.add(lawAttachment);
		}
		int count = lawAttachmentMapper.insertList(lawAttachmentList);
		AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		return DubboResultBuilder.success();
	}

	/**
	 * Stores a petition agent's proxy as a case-type attachment with sign
	 * PETITION_AGENT_AUTHORIZE_PROXY, keyed by the agent id in personnelId. Returns the entity's
	 * id as it stands after insertSelective.
	 */
	public DubboResult<Long> uploadAuthorizeProxy(AuthorizeProxyReqDTO reqDTO) {
		LawAttachment lawAttachment = new LawAttachment();
		lawAttachment.setFileName(reqDTO.getFileName());
		lawAttachment.setFileId(reqDTO.getFileId());
		lawAttachment.setPersonnelId(reqDTO.getPetitionAgentId());
		lawAttachment.setObjectType(SubjectTypeEnum.LAW_CASE_TYPE.name());
		lawAttachment.setObjectId(reqDTO.getCaseId());
		lawAttachment.setSign(DocumentEvidenceTypeEnum.PETITION_AGENT_AUTHORIZE_PROXY.name());
		lawAttachment.setCreateUser(reqDTO.getCreateUser());
		lawAttachment.setUpdateUser(reqDTO.getUpdateUser());

		int count = lawAttachmentMapper.insertSelective(lawAttachment);
		AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		return DubboResultBuilder.success(lawAttachment.getId());
	}

	/**
	 * The user id and personnel id are passed as strings, so a null Long becomes the text "null",
	 * which the query takes as no filter. Any matching row counts as an authorization proxy being
	 * present.
	 */
	public DubboResult<Boolean> getAuthorizeProxy(Long caseId, Long userId,Long personnelId) {
		CaseMaterialResDTO attachment = lawAttachmentMapper.getLawAttachmentByCaseIdAndSignAndUserId(caseId,
				DocumentEvidenceTypeEnum.PETITION_AGENT_AUTHORIZE_PROXY.name(), String.valueOf(userId), String.valueOf(personnelId));
		if (attachment != null) {
			return DubboResultBuilder.success(true);
		} else {
			return DubboResultBuilder.success(false);
		}
	}
	
	/**
	 * Records an agent's proxy linked by caseUserId. The sign depends on agent type:
	 * PRIVILEGE_AGENT gets PRIVILEGED_AGENT_AUTHORIZE_PROXY, and any other value, null included,
	 * gets GENERAL_AGENT_AUTHORIZE_PROXY.
	 */
	public DubboResult<Long> uploadAgentAuthorizeProxy(AgentAuthorizeProxyReqDTO reqDTO) {
		LawAttachment lawAttachment = new LawAttachment();
		lawAttachment.setFileName(reqDTO.getProxyFileName());
		lawAttachment.setFileId(reqDTO.getProxyFileId());
		lawAttachment.setCaseUserId(reqDTO.getCaseUserId());
		lawAttachment.setObjectType(SubjectTypeEnum.LAW_CASE_TYPE.name());
		lawAttachment.setObjectId(reqDTO.getCaseId());
		
		if(AgentTypeEnum.PRIVILEGE_AGENT.name().equals(reqDTO.getAgentType())) {
			lawAttachment.setSign(DocumentEvidenceTypeEnum.PRIVILEGED_AGENT_AUTHORIZE_PROXY.name());
		}else {
			lawAttachment.setSign(DocumentEvidenceTypeEnum.GENERAL_AGENT_AUTHORIZE_PROXY.name());
		}
		
		lawAttachment.setCreateUser(reqDTO.getCreateUser());
		lawAttachment.setUpdateUser(reqDTO.getUpdateUser());

		int count = lawAttachmentMapper.insertSelective(lawAttachment);
		AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		return DubboResultBuilder.success(lawAttachment.getId());
	}
	
	/**
	 * Uses the same sign choice as uploadAgentAuthorizeProxy, so a proxy is found only under the
	 * agent type it was uploaded with. The user-id filter is passed as null, and a null
	 * personnelId becomes the text "null".
	 */
	public DubboResult<Boolean> getAgentAuthorizeProxy(Long caseId, Long personnelId, String agentType) {
		String sign = DocumentEvidenceTypeEnum.GENERAL_AGENT_AUTHORIZE_PROXY.name();
		if(AgentTypeEnum.PRIVILEGE_AGENT.name().equals(agentType)) {
			sign = DocumentEvidenceTypeEnum.PRIVILEGED_AGENT_AUTHORIZE_PROXY.name();
		}
		CaseMaterialResDTO attachment = lawAttachmentMapper.getLawAttachmentByCaseIdAndSignAndUserId(caseId,
				sign, null, String.valueOf(personnelId));
		if (attachment != null) {
			return DubboResultBuilder.success(true);
		} else {
			return DubboResultBuilder.success(false);
		}
	}

	@Transactional
	public DubboResult<Boolean> uploadDocAddressAttachment(DocAddressReqDTO docAddressReqDTO) {
		LawCase lawCase = lawCaseService.selectNormal(docAddressReqDTO.getCaseId());
		LawCasePersonnel lawCasePersonnel = lawCasePersonnelService.selectById(docAddressReqDTO.getPersonnelId());
		AssertUtils.assertNotNull(lawCasePersonnel, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件相关人员不存在");
		// 如果关联的文件不是空的，是重传，需要删除上一个文件信息
		if (lawCasePersonnel.getLawAttachmentId() > 0) {
			LawAttachment lawAttachmentId = new LawAttachment();
			lawAttachmentId.setId(lawCasePersonnel.getLawAttachmentId());
			lawAttachmentId.setStatus(StatusEnum.USED.getCode());
			LawAttachment lawAttachment = lawAttachmentService.selectOne(lawAttachmentId);
			AssertUtils.assertNotNull(lawAttachment, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件文书不存在");
			lawAttachment.setStatus(StatusEnum.DELETE.getCode());
			lawAttachmentService.updateSelective(lawAttachment);
		}
		// The new row's id replaces the old link on the personnel, so each personnel points at one
		// live address document.
		Long id = lawAttachmentService.insertDocAddressAttachment(docAddressReqDTO);
		// 重新设置相关人员的文件关联信息
		lawCasePersonnel.setLawAttachmentId(id);
		int count = lawCasePersonnelService.updateSelective(lawCasePersonnel);
		AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		// 添加案件流程节点
		String context = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_MEDIATION_DOC_ADDRESS_BOOK.toString())
				.toString()
				.replace("#typeName#", CaseUserTypeEnum.valueOf(lawCasePersonnel.getCaseUserType()).getName())
				.replace("#name#", lawCasePersonnel.getUserName());

		// The progress text comes from the dictionary value for WAIT_MEDIATION_DOC_ADDRESS_BOOK.
		// #typeName# is replaced by the user type's display name and #name# by the personnel's
		// name. The entry keeps the case's current status.
		InsertDTO insertDTO = new InsertDTO(docAddressReqDTO.getUserName(), String.valueOf(docAddressReqDTO.getUserId()),
				lawCase.getLawCaseStatus(), context, null, 0L, null, null, null);
		lawProgressService.insertProgress(lawCase, insertDTO);

		return DubboResultBuilder.success(true);
	}

	/**
	 * Filters by meeting only; the second query argument is always null here.
	 */
	public DubboResult<ArrayList<LawAttachmentResDTO>> queryLawAttachmentResDTOList(Long meetingId) {
		return DubboResultBuilder.success(lawAttachmentMapper.queryLawAttachmentResDTOList(meetingId, null));
	}

	/**
	 * Only a USED row can be updated; the room id and operator name are written through a
	 * selective update of the loaded row.
	 */
	public DubboResult<Boolean> updateAttachmentRoomId(@Valid AttachmentRoomIdReqDTO reqDTO) {
		LawAttachment e = new LawAttachment();
		e.setId(reqDTO.getId());
		e.setStatus(StatusEnum.USED.getCode());
		LawAttachment res = lawAttachmentMapper.selectOne(e);
		AssertUtils.assertNotNull(res, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件文书不存在");
		res.setUpdateUser(reqDTO.getOperUserName());
		res.setRoomId(reqDTO.getRoomId());
		lawAttachmentMapper.updateByPrimaryKeySelective(res);
		return DubboResultBuilder.success(true);
	}

	public DubboResult<LawAttachmentResDTO> queryLawAttachmentId(Long attId) {
		return DubboResultBuilder.success(lawAttachmentMapper.queryLawAttachmentId(attId));
	}

	/**
	 * GZZC reads its own table by meeting id only, ignoring the case id, and derives file details
	 * from fileExt. Every other app queries by both meeting and case id and returns rows
	 * unchanged.
	 */
	@Override
	public DubboResult<ArrayList<LawAttachmentResDTO>> queryLawAttachmentList(AttachmentListIdReqDTO dto) {
		
		if ("GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			
			ArrayList<LawAttachmentResDTO> lawAttachmentResList = lawAttachmentGzzcMapper.queryLawAttachmentResDTOListNewGzzc(dto.getMeetingId(), null);
			
			for (LawAttachmentResDTO lawAttachmentRes : lawAttachmentResList) {
				
				if (lawAttachmentRes.getFileName() == null) {
					lawAttachmentRes.setFileName("材料");
				}
				
				List<LawAttachmentFileInfo> lawAttachmentFileInfoList = new ArrayList<LawAttachmentFileInfo>();
				
				String fileExt = lawAttachmentRes.getFileExt();
				if (StrUtil.isNotEmpty(fileExt)) {
					// fileExt is parsed as a JSON object whose keys become file ids and whose
					// values must be strings, the file names; each entry yields one
					// LawAttachmentFileInfo.
					JSONObject jsonObject = JSONObject.parseObject(fileExt);
					
					Iterator<String> iterator = jsonObject.keySet().iterator();
					ArrayList<String> keys = new ArrayList<String>();
					while (iterator.hasNext()) {
						String key = iterator.next();
						String value = (String) jsonObject.get(key);
						keys.add(value);
						// The suffix is the text after the last dot; a name with no dot yields the
						// whole name, since lastIndexOf gives -1. E.g. "report.pdf" gives "pdf"
						// and isImg false, while "photo.jpeg" gives "jpeg" and isImg true.
						String suffix = value.substring(value.lastIndexOf(".") + 1);
						LawAttachmentFileInfo lawAttachmentFileInfo = new LawAttachmentFileInfo();
						lawAttachmentFileInfo.setFileId(key);
						lawAttachmentFileInfo.setFileName(value);
						lawAttachmentFileInfo.setIsImg(suffix.contains("png") || suffix.contains("jpg") || suffix.contains("jpeg"));
						lawAttachmentFileInfo.setType(suffix);
						lawAttachmentFileInfoList.add(lawAttachmentFileInfo);
					}
					
					// Builds a count and a list of names joined by "、". E.g. names a.png and b.pdf
					// give "共2项：a.png、b.pdf"; an empty JSON object gives an empty string.
					String res = "共" + keys.size() + "项：" + StringUtils.join(keys.toArray(), "、");
					String str = keys.size() == 0 ? "" : res;
					lawAttachmentRes.setProofAttachment(str);
				} else {
					lawAttachmentRes.setProofAttachment("");
				}
				lawAttachmentRes.setFileInfo(lawAttachmentFileInfoList);
			}
			return DubboResultBuilder.success(lawAttachmentResList);
			
		} else {
			return DubboResultBuilder.success(lawAttachmentMapper.queryLawAttachmentResDTOListNew(dto.getMeetingId(), dto.getCaseId()));
		}
	}

	/**
	 * Only a USED row can be deleted; a missing one fails with SOURCE_NOT_FOUND. Outside GZZC the
	 * single row is soft-deleted without checking the update count.
	 */
	public DubboResult delLawAttachment(Long attId) {
		LawAttachment e = new LawAttachment();
		e.setId(attId);
		e.setStatus(StatusEnum.USED.getCode());
		LawAttachment res = lawAttachmentMapper.selectOne(e);
		AssertUtils.assertNotNull(res, DubboResultCodeEnums.SOURCE_NOT_FOUND, "该文件不存在");
	
		if ("GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			
			if (res.getPreviewUrl() != null) {
				// For GZZC, every row in the same meeting with the same preview URL is
				// soft-deleted together. Each is re-read with the found row's case, its file id
				// and id, and USED status, and each update must touch a row.
				ArrayList<LawAttachmentResDTO> lawAttachmentFileList = lawAttachmentMapper.queryLawAttachmentByPreviewUrl(res.getMeetingId(), res.getPreviewUrl());
				
				for (LawAttachmentResDTO lawAttachmentRes : lawAttachmentFileList) {
					LawAttachment lawAttachmentgzzc = new LawAttachment();
					lawAttachmentgzzc.setObjectId(res.getObjectId());
					lawAttachmentgzzc.setFileId(lawAttachmentRes.getFileId());
					lawAttachmentgzzc.setId(lawAttachmentRes.getId());
					lawAttachmentgzzc.setStatus(StatusEnum.USED.getCode());
					LawAttachment lawAttachgzzc = lawAttachmentMapper.selectOne(lawAttachmentgzzc);
					lawAttachgzzc.setStatus(StatusEnum.DELETE.getCode());
					int count = lawAttachmentMapper.updateByPrimaryKeySelective(lawAttachgzzc);
					AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
				}
			} else {
				res.setStatus(StatusEnum.DELETE.getCode());
				int count = lawAttachmentMapper.updateByPrimaryKeySelective(res);
				AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
			}
			
		} else {
			res.setStatus(StatusEnum.DELETE.getCode());
			lawAttachmentMapper.updateByPrimaryKeySelective(res);
		}
		return DubboResultBuilder.success();
	}

	@Transactional(rollbackFor = Exception.class)
	public DubboResult shareLawAttachment(ShareLawAttachmentReqDTO req) {
		// For sczc, this meeting is first removed from every share list. An explicitly empty id
		// list then means "unshare all" and returns. A null list shares nothing, as an empty one.
		if(AppNameContextHolder.getAppName().contains("sczc")) {
			//先清除所有share列表中含有此次会议的证据
			lawAttachmentMapper.clearMeetShareAttach("," + req.getMeetingId() + ",");
			if(req.getLawAttachmentIdList() != null && req.getLawAttachmentIdList().size() == 0) {
				return DubboResultBuilder.success();
			}
		}
		
		// A null list is treated as empty. The size check requires every requested id to be found
		// within the bizRoomId case. E.g. two ids where one belongs to another case return one
		// row, and the call fails with PARAM_ERROR.
		List<Long> lawAttachmentIdList = req.getLawAttachmentIdList() == null ? new ArrayList<>() : req.getLawAttachmentIdList();
		List<LawAttachment> lawAttachmentList = lawAttachmentMapper
				.selectByCaseIdAndIdList(req.getBizRoomId(), lawAttachmentIdList);
		//校验查到的证据数量与请求的证据id数量一致
		log.info("seach count{},req count {}, objectId {}",lawAttachmentList.size(),lawAttachmentIdList.size(),req.getBizRoomId());
		AssertUtils.assertTrue(lawAttachmentList.size() == lawAttachmentIdList.size() , DubboResultCodeEnums.PARAM_ERROR, DubboResultCodeEnums.PARAM_ERROR.desc());
		for (LawAttachment la : lawAttachmentList) {
			// The share list keeps leading and trailing commas, so contains matches whole ids
			// only. E.g. ",5," plus meeting 7 becomes ",5,7,". ",17," does not contain ",7,", so 7
			// is still appended, giving ",17,7,". A meeting already listed is left as is.
			String shareMeetingId = la.getShareMeetingId();
			if(StringUtils.isBlank(shareMeetingId)) {
				shareMeetingId = "," + req.getMeetingId() + ",";
			}else {
				if(!shareMeetingId.contains("," + req.getMeetingId() + ",")) {
					shareMeetingId = shareMeetingId + req.getMeetingId() + ",";
				}
			}
			la.setShareMeetingId(shareMeetingId);
			lawAttachmentMapper.updateByPrimaryKeySelective(la);
		}
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult<ArrayList<LawAttachmentResDTO>> queryTodayLawAttachmentList() {
		// The mapper query alone decides which rows count as today's; no filter is applied here.
		return DubboResultBuilder.success(lawAttachmentMapper.queryLawAttachmentResDTOListToday());
	}

	/**
	 * Reads by primary key without a status filter, so a soft-deleted row is returned too. Only
	 * the file id and file name are copied into the result.
	 */
	public DubboResult<AttachmentResDTO> getAttachmentSimple(CommonIdReqDTO dto) {
		LawAttachment attachment = lawAttachmentMapper.selectByPrimaryKey(dto.getId());
		AttachmentResDTO resDTO = new AttachmentResDTO();
		resDTO.setFileId(attachment.getFileId());
		resDTO.setFileName(attachment.getFileName());
		return DubboResultBuilder.success(resDTO);
	}

	/**
	 * Returns whatever the mapper finds for the file id, passed through unchanged, null included.
	 */
	public DubboResult<AttachmentResDTO> getAttachmentByFileId(String fileId) {
		return DubboResultBuilder.success(lawAttachmentMapper.selectByFileId(fileId));
	}
}

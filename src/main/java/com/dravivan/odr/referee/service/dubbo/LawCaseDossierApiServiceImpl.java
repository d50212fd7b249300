/*
 * Implements the dossier operations of LawCaseDossierApi: checking a case's selected documents
 * before a dossier is generated, listing and displaying a dossier's attachments grouped by
 * document type, and adding or soft-deleting attachment records. A dossier's checkStatus moves
 * between AUDIT_ADD, AUDIT_BACKOUT, AUDIT_COMMIT, AUDIT_SUCCESS and AUDIT_FAILURE, and each move
 * is guarded by the current status. Submit, approve and return also insert a progress record whose
 * text is a dictionary template with its placeholders filled in. The application name from
 * AppNameContextHolder changes the required documents, the preview URLs and how deletions cascade.
 */
package com.dravivan.odr.referee.service.dubbo;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.LawCaseDossierApi;
import com.dravivan.odr.referee.common.enums.DossierAttachmentTypeEnum;
import com.dravivan.odr.referee.common.enums.DossierCheckStatusEnum;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.common.util.CaseStatusUtil;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentGzzcMapper;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseDossierMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawAttachmentGzzc;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseDossier;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DelFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossGeneraterReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossierAuditFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossierFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossierListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DossierRemarkReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisplayDossierResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierAttchmentListResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierVolumeResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawProgressResDTO;
import com.dravivan.odr.referee.enums.CategoryBigTypeEnum;
import com.dravivan.odr.referee.enums.DocumentEvidenceTypeEnum;
import com.dravivan.odr.referee.enums.ProgressContextEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.mybatis.LawCaseDossierService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.util.ProgressPdfUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * description:
 * 案件附件材料相关服务
 *
 */
@Service
public class LawCaseDossierApiServiceImpl implements LawCaseDossierApi {
	
	private static final Logger log = LoggerFactory.getLogger(LawCaseDossierApiServiceImpl.class);
	
	@Resource
	private LawAttachmentMapper lawAttachmentMapper;
	
	/**
	 * A separate mapper whose records keep extra files as a JSON object in fileExt; it is used
	 * only by queryLawAttachmentList and delEvidenceDetails.
	 */
	@Resource
	private LawAttachmentGzzcMapper lawAttachmentGzzcMapper;
	
	@Resource
	private LawCaseService lawCaseService;
	
	@Resource
	private LawCaseDossierMapper lawCaseDossierMapper;
	
	@Resource
	private LawProgressMapper lawProgressMapper;

	/**
	 * Supplies progress text templates keyed by ProgressContextEnum names and, for DEQINGODR, the
	 * base API URL under the key odrApiUrl.
	 */
	@Resource
	private DictionaryService dictionaryService;
	
	@Resource
   	private LawCaseDossierService lawCaseDossierService;

	/**
	 * Returns the mapper result for the case and object type with no filtering or status checks;
	 * an empty list is still a success.
	 */
	@Override
	public DubboResult<ArrayList<LawAttachmentResDTO>> getLawAttachment(Long caseId, String objectType) {
		ArrayList<LawAttachmentResDTO> lawAttachment = lawAttachmentMapper.queryLawAttachmentList(caseId, objectType);
		return DubboResultBuilder.success(lawAttachment);
	}

	/**
	 * Validates that a case is ready to have its dossier generated, then delegates creation or
	 * update to lawCaseDossierService. The checks run in order: attachment ids present, case
	 * status accepted by CaseStatusUtil, at least one matching attachment found, then per-type
	 * presence. The first failing check returns its error without writing anything.
	 */
	@Override
	public DubboResult getGenerateFile(DossGeneraterReqDTO dossGeneraterReqDTO) {
		if (StringUtils.isBlank(dossGeneraterReqDTO.getAttachmentIds())) {
			// Under GUIYANGODR only the mediation agreement is required, so the error text
			// differs. The context app name is upper-cased before comparing, so any casing
			// matches.
			if (AppNameEnums.GUIYANGODR.toString().equals(AppNameContextHolder.getAppName().toUpperCase())) {
				return DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR,"需要上传调解协议书");
			}
			return DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR,"需要上传调解申请书，当事人身份证明，当事人权利义务告知书，结案表");
		}
		// The case is looked up only after the id list check; its status string decides whether
		// generation is allowed at all.
		LawCase lawCase = lawCaseService.selectNormal(dossGeneraterReqDTO.getCaseId());
		String lawCaseStatus = lawCase.getLawCaseStatus();
		if (!CaseStatusUtil.checkoutGetGenerateFile(lawCaseStatus)) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"业务类型不对");
		}
		// Only attachments of this case whose ids appear in the supplied attachmentIds are
		// considered, so uploads the caller did not select do not count toward the required set.
		List<LawAttachment> lawList = lawAttachmentMapper.queryAttachmentListDossier(dossGeneraterReqDTO.getCaseId(),dossGeneraterReqDTO.getAttachmentIds());
		if (lawList.size() <= 0) {
			if (AppNameEnums.GUIYANGODR.toString().equals(AppNameContextHolder.getAppName().toUpperCase())) {
				return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"需要上传调解协议书");
			}
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"需要上传调解申请书，当事人身份证明，当事人权利义务告知书，结案表");
		}
		Map<String,Integer> map=new HashMap<>();
		// One counter per document sign; each ends at the number of selected attachments of that
		// type, and only these counters are read by the checks below. For example, two identity
		// papers and one application book leave j at 2 and h at 1.
		int h=0;int j=0;int a=0;int b=0;int z=0;
		int y=0;
		// Attachments whose sign matches none of the six types are ignored. AUTHORIZE_PROXY is
		// counted, but no check below requires it.
		for (LawAttachment lawAttachment : lawList) {
			if (lawAttachment.getSign().equals(DocumentEvidenceTypeEnum.MEDIATION_APPLY_BOOK.toString())) {
				map.put(DocumentEvidenceTypeEnum.MEDIATION_APPLY_BOOK.toString(), h++);
			} else if (lawAttachment.getSign().equals(DocumentEvidenceTypeEnum.PARTY_IDENTIFICATION_PAPER.toString())) {
				map.put(DocumentEvidenceTypeEnum.PARTY_IDENTIFICATION_PAPER.toString(), j++);
			} else if (lawAttachment.getSign().equals(DocumentEvidenceTypeEnum.AUTHORIZE_PROXY.toString())) {
				map.put(DocumentEvidenceTypeEnum.AUTHORIZE_PROXY.toString(), a++);
			} else if (lawAttachment.getSign().equals(DocumentEvidenceTypeEnum.PARTY_DROIT_NOTIFY_BOOK.toString())) {
				map.put(DocumentEvidenceTypeEnum.PARTY_DROIT_NOTIFY_BOOK.toString(), b++);
			} else if (lawAttachment.getSign().equals(DocumentEvidenceTypeEnum.SETTLE_CASE_TABLE.toString())) {
				map.put(DocumentEvidenceTypeEnum.SETTLE_CASE_TABLE.toString(), z++);
			}else if (lawAttachment.getSign().equals(DocumentEvidenceTypeEnum.MEDIATION_BOOK.toString())) {
				map.put(DocumentEvidenceTypeEnum.MEDIATION_BOOK.toString(), y++);
			} 
		}
		// GUIYANGODR needs at least one mediation agreement. Every other app needs an application
		// book, identity paper, rights notice and closing table, checked in that order so that the
		// error names the first one missing.
		if (AppNameEnums.GUIYANGODR.toString().equals(AppNameContextHolder.getAppName().toUpperCase())) {
			if (y <= 0) {
				return DubboResultBuilder.error(ErrorCode.DOSSIER_STATUS.getValue(), "请上传调解协议书");
			}
		} else {
			if (h <= 0) {
				return DubboResultBuilder.error(ErrorCode.DOSSIER_STATUS.getValue(), "请上传调解申请书");
			}
			if (j <= 0) {
				return DubboResultBuilder.error(ErrorCode.DOSSIER_STATUS.getValue(), "请上传当事人身份证明");
			}
			if (b <= 0) {
				return DubboResultBuilder.error(ErrorCode.DOSSIER_STATUS.getValue(), "请上传当事人权利义务告知书");
			}
			if (z <= 0) {
				return DubboResultBuilder.error(ErrorCode.DOSSIER_STATUS.getValue(), "请上传结案表");
			}
		}
		// Runs only when all required types are present; a zero row count fails the assertion with
		// the database error message.
		int count = lawCaseDossierService.saveOrUpdate(lawCase, dossGeneraterReqDTO.getUserId(), dossGeneraterReqDTO.getUserName(), dossGeneraterReqDTO.getAttachmentIds());
		AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
		return DubboResultBuilder.success();
	}
	
	//编辑显示归档的列表内容
	private void displayDossierResList(List<LawAttachment> listAttachmentList,ArrayList<DossierAttachmentResDTO> list) {
		// Groups attachments by their sign, converted with DocumentEvidenceTypeEnum.valueOf. Every
		// non-empty sign must therefore be an exact constant name, or valueOf throws
		// IllegalArgumentException. Attachments with an empty sign are skipped.
		Map<DocumentEvidenceTypeEnum,List<AttachmentResDTO>> map=new HashMap<>();
		for (LawAttachment lawAttachment : listAttachmentList) {
			if(StringUtils.isEmpty(lawAttachment.getSign())){
				continue;
			}
			DocumentEvidenceTypeEnum documEnum=DocumentEvidenceTypeEnum.valueOf(lawAttachment.getSign());
			// computeIfAbsent creates the group list the first time a type is seen and returns the
			// existing list after that.
			List<AttachmentResDTO> lists = map.computeIfAbsent(documEnum, k -> new ArrayList<>());
			// Under DEQINGODR a preview URL is built here from the dictionary base URL; other apps
			// use the attachment's own conversion instead.
			if (AppNameEnums.DEQINGODR.toString().equals(AppNameContextHolder.getAppName().toUpperCase())) {
				String url=dictionaryService.getDictionaryValue("odrApiUrl");
				AttachmentResDTO temp =new AttachmentResDTO();
				// Takes everything from the first dot of the file id, so "abc.PNG" yields ".PNG",
				// which the case-insensitive checks below treat as an image.
				String fileName=lawAttachment.getFileId().substring(lawAttachment.getFileId().indexOf("."));
				//判断是否为图片
				String fileUrl=null;
				// Images go to the image preview path and text and PDF files to the plain preview
				// path. Any other extension is passed to an external office viewer that loads the
				// plain preview URL. The file id is then appended to whichever path was chosen.
				if(".bmp".equalsIgnoreCase(fileName)||".jpg".equalsIgnoreCase(fileName)
						||".gif".equalsIgnoreCase(fileName)||".png".equalsIgnoreCase(fileName)
						||".jpeg".equalsIgnoreCase(fileName)){
					fileUrl=url+"basicGateway/file/previewImgSource/";
				}else if(".txt".equalsIgnoreCase(fileName)||".pdf".equalsIgnoreCase(fileName)){
					fileUrl=url+"basicGateway/file/preview/";
				}else{
					fileUrl="https://view.officeapps.live.com/op/view.aspx?src="+url+"basicGateway/file/preview/";
				}
				fileUrl=fileUrl+lawAttachment.getFileId();
				temp.setPreviewUrl(fileUrl);
				temp.setFileId(lawAttachment.getFileId());
				temp.setFileName(lawAttachment.getFileName());
				lists.add(temp);
			} else {	
				lists.add(lawAttachment.convertAttachmentResDTO());
			}
		}
		// Output follows the enum's declaration order rather than the order of the attachments,
		// and types with no attachments produce no entry.
		for (DocumentEvidenceTypeEnum documentEnum : DocumentEvidenceTypeEnum.values()) {
			if(map.get(documentEnum)!=null){
				DossierAttachmentResDTO dossierAttachmentResDTO =new DossierAttachmentResDTO();
				dossierAttachmentResDTO.setAttachmentResDTO(map.get(documentEnum));;
				dossierAttachmentResDTO.setDocumName(documentEnum.getName());
				dossierAttachmentResDTO.setDocumentEvidenceTypeEnum(documentEnum);
				list.add(dossierAttachmentResDTO);
			}
		}
	}

	/*
	 * 卷宗归档列表
	 */
	@Override
	public DubboResult<PageInfo<DossierAttchmentListResDTO>> getDossierList(DossierListReqDTO dossierListReqDTO) {
		// The page rows and the total come from two separate mapper queries on the same request;
		// PageInfo combines them with the caller's page index and size.
		ArrayList<DossierAttchmentListResDTO> list =lawCaseDossierMapper.queryListDossier(dossierListReqDTO);     
		int count =lawCaseDossierMapper.pageCount(dossierListReqDTO);
		PageInfo<DossierAttchmentListResDTO> pageList =new PageInfo<>(list,count,dossierListReqDTO.getPageIndex(),dossierListReqDTO.getPageSize());
		return DubboResultBuilder.success(pageList);
	}

	/**
	 * 查询归档流程信息
	 */
	@Override
	public DubboResult<ArrayList<LawProgressResDTO>> queryDossierList(Long caseId,String subjectType) {
		// Returns progress records for the case and subject type straight from the mapper.
		ArrayList<LawProgressResDTO> lawProgressResDTO =lawProgressMapper.queryLawProList(caseId,subjectType);
		return DubboResultBuilder.success(lawProgressResDTO);       
	}

	/**
	 * 归档退回
	 */
	@Override
	@Transactional
	public DubboResult dossierBack(DossierAuditFailReqDTO dossierAuditFailReqDTO) {
		//卷宗归档
		LawCaseDossier lawBack =lawCaseDossierService.queryDossier(dossierAuditFailReqDTO.getId());
		// Return from review: only a dossier in AUDIT_COMMIT may move to AUDIT_FAILURE. A missing
		// dossier or any other status returns an error before anything is written.
		if (lawBack==null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到卷宗信息");
		}
		if (!lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_COMMIT.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"业务类型不对");
		}
		lawBack.setCheckStatus(DossierCheckStatusEnum.AUDIT_FAILURE.toString());
		lawBack.setUpdateUser(dossierAuditFailReqDTO.getUserName());
		// Clears the approver fields, so a returned dossier shows no auditor until it is reviewed
		// again.
		lawBack.setAuditorId(null);//审批人id
		lawBack.setAuditorName("");//审批人姓名
		lawBack.setAuditorTime(null);//审批时间
		// A full-row update by primary key, unlike the selective updates used by the other
		// transitions.
		int count=lawCaseDossierMapper.updateByPrimaryKey(lawBack);
		//主体（归档被主持调解员退回、审核人退回）流程进度
		String context =dictionaryService.getDictionaryValue(ProgressContextEnum.DOSSIER_FAIL.toString());
		context =context.replace("#caseNo#", lawBack.getCaseNo());
		context =context.replace("#caseType#", lawBack.getDisputeType());
		context =context.replace("#name#", dossierAuditFailReqDTO.getUserName());
		context =context.replace("#failReason#", dossierAuditFailReqDTO.getFailReason());
		// subPackage copies checkStatus into the progress record, so it must run after the status
		// has been set to AUDIT_FAILURE.
		LawProgress lawProgress=subPackage(lawBack,context);
		int num=lawProgressMapper.insertSelective(lawProgress);
		// Both the dossier update and the progress insert must affect at least one row.
		AssertUtils.assertTrue(count > 0 && num > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
		return DubboResultBuilder.success();
	}
	
	/*
	 * 封装流程进度对象
	 */
	private   LawProgress subPackage(LawCaseDossier lawBack,String context) {
		// Builds a dossier-type progress record from the dossier as it stands, reading checkStatus
		// at call time; callers set the new status first so the record carries the target state.
		// The creator fields come from the dossier, not from the user acting. The text passes
		// through CaseCommonUtil.replaceDisputesText before it is stored.
		LawProgress lawProgress=new LawProgress();
		lawProgress.setCaseNo(lawBack.getCaseNo());
		lawProgress.setCreateUser(lawBack.getCreateUser());
		lawProgress.setSubjectId(lawBack.getLawCaseId());
		lawProgress.setProgressStatus(lawBack.getCheckStatus());
		lawProgress.setProgressContent(CaseCommonUtil.replaceDisputesText(context));
		lawProgress.setStatus(0);
		lawProgress.setPersonnels("");
		lawProgress.setSubjectType(SubjectTypeEnum.DOSSIER_TYPE.toString());
		lawProgress.setCreateTime(new Date());
		lawProgress.setCreateUserId(lawBack.getCreatorId());
		return lawProgress;
	}

	/**
	 * 退回并修改卷宗
	 */
	@Override
	@Transactional
	public DubboResult backOutDossier(Long dossierId) {
		// Backing out is allowed only from AUDIT_ADD. The selective update then writes
		// AUDIT_BACKOUT without adding a progress record.
		LawCaseDossier lawBack =lawCaseDossierService.queryDossier(dossierId);
		if (lawBack==null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到卷宗信息");
		}
		//如果不是已添加
		if (!lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_ADD.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"业务类型不对");
		}
		lawBack.setCheckStatus(DossierCheckStatusEnum.AUDIT_BACKOUT.toString());
		int count=lawCaseDossierMapper.updateByPrimaryKeySelective(lawBack);
		AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
		return DubboResultBuilder.success();
	}

	/**
	 * 完善并提交
	 */
	@Override
	@Transactional
	public DubboResult submitLawCaseDossier(Long caseId, String agreementNumber, String remark) {
		LawCaseDossier lawBack =lawCaseDossierService.queryDossier(caseId);
		if (lawBack==null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到卷宗信息");
		}
		//如果添加成功或退回或退出
		if (lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_BACKOUT.toString())||
				lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_FAILURE.toString())||
				lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_SUCCESS.toString())||
				lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_COMMIT.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"业务类型不对");
		}
		// Reached for any status other than the four rejected above, such as AUDIT_ADD. A returned
		// or backed-out dossier therefore cannot be resubmitted through this method. The agreement
		// number and remark are replaced with the arguments.
		lawBack.setCheckStatus(DossierCheckStatusEnum.AUDIT_COMMIT.toString());
		lawBack.setAgreementNumber(agreementNumber);
		lawBack.setRemark(remark);
		int count=lawCaseDossierMapper.updateByPrimaryKeySelective(lawBack);
		//主体流程进度(提交归档)
		String context =dictionaryService.getDictionaryValue(ProgressContextEnum.DOSSIER_PIGEONHOLE.toString());
		// The #name# placeholder is filled with the dossier's creator, since this method receives
		// no acting user.
		context =context.replace("#name#", lawBack.getCreateUser());
		context =context.replace("#caseNo#", lawBack.getCaseNo());
		context =context.replace("#caseType#", lawBack.getDisputeType());
		LawProgress lawProgress=subPackage(lawBack,context);
		int num=lawProgressMapper.insertSelective(lawProgress);
		AssertUtils.assertTrue(count > 0&&num>0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
		return DubboResultBuilder.success();
	}

	/**
	 * 归档卷宗审核通过
	 */
	@Override
	public DubboResult auditLawCaseDossierPass(Long dossiserId, Long userId, String userName) {
		// Approval: only AUDIT_COMMIT may move to AUDIT_SUCCESS. The approver and the update user
		// are both the given user, and the update time is now.
		LawCaseDossier lawBack =lawCaseDossierService.queryDossier(dossiserId);
		if (lawBack==null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到卷宗信息");
		}
		if (!lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_COMMIT.toString())) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"业务类型不对");
		}
		lawBack.setCheckStatus(DossierCheckStatusEnum.AUDIT_SUCCESS.toString());
		lawBack.setAuditorId(userId);
		lawBack.setAuditorName(userName);
		lawBack.setUpdateTime(new Date());
		lawBack.setUpdateUser(userName);
		int count=lawCaseDossierMapper.updateByPrimaryKeySelective(lawBack);
		//主体流程进度（审核人通过归档）
		String context =dictionaryService.getDictionaryValue(ProgressContextEnum.DOSSIER_PASS.toString());
		// The progress text names the approving user, while subPackage still records the dossier
		// creator as the creator of the progress record.
		context =context.replace("#name#", userName);
		context =context.replace("#caseNo#", lawBack.getCaseNo());
		context =context.replace("#caseType#", lawBack.getDisputeType());
		LawProgress lawProgress=subPackage(lawBack,context);
		int num=lawProgressMapper.insertSelective(lawProgress);
		AssertUtils.assertTrue(count > 0&&num>0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult saveDossierFile(DossierFileReqDTO dossierFileReqDTO) {
		// Inserts a new in-use attachment under the MEDIATION big category, linked to the case id
		// and meeting id from the request. No check is made for an existing record with the same
		// file id.
		LawAttachment lawAttachment =new LawAttachment();
		lawAttachment.setCategoryBig(CategoryBigTypeEnum.MEDIATION.name());
		lawAttachment.setCategoryMiddle(dossierFileReqDTO.getCategoryMiddle());
		lawAttachment.setCreateUser(dossierFileReqDTO.getUserName());
		lawAttachment.setFileId(dossierFileReqDTO.getFileId());
		lawAttachment.setFileName(dossierFileReqDTO.getFileName());
		lawAttachment.setObjectId(dossierFileReqDTO.getCaseId());
		lawAttachment.setObjectType(dossierFileReqDTO.getObjectType());
		lawAttachment.setSign(dossierFileReqDTO.getSign());
		lawAttachment.setUpdateTime(new Date());
		lawAttachment.setUpdateUser(dossierFileReqDTO.getUserName());
		lawAttachment.setStatus(StatusEnum.USED.getCode());
		lawAttachment.setPreviewUrl(dossierFileReqDTO.getPreviewUrl());
		lawAttachment.setPersonnelId(dossierFileReqDTO.getUesrId());
		lawAttachment.setMeetingId(dossierFileReqDTO.getMeetingId());
		int  count=lawAttachmentMapper.insertSelective(lawAttachment);
		AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult<DisplayDossierResDTO> displayFileDossier(Long caseId) {
		// Returns the dossier header plus its attachments grouped by document type. The attachment
		// set is limited to the ids stored on the dossier, and an empty result is reported as an
		// error rather than as an empty display.
		LawCaseDossier lawDossier= lawCaseDossierService.queryDossier(caseId);
		if (lawDossier==null) {
			return DubboResultBuilder.error(ErrorCode.DOSSIER_GENERATED.getValue(),"查不到卷宗信息");
		}
		List<LawAttachment> lawAttachmenList= lawAttachmentMapper.queryAttachmentListDossier(caseId, lawDossier.getAttachmentIds());
		if (lawAttachmenList.size()<=0) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到案件附件材料信息");
		}
		DisplayDossierResDTO displayDossierResponeDTO=displayDossierResDTO(lawDossier);					
		ArrayList<DossierAttachmentResDTO> list =new ArrayList<>();
		displayDossierResList(lawAttachmenList,list);			
		displayDossierResponeDTO.setDossierAttachmentResDTO(list);
		return DubboResultBuilder.success(displayDossierResponeDTO);
	}

	/*
	 * 卷宗生成后的展示数据
	 */
	private DisplayDossierResDTO displayDossierResDTO(LawCaseDossier lawDossier) {
		// Copies the dossier fields one by one; the volume entry always refers to the dossier
		// catalog.
		DisplayDossierResDTO displayDossierResponeDTO=new DisplayDossierResDTO();
		displayDossierResponeDTO.setAgreementNumber(lawDossier.getAgreementNumber());
		displayDossierResponeDTO.setAgreementYear(lawDossier.getAgreementYear());
		displayDossierResponeDTO.setApplicantNames(lawDossier.getApplicantNames());
		displayDossierResponeDTO.setAuditorId(lawDossier.getAuditorId());
		displayDossierResponeDTO.setAuditorName(lawDossier.getAuditorName());
		displayDossierResponeDTO.setAuditorTime(lawDossier.getAuditorTime());
		displayDossierResponeDTO.setCaseCompleteTime(lawDossier.getCaseCompleteTime());
		displayDossierResponeDTO.setCaseCreateTime(lawDossier.getCaseCreateTime());
		displayDossierResponeDTO.setCaseNo(lawDossier.getCaseNo());
		displayDossierResponeDTO.setCheckStatus(lawDossier.getCheckStatus());
		displayDossierResponeDTO.setCreatorId(lawDossier.getCreatorId());
		displayDossierResponeDTO.setDisputeType(lawDossier.getDisputeType());
		displayDossierResponeDTO.setLawCaseDossierName(lawDossier.getLawCaseDossierName());
		displayDossierResponeDTO.setLawCaseId(lawDossier.getLawCaseId());
		displayDossierResponeDTO.setMediatorId(lawDossier.getMediatorId());
		displayDossierResponeDTO.setMediatorsName(lawDossier.getMediatorsName());
		displayDossierResponeDTO.setOrgId(lawDossier.getOrgId());
		displayDossierResponeDTO.setOrgName(lawDossier.getOrgName());
		displayDossierResponeDTO.setCreateUser(lawDossier.getCreateUser());
		displayDossierResponeDTO.setCreateTime(lawDossier.getCreateTime());
		displayDossierResponeDTO.setRemark(lawDossier.getRemark());
		displayDossierResponeDTO.setStoragePeriod(lawDossier.getStoragePeriod());
		displayDossierResponeDTO.setVolumeSign(DossierAttachmentTypeEnum.LAW_CASE_DOSSIER_CATALOG.toString());
		displayDossierResponeDTO.setVolumeName(DossierAttachmentTypeEnum.LAW_CASE_DOSSIER_CATALOG.getName());
		// The back-cover entry is offered only after approval. In every other status both its sign
		// and its name are empty strings rather than null.
		if (lawDossier.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_SUCCESS.toString())) {
			displayDossierResponeDTO.setBackCoverSign(DossierAttachmentTypeEnum.LAW_CASE_DOSSIER_BACKCOVER.toString());
			displayDossierResponeDTO.setBackCoverSignName(DossierAttachmentTypeEnum.LAW_CASE_DOSSIER_BACKCOVER.getName());
		}else{
			displayDossierResponeDTO.setBackCoverSign("");
			displayDossierResponeDTO.setBackCoverSignName("");
		}
		return displayDossierResponeDTO;
	}

	@Override
	public DubboResult delDossierFile(DelFileReqDTO delFileReqDTO) {
		//删除归档卷宗附件
		 Long caseId=delFileReqDTO.getCaseId();
		 // Soft-deletes a dossier attachment by setting its status to DELETE. The record is found
		 // by matching case id, file id, id and in-use status together, so an already-deleted or
		 // mismatched record yields the not-found error.
		 String fileId=delFileReqDTO.getFileId();
		 Long id=delFileReqDTO.getId();
		 LawAttachment lawAttachment =new LawAttachment();
		 lawAttachment.setObjectId(caseId);
		 lawAttachment.setFileId(fileId);
		 lawAttachment.setId(id);
		 lawAttachment.setStatus(StatusEnum.USED.getCode());
		 LawAttachment lawAttach=	lawAttachmentMapper.selectOne(lawAttachment);
		 AssertUtils.assertNotNull(lawAttach, DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到案件附件材料信息");
		 //那种文书是程序删除，那种文书是卷宗删除
		 AssertUtils.assertFalse(ProgressPdfUtil.caseProgress(lawAttach.getSign()), DubboResultCodeEnums.SOURCE_NOT_FOUND,"没有权限删除文件");
		 // When the app name is GZZC in any casing and the record has a preview URL, every
		 // attachment sharing that meeting id and preview URL is deleted together. Otherwise only
		 // the one record is deleted.
		 if ("GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			 if (lawAttach.getPreviewUrl() != null) {
				ArrayList<LawAttachmentResDTO> lawAttachmentFileList = lawAttachmentMapper.queryLawAttachmentByPreviewUrl(lawAttach.getMeetingId(), lawAttach.getPreviewUrl());
				for (LawAttachmentResDTO lawAttachmentRes : lawAttachmentFileList) {
					LawAttachment lawAttachmentgzzc = new LawAttachment();
					lawAttachmentgzzc.setObjectId(caseId);
					lawAttachmentgzzc.setFileId(lawAttachmentRes.getFileId());
					lawAttachmentgzzc.setId(lawAttachmentRes.getId());
					lawAttachmentgzzc.setStatus(StatusEnum.USED.getCode());
					// Each related row is reloaded as in-use under the same case id before its
					// status changes, and each update must touch a row.
					LawAttachment lawAttachgzzc = lawAttachmentMapper.selectOne(lawAttachmentgzzc);
					lawAttachgzzc.setStatus(StatusEnum.DELETE.getCode());
					int count=lawAttachmentMapper.updateByPrimaryKeySelective(lawAttachgzzc);
					AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
				}
			 } else {
				lawAttach.setStatus(StatusEnum.DELETE.getCode());
				int count=lawAttachmentMapper.updateByPrimaryKeySelective(lawAttach);
				AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
			 }
		 } else {
			 lawAttach.setStatus(StatusEnum.DELETE.getCode());
			 int count=lawAttachmentMapper.updateByPrimaryKeySelective(lawAttach);
			 AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
		 }
		 return DubboResultBuilder.success();
	}

	@Override
	public DubboResult<ArrayList<DossAttachmentResDTO>> attachmentList(AttachmentListReqDTO attachmentListReqDTO) {
		// Logs the mapper result and returns it unchanged.
		ArrayList<DossAttachmentResDTO> list =lawAttachmentMapper.queryAttachmentList(attachmentListReqDTO);
		log.info("result,{}",list);
		
		return DubboResultBuilder.success(list);
	}

	@Override
	public DubboResult modifyDossierName(DossierRemarkReqDTO dossierRemarkReqDTO) {
		//修改卷宗名称
		LawCaseDossier lawBack =lawCaseDossierService.queryDossier(dossierRemarkReqDTO.getId());
		// Replaces only the remark, with the request's remarks value, through a selective update;
		// the dossier must exist.
		if (lawBack==null) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到卷宗信息");
		}
		lawBack.setRemark(dossierRemarkReqDTO.getRemarks());
		int count=lawCaseDossierMapper.updateByPrimaryKeySelective(lawBack);
		AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"操作数据库失败");
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult<DossierVolumeResDTO> queryDossier(Long dossierId) {
		// Returns the mapper's volume view for the id; a null result is still wrapped as success.
		DossierVolumeResDTO dossierVolumeResDTO=lawCaseDossierMapper.queryDossier(dossierId);
		return DubboResultBuilder.success(dossierVolumeResDTO);
	}

	@Override
	public DubboResult<ArrayList<DossAttachmentResDTO>> queryAttachmentListDossier(Long caseId) {
		// The case must exist, and its id then locates the dossier. The dossier's stored
		// attachment ids restrict the list. A missing dossier and an empty list both fail an
		// assertion.
		LawCase lawCase  = lawCaseService.selectNormal(caseId);
		LawCaseDossier caseDossier=lawCaseDossierService.queryDossier(lawCase.getId());
		AssertUtils.assertNotNull(caseDossier, DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到卷宗信息");
		ArrayList<LawAttachment> attachmentList= lawAttachmentMapper.queryAttachmentListDossier(caseId, caseDossier.getAttachmentIds());
		AssertUtils.assertTrue(attachmentList.size()>0, DubboResultCodeEnums.SOURCE_NOT_FOUND,"查不到案件附件材料信息");
		DossAttachmentResDTO dossAttachmentResDTO =null;
		ArrayList<DossAttachmentResDTO> list =new ArrayList<>();
		for (LawAttachment lawAttachment : attachmentList) {
			// The mapping does not follow field names one to one: objectType becomes categoryName,
			// categorySmall becomes content and sign becomes fileType.
			dossAttachmentResDTO=new DossAttachmentResDTO();
			dossAttachmentResDTO.setCategory(lawAttachment.getCategoryBig());
			dossAttachmentResDTO.setCategoryMiddle(lawAttachment.getCategoryMiddle());
			dossAttachmentResDTO.setCategoryName(lawAttachment.getObjectType());
			dossAttachmentResDTO.setContent(lawAttachment.getCategorySmall());
			dossAttachmentResDTO.setFileId(lawAttachment.getFileId());
			dossAttachmentResDTO.setFileName(lawAttachment.getFileName());
			dossAttachmentResDTO.setFileType(lawAttachment.getSign());
			dossAttachmentResDTO.setId(lawAttachment.getId());
			dossAttachmentResDTO.setLawCaseId(lawAttachment.getObjectId());
			dossAttachmentResDTO.setPersonnelId(lawAttachment.getPersonnelId());			
			list.add(dossAttachmentResDTO);
		}
		return DubboResultBuilder.success(list);
	}

	@Override
	public DubboResult<ArrayList<LawAttachmentResDTO>> queryLawAttachmentList(AttachmentListReqDTO dto) {
		// Reads from the separate attachment table through its own request-based query.
		ArrayList<LawAttachmentResDTO> lawAttachmentResList = lawAttachmentGzzcMapper.queryAttachmentListGzzc(dto);
		return DubboResultBuilder.success(lawAttachmentResList);
	}
	
	/**
	 * 案件证据详情下的文件删除 
	 */
	@Override
	public DubboResult delEvidenceDetails(DelFileReqDTO delFileReqDTO) {
		// Keeps a JSON object in the record's fileExt that maps extra file ids to file names, and
		// adds or removes one entry. Example: fileExt {"f1":"a.pdf"} with delFlag true and fileId
		// f1 is rewritten as {}. With delFlag false, fileId f2 and name b.pdf, it gains an f2
		// entry mapped to b.pdf.
		LawAttachmentGzzc lawAttach = lawAttachmentGzzcMapper.selectById(delFileReqDTO.getId());
		log.info("附件信息{}", lawAttach);
		String fileExt = lawAttach.getFileExt();
		boolean fileExtFlag = StrUtil.isEmpty(fileExt);
		// Deleting from an empty fileExt has nothing to remove, so the method returns early
		// without writing.
		if (fileExtFlag && Boolean.TRUE.equals(delFileReqDTO.getDelFlag())) {
			return DubboResultBuilder.success();
		}
		JSONObject jsonObject = new JSONObject();
		if (!fileExtFlag) {
			jsonObject = JSONObject.parseObject(fileExt);
		}
		// Only an explicit false adds. True and a null flag both take the remove branch, and
		// removing an absent key leaves the object as it was.
		if (Boolean.FALSE.equals(delFileReqDTO.getDelFlag())) {
			jsonObject.put(delFileReqDTO.getFileId(), delFileReqDTO.getFileName());
		} else {
			jsonObject.remove(delFileReqDTO.getFileId());
		}
		// The whole object is written back in its string form; the returned row count is not
		// checked.
		lawAttachmentGzzcMapper.updateFileExtById(jsonObject.toString(), lawAttach.getId());
		return DubboResultBuilder.success();
	}

	@Override
	public void delMaterialByFileId(Long id, String fileId, String fileName) {
		// The record holds several files as parallel comma-separated lists in fileId and fileName.
		// This method removes the entry matching the given id and name pair and rewrites both
		// lists.
		LawAttachment lawAttachment = lawAttachmentMapper.selectByPrimaryKey(id);
		log.info("附件信息，{}", lawAttachment);
		String fileId1 = lawAttachment.getFileId();
		AssertUtils.assertNotNull(fileId1, APIResultCodeEnums.RESULT_EMPTY, "材料文件id为空！");
		String fileName1= lawAttachment.getFileName();
		AssertUtils.assertNotNull(fileName1, APIResultCodeEnums.RESULT_EMPTY, "材料名字为空！");
		String[] fileIds = fileId1.split(",");
		String[] fileNames = fileName1.split(",");
		// Position i in one list belongs to position i in the other, so both must split to the
		// same length.
		AssertUtils.assertTrue(fileIds.length==fileNames.length, APIResultCodeEnums.ILLEGAL_PARAMETER, "证据材料信息异常！");
		StringBuilder newFileId = new StringBuilder("");
		StringBuilder newFileName = new StringBuilder("");
		for (int i = 0; i < fileIds.length; i++) {
			// Every position whose id equals fileId is dropped after its name is confirmed, so
			// duplicate ids are all removed. Other entries are kept in order, each followed by a
			// trailing comma.
			if (fileIds[i].equals(fileId)) {
				AssertUtils.assertTrue(fileNames[i].equals(fileName), APIResultCodeEnums.ILLEGAL_PARAMETER, "材料信息不匹配！");
			} else {
				newFileId.append(fileIds[i]).append(",");
				newFileName.append(fileNames[i]).append(",");
			}
		}
		// Strips the final trailing comma. Example: without f2/b, "f1,f2,f3" and "a,b,c" become
		// "f1,f3" and "a,c". Removing the only entry leaves both builders empty, so the trim is
		// skipped and both fields become empty strings. If fileId matches nothing, the lists are
		// written back unchanged.
		if (StringUtils.isNotBlank(newFileId.toString()) && StringUtils.isNotBlank(newFileName.toString())) {
			newFileId.deleteCharAt(newFileId.lastIndexOf(","));
			newFileName.deleteCharAt(newFileName.lastIndexOf(","));
		}
		log.info("newFileId,{};newFileName,{}", newFileId, newFileName);
		lawAttachment.setFileId(newFileId.toString());
		lawAttachment.setFileName(newFileName.toString());
		// A full-row update that must affect exactly one row.
		int i = lawAttachmentMapper.updateByPrimaryKey(lawAttachment);
		log.info("更新数量，{}",i);
		AssertUtils.assertTrue(i == 1, APIResultCodeEnums.ILLEGAL_PARAMETER, "更新异常");
	}
}

/*
 * Turns a signature image into a signed docx for a case document and records the result. The two
 * productSyntheticDocMQ methods send a message that holds only the confirm ids.
 * consumeSynthesisDocMQ reloads the document and confirms by id and passes them to synthesisDoc.
 * synthesisDoc runs its steps in order. It gets or generates the base docx, fills its signature
 * bookmarks with the image bytes and saves the new file. Then it writes the new file id to the
 * document row, the attachment row and the confirms that have no file yet.
 */
package com.dravivan.odr.referee.service.base.impl;

import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.constants.SignatureConf;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.util.SynthesisDocUtil;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.dao.mapper.LawWholeConfirmMapper;
import com.dravivan.odr.referee.domain.dto.FileObjectDTO;
import com.dravivan.odr.referee.domain.dto.SyntheticDocumentDTO;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.SyntheticConfirmsDTO;
import com.dravivan.odr.referee.dto.SyntheticDocumentMqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.CategoryBigTypeEnum;
import com.dravivan.odr.referee.enums.CategoryMiddleTypeEnum;
import com.dravivan.odr.referee.enums.DocSignStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.storage.StorageService;
import com.dravivan.odr.referee.service.base.ClerkSynthesisService;
import com.dravivan.odr.referee.service.base.DocxService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.producer.SyntheticDocumentProducer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.docx4j.model.fields.merge.DataFieldName;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.ResourceUtils;

/**
 * 描述: 签字流转书记员合成签字文件
 */
@Service
public class ClerkSynthesisServiceImpl implements ClerkSynthesisService {

    private static final Logger log = LoggerFactory.getLogger(ClerkSynthesisServiceImpl.class);

	/**
	 * Supplies the temp directory and the bookmark name prefixes for each signer role that
	 * getBookmarkName builds field names from.
	 */
	@Autowired
	private SignatureConf signatureConf;
   
    /**
     * Used both to download the source and signature bytes and to upload the signed file.
     */
    @Resource
    private StorageService storageServiceImpl;
    @Resource
    private DocxService docxServiceImpl;
    /**
     * Supplies the per-document personnel list whose userOrder becomes the numeric suffix of a
     * bookmark name.
     */
    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
    @Resource
    private SyntheticDocumentProducer syntheticDocumentProducerImpl;
    @Resource
    private LawDocumentMapper lawDocumentMapper;
    @Resource
    private LawAttachmentMapper lawAttachmentMapper;
    /**
     * Reloads clerk confirms by id before merging and writes the new file id back onto them
     * afterwards.
     */
    @Resource
    private LawWholeConfirmMapper lawWholeConfirmMapper;
    
	@Override
	public String productSyntheticDocMQ(Long userId, String imgId, Long docId, String caseUserType, String userName,
			List<LawWholeConfirm> confirmLst) {
		// The message carries only confirm ids, so the consumer works from the database rows, not
		// from the state of these objects. A null confirmLst throws NullPointerException; an empty
		// one still sends a message with an empty list.
		SyntheticDocumentMqDTO mqDTO = new SyntheticDocumentMqDTO(userId, userName, caseUserType, docId, imgId);
		List<SyntheticConfirmsDTO> syntheticConfirms = new ArrayList<>();
		for (LawWholeConfirm confirm : confirmLst) {
			syntheticConfirms.add(new SyntheticConfirmsDTO(confirm.getId()));
        }
		mqDTO.setSyntheticConfirms(syntheticConfirms);
        syntheticDocumentProducerImpl.syntheticSignatureImage(mqDTO);
        return imgId;
	}

	@Override
	public String productSyntheticDocMQ(SyntheticDocumentDTO synDocMqDTO) {
		SyntheticDocumentMqDTO mqDTO = synDocMqDTO.convertToSyntheticDocumentMqDTO();
		List<SyntheticConfirmsDTO> syntheticConfirms = new ArrayList<>();
		for (LawWholeConfirm confirm : synDocMqDTO.getSyntheticConfirms()) {
			syntheticConfirms.add(new SyntheticConfirmsDTO(confirm.getId()));
        }
		mqDTO.setSyntheticConfirms(syntheticConfirms);
        syntheticDocumentProducerImpl.syntheticSignatureImage(mqDTO);
        return null;
	}

	@Override
	@Transactional
	public void consumeSynthesisDocMQ(SyntheticDocumentMqDTO mqDTO, LawDocument doc, List<LawWholeConfirm> conLst) {
		//mqDTO.docId docNow.id 不一致 替换案件文档
		String imgId = mqDTO.getSignatureImageId();
		Long userId = mqDTO.getUserId();
		String caseUserType = mqDTO.getCaseUserType();
		String userName = mqDTO.getUserName();

		Long docId = mqDTO.getDocumentId();
		LawDocument docNow = lawDocumentMapper.selectByPrimaryKey(docId);
		List<Long> confirmIds = conLst.stream().map(LawWholeConfirm::getId).collect(Collectors.toList());
		// Only confirms that getClerkConfirmByIds returns for these ids are merged. If the
		// document id has no row, docNow is null and synthesisDoc fails when it first reads it.
		List<LawWholeConfirm> confirmLst = lawWholeConfirmMapper.getClerkConfirmByIds(confirmIds);
		synthesisDoc(imgId, docNow, userId, caseUserType, userName, confirmLst);
	}
	
	@Override
	@Transactional
	public String synthesisDoc(String imgId, LawDocument doc, Long userId, String caseUserType, String userName, List<LawWholeConfirm> conLst) {
		// Continues only if at least one confirm has no documentUrl yet. For example, with A
		// (blank) and B ("f1"), the check passes. Both A and B get bookmarks and both reach
		// updateDocument, but only A is later given the new id.
		List<LawWholeConfirm> confirmResLst = conLst.stream().filter(t -> StringUtils.isBlank(t.getDocumentUrl())).collect(Collectors.toList());
		AssertUtils.assertFalse(CollectionUtils.isEmpty(confirmResLst), DubboResultCodeEnums.PARAM_ERROR, "文档合成失败");

		Long caseId = doc.getLawCaseId();
		String docType = doc.getDocumentType();
		//文件合成判断
		FileObjectDTO fileObj = synthesisDocFile(imgId, doc, conLst);
		String newFileId = fileObj.getRemark();
		//案件文档更新
		updateDocument(doc, userName, conLst, newFileId);
		//文档附件记录
		insertLawAttachment(userId, userName, caseUserType, caseId, doc.getMeetingId(), docType, fileObj.getFileName(), fileObj.getFileId(), newFileId);
		//合成确认记录回填文档文件id
		updateConfirmDocFileId(newFileId, conLst);
		return newFileId;
	}

	@Override
	@Transactional
	public FileObjectDTO synthesisDocFile(String signatureImgId, LawDocument lawDocument, List<LawWholeConfirm> confirmLst) {
		// Generates the base file when the document has none; otherwise downloads the stored one.
		// The returned object keeps the base file's id and name, and its remark holds the new
		// signed file id.
		FileObjectDTO fileObj = new FileObjectDTO();
		//案件文档文件为空 创建
		if (StringUtils.isBlank(lawDocument.getFileId())) {
    		fileObj = bornDocumentFile(lawDocument);
    	} else {
    		FileInfoResponseDTO fileRes = storageServiceImpl.getFileInfo(lawDocument.getFileId());
    		fileObj = new FileObjectDTO(lawDocument.getFileId(), fileRes.getFileName(), fileRes.getFileByte());
    	}
		String newFileId = synthesisDocFile(signatureImgId, fileObj, lawDocument, confirmLst);
		fileObj.setRemark(newFileId);
        return fileObj;
	}
	
	/**
	 * 合成确认记录回填文档文件id
	 */
    private void updateConfirmDocFileId(String newFileId, List<LawWholeConfirm> conLst) {
   		// Confirms that already point to a file keep it. Each update must touch a row or
   		// CREATE_FILE_FAIL is raised.
   		log.info("updateConfirmDocFileId newFileId {} conLst {}", newFileId, conLst);
    	for (LawWholeConfirm confirm : conLst) {
	   		if (StringUtils.isBlank(confirm.getDocumentUrl())) {
	    		confirm.setDocumentUrl(newFileId);
	    		int succe = lawWholeConfirmMapper.updateByPrimaryKeySelective(confirm);
	    		AssertUtils.assertTrue(succe > 0, ErrorCode.CREATE_FILE_FAIL, "文档合成后设置合成文书信息失败");
	    	}
    	}
	}
	
	/**
	 *  合成签字文件
	 */
    private String synthesisDocFile(String signatureImgId, FileObjectDTO fileObj, LawDocument lawDocument, List<LawWholeConfirm> confirmLst) {
        // All confirms share the one signature image. Each confirm adds a bookmark entry mapped to
        // the same bytes, and confirms that yield the same bookmark name collapse into one map
        // entry.
        Long documentId = lawDocument.getId();
        Long lawcaseId = lawDocument.getLawCaseId();
        log.info("synthesisDoc documentId {} signatureImgId {} fileId {} tempFilePath {}", documentId, signatureImgId, fileObj.getFileId(), signatureConf.tempFilePath);

        InputStream sourceImputSream = new ByteArrayInputStream(fileObj.getFileByte());
        AssertUtils.assertNotNull(sourceImputSream, ErrorCode.CREATE_FILE_FAIL, "文书流获取失败");
        FileInfoResponseDTO imgFile = storageServiceImpl.getFileInfo(signatureImgId);
        AssertUtils.assertNotNull(imgFile, ErrorCode.CREATE_FILE_FAIL, "文书流获取失败");
        
        String newFileId = "";
    	// The name combines case id, document id and current millis. Case 12, document 34 gives
    	// temp_12_34_<millis>.docx under the configured directory.
    	String pathExt = File.separator + "temp_"+ lawcaseId +"_" + documentId + "_" + System.currentTimeMillis() + ".docx";
        try {
            // ResourceUtils.getFile resolves the configured location, either a classpath: URL or a
            // plain path, to a directory on disk.
            String targetPath = ResourceUtils.getFile(signatureConf.tempFilePath).getAbsolutePath() + pathExt;
    		log.info("synthesisDoc targetPath {}", targetPath);
    		
    		Map<DataFieldName, Object> map = new HashMap<>();
    		for (LawWholeConfirm perConfirm : confirmLst) {
				String bookmarkName = getBookmarkName(lawcaseId, documentId, lawDocument.getDocumentType(), 
						perConfirm.getConfirmUserId(), perConfirm.getConfirmUserType());
				map.put(new DataFieldName(bookmarkName.toString()), imgFile.getFileByte());
	    		log.info("synthesisDoc bookmarkName {}", bookmarkName);
			}
    		
    		SynthesisDocUtil synthesisDocUtil = new SynthesisDocUtil();
	        // The merged document is written to targetPath, and the file at that path is what gets
	        // uploaded next.
	        synthesisDocUtil.synthesisDocument(sourceImputSream, targetPath, map);
    		log.info("synthesisDoc synthesisDocument targetPath {}", targetPath);
    		 
    		// Passes the original file name and id; the storage call returns the id of the stored
    		// signed file.
    		newFileId = storageServiceImpl.saveSignFile(fileObj.getFileName(), targetPath, fileObj.getFileId());
    		log.info("synthesisDoc newFileId {}", newFileId);
    		// Runs only after a successful upload; if an earlier step throws, the temp file stays
    		// on disk.
    		Files.deleteIfExists(Paths.get(targetPath));
    		
		} catch (Exception e) {
			log.error("synthesisDoc documentId {} tempFilePath {} signature error {}", documentId, signatureConf.tempFilePath, e);
			throw new DubboBusinessException(ErrorCode.CREATE_FILE_FAIL,"文档合成失败");
		}
        return newFileId;
    }
    
    private int getSignIndex(Long lawCaseId, Long documentId, Long userId, String userType) {
    	// Takes the first person matching both user id and user type (case-insensitive) and fails
    	// if none matches. It returns that person's userOrder, or 1 when userOrder is null. For
    	// example, order 2 gives 2 and null gives 1.
    	List<CaseProtocolPersonnelResDTO> casePersonLst = lawCasePersonnelService.getCaseProtocolPersonnelList(lawCaseId, documentId);
    	List<CaseProtocolPersonnelResDTO> personLst = casePersonLst.stream().filter(obj -> Objects.equals(obj.getUserId(), userId)
    			&& obj.getCaseUserType().equalsIgnoreCase(userType)).collect(Collectors.toList());
    	AssertUtils.assertTrue(null != personLst && personLst.size() > 0, ErrorCode.CREATE_FILE_FAIL, "案件相关人员不存在");
    	Integer userOrder = personLst.get(0).getUserOrder();
    	int idx = null != userOrder? userOrder : 1;
    	return idx;
    }
    
    private String getBookmarkName(Long lawCaseId, Long documentId, String documentType, Long userId, String userType) {
    	StringBuilder bookmarkName = new StringBuilder("");
    	int signIdx = 0;
    	// An unknown documentType name makes valueOf throw IllegalArgumentException before any
    	// bookmark is built.
    	switch (DocumentTypeEnum.valueOf(documentType)) {
    		case MEDIATION_BOOK:
    		case NO_DISSENT_MEDIATION_SCHEME:
    		case UNDISPUTED_FACT:
    		case INQUIRE_RECORD:
    		case MEDIATION_RECORD:
    		case GZZC_MEDIATION_RECORD:
    		case JUDICIAL_CONFIRM_APPLY_BOOK:
    			// Runs for every role, so even a mediator must appear in the personnel list,
    			// though the mediator's index is never used.
    			signIdx = getSignIndex(lawCaseId, documentId, userId, userType);
    			if (CaseUserTypeEnum.RESPONDENT.name().equalsIgnoreCase(userType)) {
    				// Prefix plus order. An applicant with userOrder 2 maps to applicantSign
    				// followed by "2".
    				bookmarkName.append(signatureConf.respondentSign); //申请人（被申请人）SIGN 拼接顺序
    				bookmarkName.append(String.valueOf(signIdx));
    			} else if (CaseUserTypeEnum.APPLICANT.name().equalsIgnoreCase(userType)) {
    				bookmarkName.append(signatureConf.applicantSign);
    				bookmarkName.append(String.valueOf(signIdx));
    			} else if (CaseUserTypeEnum.MEDIATOR_HELP.name().equalsIgnoreCase(userType)) {
    				bookmarkName.append(signatureConf.mediatorHelpSign);
    				bookmarkName.append(String.valueOf(signIdx));
    			} else if (CaseUserTypeEnum.MEDIATOR.name().equalsIgnoreCase(userType)) {
    				// The mediator has no index, so every mediator confirm maps to the same field.
    				bookmarkName.append(signatureConf.mediatorSign);	
    			}
    			break;
    		case COMMITMENT_BOOK:
    			// For commitment books and dissent records, every signer uses the one personSign
    			// field.
    			bookmarkName.append(signatureConf.personSign); //人员SIGN
    			break;
    		case DISSENT_RECORD:
    			bookmarkName.append(signatureConf.personSign);//人员SIGN
    			break;
    		default:
    			break;
    	}
    	// Other document types, or roles outside the four checked, leave the name empty and fail
    	// here.
    	AssertUtils.assertHasText(bookmarkName.toString(), ErrorCode.CREATE_FILE_FAIL, "未查找到文档确认标识定义");
    	return bookmarkName.toString();
    }
    
    /**
     * 调用文书生成接口生成文书
     */
    private FileObjectDTO bornDocumentFile(LawDocument lawDocument) {
		FileObjectDTO fileObj = new FileObjectDTO();
		String documentType = lawDocument.getDocumentType();
		log.info("bornDocumentFile documentType {}", documentType);
		// Only these types can be generated. JUDICIAL_CONFIRM_APPLY_BOOK and any other type reach
		// default, get null and fail the assertion below, so they must already have a file id.
		switch (DocumentTypeEnum.valueOf(documentType)) {	
			case MEDIATION_BOOK:
			case UNDISPUTED_FACT: 
			case INQUIRE_RECORD:
			case MEDIATION_RECORD:
			case GZZC_MEDIATION_RECORD:
			case DISSENT_RECORD:
				fileObj = docxServiceImpl.createDocx(lawDocument); //生成docx文书
				break;
			case NO_DISSENT_MEDIATION_SCHEME: //若文档是调解方案，则需要生成调解方案以及全部当事人的承诺书
				fileObj = docxServiceImpl.createDocx(lawDocument); //生成docx文书
				// Only the mediation scheme file is returned and merged; the commitment books are
				// created separately for the case.
				docxServiceImpl.createPromiseDocx(lawDocument.getLawCaseId());
				break;
			case COMMITMENT_BOOK:
				// A commitment book cannot be generated here, so it can only be signed once it
				// already has a file id.
				throw new DubboBusinessException(ErrorCode.CREATE_FILE_FAIL, "文件保存失败");
			default:
				fileObj = null;
				break;
		}
		AssertUtils.assertNotNull(fileObj, ErrorCode.CREATE_FILE_FAIL, "文件保存失败");
		return fileObj;
    }
    
    /**
     * 案件文档更新
     */
    private void updateDocument(LawDocument doc, String userName, List<LawWholeConfirm> conLst, String newFileId) {
    	doc.setFileId(newFileId);
    	doc.setUpdateUser(userName);
    	doc.setUpdateTime(new Date());
    	String docType = doc.getDocumentType();
    	// For these two types, the same entity is reused. Its id is overwritten with each
    	// confirm's documentId, so every linked document row gets the new file id and is marked
    	// signed. The caller's doc ends with the last confirm's documentId, and these update
    	// counts are not checked.
    	if (DocumentTypeEnum.DISSENT_RECORD.name().equals(docType) || DocumentTypeEnum.COMMITMENT_BOOK.name().equals(docType)) {
    		for (LawWholeConfirm confirmPer : conLst) {
    			doc.setId(confirmPer.getDocumentId());	
    			doc.setConfirm(DocSignStatusEnum.SIGN_YES.name());
    			lawDocumentMapper.updateDocumentFileId(doc);	
    	   		log.info("updateDocument docType {} lawDocument {}", docType, doc);
			}
    	} else {
    		log.info("updateDocument docType {} lawDocument {}", docType, doc);
    		// In this branch, exactly the passed document is updated and at least one row must
    		// change.
    		int updateFlag = lawDocumentMapper.updateByPrimaryKeySelective(doc);
    		AssertUtils.assertTrue(updateFlag > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");
    	}
    }
    
    /**
     * 文档附件记录Attachment 更新
     */
    private void insertLawAttachment(Long userId, String userName, String caseUserType, Long lawCaseId, Long meetingId, String documentType, String fileName, String fileId, String newFileId) {
		LawAttachment lawAttachment;
		// Finds the attachment that pointed to the base file for this case.
		LawAttachment lawAttach = new LawAttachment();
		lawAttach.setFileId(fileId);
		lawAttach.setObjectId(lawCaseId);
		lawAttachment = lawAttachmentMapper.selectOne(lawAttach);
		int attachFlag = 0;
		
		// Inserts a new attachment when none exists, or when a mediator signs a record-type
		// document, which leaves the earlier attachment in place. Otherwise the existing
		// attachment is repointed to the new file.
		if ((DocumentTypeEnum.isRecord(documentType) && CaseUserTypeEnum.MEDIATOR.name().equalsIgnoreCase(caseUserType)) || ObjectUtils.isEmpty(lawAttachment)) {
			lawAttachment = new LawAttachment();
			lawAttachment.setFileName(fileName);
			lawAttachment.setFileId(newFileId);
			lawAttachment.setPersonnelId(userId);
			lawAttachment.setCategoryBig(CategoryBigTypeEnum.DOCUMENT.name());
			lawAttachment.setCategoryMiddle(CategoryMiddleTypeEnum.DOCUMENT_MATERIAL.name());
			lawAttachment.setObjectType(SubjectTypeEnum.LAW_CASE_TYPE.name());
			lawAttachment.setObjectId(lawCaseId);
			lawAttachment.setSign(documentType);
			lawAttachment.setCreateTime(new Date());
			lawAttachment.setCreateUser(userName);
			lawAttachment.setMeetingId(meetingId);
			attachFlag = lawAttachmentMapper.insertSelective(lawAttachment);
		} else {
			lawAttachment.setFileId(newFileId);
			lawAttachment.setUpdateTime(new Date());
			lawAttachment.setUpdateUser(userName);
			attachFlag = lawAttachmentMapper.updateByPrimaryKeySelective(lawAttachment);
		}
		// Either branch must change a row or INTERNAL_ERROR is raised.
		AssertUtils.assertTrue(attachFlag > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");
    }
}

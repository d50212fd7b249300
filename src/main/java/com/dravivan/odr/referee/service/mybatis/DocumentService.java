package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.dto.requestdto.SaveProtocolBookReqDTO;
import com.dravivan.odr.referee.dto.responsedto.ProtocolBookResDTO;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.List;

/**
 * Service for case documents such as protocol books and mediation books, including temporary
 * drafts.
 */
public interface DocumentService<T> extends BaseService<T> {

	/**
	 * 获取文件集合
	 */
	List<LawDocument> getPromiseByIdAndType(Long caseId, DocumentTypeEnum documentType);


	/**
	 * 根据文件id获取文件
	 * @param documentId
	 * @return
	 */
	LawDocument getDocumentById(Long documentId);


	/**
	 * 文件入库
	 * @param law_document
	 */
	void insertCaseDocument(LawDocument law_document);

	/**
	 * 获取查询协议书、调解书
	 * @param caseId
	 * @param documentType
	 * @return
	 */
	ProtocolBookResDTO getBook(Long caseId, DocumentTypeEnum documentType);

	/**
	 * 获取查询协议书、调解书（临时数据查询）
	 * @param caseId
	 * @param documentType
	 * @return
	 */
	ProtocolBookResDTO getTempBook(Long caseId, DocumentTypeEnum documentType);

	/**
	 * 保存协议书、调解书
	 * @param lawCase
	 * @param saveProtocolBookReqDTO
	 * @return
	 */
	LawDocument saveDocument(LawCase lawCase, SaveProtocolBookReqDTO saveProtocolBookReqDTO);

	/**
	 * 删除协议书、调解书
	 *
	 * @param caseId
	 * @param bookType
	 * @param userId
	 */
	void deleteTempDocument(Long caseId, String bookType, Long userId);

	/**
	 * 根据caseId更新协议（调解）书，审核后改为审核通过
	 *
	 * @param caseId
	 */
	void updateCommitBookByCaseId(Long caseId);
}

package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.AttachFilesReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DocAddressReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMaterialResDTO;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * Service for case attachments and the permission-related uploads of mediators and agents.
 */
public interface LawAttachmentService<T> extends BaseService<T> {

	/**
	 * 根据案件id查询案件附件
	 * @param caseId
	 * @param doctype
	 * @return
	 */
	ArrayList<CaseMaterialResDTO> getLawAttachmentByCaseId(Long caseId, String doctype);

	/**
	 * 根据案件id和用户id关联附件
	 * @param caseId
	 * @param userId
	 */
	void updateAttachmentByCaseIdAndPersonnelId(Long caseId, Long userId);

	/**
	 * 根据caseId、doctype和当前的用户personnelId查询案件附件
	 * @param caseId
	 * @param doctype
	 * @param personnelId
	 * @return
	 */
	CaseMaterialResDTO getLawAttachmentByCaseIdAndSignAndUserId(Long caseId, String doctype, String personnelId, String userType);

	/**
	 * 调解员、代理人上传调解材料，入库
	 * @param lawCasePersonnel
	 * @param fileName
	 * @param url
	 * @param userId
	 * @param caseId
	 * @return
	 */
	Long insertAgentAttachment(LawCasePersonnel lawCasePersonnel, String fileName, String url, Long userId,
			String caseId);

	/**
	 * 插入用户地址文件信息
	 * @param docAddressReqDTO
	 * @return
	 */
	Long insertDocAddressAttachment(DocAddressReqDTO docAddressReqDTO);

	/**
	 * 新建文件
	 *
	 * @param attachmentList
	 * @param caseId         caseId
	 * @param userId         userId
	 */
	void addAttachmentList(List<AttachFilesReqDTO> attachmentList, Long caseId, Long userId);
}

/*
 * Reads, saves and sends a participant's dissent record document for a mediation case. Reading
 * finds the caller among personnel linked to a saved dissent document, or failing that among the
 * case's scheme personnel. It returns the saved content, or a result without personnel id or
 * content for someone who has not saved yet. Saving builds a single-person protocol request, takes
 * the document id from the caller's latest confirm record when none is given, and delegates
 * storage to DocumentApi. Sending runs the save path and returns the resulting document id.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.DocumentApi;
import com.dravivan.odr.referee.api.MediationDocDissentApi;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawWholeConfirmMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationDissentGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationDissentSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationDissentSendReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveProtocolBookReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationDissentGetResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationDissentSaveResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationDissentSendResDTO;
import com.dravivan.odr.referee.dto.responsedto.ProtocolBookResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <pre>
 *  MediationDocDissentApiServiceImpl
 * </pre>
 *
 */
@Service
public class MediationDocDissentApiServiceImpl implements MediationDocDissentApi {

	@Resource
	DocumentService<LawDocument> documentServiceImpl;
	@Resource
	DocumentApi documentApiServiceImpl;
	@Resource
	LawWholeConfirmService<?> lawWholeConfirmServiceImpl;
	@Resource
	LawWholeConfirmMapper lawWholeConfirmMapper;
	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
	@Resource
	private LawCaseService<LawCase> lawCaseService;

	public DubboResult<MediationDissentGetResDTO> getMediationDissent(MediationDissentGetReqDTO request) {

		Long userId = request.getUserId();
		Long lawCaseId = request.getLawCaseId();
		MediationDissentGetResDTO res = new MediationDissentGetResDTO();
		// Stays null until a personnel entry with the caller's user id is found; the branch below
		// depends on whether it was set.
		CaseProtocolPersonnelResDTO currentPerson = null;
		// 根据lawcaseid获取已保存的异议书人员
		List<CaseProtocolPersonnelResDTO> personLst = this.lawCasePersonnelService.getPersonnelList(lawCaseId,
				DocumentTypeEnum.DISSENT_RECORD.name());

		// 获取当前用户是否存在
		for (CaseProtocolPersonnelResDTO personnel : personLst) {
			// The loop does not break, so if the user appears more than once the last matching
			// entry is kept; the scheme loop below behaves the same way.
			if (request.getUserId().equals(personnel.getUserId())) {
				currentPerson = personnel;
			}
		}
		// Null here means the caller has no saved dissent document yet, so membership is checked
		// against the case's scheme personnel instead.
		if (currentPerson == null) {// 当前用户并未进行保存过
			// 不存在则判断当前用户是否是方案中人员，是则默认返回空，否则异常
			List<MediationCasePersonnelDTO> schemePersonLst = this.lawCasePersonnelService
					.getMediationCasePersonnelList(lawCaseId);
			for (MediationCasePersonnelDTO personnel : schemePersonLst) {
				if (request.getUserId().equals(personnel.getUserId())) {
					currentPerson = new CaseProtocolPersonnelResDTO(personnel);
				}
			}
			// 不是方案人员
			AssertUtils.assertNotNull(currentPerson, DubboResultCodeEnums.INTERNAL_ERROR, "案件文书用户不存在");
			// 如果是方案人员则不返回id
			res = new MediationDissentGetResDTO(currentPerson);
			// The personnel id is cleared, so the result for an unsaved dissent carries neither a
			// personnel id nor document content.
			res.setPersonnelId(null);
		} else {// 已经保存过直接返回现有文档信息
			res = new MediationDissentGetResDTO(currentPerson);
			// The saved entry's documentId must point at an existing document; if it does not, the
			// call ends in an internal error rather than an empty result.
			LawDocument lawDocument = this.documentServiceImpl.getDocumentById(currentPerson.getDocumentId());
			AssertUtils.assertNotNull(lawDocument, DubboResultCodeEnums.INTERNAL_ERROR, "案件文书不存在");
			res.setDocumentId(lawDocument.getId());
			res.setContent(lawDocument.getContent());
		}
		res.setLawCaseId(lawCaseId);
		// currentPerson is non-null here in both branches, because the first branch asserted it
		// and the second was entered only when it was set.
		String currentUserType = currentPerson.getCaseUserType();
		// 当前用户为特别授权代理人时，校验其代理确认记录
		if (CaseUserTypeEnum.PRIVILEGE_AGENT.name().equals(currentUserType)) {
			// For a privilege agent, confirm records are fetched by case, dissent type, the
			// caller's user id and the agent user type. An empty list raises a parameter error, so
			// reading succeeds only when such a record exists.
			List<LawWholeConfirm> confirmLst = this.lawWholeConfirmServiceImpl.getClerkConfirmByAgentAndSignStatus(
					lawCaseId, null, DocumentTypeEnum.DISSENT_RECORD.name(), userId,
					CaseUserTypeEnum.PRIVILEGE_AGENT.name(), null);
			AssertUtils.assertFalse(CollectionUtils.isEmpty(confirmLst), DubboResultCodeEnums.PARAM_ERROR,
					"您的代理人已发送异议书。");
		}
		return DubboResultBuilder.success(res);
	}

	public DubboResult<MediationDissentSaveResDTO> saveMediationDissent(MediationDissentSaveReqDTO req) {
		Long caseId = req.getLawCaseId();
		Long docId = req.getDocumentId();
		Long userId = req.getUserId();
		Long perId = req.getPersonnelId();
		Long mediationSchemeId = req.getMediationSchemeId();
		// 文书id为空或0时，取当前用户最新异议书确认记录的文书id
		if (null == docId || Long.valueOf(0).equals(docId)) {
			LawWholeConfirm record = new LawWholeConfirm();
			record.setConfirmUserId(userId);
			record.setLawCaseId(caseId);
			record.setDocumentType(DocumentTypeEnum.DISSENT_RECORD.name());
			record.setStatus(StatusEnum.USED.getCode());
			List<LawWholeConfirm> confirmLst = this.lawWholeConfirmMapper.select(record);
			if (!CollectionUtils.isEmpty(confirmLst)) {
				// Sorting by id in descending order puts the most recent record at index 0. For
				// confirm ids 5 and 9, the document of record 9 is used.
				confirmLst.sort(Comparator.comparing(LawWholeConfirm::getId).reversed());
			}
			docId = CollectionUtils.isEmpty(confirmLst) ? null : confirmLst.get(0).getDocumentId();
		}

		List<CaseProtocolPersonnelReqDTO> personnelList = new ArrayList<>();
		// The request carries exactly one personnel entry, the caller, at order 1.
		CaseProtocolPersonnelReqDTO personnel = new CaseProtocolPersonnelReqDTO(req);
		personnel.setPersonnelId(perId);
		personnel.setCaseId(caseId);
		personnel.setDocumentId(docId);
		personnel.setOrder(1);
		personnelList.add(personnel);

		// The case is loaded only to copy its case number into the save request.
		LawCase lawCase = this.lawCaseService.selectNormal(caseId);

		// 保存文书
		SaveProtocolBookReqDTO dto = new SaveProtocolBookReqDTO();
		dto.setProtocolId(docId);
		dto.setCaseId(caseId);
		dto.setCaseNo(lawCase.getCaseNo());
		dto.setContent(req.getContent());
		dto.setPersonnelList(personnelList);
		dto.setDocumentType(DocumentTypeEnum.DISSENT_RECORD);
		// The mediation scheme id is carried as a JSON string in extendJson, for example
		// {"mediationSchemeId":12}.
		Map<String, Object> extendJson = new HashMap<>();
		extendJson.put("mediationSchemeId", mediationSchemeId);
		dto.setExtendJson(JSONObject.toJSONString(extendJson));

		DubboResult<ProtocolBookResDTO> result = this.documentApiServiceImpl.saveDissentBook(dto);
		// A failed save becomes an internal-error exception, so the result data is read only after
		// a success.
		AssertUtils.assertTrue(result.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "文件保存失败");

		MediationDissentSaveResDTO res = new MediationDissentSaveResDTO(result.getData().getProtocolId());
		return DubboResultBuilder.success(res);
	}

	public DubboResult<MediationDissentSendResDTO> sendMediationDissent(MediationDissentSendReqDTO req) {
		// Sending converts the request to a save request and runs the same save path, including
		// the document id lookup for a null or zero id.
		DubboResult<MediationDissentSaveResDTO> dissentRes = this
				.saveMediationDissent(req.convertMediationDissentSaveReqDTO());
		AssertUtils.assertTrue(dissentRes.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "文件保存失败");

		MediationDissentSaveResDTO mediationDissentSaveResDTO = dissentRes.getData();
		// Only the document id is carried into the send result.
		Long documentId = mediationDissentSaveResDTO.getDocumentId();

		MediationDissentSendResDTO res = new MediationDissentSendResDTO();
		res.setDocumentId(documentId);
		return DubboResultBuilder.success(res);
	}

}

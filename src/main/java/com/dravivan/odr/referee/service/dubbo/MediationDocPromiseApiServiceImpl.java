/*
 * Returns a mediation commitment document, with its confirm state, to a case participant or to a
 * privilege agent. The caller is first looked up among personnel linked to saved commitment
 * documents. If absent, the caller's agent confirm records pick a person from the same list, whose
 * result is then passed through the personnel service again. The matched person's document is
 * loaded, its confirm value is copied from the first matching confirm record, and the person's
 * name is set as confirmer.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.MediationDocPromiseApi;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.requestdto.MediationPromiseGetReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationPromiseGetResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.mortbay.log.Log;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <pre>
 *  MediationDocPromiseApiServiceImpl
 * </pre>
 *
 */
@Slf4j
@Service
public class MediationDocPromiseApiServiceImpl implements MediationDocPromiseApi {

	@Resource
	private DocumentService<LawDocument> documentServiceImpl;
	@Resource
	private LawWholeConfirmService<?> lawWholeConfirmServiceImpl;
	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

	@Override
	public DubboResult<MediationPromiseGetResDTO> getMediationPromise(MediationPromiseGetReqDTO reqDTO) {
		Log.info("getMediationPromise reqDTO {}", reqDTO);
		Long userId = reqDTO.getUserId();
		Long lawCaseId = reqDTO.getLawCaseId();
		CaseProtocolPersonnelResDTO currentPerson = null;
		//获取已保存的承诺书人员,人员列表可能有代理人或本人
		List<CaseProtocolPersonnelResDTO> personLst = this.lawCasePersonnelService.getPersonnelList(lawCaseId,
				DocumentTypeEnum.COMMITMENT_BOOK.name());
		//案件文书人员不存在
		AssertUtils.assertFalse(CollectionUtils.isEmpty(personLst), DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件文书用户不存在");
		//根据userId,判断当前用户是否在人员列表,是何类型(isProxy)
		currentPerson = lawCasePersonnelService
				.getCurrentPerson(currentPerson,personLst,userId,true);
		//返回的为空,说明当前用户不在commitment人员表中
		if (currentPerson == null) {
			//查询当前用户作为特别授权代理人的确认记录
			List<LawWholeConfirm> confirmLst = this.lawWholeConfirmServiceImpl
					.getClerkConfirmByAgent(lawCaseId, null, DocumentTypeEnum.COMMITMENT_BOOK.name(), userId,
							CaseUserTypeEnum.PRIVILEGE_AGENT.name(),null);
			Log.info("getMediationPromise confirmLst {}",confirmLst);
			// A caller who matches no entry and has no agent confirm record gets source-not-found.
			AssertUtils.assertFalse(CollectionUtils.isEmpty(confirmLst), DubboResultCodeEnums.SOURCE_NOT_FOUND,
					"当前用户无该文书");
			// currentPerson is still null here, so the helper always takes its lookup path rather
			// than returning early.
			currentPerson = this.getCurrentConfirmPersonByAgent(currentPerson, personLst, lawCaseId, userId,
					confirmLst);
			// The result is passed through getCurrentPerson again with the caller's own userId and
			// the flag false; the service decides what that call keeps.
			currentPerson = this.lawCasePersonnelService.getCurrentPerson(currentPerson, personLst, userId, false);
		}
		Log.info("getMediationPromise currentPerson {}",currentPerson);
		AssertUtils.assertNotNull(currentPerson, DubboResultCodeEnums.SOURCE_NOT_FOUND, "当前用户无该文书");

		// 根据documentId获取文书
		Long documentId = currentPerson.getDocumentId();
		String userName = currentPerson.getUserName();
		LawDocument lawDocument = this.documentServiceImpl.getDocumentById(documentId);
		AssertUtils.assertNotNull(lawDocument, DubboResultCodeEnums.INTERNAL_ERROR, "案件文书不存在");
		// The response starts from the document's own fields; confirm and confirmName are filled
		// in below.
		MediationPromiseGetResDTO resDTO = lawDocument.convertMediationPromiseGetResDTO();
		// 赋值确认状态
		LawWholeConfirm lawWholeConfirm = new LawWholeConfirm();
		lawWholeConfirm.setDocumentId(documentId);
		lawWholeConfirm.setLawCaseId(lawCaseId);
		lawWholeConfirm.setConfirmUserId(currentPerson.getUserId());
		// Confirm records are matched on document, case and the resolved person's user id. Only
		// the first record's confirm value is copied; with no record, the value from the converted
		// document stays.
		List<LawWholeConfirm> res = this.lawWholeConfirmServiceImpl.getMediationClerkConfirm(lawWholeConfirm);
		if (!CollectionUtils.isEmpty(res)) {
			LawWholeConfirm lwc = res.get(0);
			resDTO.setConfirm(lwc.getConfirm());
		}
		// 赋值确认人
		resDTO.setConfirmName(userName);
		return DubboResultBuilder.success(resDTO);
	}

	private CaseProtocolPersonnelResDTO getCurrentConfirmPersonByAgent(CaseProtocolPersonnelResDTO currentPerson,
																	   List<CaseProtocolPersonnelResDTO> personLst, Long lawCaseId, Long userId, List<LawWholeConfirm> confirmLst) {
		// A person already found is returned unchanged.
		if (currentPerson != null) {
			return currentPerson;
		}
		// Only confirm records whose confirm value is blank are kept.
		Stream<LawWholeConfirm> resStream = confirmLst.stream().filter(c -> StringUtils.isBlank(c.getConfirm()));
		if (resStream != null) {
			confirmLst = resStream.collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(confirmLst)) {
				// The first unconfirmed record's confirm user id is looked up in personLst with
				// flag true. For two records where only the second has a blank confirm, the second
				// record's user is used.
				Long uid = confirmLst.get(0).getConfirmUserId();
				currentPerson = this.lawCasePersonnelService.getCurrentPerson(currentPerson, personLst, uid, true);
			}
		}
		// Stays null when every confirm record already has a non-blank confirm value.
		return currentPerson;
	}

}

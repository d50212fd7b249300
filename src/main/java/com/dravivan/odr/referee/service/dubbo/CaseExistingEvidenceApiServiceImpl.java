/*
 * Deposits evidence (存证) for a case's mediation attachments and for an audited dossier, and
 * reports how far each deposit has got. Both deposit calls fetch an external token through
 * getTokenCommon and read the user's deposit-file relation rows twice, once with the last query
 * flag true and once with it false. Flag-true rows go to depositCommon for another attempt. When
 * there are none and the flag-false count differs from the file count, a user relation row is
 * ensured and relation rows are inserted. The progress calls read aggregate counts and ask for a
 * link only when the success count equals the file count.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.CaseExistingEvidenceApi;
import com.dravivan.odr.referee.common.enums.DepositEnum;
import com.dravivan.odr.referee.common.enums.DossierCheckStatusEnum;
import com.dravivan.odr.referee.dao.mapper.DepositFileRelationMapper;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.domain.entity.DepositFileRelation;
import com.dravivan.odr.referee.domain.entity.DepositUserRelation;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseDossier;
import com.dravivan.odr.referee.dto.requestdto.CasePersonnelEvidenceReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CasePersonnelEvidenceResDTO;
import com.dravivan.odr.referee.dto.responsedto.DepositCountDTO;
import com.dravivan.odr.referee.dto.responsedto.DossAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierWordResDTO;
import com.dravivan.odr.referee.dto.responsedto.ExistingEvidenceToken;
import com.dravivan.odr.referee.enums.CategoryBigTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.mybatis.DepositFileRelationService;
import com.dravivan.odr.referee.service.mybatis.DepositUserRelationService;
import com.dravivan.odr.referee.service.mybatis.LawCaseDossierService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.util.DepositUtil;
import com.dravivan.odr.referee.util.DossierWordUtil;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CaseExistingEvidenceApiServiceImpl implements CaseExistingEvidenceApi {

	private static final Logger log = LoggerFactory.getLogger(CaseExistingEvidenceApiServiceImpl.class);

	@Resource
	private LawCaseService lawCaseService;
	@Resource
	private LawAttachmentMapper lawAttachmentMapper;
	@Resource
	private LawCaseDossierService lawCaseDossierService;
	@Resource
	private DepositUtil existingEvidenceUtil;
	@Resource
	private ServicePersonService servicePersonService;
	@Resource
	private DepositUserRelationService<DepositUserRelation> depositUserRelationService;
	@Resource
	private DepositFileRelationMapper depositFileRelationMapper;
	@Resource
	private DepositFileRelationService depositFileRelationService;
	@Resource
	private DossierWordUtil dossierWordUtil;
	@Resource
	private DepositUtil depositUtil;

	/**
	 * Case path: files come from queryCommon, so the list matches what queryProgressCase counts.
	 * The result carries only the file count, with totals zero and no link, which leaves progress
	 * reporting to queryProgressCase.
	 */
	@Override
	@Transactional
	public DubboResult<CasePersonnelEvidenceResDTO> casePersonnelEvidence(CasePersonnelEvidenceReqDTO reqDTO) {
		// 获取案件基本信息
		LawCase lawCase = lawCaseService.selectNormalEnd(reqDTO.getCaseId());
		// 获取调解结案附件材料列表
		ArrayList<DossAttachmentResDTO> lawAttachment = queryCommon(lawCase.getId());
		// No files means nothing to deposit; an error result is returned before any token request
		// or database write.
		if (lawAttachment.size() <= 0) {
			return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "查不到案件附件材料信息");
		}
		// 获取存证token
		ExistingEvidenceToken existingEvidenceToken = getTokenCommon(reqDTO.getUserId());
		// 查看存证失败记录
		List<DepositFileRelation> list = depositFileRelationMapper.queryList(reqDTO.getUserId(), lawCase.getId(),
				SubjectTypeEnum.LAW_CASE_TYPE.toString(), false, true);
		// 查看存证成功记录
		List<DepositFileRelation> queryList = depositFileRelationMapper.queryList(reqDTO.getUserId(), lawCase.getId(),
				SubjectTypeEnum.LAW_CASE_TYPE.toString(), false, false);
		// 判断存证失败次数
		if (list.size() > 0) {
			// Any flag-true rows send the call to the retry path only, so no new relation rows are
			// inserted on that call.
			depositCommon(list, existingEvidenceToken.getToken(), DepositEnum.MEDIATOR.getName(),
					existingEvidenceToken.getUserId(), lawCase.getCaseNo(), queryList);
		} else if (lawAttachment.size() != queryList.size()) {
			// 第一次存证 以调解员为维度
			DepositUserRelation depositUserRelation = depositUserRelationService
					.getDepositUserRelation(reqDTO.getUserId());
			// Reached when there are no flag-true rows and the flag-false count differs from the
			// file count, e.g. 3 files and 0 rows; with 3 and 3 nothing is written. One user
			// relation row is kept per user id and is created only when missing.
			if (depositUserRelation == null) {
				int count = depositUserRelationService.insert(reqDTO.getUserId(), existingEvidenceToken.getUserId(),
						reqDTO.getUserName());
				AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
			}
			// 插入存证文件关系表
			depositFileRelationService.insertDepositFileRelation(lawAttachment, SubjectTypeEnum.LAW_CASE_TYPE.toString(),
					lawCase.getCaseNo(), reqDTO.getUserId(), reqDTO.getUserName());
		}
		CasePersonnelEvidenceResDTO caseDepositTotal = new CasePersonnelEvidenceResDTO(0L, null, lawAttachment.size(),
				0L, 0L);
		return DubboResultBuilder.success(caseDepositTotal);
	}

	/**
	 * Looks up the service person for the user id and registers their mobile phone with
	 * DepositUtil to get a token. Every caller makes this external request again, and a null token
	 * raises SOURCE_NOT_FOUND.
	 */
	public ExistingEvidenceToken getTokenCommon(Long userId) {
		// 通过userid获取调解员基本信息
		SearchServicePersonResDTO searchServicePersonResDTO = servicePersonService.searchServicePersonByUserId(userId);
		// 平台外部获取存证token
		ExistingEvidenceToken existingEvidenceToken = existingEvidenceUtil
				.registerExistingEvidence(searchServicePersonResDTO.getMobilePhone());
		AssertUtils.assertNotNull(existingEvidenceToken, DubboResultCodeEnums.SOURCE_NOT_FOUND, "获取存证token为空");
		return existingEvidenceToken;
	}

	/**
	 * Dossier path: the dossier must exist and have AUDIT_SUCCESS status, both checked with
	 * SOURCE_NOT_FOUND. Its files are chosen by the dossier's attachment ids rather than by
	 * category.
	 */
	@Override
	@Transactional
	public DubboResult<CasePersonnelEvidenceResDTO> caseOrgDossier(CasePersonnelEvidenceReqDTO reqDTO) {
		LawCaseDossier lawBack = lawCaseDossierService.queryDossier(reqDTO.getCaseId());
		AssertUtils.assertNotNull(lawBack, DubboResultCodeEnums.SOURCE_NOT_FOUND, "查不到卷宗信息");

		AssertUtils.assertTrue(lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_SUCCESS.toString()),
				DubboResultCodeEnums.SOURCE_NOT_FOUND, "业务类型不对");
		// 判断是否已合成目录word 归档后判断文件是否全部存证成功
		ArrayList<DossAttachmentResDTO> lawList = lawAttachmentMapper.queryAttachmentListExisting(reqDTO.getCaseId(),
				null, lawBack.getAttachmentIds());
		// Unlike the case path, an empty file list raises through AssertUtils instead of returning
		// an error result.
		AssertUtils.assertTrue(lawList.size() > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "查不到案件附件材料信息");

		// 失败（类型为卷宗）
		List<DepositFileRelation> failList = depositFileRelationMapper.queryList(reqDTO.getUserId(),
				lawBack.getLawCaseId(), SubjectTypeEnum.DOSSIER_TYPE.toString(), false, true);

		List<DepositFileRelation> queryList = depositFileRelationMapper.queryList(reqDTO.getUserId(),
				lawBack.getLawCaseId(), SubjectTypeEnum.DOSSIER_TYPE.toString(), false, false);
		// 获取存证token
		ExistingEvidenceToken existingEvidenceToken = getTokenCommon(reqDTO.getUserId());
		if (failList.size() > 0) {
			depositCommon(failList, existingEvidenceToken.getToken(), DepositEnum.DOSSIER.getName(),
					existingEvidenceToken.getUserId(), lawBack.getCaseNo(), queryList);
		} else if (queryList.size() != lawList.size()) {
			// 1.第一次生成pdf
			dossierWordUtil.getDossiserWord(lawBack);
			// 2.用户转换 第一次存证 以卷宗为维度
			dossierWordUtil.finalTable(lawBack);
			// On a first run the word document and final table are generated before the user
			// relation and the directory content. These steps run again on any later call that
			// reaches this branch.
			DepositUserRelation depositUserRelation = depositUserRelationService
					.getDepositUserRelation(reqDTO.getUserId());
			if (depositUserRelation == null) {
				int count = depositUserRelationService.insert(reqDTO.getUserId(), existingEvidenceToken.getUserId(),
						reqDTO.getUserName());
				AssertUtils.assertTrue(count > 0, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");
			}
			DossierWordResDTO contentFileId = dossierWordUtil.directoryContent(lawList, lawBack.getLawCaseId(),
					reqDTO.getUserId(), reqDTO.getUserName());
			lawList.add(packageCommon(contentFileId, lawBack.getLawCaseId(), reqDTO.getUserName()));
			// The file list is read again from the mapper after the directory content is made, and
			// this fresh list is both inserted as relation rows and counted in the result.
			lawList = lawAttachmentMapper.queryAttachmentListExisting(reqDTO.getCaseId(), null,
					lawBack.getAttachmentIds());
			depositFileRelationService.insertDepositFileRelation(lawList, SubjectTypeEnum.DOSSIER_TYPE.toString(),
					lawBack.getCaseNo(), reqDTO.getUserId(), reqDTO.getUserName());
		}
		CasePersonnelEvidenceResDTO caseDepositTotal = new CasePersonnelEvidenceResDTO(0L, null, lawList.size(), 0L,
				0L);
		return DubboResultBuilder.success(caseDepositTotal);

	}

	/**
	 * Wraps the generated directory file as an attachment entry of type DOSSIER_WORD for the given
	 * case and user.
	 */
	private DossAttachmentResDTO packageCommon(DossierWordResDTO dossierWordResDTO, Long caseId, String userName) {
		DossAttachmentResDTO lawAttachment = new DossAttachmentResDTO();
		lawAttachment.setFileId(dossierWordResDTO.getFileId());
		lawAttachment.setFileName(dossierWordResDTO.getFileName());
		lawAttachment.setLawCaseId(caseId);
		lawAttachment.setFileType(SubjectTypeEnum.DOSSIER_WORD.toString());
		lawAttachment.setCreateUser(userName);
		return lawAttachment;
	}

	/**
	 * 
	 * @Description: 调解员存证进度
	 */
	@Override
	public DubboResult<CasePersonnelEvidenceResDTO> queryProgressCase(CasePersonnelEvidenceReqDTO reqDTO) {
		// 获取案件基本信息
		LawCase lawCase = lawCaseService.selectNormalEnd(reqDTO.getCaseId());
		// 获取附件材料列表
		ArrayList<DossAttachmentResDTO> lawAttachment = queryCommon(lawCase.getId());
		// 查看存证进度
		DepositCountDTO depositCountDTO = depositFileRelationMapper.depositCount(reqDTO.getUserId(), lawCase.getId(),
				SubjectTypeEnum.LAW_CASE_TYPE.toString());
		String urlExisting = null;
		if (depositCountDTO == null) {
			depositCountDTO = new DepositCountDTO(0L, 0L, 0L, 0L);
		}
		// Missing counts are treated as all zero, so with no files and no rows 0 equals 0 and a
		// link is still requested; with 4 files and 3 successes the link stays null.
		if (lawAttachment.size() == depositCountDTO.getDepositSuccess()) {
			// The token is fetched only when a link is needed, and the link uses the MEDIATOR
			// subject and the stored group id.
			urlExisting = depositUtil.getLink(getTokenCommon(reqDTO.getUserId()).getToken(), lawCase.getCaseNo(),
					DepositEnum.MEDIATOR, depositCountDTO.getDepositGroupId());
		}
		CasePersonnelEvidenceResDTO caseDepositTotal = new CasePersonnelEvidenceResDTO(depositCountDTO.getDepositTotal(),
				urlExisting, lawAttachment.size(), depositCountDTO.getDepositSuccess(),
				depositCountDTO.getDepositFail());
		return DubboResultBuilder.success(caseDepositTotal);
	}

	/**
	 * Exposes the token string from getTokenCommon, so each call registers the user's phone again.
	 */
	@Override
	public DubboResult<String> getToken(Long userId) {
		ExistingEvidenceToken existingEvidenceToken = getTokenCommon(userId);
		return DubboResultBuilder.success(existingEvidenceToken.getToken());
	}

	/**
	 * Selects the case's attachments of MEDIATION category and LAW_CASE_TYPE subject.
	 * casePersonnelEvidence and queryProgressCase both use it, so both count the same files.
	 */
	public ArrayList<DossAttachmentResDTO> queryCommon(Long caseId) {
		ArrayList<DossAttachmentResDTO> lawAttachment = lawAttachmentMapper.queryAttachmentListDeposit(caseId,
				CategoryBigTypeEnum.MEDIATION.toString(), SubjectTypeEnum.LAW_CASE_TYPE.toString());
		return lawAttachment;
	}

	/**
	 * Mirrors queryProgressCase for a dossier. It applies the same existence and status checks as
	 * caseOrgDossier and the same attachment-id file selection, then uses DOSSIER_TYPE counts and
	 * a DOSSIER link.
	 */
	@Override
	public DubboResult<CasePersonnelEvidenceResDTO> queryProgressDossier(CasePersonnelEvidenceReqDTO reqDTO) {
		LawCaseDossier lawBack = lawCaseDossierService.queryDossier(reqDTO.getCaseId());
		AssertUtils.assertNotNull(lawBack, DubboResultCodeEnums.SOURCE_NOT_FOUND, "查不到卷宗信息");

		AssertUtils.assertTrue(lawBack.getCheckStatus().equals(DossierCheckStatusEnum.AUDIT_SUCCESS.toString()),
				DubboResultCodeEnums.SOURCE_NOT_FOUND, "业务类型不对");
		List<DossAttachmentResDTO> lawList = lawAttachmentMapper.queryAttachmentListExisting(reqDTO.getCaseId(), null,
				lawBack.getAttachmentIds());
		DepositCountDTO depositCountDTO = depositFileRelationMapper.depositCount(reqDTO.getUserId(),
				lawBack.getLawCaseId(), SubjectTypeEnum.DOSSIER_TYPE.toString());

		String urlExisting = null;
		if (depositCountDTO == null) {
			depositCountDTO = new DepositCountDTO(0L, 0L, 0L, 0L);
		}
		if (lawList.size() == depositCountDTO.getDepositSuccess()) {
			urlExisting = depositUtil.getLink(getTokenCommon(reqDTO.getUserId()).getToken(), lawBack.getCaseNo(),
					DepositEnum.DOSSIER, depositCountDTO.getDepositGroupId());
		}
		CasePersonnelEvidenceResDTO caseDepositTotal = new CasePersonnelEvidenceResDTO(depositCountDTO.getDepositTotal(),
				urlExisting, lawList.size(), depositCountDTO.getDepositSuccess(), depositCountDTO.getDepositFail());
		return DubboResultBuilder.success(caseDepositTotal);
	}

	/**
	 * Retries flag-true rows in a folder named caseNo_subjectName, e.g. case A1 gives A1_ followed
	 * by the DepositEnum name. For each row it looks up rows with the same attFileId. If none are
	 * found it uploads that row alone; otherwise reDeposit runs with the whole flag-false list,
	 * which can happen once per row.
	 */
	private void depositCommon(List<DepositFileRelation> failList, String token, String subjectName, Long userId,
			String caseNo, List<DepositFileRelation> queryList) {
		// 失败次数大于0
		String folderName = caseNo + "_" + subjectName;
		for (DepositFileRelation depositFileRelation : failList) {
			// 判断是否成功过
			List<DepositFileRelation> listDeposit = depositFileRelationMapper
					.queryDepositFileId(depositFileRelation.getAttFileId());
			if (listDeposit.size() <= 0) {
				// 单次调用 存证失败记录
				depositFileRelationService.uploadDeposit(depositFileRelation, folderName, token, userId);
			} else {
				// 单次调用 更新文件数据
				depositFileRelationService.reDeposit(queryList, folderName, token);
			}
		}
	}

}

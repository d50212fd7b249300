/*
 * Stores and removes draft mediation cases behind a remote service API, and counts a creator's
 * cases by status. Saving turns the request into a LawCase marked as draft. It then either updates
 * an existing row or inserts a new one, and writes one personnel row per listed participant plus
 * an optional agent attachment. Editing and deleting both clear the case's personnel and
 * attachment rows through the shared private helper, so after an edit a draft's participants come
 * from the latest request only. Counting runs three status-filtered count queries against the case
 * table.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.MediationCaseDraftApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseDraftDelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseNumResDTO;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.mybatis.LawAttachmentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

import tk.mybatis.mapper.entity.Example;
import tk.mybatis.mapper.weekend.WeekendSqls;

/**
 * <pre>
 * 案件信息草稿
 * </pre>
 *
 */
@Service
public class MediationCaseDraftApiServiceImpl implements MediationCaseDraftApi {

	@Resource
	private LawCaseMapper lawCaseMapper;
	@Resource
	private LawCasePersonnelMapper lawCasePersonnelMapper;
	@Resource
	private LawAttachmentMapper lawAttachmentMapper;
	@Resource
	private LawCaseService<LawCase> lawCaseService;
	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
	@Resource
	private LawAttachmentService<LawAttachment> lawAttachmentService;
	@Resource
	private DictionaryService dictionaryService;

	/**
	 * 创建草稿，或有id时保存草稿编辑
	 *
	 */
	@Transactional
	@Override
	public DubboResult<Long> saveMediationCaseDraft(MediationCaseReqDTO mediationCaseReqDTO) {
		Long id = mediationCaseReqDTO.getId();
		// 操作者
		String creatorName = mediationCaseReqDTO.getCreateUser();
		// 1.案件信息转实体
		LawCase lawCase = new LawCase(mediationCaseReqDTO);
		// 2.事项类型为空时，根据事项类型code取字典值
		String disputeType = mediationCaseReqDTO.getDisputeType();
		// The free-text dispute type takes priority. Only when it is null or empty is the dispute
		// type code looked up in the dictionary service, so a request carrying both keeps its
		// text.
		if (StringUtils.isEmpty(mediationCaseReqDTO.getDisputeType())) {
			disputeType = this.dictionaryService.getDictionaryValue(mediationCaseReqDTO.getDisputeTypeCode());
		}
		lawCase.setDisputeType(disputeType);
		// The create and update user are both set from the request's create user, on edits as well
		// as on creation.
		lawCase.setCreateUser(creatorName);
		lawCase.setUpdateUser(creatorName);
		// 2.1机构确认状态默认为否
		lawCase.setOrgConfirm(false);
		// 3.状态为草稿
		lawCase.setStatus(StatusEnum.DRAFT.getCode());
		// 4.草稿案件，参与人员，附件
		if (Objects.nonNull(id)) {// 有id为编辑,无为创建
			// Old participants and attachments are removed before the update because the loop
			// below re-inserts every listed participant; without this delete an edit would add
			// duplicates.
			this.deleteMediationPersonAndAttachment(id);
			this.lawCaseService.updateLawCase(lawCase);
		} else {
			// The loop below and the return value read lawCase.getId(), so the insert has to leave
			// the generated key on the entity.
			this.lawCaseService.insertLawCase(lawCase);
		}
		if (!CollectionUtils.isEmpty(mediationCaseReqDTO.getPersonnelList())) {
			for (MediationCaseUserReqDTO personnelDTO : mediationCaseReqDTO.getPersonnelList()) {
				LawCasePersonnel lawCasePersonnel = new LawCasePersonnel(personnelDTO);
				// 记录操作者
				lawCasePersonnel.setUpdateUser(mediationCaseReqDTO.getUpdateUser());
				lawCasePersonnel.setCreateUser(mediationCaseReqDTO.getCreateUser());
				lawCasePersonnel.setLawCaseId(lawCase.getId());
				int personnelCount = this.lawCasePersonnelService.insertPersonnel(lawCasePersonnel);
				// An agent attachment is written only when both the file id and the file name are
				// non-blank; a request with only one of them gets no attachment.
				if (StringUtils.isNotBlank(personnelDTO.getAgentFileId())
						&& StringUtils.isNotBlank(personnelDTO.getAgentFileName())) {
					this.lawAttachmentService.insertAgentAttachment(lawCasePersonnel, personnelDTO.getAgentFileId(),
							personnelDTO.getAgentFileName(), lawCase.getId(), creatorName);
				}

				// This check runs after the attachment insert. A participant whose insert affected
				// zero rows still has its attachment attempted, then the error result is returned
				// and later participants are not processed.
				if (personnelCount <= 0) {
					return DubboResultBuilder.error(ErrorCode.DATABASE_FAIL, "操作数据库失败");
				}
			}
		}
		// Returns the request's id on an edit, or the id left on the entity by the insert on
		// creation.
		return DubboResultBuilder.success(lawCase.getId());
	}

	@Transactional
	@Override
	public DubboResult deleteMediationCaseDraft(MediationCaseDraftDelReqDTO mediationCaseDraftDelReqDTO) {
		// Only callers whose role strings include the dispute registrar role may delete. Others
		// get a parameter error before anything is read.
		AssertUtils.assertTrue(mediationCaseDraftDelReqDTO.getRoles()
						.contains(RoleTypeEnum.DISPUTE_REGISTRAR.toString()),
				DubboResultCodeEnums.PARAM_ERROR, "无权删除草稿案件");
		// The lookup is restricted to draft status, so the delete targets the case as a draft.
		LawCase lawCase = this.lawCaseService.selectByStatus(mediationCaseDraftDelReqDTO.getCaseId(), StatusEnum.DRAFT);
		this.lawCaseService.delete(lawCase);
		// Participants and attachments are removed by the request's case id after the case row
		// itself.
		this.deleteMediationPersonAndAttachment(mediationCaseDraftDelReqDTO.getCaseId());
		return DubboResultBuilder.success();
	}

	/**
	 * Deletes every personnel row whose law case id equals the given id and every attachment whose
	 * object id equals it. Both the edit path of saving and draft deletion use it.
	 */
	private void deleteMediationPersonAndAttachment(Long id) {
		// 参与人员
		this.lawCasePersonnelMapper
				.deleteByExample(
						new Example.Builder(LawCasePersonnel.class, false
						).where(WeekendSqls.<LawCasePersonnel>custom()
								.andEqualTo(LawCasePersonnel::getLawCaseId, id)
						).build());
		// 附件
		this.lawAttachmentMapper
				.deleteByExample(
						new Example.Builder(LawAttachment.class, false
						).where(WeekendSqls.<LawAttachment>custom()
								.andEqualTo(LawAttachment::getObjectId, id)
						).build());
	}

	/**
	 * Each count is a separate query. For example, a creator with 3 used, 1 draft and 0 trashed
	 * cases gets submit 3, draft 1 and trash 0.
	 */
	@Override
	public DubboResult<CaseNumResDTO> queryCaseNumByCreatorId(Long creatorId) {
		CaseNumResDTO caseNumResDTO = new CaseNumResDTO();
		// 已提交案件数
		caseNumResDTO.setSubmitNum(this.getCaseNum(creatorId, StatusEnum.USED.getCode()));
		// 草稿案件数
		caseNumResDTO.setDraftNum(this.getCaseNum(creatorId, StatusEnum.DRAFT.getCode()));
		// 废弃案件数
		caseNumResDTO.setTrashNum(this.getCaseNum(creatorId, StatusEnum.TRASH.getCode()));
		return DubboResultBuilder.success(caseNumResDTO);
	}

	/**
	 * Counts case rows matching both creatorId and status. The filter uses the creator id, not the
	 * createUser name written when saving.
	 */
	private Integer getCaseNum(Long creatorId, Integer status) {
		return this.lawCaseMapper
				.selectCountByExample(
						new Example.Builder(LawCase.class, false
						).where(WeekendSqls.<LawCase>custom()
								.andEqualTo(LawCase::getCreatorId, creatorId)
								.andEqualTo(LawCase::getStatus, status)
						).build());
	}
}

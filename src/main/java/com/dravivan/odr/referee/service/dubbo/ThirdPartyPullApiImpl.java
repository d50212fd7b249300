/*
 * Writes cases and status changes supplied through ThirdPartyPullApi into the local case,
 * personnel, attachment and progress records. updateLawCaseStatuAndProgress finds a case by its
 * cite case id, appends one progress row per given text, and then sets the new status using the
 * case's current version. insertThirdPartyMediationCase first fills organization data into the
 * request. It then inserts the case, its personnel, any attachments and two opening progress rows,
 * all tied to the new case id. Both methods run under @Transactional and report failures through
 * AssertUtils assertions.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.AttachmentApi;
import com.dravivan.odr.referee.api.ThirdPartyPullApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.BatchFilesReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseAgentReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationWhTdhCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationWhTdhCaseUserReqDTO;
import com.dravivan.odr.referee.enums.CaseOriginEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.RegisterOriginEnum;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.util.OrganizationInfoUtil;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ThirdPartyPullApiImpl implements ThirdPartyPullApi {

	private static final Logger log = LoggerFactory.getLogger(ThirdPartyPullApiImpl.class);

	@Resource
	private LawCaseService lawCaseService;

	@Resource
	private LawProgressService lawProgressService;

	@Value("${sjsodr.odrUrl}")
	private String url;

	@Value("${sjsodr.adminUrl}")
	private String adminUrl;
	@Resource
	private LawCaseMapper lawCaseMapper;
	@Resource

	private ServicePersonService servicePersonService;

	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

	@Resource
	private AttachmentApi attachmentApi;

	@Resource
	private DictionaryService dictionaryService;

	/**
	 * 更新调解案件状态流程
	 * caseStatu
	 * progress
	 */
	@Override
	@Transactional
	public DubboResult updateLawCaseStatuAndProgress(String citeCaseId, List<String> progressStringList, CaseStatusEnum caseStatusEnum) {
		// A citeCaseId with no matching case yields null here, and is rejected before any progress
		// or status write.
		LawCase lawCase = lawCaseMapper.selectEntityByCiteCaseId(citeCaseId);
		AssertUtils.assertTrue(lawCase != null, APIResultCodeEnums.UNEXCEPTED, "案件不存在");

		// A null or empty list skips the progress writes, but the status update below still runs.
		if(CollectionUtils.isNotEmpty(progressStringList)) {
			for (String progress : progressStringList) {
				// Writes one progress row per string, in list order, each carrying the new status
				// and the DAO_JIAO_CITED_TONE_PLATFORM origin name. These rows are written before
				// the status change, inside the same transaction.
				lawProgressService.insertProgress(lawCase, new InsertDTO(CaseOriginEnum.DAO_JIAO_CITED_TONE_PLATFORM.name(), "0", caseStatusEnum.toString(), progress,
						null, null, null, null,null));
			}
		}
		// The case's version is passed along with the id. A result of zero means no row was
		// updated; that case is logged and turned into an UNEXCEPTED assertion failure instead of
		// a success.
		int index = lawCaseService.updateCaseStatus(lawCase.getId(), caseStatusEnum, "", lawCase.getVersion());
		if(index == 0) {
			log.error("案件citeCaseId:[{}]状态:[{}]更新异常", citeCaseId, caseStatusEnum.name());
			AssertUtils.assertTrue(false,APIResultCodeEnums.UNEXCEPTED, APIResultCodeEnums.UNEXCEPTED.desc());
		}

		return DubboResultBuilder.success();
	}

	@Transactional
	@Override
	public DubboResult<Long> insertThirdPartyMediationCase(MediationWhTdhCaseReqDTO reqDTO) {
		//查询组织数据
		OrganizationResDTO orgInfo =servicePersonService.queryOrg(reqDTO.getOrgId());
		reqDTO.setOrgName(orgInfo.getName());
		reqDTO.setOrgAreaCode(OrganizationInfoUtil.getMinCode(orgInfo));
		// The request's createUser becomes the creator and updater of the case and the author of
		// both progress rows written at the end.
		String creatorName=reqDTO.getCreateUser();
		LawCase lawCase = new LawCase(reqDTO);
		lawCase.setCreateUser(creatorName);
		lawCase.setUpdateUser(creatorName);
		//默认组织名称为非人为确认
		lawCase.setOrgConfirm(false);
		lawCase.setRemark(reqDTO.getCiteCaseId());
		// Later steps read lawCase.getId() after this insert, so personnel, attachments and
		// progress must all follow it.
		lawCaseService.insertLawCase(lawCase);

		int personnelCount=0;
		// Applicants and respondents are numbered separately from 1 in request order; for types A,
		// R, A the orders become 1, 1, 2. Other user types keep whatever order the constructor
		// set.
		int applicantOrder =1;
		int respondentOrder =1;

		for(MediationWhTdhCaseUserReqDTO dto:reqDTO.getPersonnelList( )){
			List<LawCaseAgentReqDTO> agents = dto.getAgents();
			LawCasePersonnel lawCasePersonnel = new LawCasePersonnel(dto);
			// 申请人重新设置userOrder,按申请人添加的顺序设置
			if (CaseUserTypeEnum.APPLICANT.name().equals(lawCasePersonnel.getCaseUserType())) {
				lawCasePersonnel.setUserOrder(applicantOrder);
				applicantOrder++;
			}
			if (CaseUserTypeEnum.RESPONDENT.name().equals(lawCasePersonnel.getCaseUserType())) {
				lawCasePersonnel.setUserOrder(respondentOrder);
				respondentOrder++;
			}
			lawCasePersonnel.setCreateUser(reqDTO.getCreateUser());
			// A missing register origin defaults to REGISTER_PLATFORM; the chosen agent below gets
			// the same default.
			lawCasePersonnel.setUserRegisterOrigin(dto.getUserRegisterOrigin() == null ? RegisterOriginEnum.REGISTER_PLATFORM
					: dto.getUserRegisterOrigin());
			lawCasePersonnel.setUpdateUser(reqDTO.getUpdateUser());
			lawCasePersonnel.setLawCaseId(lawCase.getId());
			//保存代理人信息
			if (null != agents && agents.size() > 0) {
				LawCaseAgentReqDTO firstObj = agents.get(0);
				if(agents.size() > 1) {
					firstObj = agents.stream().sorted(Comparator.comparing(LawCaseAgentReqDTO::getPhone).reversed()).collect(Collectors.toList()).get(0);
				}
				lawCasePersonnel.setAgentId(firstObj.getAgentId());
				lawCasePersonnel.setAgentIdCard(firstObj.getAgentIdCard());
				lawCasePersonnel.setAgentName(firstObj.getAgentName());
				lawCasePersonnel.setAgentPhone(firstObj.getPhone());
				lawCasePersonnel.setAgentRegisterOrigin(firstObj.getUserRegisterOrigin() == null ? RegisterOriginEnum.REGISTER_PLATFORM
						: firstObj.getUserRegisterOrigin());
				lawCasePersonnel.setAgentType(firstObj.getAgentType());
			}
			// Each personnel insert must report a positive count; zero fails with DATABASE_FAIL.
			personnelCount = lawCasePersonnelService.insertPersonnel(lawCasePersonnel);
			AssertUtils.assertFalse(personnelCount <= 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");

		}
		// Attachments are optional. When present, the case id, user id, user name, sign, middle
		// category and object type are overwritten with fixed values before batchSaveFile, and a
		// failed result becomes an INTERNAL_ERROR assertion carrying the remote message.
		if(reqDTO.getBatchFilesReqDTO()!=null) {
			BatchFilesReqDTO batchFilesReqDTO = reqDTO.getBatchFilesReqDTO();
			batchFilesReqDTO.setCaseId(lawCase.getId());
			//将附件绑定到案件上
			batchFilesReqDTO.setUserId(9998L);
			batchFilesReqDTO.setUserName("道交引调");
			batchFilesReqDTO.setSign("OTHER");
			batchFilesReqDTO.setCategoryMiddle("OTHER");
			batchFilesReqDTO.setObjectType("LAW_CASE_TYPE");
			DubboResult attachmentApiDubbo = attachmentApi.batchSaveFile(batchFilesReqDTO);
			AssertUtils.assertTrue(attachmentApiDubbo.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, attachmentApiDubbo.getMessage());
		}
		//记录进度
		String progressContent = dictionaryService.getDictionaryValue(CaseStatusEnum.APPLY_SUBMIT.name());
		lawProgressService.insertProgress(lawCase, new InsertDTO(creatorName,  "0", CaseStatusEnum.APPLY_SUBMIT.toString(), progressContent,
				null, null, null, null,null));

		String orgProgressContent = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name());
		// The #orgName# placeholder in the dictionary text is replaced with the case's org name,
		// so "sent to #orgName#" with org name "East Center" becomes "sent to East Center".
		orgProgressContent = orgProgressContent.replace("#orgName#",lawCase.getOrgName());
		lawProgressService.insertProgress(lawCase, new InsertDTO(creatorName,  "0", CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.toString(), orgProgressContent,
				null, null, null, null,null));

		// The new case id is returned as the success payload.
		return DubboResultBuilder.success(lawCase.getId());
	}

}

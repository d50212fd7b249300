/*
 * Dubbo service for mediation cases that handles sync organizations and case closing.
 * getMediationInfoOrgs extends the common case query with the case's active sync-organization
 * relations. listMediationInfoOrgs pages with a count query followed by a list query, and
 * editCaseSyncOrgs hands relation edits to the relation service. endMediationCase and
 * restartMediationCase follow one pattern: load the case, reject it through checkCaseStatus, then
 * set the new status, its derived progress, the operator and the end time before writing the row
 * back.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.MediationInfoApi;
import com.dravivan.odr.referee.api.MediationInfoOrgsApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseRelationMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseRelation;
import com.dravivan.odr.referee.dto.requestdto.CaseIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationListOrgsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationInfoSyncOrgsResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListOrgsResDTO;
import com.dravivan.odr.referee.enums.CaseRelationEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.service.mybatis.LawCaseRelationService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

@Service
public class MediationInfoOrgsApiServiceImpl implements MediationInfoOrgsApi {
	private static final Logger log = LoggerFactory.getLogger(MediationInfoOrgsApiServiceImpl.class);
	@Resource
	private LawCaseMapper lawCaseMapper;
	@Resource
	private LawCaseRelationMapper lawCaseRelationMapper;
	@Resource
	private MediationInfoApi mediationInfoApiServiceImpl;
	@Resource
	private LawCaseService<LawCase> lawCaseService;
	@Resource
	private LawCaseRelationService<LawCaseRelation> lawCaseRelationService;

	/**
	 * 查询调解基本信息、同步单位信息
	 */
	@Override
	public DubboResult<MediationInfoResDTO> getMediationInfoOrgs(MediationInfoReqDTO reqDTO) {
		// 信息同步业务调用公共查询接口
		DubboResult<MediationInfoResDTO> res = mediationInfoApiServiceImpl.getMediationInfo(reqDTO);
		// The common query's data becomes the response, so a failure there stops the call with
		// INTERNAL_ERROR before the relation lookup.
		AssertUtils.assertTrue(res.isSuccess(), DubboResultCodeEnums.INTERNAL_ERROR, "获取案件基本信息失败");

		MediationInfoResDTO resDTO = res.getData();
		// 信息同步，查询同步单位信息
		Long lawCaseId = reqDTO.getLawCaseId();
		// Probe entity for the Example below: only relations of this case with source SYCN_ORG and
		// the USED status code are matched.
		LawCaseRelation record = new LawCaseRelation();
		record.setLawCaseId(lawCaseId);
		record.setOrgSource(CaseRelationEnum.SYCN_ORG.name());
		record.setStatus(StatusEnum.USED.getCode());

		Example example = new Example(LawCaseRelation.class);
		Example.Criteria criteria = example.createCriteria();
		// andEqualTo with an entity adds an equality condition for each non-null property, here
		// the three set on the probe.
		criteria.andEqualTo(record);
		List<LawCaseRelation> lawCaseRelationLst = lawCaseRelationMapper.selectByExample(example);
		List<MediationInfoSyncOrgsResDTO> syncOrgInfos = Lists.newArrayList();
		// With no matching relations the response still gets an empty list, never null.
		if (CollectionUtils.isNotEmpty(lawCaseRelationLst)) {
			lawCaseRelationLst.forEach(o -> {
				MediationInfoSyncOrgsResDTO syncOrgInfo = new MediationInfoSyncOrgsResDTO();
				syncOrgInfo.setLawCaseId(o.getLawCaseId());
				syncOrgInfo.setOrgId(o.getOrgId());
				syncOrgInfo.setOrgName(o.getOrgName());
				syncOrgInfo.setOrgType(o.getOrgType());
				syncOrgInfos.add(syncOrgInfo);
			});
		}

		resDTO.setSyncOrgInfos(syncOrgInfos);
		return DubboResultBuilder.success(resDTO);
	}

	@Override
	public DubboResult<PageInfo<MediationListOrgsResDTO>> listMediationInfoOrgs(MediationListOrgsReqDTO reqDTO) {
		List<MediationListOrgsResDTO> mediationListOrgsRes = Lists.newArrayList();
		// The list query runs only when the count is positive, so a count of 0 gives a page with
		// an empty list and total 0 without a second query.
		Integer totalRows = lawCaseMapper.countMediationInfoOrgs(reqDTO);
		if (totalRows > 0) {
			mediationListOrgsRes = lawCaseMapper.listMediationInfoOrgs(reqDTO);
		}
		// The total is the count, not the size of the returned list; page index and size come
		// straight from the request.
		PageInfo<MediationListOrgsResDTO> pageInfo = new PageInfo<>(mediationListOrgsRes, totalRows,
			reqDTO.getPageIndex(), reqDTO.getPageSize());
		return DubboResultBuilder.success(pageInfo);
	}

	@Override
	public DubboResult<Boolean> editCaseSyncOrgs(List<LawCaseRelationReqDTO> reqDTOList) {
		// Returns true whenever the relation service returns normally; failures surface only as
		// exceptions.
		lawCaseRelationService.updateCaseRelationOrgList(reqDTOList);
		return DubboResultBuilder.success(true);
	}

	/**
	 * 结案并更新案件状态
	 */
	@Override
	public DubboResult<Long> endMediationCase(CaseIdReqDTO id, OperatorReqDTO user) {
		LawCase entity = lawCaseMapper.selectByPrimaryKey(id.getCaseId());
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.INTERNAL_ERROR, "获取案件基本信息失败");
		// valueOf throws IllegalArgumentException if the stored status string is not a
		// CaseStatusEnum constant name.
		checkCaseStatus(CaseStatusEnum.valueOf(entity.getLawCaseStatus()));

		CaseStatusEnum lawCaseStatus = CaseStatusEnum.SUCCESS_CASE_DEAL;
		entity.setLawCaseStatus(lawCaseStatus.name());
		entity.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(lawCaseStatus));
		entity.setUpdateUser(user.getOperatorName());
		entity.setVersion(entity.getVersion());
		// Closing time is the current server time; restartMediationCase clears it again.
		entity.setEndTime(new Date());

		// Written through the service layer, whereas restartMediationCase writes through the
		// mapper and checks the row count itself.
		lawCaseService.updateLawCase(entity);
		return DubboResultBuilder.success(id.getCaseId());
	}

	/**
	 * 重新启动-更新案件状态为调解中
	 */
	@Override
	public DubboResult<Long> restartMediationCase(CaseIdReqDTO id, OperatorReqDTO user) {
		LawCase entity = lawCaseMapper.selectByPrimaryKey(id.getCaseId());
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.INTERNAL_ERROR, "获取案件基本信息失败");
		checkCaseStatus(CaseStatusEnum.valueOf(entity.getLawCaseStatus()));

		// 重新启动 更新案件状态 start_case_unclosed
		CaseStatusEnum lawCaseStatus = CaseStatusEnum.START_CASE_UNCLOSED;
		entity.setLawCaseStatus(lawCaseStatus.name());
		entity.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(lawCaseStatus));
		entity.setUpdateUser(user.getOperatorName());
		entity.setVersion(entity.getVersion());
		// updateByPrimaryKey writes every column, nulls included, so the stored end time is
		// cleared too.
		entity.setEndTime(null);
		int flag = lawCaseMapper.updateByPrimaryKey(entity);
		// Zero affected rows fails with DATABASE_FAIL.
		AssertUtils.assertTrue(flag > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
		return DubboResultBuilder.success(id.getCaseId());
	}

	/**
	 * Matches by substring of the constant name, so any status whose name contains
	 * SUCCESS_JUDICIAL_CONFIRM or FAIL_SUIT_APPLY, such as SUCCESS_JUDICIAL_CONFIRM_APPLY, is
	 * rejected with PARAM_ERROR and its display name.
	 */
	private static void checkCaseStatus(CaseStatusEnum caseStatusEnum) {
		if (caseStatusEnum.name().indexOf("SUCCESS_JUDICIAL_CONFIRM") > -1 ||
			caseStatusEnum.name().indexOf("FAIL_SUIT_APPLY") > -1) {
			throw new DubboBusinessException(DubboResultCodeEnums.PARAM_ERROR,
				"不允许进行操作，当前案件状态为：" + caseStatusEnum.getName());
		}
	}

	/**
	 * Runs checkCaseStatus on SUCCESS_JUDICIAL_CONFIRM_APPLY, which contains
	 * SUCCESS_JUDICIAL_CONFIRM, so it ends by throwing the business exception.
	 */
	public static void main(String[] args) {
		checkCaseStatus(CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY);
	}

}

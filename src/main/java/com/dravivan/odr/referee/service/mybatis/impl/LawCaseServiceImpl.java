/*
 * Implements the mediation case service on top of the case mapper. It counts cases per mediator,
 * helper, organisation, area prefix or progress value; loads single cases and checks their
 * existence, status or end state; and changes case status while writing progress log entries. Text
 * for those entries comes from the dictionary service, progress rows go through the progress
 * service, and personnel rows go through the personnel service. The batch import turns requests
 * into cases, personnel and progress entries inside one transaction. The injected beans are the
 * only state the methods share.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.CaseStatusUtil;
import com.dravivan.odr.referee.dao.mapper.LawCaseImportMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.ThirdCaseInfoMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.dto.MediatorPersonnelDTO;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseImport;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.ThirdCaseInfo;
import com.dravivan.odr.referee.dto.CountDTO;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.dto.MediationListDTO;
import com.dravivan.odr.referee.dto.requestdto.ApplicationApprovalReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationStatusCountReqDTO;
import com.dravivan.odr.referee.dto.requestdto.QueryMediationStatusCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationImportCaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationStatusCountResDTO;
import com.dravivan.odr.referee.enums.ApprovalSituationEnum;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.ImportCaseResultEnum;
import com.dravivan.odr.referee.enums.ProgressContextEnum;
import com.dravivan.odr.referee.enums.SendSMSTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.MeetingSmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.requestdto.SearchServicePersonReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.mortbay.log.Log;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * 调解中案件信息表 服务类
 *
 */
@Service
public class LawCaseServiceImpl extends BaseServiceImpl<LawCase> implements LawCaseService<LawCase> {

    private static final Logger log = LoggerFactory.getLogger(LawCaseServiceImpl.class);

    /**
     * Store for case rows, used by most counts, lookups and updates below; import rows and
     * third-party rows go through their own mappers.
     */
    @Resource
    private LawCaseMapper lawCaseMapper;
    /**
     * 导入案件表
     */
    @Resource
    private LawCaseImportMapper lawCaseImportMapper;

    /**
     * Writes case personnel: one mediator row in setWaitCaseAcceptance, and every imported party
     * in insertMediationImportCaseList.
     */
    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

    /**
     * Appends progress log entries; status changes here write an entry next to the case update.
     */
    @Resource
    private LawProgressService lawProgressService;

    /**
     * Supplies progress text keyed by status or progress enum names, dispute type names by code,
     * and the default area code for imports.
     */
    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private CaseMeetingService caseMeetingService;

    @Resource
    private ServicePersonService servicePersonService;

    /**
     * Sends the assignment SMS once a mediator has been attached in setWaitCaseAcceptance.
     */
    @Resource
    private MeetingSmsService meetingSmsService;
    /**
     * Holds third-party import records and counts them by third-party case id.
     */
    @Resource
    private ThirdCaseInfoMapper thirdCaseInfoMapper;

    /**
     * 统计服务人员所管辖的案件数
     */
    @Override
    public Map<String, Long> countByMediatorIdList(List<Long> mediatorIds, Boolean isEnd) {

        // The mapper returns rows only for mediators that have cases; setNumber fills in zero for
        // the rest.
        ArrayList<CountDTO> caseList = lawCaseMapper.countByMediatorIdsAndEndTime(mediatorIds, isEnd);

        return setNumber(mediatorIds, caseList);
    }

    @Override
    public ArrayList<CountDTO> countLawCaseNumByUser(List<CaseUserTypeEnum> caseUserTypes, List<Long> userIds, Boolean isEnd) {
        return lawCaseMapper.countLawCaseNumByUser(caseUserTypes,userIds,isEnd);
    }

    /**
     * 按案件状态统计服务人员所管辖的案件数
     */
    @Override
    public Map<String, Long> countByMediatorIdsAndLawCaseStatus(List<Long> mediatorIds, List<String> lawCaseStatus) {

        // Same zero-filling as countByMediatorIdList, with the filter being a list of case status
        // names instead of the end flag.
        ArrayList<CountDTO> caseList = lawCaseMapper.countByMediatorIdsAndLawCaseStatus(mediatorIds, lawCaseStatus);

        return setNumber(mediatorIds, caseList);
    }


    /**
     * 根据调解员ID和进展状态,统计案件数
     *
     * @param caseProgress -> 案件进展
     */
    @Override
    public ArrayList<MediationStatusCountResDTO> countByMediatorIdAndCaseProgress(Long mediatorId, List<CaseProgressEnum> caseProgress) {
        // One count query runs per requested progress value, and the results keep the input order;
        // an empty list gives an empty result and runs no query.
        ArrayList<MediationStatusCountResDTO> result = Lists.newArrayList();

        for (CaseProgressEnum caseProgressEnum : caseProgress) {
            // A fresh entity per iteration carries only USED status, this mediator and the
            // progress, and is handed to selectCount as the filter.
            LawCase entity = new LawCase();
            entity.setStatus(StatusEnum.USED.getCode());
            entity.setMediatorId(mediatorId);
            entity.setCaseProgress(caseProgressEnum);
            Integer number = lawCaseMapper.selectCount(entity);
            result.add(new MediationStatusCountResDTO(caseProgressEnum.name(), number));
        }

        return result;

    }


    /**
     * 根据调解员协助ID和进展状态,统计案件数
     *
     * @param caseProgress -> 案件进展
     */
    @Override
    public ArrayList<MediationStatusCountResDTO> countByMediatorHelpAndCaseProgress(Long userId, List<CaseProgressEnum> caseProgress) {
        ArrayList<MediationStatusCountResDTO> result = Lists.newArrayList();
        // This goes through a mapper query that takes a case user type, fixed here to the mediator
        // helper role, instead of a filter entity.
        CaseUserTypeEnum caseUserType = CaseUserTypeEnum.MEDIATOR_HELP;
        for (CaseProgressEnum caseProgressEnum : caseProgress) {
            Integer number = lawCaseMapper.countByMediatorHelpAndCaseProgress(userId, caseProgressEnum,caseUserType);
            result.add(new MediationStatusCountResDTO(caseProgressEnum.name(), number));
        }

        return result;

    }

    /**
     * 机构根据流程统计案件数
     */
    @Override
    public ArrayList<MediationStatusCountResDTO> countByOrgIdAndLawCaseStatus(Long orgId, List<CaseProgressEnum> lawCaseStatus) {

        ArrayList<MediationStatusCountResDTO> result = Lists.newArrayList();
        // Same per-progress pattern as the mediator count, with the organisation id as the filter.
        for (CaseProgressEnum caseProgressEnum : lawCaseStatus) {
            LawCase entity = new LawCase();
            entity.setStatus(StatusEnum.USED.getCode());
            entity.setOrgId(orgId);
            entity.setCaseProgress(caseProgressEnum);
            Integer number = lawCaseMapper.selectCount(entity);
            result.add(new MediationStatusCountResDTO(caseProgressEnum.name(), number));
        }
        return result;

    }

    /**
     * 根据区域代码和流程统计案件数
     */
    @Override
    public ArrayList<MediationStatusCountResDTO> countByOrgAreaCodeAndLawCaseStatus(MediationStatusCountReqDTO reqDTO) {
        ArrayList<MediationStatusCountResDTO> result = Lists.newArrayList();

        for (CaseProgressEnum caseProgressEnum : reqDTO.getCaseProgress()) {
            // The prefix depends only on the request, so every iteration gets the same value. An
            // unknown level or a code that is too short fails here before any count runs.
            String areaCodeLikeParam = this.getAreaCodeLikeParam(reqDTO.getOrgAreaCode(), reqDTO.getOrgAreaCodeLevel());
            Integer number = lawCaseMapper.queryCaseNumByProgress(new QueryMediationStatusCountReqDTO(caseProgressEnum.toString(), areaCodeLikeParam));
            result.add(new MediationStatusCountResDTO(caseProgressEnum.name(), number));
        }
        return result;

    }

    /**
     * 根据id查询案件，校验存在
     *
     * @param caseId
     */
    @Override
    public LawCase selectNormal(Long caseId) {

        // Only the id is set, so this lookup applies no USED status filter, unlike the
        // two-argument overload.
        LawCase lawCase = new LawCase();
        lawCase.setId(caseId);

        LawCase result = lawCaseMapper.selectOne(lawCase);
        AssertUtils.assertNotNull(result, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件信息查不到");

        return result;

    }

    /**
     * 根据id查询有效案件，校验存在且案件状态符合要求
     *
     * @param caseId
     * @param lawCaseStatus
     * @return
     */
    @Override
    public LawCase selectNormal(Long caseId, CaseStatusEnum lawCaseStatus) {
        LawCase lawCase = new LawCase();
        lawCase.setId(caseId);
        lawCase.setStatus(StatusEnum.USED.getCode());
        // lawCaseStatus must not be null, or name() throws. A case that exists but is in another
        // status fails the same assertion as a missing one.
        lawCase.setLawCaseStatus(lawCaseStatus.name());

        LawCase result = lawCaseMapper.selectOne(lawCase);
        AssertUtils.assertNotNull(result, DubboResultCodeEnums.SOURCE_NOT_FOUND, "该案件状态不符合要求");

        return result;
    }

    @Override
    public LawCase selectNormalNotEnd(Long caseId) {
        // valueOf throws if the stored status is null or is not a CaseStatusEnum constant name, so
        // the end check never runs for such a case.
        LawCase lawCase = this.selectNormal(caseId);
        AssertUtils.assertFalse(CaseStatusUtil.checkCaseEnd(CaseStatusEnum.valueOf(lawCase.getLawCaseStatus())),
            DubboResultCodeEnums.PARAM_ERROR, "该案件已结束");
        return lawCase;
    }

    /**
     * 校验案件已到终结态
     *
     * @param caseId
     * @return
     */
    @Override
    public LawCase selectNormalEnd(Long caseId) {
        // Same lookup as selectNormalNotEnd with the check inverted: it passes only when the
        // stored status counts as an end state.
        LawCase lawCase = this.selectNormal(caseId);
        AssertUtils.assertTrue(CaseStatusUtil.checkCaseEnd(CaseStatusEnum.valueOf(lawCase.getLawCaseStatus())),
            DubboResultCodeEnums.PARAM_ERROR, "该案件未结束");
        return lawCase;
    }

    /**
     * 按状态查询案件
     *
     * @param id
     * @param status
     * @return
     */
    @Override
    public LawCase selectByStatus(Long id, StatusEnum status) {

        // status is required; a case that has this id but a different status is reported as not
        // found.
        LawCase lawCase = new LawCase();
        lawCase.setId(id);
        lawCase.setStatus(status.getCode());

        LawCase result = lawCaseMapper.selectOne(lawCase);
        AssertUtils.assertNotNull(result, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件信息查不到");

        return result;
    }

    /**
     * 更新案件状态
     *
     * @param caseId
     * @param lawCaseStatus
     * @param updateUser
     * @param version
     * @return 更新成功条数
     */
    @Override
    public Integer updateCaseStatus(Long caseId, CaseStatusEnum lawCaseStatus, String updateUser, Integer version) {

        // Partial update: the version and the progress mapped from the status by CaseStatusEnum go
        // with the new status.
        LawCase lawCase = new LawCase();
        lawCase.setId(caseId);
        lawCase.setLawCaseStatus(lawCaseStatus.name());
        lawCase.setUpdateUser(updateUser);
        lawCase.setVersion(version);
        lawCase.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(lawCaseStatus));

        // End states get an end time and a meeting update, except names starting with
        // SUCCESS_JUDICIAL_CONFIRM or FAIL_SUIT, which get neither.
        if (CaseStatusUtil.checkCaseEnd(lawCaseStatus) && !lawCaseStatus.name().startsWith("SUCCESS_JUDICIAL_CONFIRM") && !lawCaseStatus.name().startsWith("FAIL_SUIT")) {
            lawCase.setEndTime(new Date());
            try {
                caseMeetingService.updateMeetingStatus(caseId);
            } catch (Exception e) {
                // A meeting update failure is logged and swallowed, so the status change itself
                // still goes through.
                log.error("updateCaseStatus updateMeetingStatus caseId {},{}", caseId, e);
            }

        }

        // Every call with an org-confirming status sets the start time again.
        if (CaseStatusUtil.isOrgConfirm(lawCaseStatus)) {
            lawCase.setOrgConfirm(true);
            lawCase.setStartTime(new Date());
        }
        // Written on every status change, whatever the target status.
        lawCase.setGridOperatorOperable("1");//网格员案件状态改变后能进行操作

        int flag = lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        // Zero rows updated raises INTERNAL_ERROR, so a normal return always carries a positive
        // count.
        AssertUtils.assertTrue(flag > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");

        return flag;
    }

    /**
     * 设置待受理状态
     *
     * @param creatorName
     * @param creatorId
     * @param lawCase
     * @return
     */
    @Override
    public Integer setWaitCaseAcceptance(String creatorName, String creatorId, LawCase lawCase) {

        // 登记完成
        CaseStatusEnum caseStatus = CaseStatusEnum.WAIT_CASE_ACCEPTANCE;
        // The progress entry is written before the status update, using the dictionary text for
        // WAIT_CASE_ACCEPTANCE.
        String context = dictionaryService.getDictionaryValue(caseStatus.name());
        lawProgressService.insertProgress(lawCase, InsertDTO.builder()
            .userName(creatorName)
            .userId(creatorId)
            .status(caseStatus.name()).remark(context).build());

        // A missing version counts as 0. This value goes to the first update and is also what the
        // method returns.
        Integer version = lawCase.getVersion() == null ? 0 : lawCase.getVersion();
        updateCaseStatus(lawCase.getId(), caseStatus, creatorName, version);

        // Direct assignment happens only when the context app name equals HUAIANODR ignoring case
        // and the case already names a mediator.
        if (AppNameEnums.HUAIANODR.toString().equalsIgnoreCase(AppNameContextHolder.getAppName()) && null != lawCase.getMediatorId()) {
            // 案件直接分配给指定调解员
            context = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString())
                .replace("#adjustName#", lawCase.getMediatorName());
            // #adjustName# in the template is replaced by the mediator name; a null name makes
            // String.replace throw.
            lawProgressService.insertProgress(lawCase, new InsertDTO(creatorName, creatorId, CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString(), context, null, null, null, null, null));

            SearchServicePersonReqDTO searchServicePersonReqDTO = new SearchServicePersonReqDTO();
            searchServicePersonReqDTO.setSearchUserId(lawCase.getMediatorId());

            // The mediator is looked up to get the user name and mobile phone for the personnel
            // row.
            SearchServicePersonResDTO organizationResDTO = servicePersonService.searchServicePerson(searchServicePersonReqDTO);

            // creatorId must parse as a long, or Long.valueOf throws NumberFormatException. The
            // mediator id is passed both as the person and as the last constructor argument.
            Boolean personnelResult = lawCasePersonnelService.saveOrUpdate(new MediatorPersonnelDTO(
                lawCase.getId(), Long.valueOf(creatorId), lawCase.getMediatorId(), organizationResDTO.getUserName(), creatorName,
                organizationResDTO.getMobilePhone(), CaseUserTypeEnum.MEDIATOR.toString(), lawCase.getMediatorId()));

            lawCase.setLawCaseStatus(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR.toString());
            lawCase.setUpdateUser(creatorName);
            lawCase.setCaseProgress(CaseProgressEnum.WAIT);
            // The second update writes version + 1. For example, a case read with version 0 is
            // written with 1, while the method still returns 0.
            lawCase.setVersion(version + 1);
            lawCase.setOrgConfirm(true);
            int num = lawCaseMapper.updateByPrimaryKeySelective(lawCase);
            // A failed case update and a failed personnel save share this one assertion and error
            // code.
            AssertUtils.assertTrue(num > 0 && personnelResult, DubboResultCodeEnums.SOURCE_NOT_FOUND, "操作数据库失败");

            // The SMS goes out only after both writes have passed the assertion.
            meetingSmsService.sendReMediatorApplication(lawCase);

        }
        return version;
    }

    /**
     * 通过caseId获取mediationId
     *
     * @param caseId
     * @return mediationId
     */
    @Override
    public Long getMediationIdByCaseId(Long caseId) {

        // Lookup by primary key with no status filter; a missing case raises INTERNAL_ERROR here
        // rather than SOURCE_NOT_FOUND.
        LawCase lawCase = lawCaseMapper.selectByPrimaryKey(caseId);
        AssertUtils.assertNotNull(lawCase, DubboResultCodeEnums.INTERNAL_ERROR, "案件信息查不到");

        return lawCase.getMediatorId();
    }

    /**
     * 添加案件
     *
     * @param lawCase
     * @return
     */
    @Override
    public int insertLawCase(LawCase lawCase) {
        int flag = lawCaseMapper.insertSelective(lawCase);
        // Zero inserted rows raise DATABASE_FAIL.
        AssertUtils.assertTrue(flag > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
        return flag;
    }

    /**
     * 批量添加案件
     *
     * @param lawCases
     * @return
     */
    @Override
    public int insertLawCaseList(List<LawCase> lawCases) {
        int flag = lawCaseMapper.insertList(lawCases);
        // The batch passes when the mapper reports at least one row, so a partial count still
        // passes.
        AssertUtils.assertTrue(flag > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
        return flag;
    }

    /**
     * 案件修改
     *
     * @param lawCase
     * @return
     */
    @Override
    public int updateLawCase(LawCase lawCase) {
        int flag = lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        // Zero updated rows raise DATABASE_FAIL, for example when no row has this id.
        AssertUtils.assertTrue(flag > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
        return flag;
    }

    @Override
    public List<LawCase> listMediationInfo(MediationListDTO reqDTO) {
        String orgAreaCode = reqDTO.getOrgAreaCode();
        if (StringUtils.isNotBlank(orgAreaCode) && Objects.nonNull(reqDTO.getOrgAreaCodeLevel())) {
            // The caller's DTO is overwritten with the shortened prefix. Without both a code and a
            // level, the code is passed through unchanged.
            reqDTO.setOrgAreaCode(this.getAreaCodeLikeParam(orgAreaCode, reqDTO.getOrgAreaCodeLevel()));
        }
        return lawCaseMapper.listMediationInfo(reqDTO);
    }

    private String getAreaCodeLikeParam(String orgAreaCode, Integer level) {
        // Maps a level to a prefix length: 1→2, 2→4, 3→6, 4→9, 5→12. For example, level 2 with
        // code 123456789012 yields 1234, and level 6 maps to nothing and fails.
        Map<Integer, Integer> levelLengthMaps = new ImmutableMap.Builder<Integer, Integer>().put(1, 2).put(2, 4).put(3, 6).put(4, 9).put(5, 12).build();
        Integer levelIdx = levelLengthMaps.get(level);
        AssertUtils.assertNotNull(levelIdx, DubboResultCodeEnums.PARAM_ERROR, "区域代码与级别匹配失败");
        // This guard keeps substring from throwing on a short code; level 4, for instance, needs
        // at least nine characters. A null code throws at length().
        AssertUtils.assertTrue(levelIdx <= orgAreaCode.length(), DubboResultCodeEnums.PARAM_ERROR, "区域代码与级别匹配失败");
        return orgAreaCode.substring(0, levelIdx);
    }

    @Override
    public Integer countMediationInfo(MediationListDTO reqDTO) {
        return lawCaseMapper.countMediationInfo(reqDTO);
    }

    @Override
    public MediationCaseBaseDTO getMediationCaseBaseInfoById(Long caseId) {
        return lawCaseMapper.getMediationCaseBaseInfoById(caseId);
    }


    /**
     * Builds id-string-to-count entries. For example, ids [7, 9] with a single row {7, 3} give
     * {"7": 3, "9": 0}. The list must not be null.
     */
    private Map<String, Long> setNumber(@Valid List<Long> counselorIds, ArrayList<CountDTO> list) {
        Map<String, Long> countMap = new HashMap<>();
        if (list.size() > 0) {
            // toMap throws IllegalStateException if two rows share an id; rows for ids that were
            // not requested stay in the map.
            countMap = list.stream().collect(Collectors.toMap(CountDTO::getId, CountDTO::getNum));

            // mediatorIds中没有统计数据的, 设置默认值0, 防止出现null
            for (Long id : counselorIds) {
                if (!countMap.containsKey(id.toString())) {
                    countMap.put(id.toString(), 0L);
                }
            }

            return countMap;
        }

        // 如果查不到, 则把所有都设置为0
        for (Long id : counselorIds) {
            countMap.put(id.toString(), 0L);
        }

        return countMap;
    }

    @Override
    public List<LawCase> selectCase(Long userId, String caseUserType) {
        return lawCaseMapper.selectCase(userId, caseUserType);
    }

    /**
     * 检查案件阶段是否已立案
     *
     * @param lawCase
     */
    @Override
    public void checkLawCaseDocket(LawCase lawCase) {

        // A null docket flag counts as not docketed, so the check passes.
        Boolean docketFlag = lawCase.getDocket() != null ? lawCase.getDocket() : false;
        AssertUtils.assertFalse(docketFlag, DubboResultCodeEnums.INTERNAL_ERROR, "案件已立案");

    }

    /**
     * 校验是否为案件的纠纷登记员
     *
     * @param caseId
     */
    @Override
    public void checkDisputeRegistrar(Long caseId, Long userId) {
        // 是否是案件登记员操作
        LawCase lawCase = this.selectOne(new LawCase(caseId));
        // Uses the base class selectOne with an id-only entity, so no status filter applies.
        AssertUtils.assertNotNull(lawCase, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件信息查不到");

        // Both conditions must hold: the creator type is the dispute registrar role and the
        // creator id equals userId. A null userId throws.
        AssertUtils.assertTrue(RoleTypeEnum.DISPUTE_REGISTRAR.name().equals(lawCase.getCreatorType()) && userId.equals(lawCase.getCreatorId()), ErrorCode.PERMISSION_DENY, "对不起,您暂时无权限操作");

    }

    /**
     * 保存导入的案件原数据
     *
     * @param reqDTOList
     */
    @Override
    public void saveImportCaseDataList(List<LawCaseImportSaveReqDTO> reqDTOList) {
        // Each request becomes one import row through the LawCaseImport constructor, and all rows
        // go to the mapper in one insert.
        List<LawCaseImport> lawCaseImportList = reqDTOList.stream().map(LawCaseImport::new).collect(Collectors.toList());
        int count = lawCaseImportMapper.insertList(lawCaseImportList);
        AssertUtils.assertTrue(count > 0, APIResultCodeEnums.FAIL_DATABASE, "案件原信息保存失败!");
    }

    /**
     * 保存第三方的导入案件数据
     */
    @Override
    public void saveThirdImportCaseData(MediationImportCaseReqDTO reqDTO) {
        ThirdCaseInfo thirdCaseInfo = new ThirdCaseInfo(reqDTO);
        // One third-party record per call; the request is copied through the ThirdCaseInfo
        // constructor.
        int count = thirdCaseInfoMapper.insert(thirdCaseInfo);
        AssertUtils.assertTrue(count > 0, APIResultCodeEnums.FAIL_DATABASE, "案件原信息保存失败!");
    }


    /**
     * 批量导入案件
     */
    @Override
    @Transactional
    public List<MediationImportCaseResDTO> insertMediationImportCaseList(List<MediationImportCaseReqDTO> reqDTOList) {
        // resList, lawCaseList and userList fill in the same order as reqDTOList, and the second
        // loop pairs them by position.
        ArrayList<MediationImportCaseResDTO> resList = Lists.newArrayList();
        List<LawCase> lawCaseList = Lists.newArrayList();
        List<LawCase> sucessCaseList = Lists.newArrayList();
        List<LawCase> failCaseList = Lists.newArrayList();
        List<List<MediationCaseUserReqDTO>> userList = Lists.newArrayList();

        for (MediationCaseReqDTO reqDTO : reqDTOList) {
            LawCase lawCase = new LawCase(reqDTO);
            String creatorName = reqDTO.getCreateUser();

            // The dispute type stored on the case is the dictionary value for the request's
            // dispute type code.
            String disputeType = dictionaryService.getDictionaryValue(reqDTO.getDisputeTypeCode());
            lawCase.setDisputeType(disputeType);

            lawCase.setCreateUser(creatorName);
            lawCase.setUpdateUser(creatorName);
            lawCase.setCreateTime(new Date());
            lawCase.setUpdateTime(new Date());
            lawCase.setVersion(RefereeConst.DEFAULT_VERSION);
            lawCase.setStatus(StatusEnum.USED.getCode());

            // Both org id and org name are needed to mark the case confirmed; otherwise it stays
            // unconfirmed and takes the dictionary's default area code.
            if (Objects.nonNull(lawCase.getOrgId()) && Objects.nonNull(lawCase.getOrgName())) {
                //案件有机构id与名称，可以设置机构已确认，避免案件有机构id，但未确认无法在列表显示
                lawCase.setOrgConfirm(true);
                lawCase.setStartTime(new Date());
            } else {
                lawCase.setOrgConfirm(false);
                // 默认区域代码取字典配置
                String orgAreaCode = dictionaryService.getDictionaryValue("datatown_area_level");
                lawCase.setOrgAreaCode(orgAreaCode);
            }

            // The cast assumes every element really is a MediationImportCaseReqDTO. An unfinished
            // case (RPA imports) carries no import result.
            MediationImportCaseReqDTO dto = (MediationImportCaseReqDTO) reqDTO;

            // This logs through a second logger, separate from the class's slf4j logger.
            Log.info("dto.getImportCaseResultEnum(): {}", dto.getImportCaseResultEnum());
            // CASE_SUCESS and CASE_FAIL produce ended cases. Any other value, null included, sets
            // no status here and only sets the SMS flag to NORMAL_SEND.
            if (ImportCaseResultEnum.CASE_SUCESS.equals(dto.getImportCaseResultEnum())) {
                // 调解成功
                lawCase.setLawCaseStatus(CaseStatusEnum.SUCCESS_MEDIATION.name());
                lawCase.setCaseProgress(CaseProgressEnum.SUCCESS);
                lawCase.setEndTime(new Date());
                sucessCaseList.add(lawCase);
            } else if (ImportCaseResultEnum.CASE_FAIL.equals(dto.getImportCaseResultEnum())) {
                // 调解失败
                lawCase.setLawCaseStatus(CaseStatusEnum.FAIL_MEDIATION.name());
                lawCase.setCaseProgress(CaseProgressEnum.FAIL);
                lawCase.setEndTime(new Date());
                failCaseList.add(lawCase);
            } else {
                lawCase.setSmsOff(SendSMSTypeEnum.NORMAL_SEND.getCode());
            }
            lawCaseList.add(lawCase);
            userList.add(reqDTO.getPersonnelList());
        }

        log.info("insertMediationImportCaseList -> lawCaseList: " + JSONObject.toJSONString(lawCaseList));
        // One batch insert covers all cases; the ids read below come from these same objects after
        // it returns.
        this.insertLawCaseList(lawCaseList);

        List<LawCasePersonnel> personnelList = Lists.newArrayList();
        // Any runtime exception from here on rolls back the whole transaction, including the cases
        // inserted above.
        for (int i = 0; i < lawCaseList.size(); i++) {
            LawCase lawCase = lawCaseList.get(i);
            resList.add(new MediationImportCaseResDTO(reqDTOList.get(i).getOriginalFileName(), reqDTOList.get(i).getOriginalCaseNo(), lawCase.getId()));

            // A null personnel list in a request throws here; an empty one adds no personnel.
            for (MediationCaseUserReqDTO dto : userList.get(i)) {

                LawCasePersonnel person = new LawCasePersonnel(dto);
                person.setUpdateUser(lawCase.getUpdateUser());
                person.setCreateUser(lawCase.getCreateUser());
                person.setLawCaseId(lawCase.getId());
                person.setCreateTime(new Date());
                person.setVersion(RefereeConst.DEFAULT_VERSION);
                person.setStatus(StatusEnum.USED.getCode());
                personnelList.add(person);
            }
        }
        // All personnel go in one insert after every case has its id.
        lawCasePersonnelService.insertPersonnelList(personnelList);

        String progressContent = dictionaryService.getDictionaryValue(ProgressContextEnum.CASE_IMPORT_SUCESS.name());

        // Every imported case gets an APPLY_SUBMIT entry with the import text and no user name or
        // id.
        lawProgressService.insertProgressList(lawCaseList, InsertDTO.builder()
            .status(CaseStatusEnum.APPLY_SUBMIT.name())
            .remark(progressContent)
            .build());

        // Cases with a blank org name get no assignment entry.
        List<LawCase> caseHasOrgList = lawCaseList.stream().filter(lawCase -> StringUtils.isNotBlank(lawCase.getOrgName())).collect(Collectors.toList());

        if (!CollectionUtils.isEmpty(caseHasOrgList)) {
            // 案件指派给调解组织
            Map<String, List<LawCase>> orgNameMap = caseHasOrgList.stream().collect(Collectors.groupingBy(LawCase::getOrgName));
            // Cases are grouped by org name, one progress call per org. For example, two cases for
            // org A and one for org B give two calls.
            orgNameMap.forEach((orgName, cases) -> {
                String context = dictionaryService.getDictionaryValue(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name()).replace("#orgName#", orgName);
                lawProgressService.insertProgressList(cases, InsertDTO.builder().status(CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name()).remark(context).build());
            });

            // 调解成功/调解失败
            if (!CollectionUtils.isEmpty(sucessCaseList)) {
                // These success and failure entries are written only when at least one case in the
                // batch has an org name. They then cover every successful or failed case, whatever
                // its own org.
                lawProgressService.insertProgressList(sucessCaseList, new InsertDTO(null, null, CaseStatusEnum.SUCCESS_MEDIATION.name(), CaseStatusEnum.SUCCESS_MEDIATION.getName(), null, null, null, null, null));
            }
            if (!CollectionUtils.isEmpty(failCaseList)) {
                lawProgressService.insertProgressList(failCaseList, new InsertDTO(null, null, CaseStatusEnum.FAIL_MEDIATION.name(), CaseStatusEnum.FAIL_MEDIATION.getName(), null, null, null, null, null));
            }
        }
        return resList;
    }

    /**
     * 机构审批申请
     */
    @Override
    public void updateApprovalSituation(LawCase lawCase, ApplicationApprovalReqDTO reqDTO) {
        LawCase lawCaseTemp = new LawCase();
        // The status is compared by identity; any status other than START_SUCCESS_APPROVAL records
        // a failed submission.
        if (reqDTO.getCaseStatus() == CaseStatusEnum.START_SUCCESS_APPROVAL) {
            lawCaseTemp.setApprovalSituation(ApprovalSituationEnum.SUCCESS_SUBMIT_APPROVAL.name());
        } else {
            lawCaseTemp.setApprovalSituation(ApprovalSituationEnum.FAIL_SUBMIT_APPROVAL.name());
        }
        lawCaseTemp.setId(lawCase.getId());
        // 审批
        lawCaseTemp.setCaseProgress(CaseProgressEnum.START);
        lawCaseTemp.setLawCaseStatus(reqDTO.getCaseStatus().name());
        // Only approval situation, progress START and the requested status are written, through a
        // partial update by id.
        lawCaseMapper.updateByPrimaryKeySelective(lawCaseTemp);
    }

    /**
     * 根据案号查询
     */
    @Override
    public MediationCaseBaseDTO getMediationCaseBaseInfoByCaseNo(String caseNo) {
        // The case number is matched through the mapper's cite-case-id query.
        return lawCaseMapper.selectByCiteCaseId(caseNo);
    }

    /**
     * 获取案件列表数目
     *
     * @param mediatorIds
     * @return
     */
    @Override
    public ArrayList<MediationListCountResDTO> countMediatorCaseNum(List<Long> mediatorIds) {
        // Returns the mapper's per-mediator list counts without zero-filling, unlike
        // countByMediatorIdList.
        return lawCaseMapper.countMediatorCaseNum(mediatorIds);
    }

    /**
     * 根据thirdId获取到对应的案件数量
     */
    @Override
    public Integer countMediatorCaseNum(String thirdCaseId) {
        // Counts the third-party records stored under this third-party case id.
        return thirdCaseInfoMapper.getCaseCountByThirdId(thirdCaseId);
    }
}

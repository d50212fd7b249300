/*
 * Imports mediation cases from three sources and pushes finished case results to an external
 * dispute service. The RPA path reads yesterday's spreadsheet files from a configured directory,
 * the justice-bureau paths receive case DTOs directly, and a police path delegates parsing and
 * saving to its own service. Every import path follows the same order: stamp a generated case
 * number, normalise organisation and mediator data, insert cases through lawCaseService, then
 * match the returned ids back to import-record DTOs by file name and original case number. The
 * shared getCaseNo lock is the only state held across calls besides injected services and
 * configuration.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.ImportCaseApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.ThirdCaseInfoMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ManualPushAliReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationImportCaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.QueryOrganizationResDTO;
import com.dravivan.odr.referee.enums.AliCaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.RegisterOriginEnum;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.backend.user.UserDubboService;
import com.dravivan.odr.referee.service.dubbo.ali.AliApiService;
import com.dravivan.odr.referee.service.importrpa.ImportCaseService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.PoliceCaseService;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.dravivan.odr.user.api.dto.responsedto.BatchUserRegisterResDTO;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class ImportCaseApiServiceImpl implements ImportCaseApi {

    private static final Logger log = LoggerFactory.getLogger(ImportCaseApiServiceImpl.class);

    @Resource
    DictionaryService dictionaryService;
    @Resource
    ImportCaseService importCaseService;
    @Resource
    LawCaseService lawCaseService;
    @Resource
    ServicePersonService servicePersonService;
    @Resource
    private UserDubboService userDubboService;
    @Resource
    private LawCaseMapper lawCaseMapper;
    @Resource
    private ThirdCaseInfoMapper thirdCaseInfoMapper;
    @Resource
    private AliApiService aliApiService;
    @Resource
    private PoliceCaseService policeCaseService;
    /**
     * Directory that holds the RPA spreadsheet files; checkFire requires it to exist before any
     * file is listed.
     */
    @Value("${rpa.case.importDataDir}")
    private String importDataDir;
    /**
     * Path of the RPA user template file; only its existence is checked here.
     */
    @Value("${rpa.case.userExcel}")
    private String userTemple;
    @Value("${rpa.case.disputeExcel}")
    private String disputeTemple;

    /**
     * Default mediator id used by setMediator when the incoming case has none and the environment
     * string is exactly "dev".
     */
    public static final Long HSZY_MEDIATOR_ID_DEV = 201557L;
    /**
     * Default mediator id used by setMediator for any environment other than "dev", including
     * null.
     */
    public static final Long HSZY_MEDIATOR_ID = 1003494L;
    /**
     * Default mediator name paired with either default id above.
     */
    public static final String HSZY_MEDIATOR_NAME = "张晓明";// 默认调解员

    /**
     * RPA导入案件
     *
     * @return {@link DubboResult}
     */
    @Override
    public DubboResult rpaImportCase() {

        // 获取前一天的日期
        String yesterday = LocalDate.now().minusDays(1).toString().replaceAll("-", "");
        // Runs before listFiles so that a missing directory or template fails with
        // TEMPLATE_PARSING_FAIL rather than reaching the file stream.
        checkFire();
        // 解析模板文件
        File[] files = new File(importDataDir).listFiles();

        // 模板文件名的map {模板文件名}-{模板文件对象}
        Map<String, File> fileMap = Maps.newHashMap();
        // Only names that start with yesterday's yyyyMMdd and end in ".xls" or ".xlsx" are taken.
        // Files with any other extension do not match this filter and are skipped.
        Predicate<File> filterFile = f -> f.getName().startsWith(yesterday)
                && (f.getName().endsWith(".xls") || f.getName().endsWith(".xlsx"));
        // 前一天产生的模板文件名
        List<String> importFileNames = Arrays.stream(files)
                .filter(filterFile)
                .map(File::getName)
                .collect(Collectors.toList());
        // 加载到map中
        Arrays.stream(files).filter(filterFile).map(f -> fileMap.put(f.getName(), f)).count();

        // 未导入过的文件名
        List<String> unImportFiles = importCaseService.unImportFiles(importFileNames);

        // The import service filters out names it reports as already imported, so an empty result
        // means every one of yesterday's files has been processed, or there were none.
        if (CollectionUtils.isEmpty(unImportFiles)) { // 没有新增的案件因而不需要导
            log.error(yesterday + " RPA没有需要导入的案件!");
            return DubboResultBuilder.success();
        }

        // 待导入的案件列表
        List<MediationImportCaseReqDTO> importCaseInfoList = Lists.newArrayList();

        // 解析模板获得数据
        for (String fileName : unImportFiles) {
            // 将解析的结果放入
            importCaseInfoList.addAll(importCaseService.parsingTemplateToImportCaseRequestDTO(fileMap.get(fileName)));
        }

        // Each file may yield several cases, so this count can exceed the number of files.
        log.info("本次RPA需要导入的案件数为: " + importCaseInfoList.size());

        // key 是原案件编号 检查有没有重复的案件
        Map<String, List<MediationImportCaseReqDTO>> listMap =
                importCaseInfoList.stream().collect(Collectors.groupingBy(MediationImportCaseReqDTO::getOriginalCaseNo));
        // Every original case number across all parsed files must appear once. For example, two
        // rows with number C1, even in different files, fail the whole run before anything is
        // saved. Collectors.groupingBy also rejects a null original case number with
        // NullPointerException.
        listMap.forEach((key, val) -> AssertUtils.assertTrue(val.size() == 1, ErrorCode.TEMPLATE_PARSING_FAIL,
                Joiner.on("").join("RPA案件编号重复", " : " + key)));
        // 上传保存的请求dto
        List<MediationImportCaseReqDTO> saveCaseReqDTOList = Lists.newArrayList();
        // 获取纠纷类型
        List<DictionaryInfoDTO> dicList = dictionaryService.searchDictionaryInfo("DISPUTE_TYPE", null);
        // 导入的请求list
        List<LawCaseImportSaveReqDTO> importReqDTOList = Lists.newArrayList();
        // Each DTO is edited in place and reused as the insert request, while a separate
        // import-record DTO is built alongside it in the same order.
        for (MediationImportCaseReqDTO importCaseDTO : importCaseInfoList) {

            // 设置案件编号
            String caseNo = getCaseNo();
            // getCaseNo sleeps and locks per call, so a large batch takes at least one millisecond
            // per case.
            importCaseDTO.setCaseNo(caseNo);
            String orgName = importCaseDTO.getOrgName();
            // A blank organisation name is left unchanged and no lookup is made.
            if (StringUtils.isNotBlank(orgName)) { // 机构
                // 处理机构  有则赋值 没有则置空
                QueryOrganizationResDTO organization = servicePersonService.searchOrganizationByOrgName(orgName);
                if (Objects.nonNull(organization)) {
                    importCaseDTO.setOrgId(organization.getOrgId());
                    importCaseDTO.setOrgName(organization.getOrgName());
                    importCaseDTO.setOrgAreaCode(organization.getAreaCode());
                } else {
                    // An unknown organisation name is cleared so that no free-text name is stored
                    // without a matching org id.
                    importCaseDTO.setOrgName(null);
                }
            }
            // 设置纠纷类型
            DictionaryInfoDTO dicRes = dicList.stream().filter(dic -> StringUtils.equals(dic.getValue(), importCaseDTO.getDisputeType()))
                    .findFirst().orElse(null);
            // Dictionary entries are matched on their display value, not their code, so the
            // spreadsheet text must equal a dictionary value exactly.
            if (Objects.nonNull(dicRes)) {
                importCaseDTO.setDisputeTypeCode(dicRes.getCode());
                importCaseDTO.setDisputeType(dicRes.getValue());
            } else {
                // Any unmatched or missing dispute type falls back to this code and label.
                importCaseDTO.setDisputeTypeCode("OTHER_DISPUTES");
                importCaseDTO.setDisputeType("其它纠纷");
            }

            // Every parsed case is added, so this list is empty only when parsing produced no
            // cases.
            saveCaseReqDTOList.add(importCaseDTO);
            // 设置导入数据
            LawCaseImportSaveReqDTO importReqDTO = new LawCaseImportSaveReqDTO();
            importReqDTO.setOriginalFileName(importCaseDTO.getOriginalFileName());
            importReqDTO.setOriginalCaseNo(importCaseDTO.getOriginalCaseNo());
            importReqDTO.setProcessingOrgName(importCaseDTO.getProcessingOrgName());
            importReqDTO.setCreatorId(importCaseDTO.getCreatorId());
            importReqDTO.setCreateUser(importCaseDTO.getCreateUser());
            // 登记人设置为处理机构名称
            importReqDTO.setRegistrant(importCaseDTO.getProcessingOrgName());
            importReqDTOList.add(importReqDTO);
        }

        // The insert result must contain exactly one entry per key. Collectors.toMap throws
        // IllegalStateException on a duplicate key, which the earlier uniqueness check on original
        // case numbers prevents.
        if (!CollectionUtils.isEmpty(saveCaseReqDTOList)) {
            List<MediationImportCaseResDTO> caseResList = lawCaseService.insertMediationImportCaseList(saveCaseReqDTOList);

            // {原文件名-原案件编号}-{案件id}
            Map<String, Long> caseIdMap = caseResList.stream().collect(Collectors.toMap(
                    res -> Joiner.on("-").skipNulls().join(res.getOriginalFileName(), res.getOriginalCaseNo()),
                    MediationImportCaseResDTO::getLawCaseId));
            // 设置 lawCaseId
            importReqDTOList.forEach(
                    req -> req.setLawCaseId(
                            caseIdMap.get(Joiner.on("-").skipNulls().join(req.getOriginalFileName(), req.getOriginalCaseNo()))));
            // Runs after the insert because each import record needs the lawCaseId returned from
            // it; a record whose key has no match gets a null id.
            lawCaseService.saveImportCaseDataList(importReqDTOList);
            log.info("本次RPA导入案件成功!");
        }

        return DubboResultBuilder.success();
    }

    // 校验模板目录和模板文件是否存在
    private void checkFire() {

        // All three paths must exist on the local filesystem of the process running the import.
        AssertUtils.assertTrue(new File(importDataDir).exists(), ErrorCode.TEMPLATE_PARSING_FAIL, "模板解析文件目录不存在");
        AssertUtils.assertTrue(new File(userTemple).exists(), ErrorCode.TEMPLATE_PARSING_FAIL, "RPA用户信息模板不存在");
        AssertUtils.assertTrue(new File(disputeTemple).exists(), ErrorCode.TEMPLATE_PARSING_FAIL, "RPA纠纷信息模板不存在");
    }

    /**
     *
     * 案件导入时,案件关联人员批量注册调用
     * @param phoneList 将案件关联人手机号集合作为参数,列表
     */
    private Map<String, BatchUserRegisterResDTO> caseUserListRegister(List<String> phoneList) {
        // The response is keyed by mobile phone, so the phone list is expected to be distinct, as
        // the caller ensures with distinct().
        log.info("caseUserListRegister -> phoneList: {}", phoneList);
        // Returns an empty map without calling the user service when there are no phones.
        if (CollectionUtils.isEmpty(phoneList)) {
            return Maps.newHashMap();
        }
        List<BatchUserRegisterResDTO> list = userDubboService.caseUserListRegister(phoneList);
        // Collectors.toMap throws IllegalStateException if the user service returns the same phone
        // twice.
        return list.stream().collect(Collectors.toMap(BatchUserRegisterResDTO::getMobilePhone, Function.identity()));
    }

    /**
     *
     * 注册之后更新人员的用户信息
     * @param personnelList 案件参加人员信息
     * @param phoneUserIdMap 是手机号对应user的信息查询结果
     */
    private void updateRegisterUserId(List<MediationCaseUserReqDTO> personnelList, Map<String, BatchUserRegisterResDTO> phoneUserIdMap) {

        // Nothing is updated when either input is empty.
        if (CollectionUtils.isEmpty(personnelList) || Objects.isNull(phoneUserIdMap) || phoneUserIdMap.isEmpty()) {
            return;
        }
        personnelList.forEach(u -> {
            // Only people with a non-blank phone are updated. Their phone is looked up in the
            // registration result map, and a result with a null id leaves userId unset.
            if (StringUtils.isNotBlank(u.getPhone()) && Objects.nonNull(phoneUserIdMap.get(u.getPhone()).getId())) {
                u.setUserId(phoneUserIdMap.get(u.getPhone()).getId());
                // A true register flag marks the user as registered by the platform; false marks
                // an existing self-registered user.
                if (phoneUserIdMap.get(u.getPhone()).getRegisterFlag()) {
                    u.setUserRegisterOrigin(RegisterOriginEnum.REGISTER_PLATFORM);
                } else {
                    u.setUserRegisterOrigin(RegisterOriginEnum.REGISTER_SELF);
                }
            }
        });
    }

    /**
     * Builds an upper-case hex string of the current epoch milliseconds followed by a two-digit
     * random suffix. The GMT zone does not change the millisecond value. Synchronisation plus the
     * one-millisecond sleep makes successive calls on this instance see different timestamps. For
     * example, with millis 255 and Math.random() returning 0.5, (int)(45)+10 gives 55, so the
     * result is "FF55". The suffix is always between 10 and 99.
     */
    private synchronized String getCaseNo() {
        try {
            TimeUnit.MILLISECONDS.sleep(1);
        } catch (InterruptedException e) {
            // An interrupt is only printed; the case number is still produced, possibly with the
            // same millisecond as the previous call.
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        String date = Long.toHexString(calendar.getTimeInMillis()).toUpperCase();
        String freeRandom = String.valueOf((int) (Math.random() * 90) + 10);
        return date + freeRandom;
    }

    /**
     * 司法局导入案件
     *
     * @param importCaseInfoList 导入案件信息列表
     * @return 统一响应结果
     */
    @Override
    @Transactional
    public DubboResult justiceImportCase(List<MediationImportCaseReqDTO> importCaseInfoList) {
        // Runs in one Spring transaction, so a runtime exception thrown by any assertion or
        // service call rolls back every insert of the batch.
        log.info("-----------------------司法局导入开始-----------------------");
        log.info("本次司法局需要导入的案件数为: " + importCaseInfoList.size());
        // Limits the logged sample to at most three DTOs, so subList never goes past the list
        // size, including when the list is empty.
        int len = Math.min(importCaseInfoList.size(), 3);
        log.info("前3个入参: {}: " + JSONObject.toJSONString(importCaseInfoList.subList(0, len)));
        // 上传保存的请求dto
        List<MediationImportCaseReqDTO> saveCaseReqDTOList = Lists.newArrayList();
        // 导入的请求list
        List<LawCaseImportSaveReqDTO> importReqDTOList = Lists.newArrayList();
        for (MediationImportCaseReqDTO importCaseDTO : importCaseInfoList) {

            // 设置案件编号
            String caseNo = getCaseNo();
            importCaseDTO.setCaseNo(caseNo);
            // 获取机构
            String orgName = importCaseDTO.getOrgName();
            // Unlike the RPA path, a blank organisation name fails the whole batch.
            AssertUtils.assertTrue(StringUtils.isNotBlank(orgName), APIResultCodeEnums.FAIL_DATABASE, "司法局机构名字为空");

            // The returned organisation is used without a null check, so the name is expected to
            // resolve.
            QueryOrganizationResDTO organization = servicePersonService.searchOrganizationByOrgName(orgName);
            importCaseDTO.setOrgId(organization.getOrgId());
            importCaseDTO.setOrgAreaCode(organization.getAreaCode());
            // The stored name is replaced by the canonical name from the lookup.
            importCaseDTO.setOrgName(organization.getOrgName()); // 规整名字

            // 根据属性 判断是开发环境还是 生产环境
            setMediator(importCaseDTO.getEnvironment(), importCaseDTO.getMediatorId(), importCaseDTO.getMediatorName(), importCaseDTO);
            saveCaseReqDTOList.add(importCaseDTO);
            // 设置导入数据
            LawCaseImportSaveReqDTO importReqDTO = new LawCaseImportSaveReqDTO();
            importReqDTO.setOriginalFileName(importCaseDTO.getOriginalFileName());
            importReqDTO.setProcessingOrgName(importCaseDTO.getProcessingOrgName());//处理机构
            importReqDTO.setOriginalCaseNo(importCaseDTO.getOriginalCaseNo());
            importReqDTO.setCreatorId(importCaseDTO.getCreatorId());
            importReqDTO.setRegistrant(importCaseDTO.getProcessingOrgName());
            importReqDTO.setCreateUser(importCaseDTO.getCreateUser());
            // Justice imports carry their own registration time, which the RPA path does not set.
            importReqDTO.setRegistrantTime(importCaseDTO.getRegistrantTime());
            importReqDTOList.add(importReqDTO);
        }
        log.info("导入入参saveCaseReqDTOList.size(): {} ", saveCaseReqDTOList.size());
        // Reached only when the incoming list is empty, because each element is added in the loop
        // above.
        if (CollectionUtils.isEmpty(saveCaseReqDTOList)) {
            log.info("没有要导入的案件");
            return DubboResultBuilder.success();
        }
        // The id mapping that follows uses the same file-name and case-number key as
        // rpaImportCase. With skipNulls, a null file name gives just the case number, such as "C1"
        // instead of "a.xlsx-C1".
        List<MediationImportCaseResDTO> caseResList = lawCaseService.insertMediationImportCaseList(saveCaseReqDTOList);
        // {原文件名-原案件编号}-{案件id}
        Map<String, Long> caseIdMap = caseResList.stream().collect(Collectors.toMap(
                res -> Joiner.on("-").skipNulls().join(res.getOriginalFileName(), res.getOriginalCaseNo()),
                MediationImportCaseResDTO::getLawCaseId));
        // 设置 lawCaseId
        importReqDTOList.forEach(req -> req.setLawCaseId(caseIdMap
                .get(Joiner.on("-").skipNulls().join(req.getOriginalFileName(), req.getOriginalCaseNo()))));
        // 分批保存导入数据
        List<List<LawCaseImportSaveReqDTO>> partitions = Lists.partition(importReqDTOList, 2000);
        // Saves import records 2000 at a time. For example, 4500 records give three calls of 2000,
        // 2000 and 500, all inside the same transaction.
        log.info("分{}次插入", partitions.size());
        for (List<LawCaseImportSaveReqDTO> reqList : partitions) {
            lawCaseService.saveImportCaseDataList(reqList);
        }
        // The count logged is the number of rows returned by the insert, not the number of
        // incoming DTOs.
        log.info("-----------------------司法局导入结束---------共导入{}条--------------", caseResList.size());
        return DubboResultBuilder.success();
    }

    @Override
    @Transactional
    public DubboResult<Long> thirdJusticeImportCase(MediationImportCaseReqDTO importCaseDTO) {
        // Imports one third-party case in a single transaction and returns its new lawCaseId.
        log.info("-----------------------thirdJusticeImportCase司法局导入开始-----------------------");
        log.info("thirdJusticeImportCase 入参: " + JSONObject.toJSONString(importCaseDTO));

        // 批量请求用户中心注册
        List<String> phones = importCaseDTO.getPersonnelList().stream()
                .map(MediationCaseUserReqDTO::getPhone)
                .filter(org.apache.commons.lang3.StringUtils::isNotBlank)
                .distinct()
                .collect(Collectors.toList());
        // Phones are registered before the case is inserted, so each participant with a phone can
        // carry a user id. The mediator is added later and is not part of this registration.
        Map<String, BatchUserRegisterResDTO> phoneUserIdMap = caseUserListRegister(phones);
        log.info("phoneUserIdMap: {}" , phoneUserIdMap);
        // 上传保存的请求dto
        List<MediationImportCaseReqDTO> saveCaseReqDTOList = Lists.newArrayList();
        // 导入的请求list
        List<LawCaseImportSaveReqDTO> importReqDTOList = Lists.newArrayList();
        // 更新注册信息
        updateRegisterUserId(importCaseDTO.getPersonnelList(),phoneUserIdMap);
        // 设置案件编号
        String caseNo = getCaseNo();
        importCaseDTO.setCaseNo(caseNo);

        QueryOrganizationResDTO organization = servicePersonService.searchOrganizationByOrgName(importCaseDTO.getOrgName());
        // The supplied orgId must match the id found for the supplied name; a mismatch fails the
        // import before anything is inserted.
        AssertUtils.assertTrue(organization.getOrgId().equals(importCaseDTO.getOrgId()), APIResultCodeEnums.FAIL_DATABASE, "机构信息不正确");
        importCaseDTO.setOrgId(organization.getOrgId());
        importCaseDTO.setOrgAreaCode(organization.getAreaCode());
        importCaseDTO.setOrgName(organization.getOrgName()); // 规整名字

        // The mediator must exist in the user service; their name and phone come from that lookup,
        // not from the request.
        setThirdCaseMediator(importCaseDTO.getMediatorId(), importCaseDTO);
        saveCaseReqDTOList.add(importCaseDTO);
        // 设置导入数据
        LawCaseImportSaveReqDTO importReqDTO = new LawCaseImportSaveReqDTO();
        importReqDTO.setOriginalFileName(importCaseDTO.getOriginalFileName());
        importReqDTO.setProcessingOrgName(importCaseDTO.getProcessingOrgName());//处理机构
        importReqDTO.setOriginalCaseNo(importCaseDTO.getOriginalCaseNo());
        importReqDTO.setCreatorId(importCaseDTO.getCreatorId());
        importReqDTO.setRegistrant(importCaseDTO.getProcessingOrgName());
        importReqDTO.setCreateUser(importCaseDTO.getCreateUser());
        importReqDTO.setRegistrantTime(importCaseDTO.getRegistrantTime());
        importReqDTOList.add(importReqDTO);


        log.info("thirdJusticeImportCase -> saveCaseReqDTOList: " + JSONObject.toJSONString(saveCaseReqDTOList));
        List<MediationImportCaseResDTO> caseResList = lawCaseService.insertMediationImportCaseList(saveCaseReqDTOList);

        // Only one case is inserted, so the first result holds its id.
        Long lawCaseId = caseResList.get(0).getLawCaseId();
        // The id is written back onto the DTO because the third-party record saved below is built
        // from it.
        importCaseDTO.setId(lawCaseId);
        // 设置 lawCaseId
        importReqDTOList.forEach(req -> req.setLawCaseId(caseResList.get(0).getLawCaseId()));
        lawCaseService.saveImportCaseDataList(importReqDTOList);
        // 调解宝第三方标示数据
        lawCaseService.saveThirdImportCaseData(importCaseDTO);
        log.info("-----------------------thirdJusticeImportCase司法局导入结束-----------------------");
        return DubboResultBuilder.success(lawCaseId);
    }


    /**
     *
     * 手动推送案件结果到阿里
     * @param reqDTO 案件
     * @return {@link DubboResult<Object>}
     */
    @Override
    public DubboResult manualPushAli(ManualPushAliReqDTO reqDTO) {

        // Cases are selected by the mapper from the request; an empty result is not an error.
        ArrayList<LawCase> caseList = lawCaseMapper.selectForAli(reqDTO);
        if (CollectionUtils.isEmpty(caseList)) {
            log.error("manualPushAli caseList is null");
            return DubboResultBuilder.success();
        }
        for (LawCase lawCase : caseList) {
            // Cases whose origin is COURT or JUSTICE are skipped and never pushed.
            if ("COURT".equals(lawCase.getOrigin())) {
                log.info("法院案件不需要对接, lawCase: {}", JSON.toJSONString(lawCase));
                continue;
            } else if ("JUSTICE".equals(lawCase.getOrigin())) {
                log.info("司法局案件不需要推送, 他们已对接, lawCase: {}", JSON.toJSONString(lawCase));
                continue;
            }
            try {
                // Only FAIL and SUCCESS progress values are pushed, mapped to FAILURE and SUCCESS;
                // START and any other value send nothing.
                if (lawCase.getCaseProgress().equals(CaseProgressEnum.FAIL)) {
                    aliApiService.disputePush(lawCase.getId(), AliCaseStatusEnum.FAILURE);
                } else if (lawCase.getCaseProgress().equals(CaseProgressEnum.SUCCESS)) {
                    aliApiService.disputePush(lawCase.getId(), AliCaseStatusEnum.SUCCESS);
                } else if (lawCase.getCaseProgress().equals(CaseProgressEnum.START)) {
                    // 进行中的案件不推送
                }
            } catch (Exception e) {
                // Errors are caught per case, so one failed push is logged and the loop goes on
                // with the remaining cases.
                log.error("manualPushAli pushAli error。lawCase id is {},error msg is {}", lawCase.getId(), e);
            }
        }
        // Returns success even when some pushes failed.
        return DubboResultBuilder.success();
    }

    @Override
    public DubboResult importPoliceExcelCase() {
        // Parsing runs first and its result is passed straight to the import.
        policeCaseService.importExcelCase(policeCaseService.parsingExcelData());
        return DubboResultBuilder.success();
    }

    /**
     * 设置调解员
     *
     * @param environment    环境
     * @param mediatorId     调解员Id
     * @param mediatorName   调解员名称
     * @param saveCaseReqDTO 案件dto
     */
    private void setMediator(String environment, Long mediatorId, String mediatorName, MediationImportCaseReqDTO saveCaseReqDTO) {
        // Only a null id triggers the defaults; a given id keeps whatever name came with it, even
        // a null one.
        if (Objects.isNull(mediatorId)) {
            log.info("此案件没有调解员: {}", JSONObject.toJSONString(saveCaseReqDTO));
            // Only the exact string "dev" selects the development default id.
            mediatorId = "dev".equals(environment) ? HSZY_MEDIATOR_ID_DEV : HSZY_MEDIATOR_ID;
            mediatorName = HSZY_MEDIATOR_NAME;
        }
        // The mediator entry has no phone, unlike the third-party path, which copies the phone
        // from the user lookup.
        MediationCaseUserReqDTO mediator = new MediationCaseUserReqDTO(mediatorId, mediatorName, null,
                CaseUserTypeEnum.MEDIATOR.name());
        // The personnel list must be non-null and mutable, because the mediator is appended to it.
        saveCaseReqDTO.getPersonnelList().add(mediator);
        saveCaseReqDTO.setMediatorId(mediatorId);
        saveCaseReqDTO.setMediatorName(mediatorName);
    }

    /**
     * 设置调解员
     *
     * @param mediatorId     调解员Id
     * @param saveCaseReqDTO 案件dto
     */
    private void setThirdCaseMediator(Long mediatorId, MediationImportCaseReqDTO saveCaseReqDTO) {
        UserInfoDTO userInfoDTO = servicePersonService.searchUserInfoByUserId(mediatorId);
        AssertUtils.assertNotNull(userInfoDTO, APIResultCodeEnums.FAIL_DATABASE, "查不到对应的调解员");
        MediationCaseUserReqDTO mediator = new MediationCaseUserReqDTO(mediatorId, userInfoDTO.getUserName(),
                userInfoDTO.getMobilePhone(), CaseUserTypeEnum.MEDIATOR.name());
        saveCaseReqDTO.getPersonnelList().add(mediator);
        saveCaseReqDTO.setMediatorId(mediatorId);
        saveCaseReqDTO.setMediatorName(userInfoDTO.getUserName());
    }

    /**
     * Delegates directly to lawCaseService with the third-party case id.
     */
    @Override
    public DubboResult<Integer> countMediatorCaseNum(String thirdCaseId) {
        return DubboResultBuilder.success(lawCaseService.countMediatorCaseNum(thirdCaseId));
    }
}

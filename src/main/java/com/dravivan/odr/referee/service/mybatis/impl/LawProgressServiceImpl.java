/*
 * Records and maintains progress entries (LawProgress rows) on a law case's timeline, built from
 * case data, document confirmations, signatures, meetings and helper-mediator assignments, and
 * stored through LawProgressMapper. insertProgress fills a row from the case and an InsertDTO,
 * asserts the insert succeeded, then sends a red-dot reminder to each person and agent on the
 * case; every insertDocProgress overload and insertMediatorHelpProgress end there. Progress text
 * comes from a dictionary template looked up by case status, with #name#, #userType# and #content#
 * placeholders filled from the caller's data. Later calls flag existing rows: document rows get
 * docDisable, a meeting row found through a Redis key gets rebuilt JSON, and the apply-submit row
 * gets its organisation filled in.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.document.dto.SignatureBizInfoDTO;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.CaseCommonUtil;
import com.dravivan.odr.referee.common.util.ProgressUtil;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.base.BaseObject;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PersonRedRemindRequestDTO;
import com.dravivan.odr.referee.enums.AliCaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.dubbo.ali.AliApiService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.service.producer.DynamicRemindProducer;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

import tk.mybatis.mapper.entity.Example;
import tk.mybatis.mapper.weekend.WeekendSqls;

/**
 * Spring service bean for LawProgress rows; generic persistence comes from BaseServiceImpl, and
 * the methods here add the case-specific rules.
 */
@Service
public class LawProgressServiceImpl extends BaseServiceImpl<LawProgress> implements LawProgressService<LawProgress> {

    private static final Logger log = LoggerFactory.getLogger(LawProgressServiceImpl.class);

    @Resource
    private LawProgressMapper lawProgressMapper;

    /**
     * Days a case may wait for a mediator before listOverdueCase60Days reports it as overdue, read
     * from configuration.
     */
    @Value("${referee.caseOverdueTime}")
    private int caseOverdueTime;

    /**
     * Replaces caseOverdueTime as the overdue window when the current app name matches
     * ZHENGZHOUODR.
     */
    @Value("${referee.caseOverdueTimeHszy}")
    private int caseOverdueTimeHszy;

    @Resource
    private DynamicRemindProducer dynamicRemindProducer;

    @Resource
    private DictionaryService dictionaryService;

    @Resource
    private LawCaseMapper lawCaseMapper;

    @Resource
    private LawCasePersonnelMapper lawCasePersonnelMapper;

    @Resource
    private RedisService redisService;

    /**
     * Used to find the agent's phone, which stands in for the user name when the caller gives
     * none.
     */
    @Resource
    private LawCasePersonnelService lawCasePersonnelServiceImpl;

    /**
     * Used only in insertMediatorHelpProgress, to join the helper mediators' names.
     */
    @Resource
    private LawCasePersonnelService lawCasePersonnelService;

    /**
     * Pushes a mediation outcome from insertProgressList for the ZHENGZHOUODR app.
     */
    @Resource
    private AliApiService aliApi;

    /**
     * 查找纠纷进度
     */
    @Override
    public List<LawProgress> listLawProgress(String subjectType, Long subjectId) {
        // Filters by subject type and subject id; no filtering or sorting is done here beyond what
        // the mapper query does.
        List<LawProgress> lawProgressLst = lawProgressMapper.listLawProgress(subjectType, subjectId);
        return lawProgressLst;
    }

    /**
     * 获取超过配置天数仍未分配调解员的案件
     */
    @Override
    public List<LawProgress> listOverdueCase60Days() {
        // The window is configurable despite the method name; with caseOverdueTime = 60 the cutoff
        // is the current instant minus 60 days.
        int overdueTime = caseOverdueTime;
        // The app name comes from the thread's context and is compared ignoring case, so any
        // casing of ZHENGZHOUODR picks the second setting.
        if (AppNameEnums.ZHENGZHOUODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
            overdueTime = caseOverdueTimeHszy;
        }
        // Negating the day count moves the cutoff back in time; a configured 0 makes the cutoff
        // the current instant.
        Date sixtyDaysAgo = DateUtils.addDays(new Date(), -1 * overdueTime);
        // Looks only at law-case entries still in WAIT_ASSIGNED_TO_MEDIATOR; how the cutoff is
        // compared is decided by the mapper query.
        List<LawProgress> overdueCaseList = lawProgressMapper
                .selectOverdueCase(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR, sixtyDaysAgo, SubjectTypeEnum.LAW_CASE_TYPE);
        return overdueCaseList;
    }

    /**
     * 案件信息插入纠纷进度表
     */
    @Override
    public void insertProgress(LawCase lawCase, InsertDTO insertDTO) {
        LawProgress lawProgress = new LawProgress();
        lawProgress.setCreateUser(insertDTO.getUserName());
        // The user id must be a numeric string or blank (callers that know only the name pass "").
        lawProgress.setCreateUserId(StringUtils.isBlank(insertDTO.getUserId()) ? null : Long.parseLong(insertDTO.getUserId()));
        lawProgress.setProgressJson(insertDTO.getProgressJson());
        lawProgress.setDocumentId(insertDTO.getDocumentId());
        // The remark is passed through replaceDisputesText before it is stored as the visible
        // progress text.
        lawProgress.setProgressContent(CaseCommonUtil.replaceDisputesText(insertDTO.getRemark()));
        lawProgress.setProgressStatus(insertDTO.getStatus());
        lawProgress.setReasonType(insertDTO.getReasonType());
        // A blank personnel string is stored as null, not as an empty string, so the selective
        // insert leaves that column out.
        if (!StringUtils.isBlank(insertDTO.getPersonnels())) {
            lawProgress.setPersonnels(insertDTO.getPersonnels());
        } else {
            lawProgress.setPersonnels(null);
        }
        // The subject is always the case itself: the case number is used as both subject name and
        // case number, and the case id as the subject id.
        lawProgress.setSubjectType(SubjectTypeEnum.LAW_CASE_TYPE.toString());
        lawProgress.setSubjectName(lawCase.getCaseNo());
        lawProgress.setSubjectId(lawCase.getId());
        lawProgress.setCaseNo(lawCase.getCaseNo());
        // USED marks the row as active; updateApplySubmitOrg only matches rows with this status.
        lawProgress.setStatus(StatusEnum.USED.getCode());
        lawProgress.setOrgId(lawCase.getOrgId());
        lawProgress.setOrgAreaCode(lawCase.getOrgAreaCode());
        // insertSelective writes only non-null fields, so create time and version, which are not
        // set here, are left to the database.
        int flag = lawProgressMapper.insertSelective(lawProgress);
        // A zero affected-row count throws INTERNAL_ERROR before any reminder is sent.
        AssertUtils.assertTrue(flag > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");
        // 进度红点提醒
        redRemind(lawCase.getId());
    }

    /**
     * 案件信息插入纠纷进度表
     */
    @Override
    public void insertProgressList(List<LawCase> lawCases, InsertDTO insertDTO) {
        // Batch variant: the creator comes from each case rather than from insertDTO, and every
        // row shares the DTO's text, status and JSON.
        List<LawProgress> lawProgressList = Lists.newArrayList();
        // Lower-cased enum name; unlike listOverdueCase60Days, it is compared with exact equals
        // against the context app name.
        String zhengzhouodr = AppNameEnums.ZHENGZHOUODR.toString().toLowerCase();
        lawCases.forEach(lawCase -> {
            LawProgress lawProgress = new LawProgress();
            lawProgress.setCreateUser(lawCase.getCreateUser());
            lawProgress.setCreateUserId(lawCase.getCreatorId());
            lawProgress.setProgressJson(insertDTO.getProgressJson());
            lawProgress.setDocumentId(insertDTO.getDocumentId());
            lawProgress.setProgressContent(CaseCommonUtil.replaceDisputesText(insertDTO.getRemark()));
            lawProgress.setProgressStatus(insertDTO.getStatus());
            lawProgress.setReasonType(insertDTO.getReasonType());
            if (!StringUtils.isBlank(insertDTO.getPersonnels())) {
                lawProgress.setPersonnels(insertDTO.getPersonnels());
            } else {
                lawProgress.setPersonnels(null);
            }
            lawProgress.setSubjectType(SubjectTypeEnum.LAW_CASE_TYPE.toString());
            lawProgress.setSubjectName(lawCase.getCaseNo());
            lawProgress.setSubjectId(lawCase.getId());
            lawProgress.setCaseNo(lawCase.getCaseNo());
            // Create time and version are set explicitly here, while insertProgress leaves them
            // unset.
            lawProgress.setCreateTime(new Date());
            lawProgress.setStatus(StatusEnum.USED.getCode());
            lawProgress.setVersion(RefereeConst.DEFAULT_VERSION);
            lawProgress.setOrgId(lawCase.getOrgId());
            lawProgress.setOrgAreaCode(lawCase.getOrgAreaCode());
            lawProgressList.add(lawProgress);
            // Because of short-circuit evaluation the status is read only for the ZHENGZHOUODR
            // app; then FAIL_MEDIATION pushes FAILURE and SUCCESS_MEDIATION pushes SUCCESS for
            // each case, before the batch insert runs.
            if (zhengzhouodr.equals(AppNameContextHolder.getAppName()) &&
                    insertDTO.getStatus().equals(CaseStatusEnum.FAIL_MEDIATION.name())) {
                aliApi.disputePush(lawCase.getId(), AliCaseStatusEnum.FAILURE);
            } else if (zhengzhouodr.equals(AppNameContextHolder.getAppName()) &&
                    insertDTO.getStatus().equals(CaseStatusEnum.SUCCESS_MEDIATION.name())) {
                aliApi.disputePush(lawCase.getId(), AliCaseStatusEnum.SUCCESS);
            }
        });
        // One multi-row insert for all cases; unlike insertProgress, no red-dot reminders are
        // sent.
        int flag = lawProgressMapper.insertList(lawProgressList);
        AssertUtils.assertTrue(flag > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");
    }

    /**
     * 文档确认插入进度
     */
    @Override
    public void insertDocProgress(LawDocument doc, Long userId, String userName, String caseUserType,
            String caseStatus, String confirmIds) {
        Long caseId = doc.getLawCaseId();
        Long docId = doc.getId();
        String docType = doc.getDocumentType();

        // The case is loaded before the template is checked, so a bad template still costs one
        // query.
        LawCase lawCase = lawCaseMapper.selectByPrimaryKey(caseId);
        // The case status is the dictionary key; the first search argument is left null.
        List<DictionaryInfoDTO> caseStatusLst = dictionaryService.searchDictionaryInfo(null, caseStatus);
        log.info("insertDocProgress DictionaryInfoDTOLst {} ", caseStatusLst);
        // Exactly one entry with a non-empty value is required; no entries, several entries, a
        // null entry or an empty value all throw INTERNAL_ERROR.
        if (CollectionUtils.isEmpty(caseStatusLst) || caseStatusLst.size() != 1 || ObjectUtils.isEmpty(caseStatusLst.get(0)) ||
                StringUtils.isEmpty(caseStatusLst.get(0).getValue())) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR, "字典返回结果数量多于一条");
        }
        // When userName is blank, the agent phone found for this case, document and user fills
        // #name# instead.
        String context = caseStatusLst.get(0).getValue().replace("#name#",
                StringUtils.isBlank(userName) ? lawCasePersonnelServiceImpl.getAgentPhone(caseId, docId, userId) : userName);
        // #userType# is replaced only when a user type is given, and valueOf throws for a name
        // that is not a CaseUserTypeEnum constant.
        if (StringUtils.isNoneBlank (caseUserType)) {
            context = context.replace("#userType#", CaseUserTypeEnum.valueOf(caseUserType).getName());
        }
        // Stays empty for non-record documents, and in that case any #content# placeholder is left
        // in the text.
        String progressJson = "";
        if (DocumentTypeEnum.isRecord(docType)) { // 如果是文件类型为笔录类型
            context = context.replace("#content#", DocumentTypeEnum.valueOf(docType).getName());
            // For record documents the JSON carries the meeting id, linking the entry to that
            // meeting.
            progressJson = ProgressUtil.getProgressJson(doc.getMeetingId());
        }
        InsertDTO insertDTO = new InsertDTO(userName, String.valueOf(userId), caseStatus, context, progressJson, docId, null, confirmIds, null);
        // insertProgress stores the row and sends the reminders.
        insertProgress(lawCase, insertDTO);
    }

    @Override
    public void insertDocProgress(Map<LawDocument, String> docConfirms, Long lawCaseId, Long userId,
            String userName, String caseUserType, String caseStatus) {
        // A null or empty map returns before any dictionary lookup or insert.
        if (docConfirms == null || docConfirms.isEmpty()) {
            return;
        }
        List<DictionaryInfoDTO> caseStatusLst = dictionaryService.searchDictionaryInfo(null, caseStatus);
        log.info("insertDocProgress DictionaryInfoDTOLst {} ", caseStatusLst);
        if (CollectionUtils.isEmpty(caseStatusLst) || caseStatusLst.size() != 1 || ObjectUtils.isEmpty(caseStatusLst.get(0))
                || StringUtils.isEmpty(caseStatusLst.get(0).getValue())) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR, "字典返回结果数据异常");
        }

        LawDocument document = null;
        String confirmIds = null;
        List<String> docNames = new ArrayList<>();
        List<String> docIds = new ArrayList<>();
        // More than one document makes one batch entry instead of an entry tied to a single
        // document.
        Boolean isBatch = docConfirms.size() != 1;
        List<Map<String, String>> docInfoLst = Lists.newArrayList();
        // After the loop, document and confirmIds hold the last key visited, so they are
        // meaningful only when the map has one entry; name order follows the map's iteration
        // order.
        for (LawDocument doc : docConfirms.keySet()) {
            document = doc;
            confirmIds = docConfirms.get(doc);
            // The name is resolved once on the first pass; after that userName is non-blank and is
            // reused for the other documents.
            userName = StringUtils.isBlank(userName) ? lawCasePersonnelServiceImpl.getAgentPhone(lawCaseId, doc.getId(), userId) : userName;
            docNames.add(doc.getDocName());
            docIds.add(String.valueOf(doc.getId()));
            Map<String, String> docInfo = new HashMap<>();
            docInfo.put("documentId", String.valueOf(doc.getId()));
            docInfo.put("documentName", doc.getDocName());
            docInfo.put("documentType", doc.getDocumentType());
            // String.valueOf turns a null meeting id into the text "null" in the stored map.
            docInfo.put("meetingId", String.valueOf(doc.getMeetingId()));
            docInfoLst.add(docInfo);
        }

        // Unlike the single-document overload, #userType# is always replaced here, so caseUserType
        // must name a CaseUserTypeEnum constant.
        String context = caseStatusLst.get(0).getValue();
        context = context.replace("#userType#", CaseUserTypeEnum.valueOf(caseUserType).getName())
                .replace("#name#", userName)
                .replace("#content#", String.join(",", docNames));
        String progressJson = null;
        // Batch JSON holds docProBatch = true and docInfo as the list of id/name/type/meeting
        // maps; a single record document gets only meetingId; a single other document leaves the
        // JSON null.
        if (isBatch) {
            progressJson = ProgressUtil.updateProgressJson(progressJson, "docProBatch", true);
            progressJson = ProgressUtil.updateProgressJson(progressJson, "docInfo", docInfoLst);
        } else if (!isBatch && DocumentTypeEnum.isRecord(document.getDocumentType())) {
            progressJson = ProgressUtil.updateProgressJson(progressJson, "meetingId", document.getMeetingId());
        }
        // The document id and confirm ids are passed only for a single document, so batch entries
        // link to no document.
        InsertDTO insertDTO = new InsertDTO(userName, String.valueOf(userId), caseStatus, context, progressJson,
                !isBatch ? document.getId() : null, null, !isBatch ? confirmIds : null, null);

        // The case is fetched only after the text is built, and only to fill the case fields in
        // insertProgress.
        LawCase lawCase = lawCaseMapper.selectByPrimaryKey(lawCaseId);
        insertProgress(lawCase, insertDTO);
    }

    @Override
    public void insertDocProgress(List<SignatureBizInfoDTO> signatureBizInfos, String caseStatus) {
        // A null or empty list returns without doing anything.
        if (CollectionUtils.isEmpty(signatureBizInfos)) {
            return;
        }
        List<DictionaryInfoDTO> caseStatusLst = dictionaryService.searchDictionaryInfo(null, caseStatus);
        log.info("insertDocProgress DictionaryInfoDTOLst {} ", caseStatusLst);
        if (CollectionUtils.isEmpty(caseStatusLst) || caseStatusLst.size() != 1 || ObjectUtils.isEmpty(caseStatusLst.get(0))
                || StringUtils.isEmpty(caseStatusLst.get(0).getValue())) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR, "字典返回结果数据异常");
        }

        // Only the first element supplies the user, the case (bizId) and the user type, and for a
        // single element also the document, confirm ids and meeting.
        SignatureBizInfoDTO sbizInfo = signatureBizInfos.get(0);
        String userName = sbizInfo.getUserName();
        // Agent phone lookup for a blank name, with no document id given.
        userName = StringUtils.isBlank(userName) ? lawCasePersonnelServiceImpl.getAgentPhone(sbizInfo.getBizId(), null, sbizInfo.getUserId()) : userName;
        List<String> docNames = new ArrayList<>();
        List<String> docIds = new ArrayList<>();
        for (SignatureBizInfoDTO bizInfo : signatureBizInfos) {
            // Names and ids are collected in list order from all elements.
            docNames.add(bizInfo.getDocName());
            docIds.add(String.valueOf(bizInfo.getDocId()));
        }

        String context = caseStatusLst.get(0).getValue();
        context = context.replace("#userType#", CaseUserTypeEnum.valueOf(sbizInfo.getCaseUserType()).getName())
                .replace("#name#", userName)
                .replace("#content#", String.join(",", docNames));
        String progressJson = null;
        if (signatureBizInfos.size() > 1) {
            progressJson = ProgressUtil.updateProgressJson(progressJson, "docProBatch", true);
            // Here docInfo is the comma-joined document ids, e.g. ids 11 and 12 give "11,12", not
            // the list of maps the map-based overload stores.
            progressJson = ProgressUtil.updateProgressJson(progressJson, "docInfo", String.join(",", docIds));
        } else if (signatureBizInfos.size() == 1 && DocumentTypeEnum.isRecord(sbizInfo.getDocType())) {
            progressJson = ProgressUtil.updateProgressJson(progressJson, "meetingId", sbizInfo.getMeetId());
        }
        // As in the map-based overload, the document id and confirm ids are passed only when there
        // is exactly one element.
        InsertDTO insertDTO = new InsertDTO(userName, String.valueOf(sbizInfo.getUserId()), caseStatus, context, progressJson,
                signatureBizInfos.size() == 1 ? sbizInfo.getDocId() : null, null, signatureBizInfos.size() == 1 ? sbizInfo.getConfirmIds() : null, null);

        // The case comes from the first element's bizId.
        LawCase lawCase = lawCaseMapper.selectByPrimaryKey(sbizInfo.getBizId());
        insertProgress(lawCase, insertDTO);
    }

    /**
     * 文档确认插入进度
     */
    @Override
    public void insertDocProgress(SignatureBizInfoDTO bizInfo, String caseStatus) {
        Long caseId = bizInfo.getBizId();
        Long docId = bizInfo.getDocId();
        String docType = bizInfo.getDocType();
        Long meetId = bizInfo.getMeetId();

        Long userId = bizInfo.getUserId();
        String userName = bizInfo.getUserName();
        // A blank name is replaced by the agent phone looked up by case and user, with no document
        // id.
        userName = StringUtils.isBlank(userName) ? lawCasePersonnelServiceImpl.getAgentPhone(bizInfo.getBizId(), null, bizInfo.getUserId()) : userName;
        String confirmIds = bizInfo.getConfirmIds();

        LawCase lawCase = lawCaseMapper.selectByPrimaryKey(caseId);
        List<DictionaryInfoDTO> caseStatusLst = dictionaryService.searchDictionaryInfo(null, caseStatus);
        log.info("insertDocProgress DictionaryInfoDTOLst {} ", caseStatusLst);
        if (CollectionUtils.isEmpty(caseStatusLst) || caseStatusLst.size() != 1 || ObjectUtils.isEmpty(caseStatusLst.get(0)) ||
                StringUtils.isEmpty(caseStatusLst.get(0).getValue())) {
            throw new DubboBusinessException(DubboResultCodeEnums.INTERNAL_ERROR, "字典返回结果数量多于一条");
        }
        // This overload fills only #name# and, for records, #content#; any #userType# placeholder
        // is left as it is.
        String context = caseStatusLst.get(0).getValue().replace("#name#", userName);
        String progressJson = "";
        if (DocumentTypeEnum.isRecord(docType)) { // 如果是文件类型为笔录类型
            context = context.replace("#content#", DocumentTypeEnum.valueOf(docType).getName());
            // The meeting id comes straight from the signature info, not from a loaded document.
            progressJson = ProgressUtil.getProgressJson(meetId);
        }
        InsertDTO insertDTO = new InsertDTO(userName, String.valueOf(userId), caseStatus, context, progressJson, docId, null, confirmIds, null);
        insertProgress(lawCase, insertDTO);
    }

    /**
     * 会议信息插入进度
     *
     * @param caseMeetingSaveReqDTO
     * @param insertDTO
     * @param lawCase
     */
    @Override
    public LawProgress insertMeetingProgress(CaseMeetingSaveReqDTO caseMeetingSaveReqDTO, InsertDTO insertDTO, LawCase lawCase) {
        // Meeting entries take the creator, case id and participants from the meeting request, and
        // the text, status and JSON from insertDTO.
        LawProgress lawProgress = new LawProgress();
        lawProgress.setCreateUser(caseMeetingSaveReqDTO.getCreateUser());
        lawProgress.setCreateUserId(caseMeetingSaveReqDTO.getUserId());
        lawProgress.setSubjectId(caseMeetingSaveReqDTO.getLawCaseId());
        // Participant ids from joinUserId go into the personnels column.
        lawProgress.setPersonnels(caseMeetingSaveReqDTO.getJoinUserId());
        lawProgress.setRemark(caseMeetingSaveReqDTO.getCaseMeetingName());
        lawProgress.setUpdateUser(caseMeetingSaveReqDTO.getCreateUser());
        lawProgress.setStatus(StatusEnum.USED.getCode());
        lawProgress.setSubjectType(SubjectTypeEnum.LAW_CASE_TYPE.toString());//法律案件
        lawProgress.setProgressJson(insertDTO.getProgressJson());
        lawProgress.setProgressContent(CaseCommonUtil.replaceDisputesText(insertDTO.getRemark()));
        lawProgress.setProgressStatus(insertDTO.getStatus());
        lawProgress.setCaseNo(lawCase.getCaseNo());
        lawProgress.setOrgId(lawCase.getOrgId());
        lawProgress.setOrgAreaCode(lawCase.getOrgAreaCode());
        // A create time is set only when the caller gives one; otherwise it stays null and the
        // selective insert leaves it to the database.
        if (insertDTO.getCreateTime() != null) {
            lawProgress.setCreateTime(insertDTO.getCreateTime());
        }
        int flag = lawProgressMapper.insertSelective(lawProgress);
        AssertUtils.assertTrue(flag > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");
        // 进度红点提醒
        redRemind(caseMeetingSaveReqDTO.getLawCaseId());
        // Returns the row with the fields set here.
        return lawProgress;
    }

    /**
     * Sends one reminder per non-null user id and one per non-null agent id of each person on the
     * case; a case with no personnel sends nothing.
     */
    private void redRemind(Long caseId) {
        List<LawCasePersonnel> personnelList = lawCasePersonnelMapper.selectCasePersonnel(caseId);
        for (LawCasePersonnel lawCasePersonnel : personnelList) {
            if (lawCasePersonnel.getUserId() != null) {
                dynamicRemindProducer
                        .personRedRemind(new PersonRedRemindRequestDTO(new Date(), lawCasePersonnel.getUserId().toString()));
            }
            if (null != lawCasePersonnel.getAgentId()) {
                dynamicRemindProducer
                        .personRedRemind(new PersonRedRemindRequestDTO(new Date(), lawCasePersonnel.getAgentId().toString()));
            }
        }
    }

    /**
     * Sets docDisable = true in the JSON of every row matched by a probe record built from each
     * document id.
     */
    @Override
    public void updateOldDocProgress(List<LawDocument> lawDocLst) {
        for (LawDocument lawDocument : lawDocLst) {
            Long docId = lawDocument.getId();
            LawProgress record = new LawProgress(docId);
            // The mapper's select matches on the probe's non-null fields.
            List<LawProgress> lawProgressLst = lawProgressMapper.select(record);
            for (LawProgress lawProgress : lawProgressLst) {
                // The flag is merged into the row's existing JSON, and updateByPrimaryKey writes
                // every column of the row back.
                String progressJson = ProgressUtil.updateProgressJson(lawProgress.getProgressJson(), "docDisable", true);
                lawProgress.setProgressJson(progressJson);
                lawProgressMapper.updateByPrimaryKey(lawProgress);
            }
        }
    }

    @Override
    public void updateOldDocProgressBySignBizInfo(List<SignatureBizInfoDTO> signBizInfos) {
        for (SignatureBizInfoDTO signBizInfo : signBizInfos) {
            // Uses the id of the document being disabled, not the new document's id.
            Long docId = signBizInfo.getDocIdDisable();
            LawProgress record = new LawProgress(docId);
            List<LawProgress> lawProgressLst = lawProgressMapper.select(record);
            for (LawProgress lawProgress : lawProgressLst) {
                String progressJson = ProgressUtil.updateProgressJson(lawProgress.getProgressJson(), "docDisable", true);
                lawProgress.setProgressJson(progressJson);
                lawProgressMapper.updateByPrimaryKey(lawProgress);
            }
        }
    }

    /*
     * 通过redis获取对应的进度id
     * */
    @Override
    public int updateProgressJson(CaseMeeting caseMeeting, boolean flag) {
        // The progress id is read from Redis under LAWPROGRESS plus the meeting id; if it is
        // missing, the method logs and returns 0 without touching the database.
        String lawProgressId = (String) redisService.get(RefereeRedisKeyEnum.LAWPROGRESS, caseMeeting.getId().toString());
        if (StringUtils.isBlank(lawProgressId)) {
            log.info("updateProgressJson{缓存中找不到对应信息 key[" + RefereeRedisKeyEnum.LAWPROGRESS + caseMeeting.getId().toString() + "]}");
            return 0;
        }
        List<LawProgress> lawProgressMeeting = lawProgressMapper.queryProgressList(lawProgressId);
        // Only a null result is rejected; an empty list passes.
        AssertUtils.assertNotNull(lawProgressMeeting, DubboResultCodeEnums.SOURCE_NOT_FOUND, "进度信息为空");
        // 0 is kept as the end time when flag is false; when flag is true the meeting's end time
        // must be non-null.
        Long endTime = 0L;
        if (flag) {
            endTime = caseMeeting.getEndTime().getTime();
        }
        // The JSON is rebuilt in full from the meeting id, video id, end time and order time,
        // replacing the stored value rather than merging into it; the order time must be non-null.
        String progress = ProgressUtil.getProgressJson(caseMeeting.getId(), caseMeeting.getMeetingVideoId(), endTime, caseMeeting.getOrderTime().getTime());
        int flage = lawProgressMapper.updateProgress(lawProgressId, progress);
        AssertUtils.assertTrue(flage > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");
        // Returns the affected-row count, which is at least 1 once the assertion passes.
        return flage;
    }

    /**
     * 协办调解员插入进度
     *
     * @param userList  参与内容的调解员列表
     * @param lawCase   案件
     * @param caseStatus 案件阶段
     * @param operator  操作信息
     */
    @Override
    public void insertMediatorHelpProgress(List<LawCasePersonnel> userList, LawCase lawCase, String caseStatus, OperatorReqDTO operator) {
        // Joins the names of the MEDIATOR_HELP personnel with "、" for #name#.
        String mediatorName = lawCasePersonnelService.getPersonName(userList, "、", CaseUserTypeEnum.MEDIATOR_HELP);
        // Unlike insertDocProgress, the dictionary value is not checked before the replace.
        String progressContent = dictionaryService.getDictionaryValue(caseStatus).replace("#name#", mediatorName);
        // operatorId must be non-null; the DTO carries no document, JSON or personnel.
        InsertDTO insertDto = InsertDTO.builder().userId(operator.getOperatorId().toString()).userName(operator.getOperatorName())
                .status(caseStatus).remark(progressContent).build();
        this.insertProgress(lawCase, insertDto);
    }

    @Override
    public void updateApplySubmitOrg(LawCase lawCase) {
        // Matches the active APPLY_SUBMIT law-case row for this case whose orgId is still null.
        Example entity = new Example.Builder(LawProgress.class, false).where(WeekendSqls.<LawProgress>custom()
                .andEqualTo(LawProgress::getSubjectType, SubjectTypeEnum.LAW_CASE_TYPE.name())
                .andEqualTo(LawProgress::getProgressStatus, CaseStatusEnum.APPLY_SUBMIT.name())
                .andEqualTo(BaseObject::getStatus, StatusEnum.USED.getCode())
                .andIsNull(LawProgress::getOrgId)
                .andEqualTo(LawProgress::getSubjectId, lawCase.getId())
        ).build();
        // selectOneByExample expects at most one matching row.
        LawProgress progress = lawProgressMapper.selectOneByExample(entity);
        // Once orgId is filled, the orgId-null filter no longer matches, so a later call finds
        // nothing and changes nothing.
        if (Objects.nonNull(progress)) {
            progress.setOrgId(lawCase.getOrgId());
            progress.setOrgAreaCode(lawCase.getOrgAreaCode());
            progress.setUpdateUser(lawCase.getUpdateUser());
            // The selective update writes only non-null fields, so a case with a null orgId leaves
            // the column null.
            lawProgressMapper.updateByPrimaryKeySelective(progress);
        }
    }
}

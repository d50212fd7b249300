/*
 * Records users' sign-off on or refusal of case documents and moves the case status forward to
 * match. confirmDocument collects each document with the comma-joined ids of the people whose
 * confirmation it needs and writes progress records. It then passes the documents to
 * confirmAllDocument, which counts still-unsigned confirmation rows per role and across the case
 * to decide whether a document is fully signed and which status the case takes. For DISSENT_RECORD
 * documents, the mediation scheme named in the document's extended JSON is then refused through
 * refuseDocument. Calls from one method to another here run inside the caller's Spring transaction
 * rather than opening their own.
 */
package com.dravivan.odr.referee.service.base.impl;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.util.CaseStatusUtil;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.domain.dto.SyntheticDocumentDTO;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.enums.AgentTypeEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocSignStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.service.base.ClerkOpinionService;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;
import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class ClerkOpinionServiceImpl implements ClerkOpinionService {

    private static final Logger log = LoggerFactory.getLogger(ClerkOpinionServiceImpl.class);

    @Resource
    private CaseMeetingMapper caseMeetingMapper;

    @Resource
    private LawCaseService<LawCase> lawCaseService;

    @Resource
    private DocumentService<LawDocument> documentService;

    @Resource
    private LawProgressService<LawProgress> lawProgressService;

    @Resource
    private LawWholeConfirmService<LawWholeConfirm> lawWholeConfirmService;

    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

    @Override
    @Transactional
    public DubboResult<?> confirmDocument(List<SyntheticDocumentDTO> synDocMqDTOLst, Boolean modelFlag) {
        // These hold the last DTO's values once the loop ends, except userName, which keeps the
        // first non-blank name seen; the later progress and status calls use those values for the
        // whole batch.
        Long caseId = null;
        Long userId = null;
        String docType = null;
        String userName = null;
        String userType = null;

        // 声明map集合，放置签收的document对象和confrimIds
        Map<LawDocument, String> docMap = new HashMap<>();
        for (SyntheticDocumentDTO synDocMqDTO : synDocMqDTOLst) {
            Long docId = synDocMqDTO.getDocumentId();
            docType = synDocMqDTO.getDocumentType();
            caseId = synDocMqDTO.getLawCaseId();
            userId = synDocMqDTO.getUserId();
            userName = StringUtils.isBlank(userName) ? synDocMqDTO.getUserName() : userName;
            userType = synDocMqDTO.getCaseUserType();
            log.info("confirmDocument documentId {} userId {} userType {}",docId,userId,userType);

            // 获取对应机构文书
            LawDocument doc = documentService.getDocumentById(docId);
            // A missing document fails with PARAM_ERROR and aborts the whole batch before anything
            // is written.
            AssertUtils.assertNotNull(doc, DubboResultCodeEnums.PARAM_ERROR, "案件文书不存在");

            // Null filters fetch every confirmation row for the document, so the id string covers
            // all parties, not just the current user's role.
            List<LawWholeConfirm> allConfirmLst = lawWholeConfirmService.getSignInfo(caseId, docId, null, null);
            String confrimIdsStr = getConfrimIdsStr(doc, allConfirmLst);
            docMap.put(doc, confrimIdsStr);
        }

        // The document type is passed only for a single-document batch; for several documents a
        // null type is passed. The false flag asks for the status of one party confirming, while
        // confirmAllDocument later asks with true once every party has signed.
        String caseStatus = CaseStatusUtil.getConfirmDocStatus(synDocMqDTOLst.size() == 1 ? docType : null, userType,
            false);
        lawProgressService.insertDocProgress(docMap, caseId, userId, userName, userType, caseStatus);

        // The list comes from the map's key set, so documents are processed in HashMap iteration
        // order, not in input order.
        List<LawDocument> docs = new ArrayList<>(docMap.keySet());
        confirmAllDocument(docs, caseId, caseStatus, userId, userName, userType, modelFlag);

        // A second pass, so that the dissent record's own confirmation is written before the
        // linked mediation scheme is refused.
        for (SyntheticDocumentDTO synDocMqDTO : synDocMqDTOLst) {
            docType = synDocMqDTO.getDocumentType();
            if (DocumentTypeEnum.DISSENT_RECORD.name().equals(docType)) {
                Long docId = synDocMqDTO.getDocumentId();
                // 获取对应机构文书
                LawDocument doc = documentService.getDocumentById(docId);
                AssertUtils.assertNotNull(doc, DubboResultCodeEnums.PARAM_ERROR, "案件文书不存在");
                // The batch's first non-blank user name is passed, falling back to this DTO's own
                // name.
                updateMediationScheme(doc, synDocMqDTO.getUserId(), synDocMqDTO.getCaseUserType(),
                    StringUtils.isBlank(userName) ? synDocMqDTO.getUserName() : userName);
            }
        }
        return DubboResultBuilder.success();
    }

    //签收成功，修改案件状态
    @Transactional
    public void confirmAllDocument(List<LawDocument> documents, Long caseId, String caseStatus, Long userId,
                                   String userName, String caseUserType, Boolean modelFlag) {
        // Called with the batch status; caseStatus may be replaced inside the loop, and whatever
        // value it holds at the end is written to the case.
        for (LawDocument doc : documents) {
            Long docId = doc.getId();
            String docType = doc.getDocumentType();

            // A partial entity with the document's id, the user type, user name and version; it is
            // saved through updateSelective only when the role check below passes.
            LawDocument docUpdate = new LawDocument(docId, caseUserType, userName, doc.getVersion());
            // 当前用户类型签字
            String userTypeConfirm = "";
            // Picks the document's confirm field for the caller's role; any other user type leaves
            // it empty, so it always passes the blank check below.
            if (CaseUserTypeEnum.APPLICANT.name().equals(caseUserType)) {
                userTypeConfirm = doc.getApplicantConfirm();
            } else if (CaseUserTypeEnum.RESPONDENT.name().equals(caseUserType)) {
                userTypeConfirm = doc.getRespondentConfirm();
            } else if (CaseUserTypeEnum.MEDIATOR_HELP.name().equals(caseUserType)) {
                userTypeConfirm = doc.getAssistantConfirm();
            }

            // 当前案件所有人员签字
            List<LawWholeConfirm> allConfirmLst = lawWholeConfirmService.getSignInfo(caseId, docId, null, null);
            // 当前用户类型应该签字
            List<LawWholeConfirm> needConfirmLst = lawWholeConfirmService.getSignInfo(caseId, docId, null, caseUserType);
            // 剩余的没签字用户 -- 当前用户类型
            List<LawWholeConfirm> typeConfirmLst = getWaitSignInfo(needConfirmLst, null, caseUserType);
            // 剩余的没签字用户 -- 所有人
            List<LawWholeConfirm> caseConfirmLst = getWaitSignInfo(allConfirmLst, null, null);
            // Used only for the extra progress record written when the whole case is signed.
            String confrimIdsStr = getConfrimIdsStr(doc, allConfirmLst);

            // Continues only while neither the role field nor the overall confirm field is set.
            // Otherwise the return below ends the whole method: later documents are skipped and
            // the case status is not updated.
            if (!StringUtils.isNotBlank(userTypeConfirm) && !StringUtils.isNotBlank(doc.getConfirm())) {
                // 当前用户签字确认 并 相同类型用户全部签字
                if (checkTypeConfirm(modelFlag, typeConfirmLst, userId)) {
                    // Stays empty unless the whole case is signed, which skips the extra progress
                    // record.
                    String caseStatusAll = "";
                    // 当前用户类型签字确认 并 案件所有人签字
                    if (checkCaseConfirm(modelFlag, caseConfirmLst)) {
                        docUpdate.setConfirm(DocSignStatusEnum.SIGN_YES.name());
                        caseStatusAll = CaseStatusUtil.getConfirmDocStatus(documents.size() == 1 ? docType : null,
                            caseUserType, true);

                    }
                    // caseStatus is replaced so the final case update and later documents in the
                    // loop use the all-signed status. The extra progress record is written only
                    // when that status actually differs.
                    if (StringUtils.isNotBlank(caseStatusAll) && !caseStatus.equals(caseStatusAll)) {
                        caseStatus = caseStatusAll;
                        lawProgressService.insertDocProgress(doc, userId, userName, caseUserType, caseStatus,
                            confrimIdsStr);
                    }
                    // Fails with DATABASE_FAIL when no row was updated, which aborts the
                    // transaction's work.
                    int docFlag = documentService.updateSelective(docUpdate);
                    AssertUtils.assertTrue(docFlag > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
                }

                // In this mode the user's own confirmation row is written only now, after the
                // checks above counted it as still pending; the row is looked up by user id,
                // document id and user type.
                if (modelFlag) {
                    //设置文书签收状态
                    LawWholeConfirm entity = new LawWholeConfirm();
                    entity.setConfirmUserId(userId);
                    entity.setDocumentId(docId);
                    entity.setConfirmUserType(caseUserType);
                    LawWholeConfirm perCon = lawWholeConfirmService.selectOne(entity);
                    // No signature image id is passed, and the returned list is not used here.
                    confirmForNormalUsers(caseId, docId, docType, null, perCon);
                }
            } else {
                return;
            }
        }
        // 更新案件状态，已结案（司法确认除外）则不更新
        LawCase caseUpdate = lawCaseService.selectById(caseId);
        // CaseStatusEnum.valueOf throws IllegalArgumentException if the stored status is not an
        // enum constant name. Ended cases keep their status unless the new one starts with
        // SUCCESS_JUDICIAL.
        if (CaseStatusUtil.checkCaseEnd(CaseStatusEnum.valueOf(caseUpdate.getLawCaseStatus()))
            && !caseStatus.startsWith("SUCCESS_JUDICIAL")) {
            return;
        }

        caseUpdate.setUpdateTime(new Date());
        caseUpdate.setUpdateUser(userName);
        caseUpdate.setLawCaseStatus(caseStatus);
        // The case progress is derived from the new status through CaseStatusEnum.
        caseUpdate.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(CaseStatusEnum.valueOf(caseStatus)));
        int caseFlag = lawCaseService.updateSelective(caseUpdate);
        AssertUtils.assertTrue(caseFlag > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
    }

    /**
     * Returns the given documentId whether or not any refusal was recorded.
     */
    @Override
    @Transactional
    public Long refuseDocument(Long documentId, Long confirmUserId, String userName) {
        // 获取案件文书
        LawDocument lawDoc = documentService.selectById(documentId);
        // An unknown document fails with SOURCE_NOT_FOUND before anything is written.
        AssertUtils.assertNotNull(lawDoc, DubboResultCodeEnums.SOURCE_NOT_FOUND, "案件文书不存在");
        Long lawCaseId = lawDoc.getLawCaseId();

        // Defaults to SIGN_NO and becomes SIGN_NO_AGENT when refusing as a privileged agent; it is
        // not reset between iterations.
        String docConfirmStatus = DocSignStatusEnum.SIGN_NO.name();
        // 对文书进行是否存在用户的签收校验
        boolean refuseFlag = false;
        String userType = "";
        List<CaseProtocolPersonnelResDTO> proList =
            lawCasePersonnelService.getCaseProtocolPersonnelList(lawCaseId, documentId);
        for (CaseProtocolPersonnelResDTO resDTO : proList) {
            // A personnel row matches when the caller is that person or that person's privileged
            // agent, so one agent can refuse for several principals in one call.
            if (confirmUserId.equals(resDTO.getUserId()) || (confirmUserId.equals(resDTO.getAgentId()) && AgentTypeEnum.PRIVILEGE_AGENT.name().equals(resDTO.getAgentType()))) {
                refuseFlag = true;
                // 获取document的状态信息
                LawWholeConfirm lawWholeConfirm = new LawWholeConfirm();
                lawWholeConfirm.setDocumentId(documentId);
                lawWholeConfirm.setLawCaseId(lawCaseId);
                // The principal's confirmation row is read, not the agent's.
                lawWholeConfirm.setConfirmUserId(resDTO.getUserId());
                LawWholeConfirm lwc = lawWholeConfirmService.selectOne(lawWholeConfirm);
                String userConfirmStatus = lwc.getConfirm();
                // Fails with INTERNAL_ERROR if this row already holds any confirm value, so a
                // second refusal or a refusal after signing is rejected.
                AssertUtils.assertTrue(StringUtils.isBlank(userConfirmStatus), DubboResultCodeEnums.INTERNAL_ERROR,
                    "案件文书的用户确认状态已设置");

                // 1.修改用户确认表的确认状态
                lwc.setUpdateUser(userName);
                // 当为代理人的时候，代理人签字状态不同，案件文书的签收状态不同
                if (confirmUserId.equals(resDTO.getAgentId()) && AgentTypeEnum.PRIVILEGE_AGENT.name().equals(resDTO.getAgentType())) {
                    docConfirmStatus = DocSignStatusEnum.SIGN_NO_AGENT.name();
                }
                lwc.setConfirm(docConfirmStatus);
                lwc.setConfirmTime(new Date());
                lawWholeConfirmService.updateSelective(lwc);
                // The user type of the last matched row is the one used in the progress records
                // below.
                userType = lwc.getConfirmUserType();

                // 2.修改案件文书签收状态
                LawDocument lawDocument = documentService.selectById(documentId);
                if (CaseUserTypeEnum.APPLICANT.name().equals(userType)) {
                    lawDocument.setApplicantConfirm(docConfirmStatus);
                } else if (CaseUserTypeEnum.RESPONDENT.name().equals(userType)) {
                    lawDocument.setRespondentConfirm(docConfirmStatus);
                } else if (CaseUserTypeEnum.MEDIATOR_HELP.name().equals(userType)) {
                    lawDocument.setAssistantConfirm(docConfirmStatus);
                }
                lawDocument.setUpdateTime(new Date());
                lawDocument.setUpdateUser(userName);
                // The overall confirm field is set to the refusal as well, which makes the
                // document count as confirmed in confirmAllDocument's blank check.
                lawDocument.setConfirm(docConfirmStatus);
                documentService.updateSelective(lawDocument);
            }

        }
        // Without any matching personnel row nothing is written and only the id is returned.
        if (refuseFlag) {
            // 记录状态
            String lawCaseStatus = CaseStatusUtil.getRefuseDocStatus(lawDoc.getDocumentType(), false);
            String lawCaseStatusAll = lawCaseStatus;
            lawProgressService.insertDocProgress(lawDoc, confirmUserId, userName, userType, lawCaseStatus,
                String.valueOf(confirmUserId));

            // lawDoc was loaded before the updates, so this is the confirm value from before the
            // refusal. For example, a blank value also yields the "all" refusal status, while an
            // earlier SIGN_NO keeps only the first.
            String confirm = lawDoc.getConfirm();
            if (!DocSignStatusEnum.SIGN_NO.name().equals(confirm)) {
                lawCaseStatusAll = CaseStatusUtil.getRefuseDocStatus(lawDoc.getDocumentType(), true);

            }
            if (!lawCaseStatus.equals(lawCaseStatusAll)) {
                lawCaseStatus = lawCaseStatusAll;
                lawProgressService.insertDocProgress(lawDoc, confirmUserId, userName, userType, lawCaseStatus,
                    String.valueOf(confirmUserId));
            }

            // 更新案件状态，已结案（司法确认除外）则不更新
            LawCase lawCase = lawCaseService.selectById(lawCaseId);
            // The inverse of confirmAllDocument's early-return test: the status is updated unless
            // the case has ended and the new status does not start with SUCCESS_JUDICIAL.
            if (!CaseStatusUtil.checkCaseEnd(CaseStatusEnum.valueOf(lawCase.getLawCaseStatus()))
                || lawCaseStatus.startsWith("SUCCESS_JUDICIAL")) {
                lawCase.setUpdateTime(new Date());
                lawCase.setUpdateUser(userName);
                lawCase.setLawCaseStatus(lawCaseStatus);
                lawCase.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(CaseStatusEnum.valueOf(lawCaseStatus)));
                lawCaseService.updateSelective(lawCase);
            }
        }

        return documentId;
    }

    /**
     * Marks signed both the rows this user covers as a privileged agent and the user's own row,
     * and returns every row it updated.
     */
    private List<LawWholeConfirm> confirmForNormalUsers(Long caseId, Long docId, String docType, String imgId,
                                                        LawWholeConfirm perCon) {
        Date updateDate = new Date();
        Long confirmUserId = perCon.getConfirmUserId();
        String confirmUserName = perCon.getConfirmUserName();
        String confirmUserType = perCon.getConfirmUserType();

        // 秘书代签的信息也要进行修改
        String agentType = CaseUserTypeEnum.PRIVILEGE_AGENT.name();
        // Fetches the confirmation rows of this case and document for which confirmUserId acts as
        // a PRIVILEGE_AGENT.
        List<LawWholeConfirm> conLst = lawWholeConfirmService.getClerkConfirmByAgentAndSignStatus(caseId, docId,
            docType, confirmUserId, agentType, null);
        if (CollectionUtils.isEmpty(conLst)) {
            // A fresh list replaces an empty or null result so that perCon can still be appended
            // below.
            conLst = new ArrayList<>();
        } else {
            for (LawWholeConfirm con : conLst) {
                con.setSignatureUrl(imgId);
                con.setUpdateUser(confirmUserName);
                con.setUpdateTime(updateDate);
                con.setConfirmTime(updateDate);
                // The signer's own row (the same id as perCon's record) gets SIGN_YES; every other
                // row gets SIGN_YES_AGENT.
                con.setConfirm(perCon.getId() != null && perCon.getId().equals(con.getId()) ? DocSignStatusEnum.SIGN_YES.name()
                    : DocSignStatusEnum.SIGN_YES_AGENT.name());
                lawWholeConfirmService.updateSelective(con);
            }
        }

        // 代理人无需自己签字信息
        if (!CaseUserTypeEnum.PRIVILEGE_AGENT.name().equals(confirmUserType)) {
            // Reached only for signers who are not PRIVILEGE_AGENT; an agent's own row is neither
            // updated nor returned.
            perCon.setSignatureUrl(imgId);
            perCon.setUpdateUser(confirmUserName);
            perCon.setUpdateTime(updateDate);
            perCon.setConfirmTime(updateDate);
            perCon.setConfirm(DocSignStatusEnum.SIGN_YES.name());
            lawWholeConfirmService.updateSelective(perCon);
            conLst.add(perCon);
        }
        return conLst;
    }

    /**
     * Keeps the rows whose confirm value equals confirmStatus, with blank and null both counting
     * as "", and optionally filters them by user type. With a null status it returns the unsigned
     * rows: rows X (blank, APPLICANT) and Y (SIGN_YES) with userType APPLICANT give [X].
     */
    private List<LawWholeConfirm> getWaitSignInfo(List<LawWholeConfirm> caseConfirmLst, String confirmStatus,
                                                  String userType) {
        String confirmSs = StringUtils.isBlank(confirmStatus) ? "" : confirmStatus;
        List<LawWholeConfirm> waitSignLst = new ArrayList<>();
        if (CollectionUtils.isEmpty(caseConfirmLst)) {
            return waitSignLst;
        }
        for (LawWholeConfirm confirm : caseConfirmLst) {
            String confirmS = StringUtils.isBlank(confirm.getConfirm()) ? "" : confirm.getConfirm();
            // 是否传递用户类别，空则为当前适配所有用户，非空补充按照用户类别进行过滤
            Boolean flag = StringUtils.isBlank(userType) ? true
                : confirm.getConfirmUserType().equals(userType) ? true : false;
            if (confirmSs.equals(confirmS) && flag) {
                waitSignLst.add(confirm);
            }
        }
        return waitSignLst;
    }

    private void updateMediationScheme(LawDocument lawDocument, Long userId, String userType,
                                       String userName) {
        // Reads mediationSchemeId from the dissent record's extended JSON. Fails with
        // INTERNAL_ERROR if the JSON is empty, the key is absent, or the referenced document does
        // not exist.
        String extJson = lawDocument.getExtendJson();
        AssertUtils.assertFalse(StringUtils.isEmpty(extJson), DubboResultCodeEnums.INTERNAL_ERROR, "异议书扩展字段为空");
        JSONObject extObj = JSONObject.parseObject(extJson);
        AssertUtils.assertFalse(null == extObj.get("mediationSchemeId"), DubboResultCodeEnums.INTERNAL_ERROR,
            "异议书扩展字段调解协议书值为空");
        // The id is cast to Integer as parsed by fastjson, then widened to Long.
        Long mediationSchemeId = ((Integer)extObj.get("mediationSchemeId")).longValue();
        LawDocument mediationSchemeDoc = documentService.getDocumentById(mediationSchemeId);
        AssertUtils.assertFalse(null == mediationSchemeDoc, DubboResultCodeEnums.INTERNAL_ERROR, "案件文书不存在");

        // The user's dissent is recorded as a refusal of the mediation scheme; userType is not
        // used.
        refuseDocument(mediationSchemeId, userId, userName);
    }

    /**
     * 获取签收人员ids
     */
    private String getConfrimIdsStr(LawDocument lawDocument, List<LawWholeConfirm> confirmAllLst) {
        // For a record document tied to a meeting, the meeting's stored joinUserId string is
        // returned as is. Otherwise the ids are built from protocol personnel who have
        // confirmation rows.
        Long lawCaseId = lawDocument.getLawCaseId();
        Long documentId = lawDocument.getId();
        String documentType = lawDocument.getDocumentType();
        Long meetingId = lawDocument.getMeetingId();

        List<Long> userIds = new ArrayList<>();
        // A null or zero meetingId counts as no meeting, so such records fall through to the
        // personnel branch.
        if (DocumentTypeEnum.isRecord(documentType) && null != meetingId && !Long.valueOf(0).equals(meetingId)) {
            CaseMeeting caseMeet = caseMeetingMapper.selectByPrimaryKey(lawDocument.getMeetingId());
            return caseMeet.getJoinUserId();
        } else {
            List<CaseProtocolPersonnelResDTO> caseProtocolPersonLst =
                lawCasePersonnelService.getCaseProtocolPersonnelList(lawCaseId, documentId);

            // 获取当前需要的人员+ 秘书ids
            for (CaseProtocolPersonnelResDTO per : caseProtocolPersonLst) {
                // A person's id is added once for each matching confirmation row, but a privileged
                // agent's id only once in total. Example: persons 11 and 12, both with agent 30 of
                // type PRIVILEGE_AGENT and each with a row, give "11,30,12".
                for (LawWholeConfirm con : confirmAllLst) {
                    if (Objects.equals(con.getConfirmUserId(), per.getUserId()) && null != con.getConfirmUserId()) {
                        userIds.add(per.getUserId());
                        Long agentId = per.getAgentId();
                        if (null != agentId && !Long.valueOf(0).equals(agentId)
                            && CaseUserTypeEnum.PRIVILEGE_AGENT.name().equals(per.getAgentType())
                            && !userIds.contains(agentId)) {
                            userIds.add(agentId);
                        }
                    }
                }
            }

            // Returns an empty string when no personnel row matched a confirmation row.
            String userIdsStr = CollectionUtils.isEmpty(userIds) ? "" : Joiner.on(",").join(userIds);
            return userIdsStr;
        }

    }

    /**
     * 检索 同一角色下 签字人员
     */
    private Boolean checkTypeConfirm(Boolean modelFlag, List<LawWholeConfirm> typeConfirmLst, Long userId) {
        // In this mode the user's own row is still unsigned, so the role counts as complete when
        // that row is the only pending one. Otherwise the role must have no pending rows left.
        if (modelFlag) {
            List<LawWholeConfirm> currentConf = null;
            if (!CollectionUtils.isEmpty(typeConfirmLst)) {
                currentConf =
                    typeConfirmLst.stream().filter(t -> Objects.equals(t.getConfirmUserId(), userId)).collect(Collectors.toList());
            }
            // currentConf stays null for an empty list, so the result is false.
            return !CollectionUtils.isEmpty(currentConf) && typeConfirmLst.size() == 1;
        } else {
            return CollectionUtils.isEmpty(typeConfirmLst);
        }
    }

    /**
     * 检索所有人签字人员
     */
    private Boolean checkCaseConfirm(Boolean modelFlag, List<LawWholeConfirm> caseConfirmLst) {
        // Same logic across the whole case: in this mode exactly one pending row may remain;
        // otherwise none may.
        if (modelFlag) {
            return !CollectionUtils.isEmpty(caseConfirmLst) && caseConfirmLst.size() == 1;
        } else {
            return CollectionUtils.isEmpty(caseConfirmLst);
        }
    }
}

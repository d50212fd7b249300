/*
 * Reads and writes the confirmation records (LawWholeConfirm) that tie a user to a case document,
 * and decides whether a user may sign that document. Most public methods pass straight through to
 * LawWholeConfirmMapper. The two agent queries first resolve, through LawCasePersonnelService, the
 * user ids an agent represents, and only then query confirmations for those users.
 * judgeSignaturePermission gathers both the caller's own confirmation rows and those of parties
 * the caller represents as a privilege agent. It picks one of two private validators, returning
 * the caller's own row or a built agent record. Finally it requires the document to be sent unless
 * the signer is a mediator or the document is a commitment book or dissent record.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.dao.mapper.LawWholeConfirmMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmPerReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SignatureConfirmInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.SignatureConfirmInfoResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocSendStatusEnum;
import com.dravivan.odr.referee.enums.DocSignStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */

@Service
@Slf4j
public class LawWholeConfirmServiceImpl extends BaseServiceImpl<LawWholeConfirm> implements LawWholeConfirmService<LawWholeConfirm> {

    @Resource
    private LawCasePersonnelService<?> lawCasePersonnelService;

    @Resource
    private LawWholeConfirmMapper lawWholeConfirmMapper;

    @Resource
    private LawDocumentMapper lawDocumentMapper;

    @Resource
    private LawCaseService<LawCase> lawCaseService;

    @Override
    public List<LawWholeConfirm> getMediationClerkConfirm(LawWholeConfirm lawWholeConfirm) {
        List<LawWholeConfirm> resRecordLst = lawWholeConfirmMapper.select(lawWholeConfirm);
        return resRecordLst;
    }

    @Override
    public List<LawWholeConfirm> getClerkConfirmByIds(List<Long> ids) {
        List<LawWholeConfirm> resRecordLst = lawWholeConfirmMapper.getClerkConfirmByIds(ids);
        return resRecordLst;
    }

    @Override
    public void insertLawWholeConfirm(LawWholeConfirm lawWholeConfirm) {
        lawWholeConfirmMapper.insertSelective(lawWholeConfirm);
    }

    @Override
    public void updateLawWholeConfirm(LawWholeConfirm lawWholeConfirm) {
        lawWholeConfirmMapper.updateByPrimaryKey(lawWholeConfirm);

    }

    @Override
    public void updateConfirm(LawWholeConfirm lawWholeConfirm) {
        lawWholeConfirmMapper.updateConfirm(lawWholeConfirm);
    }

    @Override
    public List<LawWholeConfirm> getSignInfo(Long lawCaseId, Long documentId, String confirmStatus, String userType) {
        // The four arguments fill a probe entity for the mapper's select. Here confirmStatus goes
        // into the confirm field and userType into confirmUserType.
        LawWholeConfirm lawWholeConfirm = new LawWholeConfirm();
        lawWholeConfirm.setLawCaseId(lawCaseId);
        lawWholeConfirm.setDocumentId(documentId);
        lawWholeConfirm.setConfirm(confirmStatus);
        lawWholeConfirm.setConfirmUserType(userType);
        List<LawWholeConfirm> caseConfirmLst = lawWholeConfirmMapper.select(lawWholeConfirm);

        return caseConfirmLst;
    }

    @Override
    public List<LawWholeConfirm> getClerkConfirmByAgentAndSignStatus(Long caseId, Long documentId, String documentType, Long agentId, String agentType, String signStatus) {
        List<LawWholeConfirm> resRecordLst = new ArrayList<>();
        // When the agent represents nobody, no confirmation query runs and the method returns an
        // empty list, never null.
        List<Long> userIds = lawCasePersonnelService.getUserIdsByAgent(caseId, agentId, agentType);
        if (!CollectionUtils.isEmpty(userIds)) {
            // 异议记录和承诺书不按文书id查询
            if (DocumentTypeEnum.DISSENT_RECORD.name().equals(documentType)
                    || DocumentTypeEnum.COMMITMENT_BOOK.name().equals(documentType)) {
                // For dissent records and commitment books the mapper gets a null document id, so
                // matching for those types relies on case, type and users.
                documentId = null;
            }
            // Unlike getClerkConfirmByAgent, this goes through the mapper query that takes the
            // sign status by its own name. Both methods forward the same six values.
            resRecordLst = lawWholeConfirmMapper.getClerkConfirmByUserIdsAndSignStatus(caseId, documentId, documentType, userIds, signStatus);
        }
        return resRecordLst;
    }

    @Override
    public List<LawWholeConfirm> getClerkConfirmByAgent(Long caseId, Long documentId, String documentType, Long agentId, String agentType, String signStatus) {
        List<LawWholeConfirm> resRecordLst = new ArrayList<>();
        List<Long> userIds = lawCasePersonnelService.getUserIdsByAgent(caseId, agentId, agentType);
        if (!CollectionUtils.isEmpty(userIds)) {
            // 异议记录和承诺书不按文书id查询
            if (DocumentTypeEnum.DISSENT_RECORD.name().equals(documentType) || DocumentTypeEnum.COMMITMENT_BOOK.name().equals(documentType)) {
                documentId = null;
            }
            // Same flow as the method above, including the empty-list result when no represented
            // users exist; only the mapper query differs.
            resRecordLst = lawWholeConfirmMapper.getClerkConfirmByUserIds(caseId, documentId, documentType, userIds, signStatus);
        }
        return resRecordLst;
    }


    @Override
    public LawWholeConfirm judgeSignaturePermission(Long userId, Long docmentId) {
        // Loads the document first so the overload below can read its case id, type and send
        // status, and rejects an unknown id with PARAM_ERROR.
        LawDocument lawDocument = lawDocumentMapper.selectByPrimaryKey(docmentId);
        AssertUtils.assertNotNull(lawDocument, DubboResultCodeEnums.PARAM_ERROR, "案件文书不存在");

        return judgeSignaturePermission(userId, lawDocument);
    }

    @Override
    public LawWholeConfirm judgeSignaturePermission(Long userId, LawDocument lawDocument) {
        /*
         * 用户须有本人确认记录或作为特别授权代理人才可签名
         * 非调解员签名时（承诺书、异议记录除外），文书须为已发送
         */
        Long caseId = lawDocument.getLawCaseId();
        Long docId = lawDocument.getId();
        String docType = lawDocument.getDocumentType();
        String sendStatus = lawDocument.getSendStatus();
        // The fourth constructor argument is left null. The resulting probe finds the caller's own
        // confirmation rows for this case and document.
        ClerkConfirmPerReqDTO clerkConfirmPerReqDTO = new ClerkConfirmPerReqDTO(userId, caseId, docId, null);
        LawWholeConfirm lawWholeConfirm = new LawWholeConfirm(clerkConfirmPerReqDTO);
        List<LawWholeConfirm> perConfirmLst = lawWholeConfirmMapper.select(lawWholeConfirm);
        // 特别授权代理人
        List<LawWholeConfirm> confirmLst = this.getClerkConfirmByAgent(caseId, docId, docType, userId, CaseUserTypeEnum.PRIVILEGE_AGENT.name(), null);
        // Placeholder only; each branch below replaces it.
        LawWholeConfirm userConfirm = new LawWholeConfirm();
        log.info("JudgeSignaturePermission perConfirmLst {} confirmLst {}", perConfirmLst, confirmLst);
        // Signing is refused when the caller has neither an own confirmation row nor any party
        // represented as privilege agent.
        AssertUtils.assertFalse(CollectionUtils.isEmpty(perConfirmLst) && CollectionUtils.isEmpty(confirmLst), DubboResultCodeEnums.PARAM_ERROR, "文书对于当前用户，不允许签名");
        // Only the agent rows exist, so checkPerCofirmAgent builds a record for the caller acting
        // as agent.
        if (CollectionUtils.isEmpty(perConfirmLst) && !CollectionUtils.isEmpty(confirmLst)) {
            // 特权代理人模拟记录
            userConfirm = checkPerCofirmAgent(userId, caseId, docType, confirmLst);
        } else if (!CollectionUtils.isEmpty(perConfirmLst) && CollectionUtils.isEmpty(confirmLst)) {
            // Only own rows exist, so the caller's first own row must still be unconfirmed.
            userConfirm = checkPerCofirm(userId, docType, perConfirmLst);
        } else {
            // Both kinds exist, and the first own row decides the path. For example, if its status
            // is SIGN_YES_AGENT, the agent path checks the represented parties. If its status is
            // blank, the own-row path returns that row.
            userConfirm = perConfirmLst.get(0);
            String confirmStatus = userConfirm.getConfirm();
            if (DocSignStatusEnum.SIGN_YES_AGENT.name().equals(confirmStatus) || DocSignStatusEnum.SIGN_NO_AGENT.name().equals(confirmStatus)) {
                userConfirm = checkPerCofirmAgent(userId, caseId, docType, confirmLst);
            } else {
                userConfirm = checkPerCofirm(userId, docType, perConfirmLst);
            }
        }
        // 非调解员且不是承诺书、异议记录时，文书须已发送
        if (!CaseUserTypeEnum.MEDIATOR.name().equals(userConfirm.getConfirmUserType()) && !DocumentTypeEnum.COMMITMENT_BOOK.name().equals(docType) && !DocumentTypeEnum.DISSENT_RECORD.name().equals(docType)) {
            AssertUtils.assertTrue(DocSendStatusEnum.SEND_YES.name().equals(sendStatus), DubboResultCodeEnums.PARAM_ERROR, "文书状态为未发送，不允许签名");
        }

        return userConfirm;
    }


    /**
     * Only the first row of the list is examined. Its confirm status must be blank, and each
     * already-filled status is rejected with its own message. The check order is agent agreed,
     * agent refused, self agreed, self refused, then any other non-blank value.
     */
    private LawWholeConfirm checkPerCofirm(Long userId, String documentType, List<LawWholeConfirm> perConfirmLst) {
        AssertUtils.assertTrue(!CollectionUtils.isEmpty(perConfirmLst), DubboResultCodeEnums.PARAM_ERROR, "文书对于当前用户，不允许签名");
        // documentType must be exactly a DocumentTypeEnum constant name, because Enum.valueOf
        // throws IllegalArgumentException for anything else and NullPointerException for null.
        String documentName = DocumentTypeEnum.valueOf(documentType).getName();
        String agentConfirmStr = "您的代理人已同意并确认";
        // 通知类型说法不同
        if (DocumentTypeEnum.COMMITMENT_BOOK.name().equals(documentType) || DocumentTypeEnum.DISSENT_RECORD.name().equals(documentType)) {
            agentConfirmStr = "您的代理人已发送";
        }

        LawWholeConfirm userConfirm = perConfirmLst.get(0);
        String confirmStatus = userConfirm.getConfirm();
        AssertUtils.assertFalse(DocSignStatusEnum.SIGN_YES_AGENT.name().equals(confirmStatus), DubboResultCodeEnums.PARAM_ERROR, agentConfirmStr + documentName);
        AssertUtils.assertFalse(DocSignStatusEnum.SIGN_NO_AGENT.name().equals(confirmStatus), DubboResultCodeEnums.PARAM_ERROR, "您的代理人已拒绝" + documentName);
        AssertUtils.assertFalse(DocSignStatusEnum.SIGN_YES.name().equals(confirmStatus), DubboResultCodeEnums.PARAM_ERROR, "您已同意并确认" + documentName);
        AssertUtils.assertFalse(DocSignStatusEnum.SIGN_NO.name().equals(confirmStatus), DubboResultCodeEnums.PARAM_ERROR, "您已拒绝" + documentName);
        AssertUtils.assertTrue(StringUtils.isBlank(confirmStatus), DubboResultCodeEnums.PARAM_ERROR, "文书对于当前用户，不允许签名");
        return userConfirm;
    }

    /**
     * Returns a new, unsaved record that represents the caller signing as privilege agent, not a
     * row read from the database. Case and document ids are left unset on it.
     */
    private LawWholeConfirm checkPerCofirmAgent(Long userId, Long lawCaseId, String documentType, List<LawWholeConfirm> confirmLst) {
        AssertUtils.assertTrue(!CollectionUtils.isEmpty(confirmLst), DubboResultCodeEnums.PARAM_ERROR, "文书对于当前用户，不允许签名");
        String documentName = DocumentTypeEnum.valueOf(documentType).getName();
        String agentConfirmStr = "您的委托人已处理";
        if (DocumentTypeEnum.COMMITMENT_BOOK.name().equals(documentType) || DocumentTypeEnum.DISSENT_RECORD.name().equals(documentType)) {
            agentConfirmStr = "您的委托人已发送";
        }
        // Keeps only represented parties still unconfirmed. For example, with two parties where
        // one is SIGN_YES and one is blank, one remains and signing may proceed. If both are
        // filled, the list is empty and the call is rejected.
        List<LawWholeConfirm> confirmLstNew = confirmLst.stream().filter(user -> StringUtils.isBlank(user.getConfirm())).collect(Collectors.toList());
        AssertUtils.assertFalse(CollectionUtils.isEmpty(confirmLstNew), DubboResultCodeEnums.PARAM_ERROR, agentConfirmStr + documentName);
        List<MediationCasePersonnelDTO> perByAgentLst = lawCasePersonnelService.getCasePersonListByAgent(lawCaseId, userId, CaseUserTypeEnum.PRIVILEGE_AGENT.name());
        LawWholeConfirm userConfirm = new LawWholeConfirm();
        userConfirm.setConfirmUserId(userId);
        userConfirm.setConfirmUserType(CaseUserTypeEnum.PRIVILEGE_AGENT.name());
        // The display name is the agent name on the first personnel row, or an empty string when
        // the lookup finds none.
        userConfirm.setConfirmUserName(CollectionUtils.isEmpty(perByAgentLst) ? "" : perByAgentLst.get(0).getAgentName());
        return userConfirm;
    }

    @Override
    public ArrayList<SignatureConfirmInfoResDTO> signatureConfirmInfo(SignatureConfirmInfoReqDTO dto) {
        ArrayList<SignatureConfirmInfoResDTO> list = lawWholeConfirmMapper.signatureConfirmInfo(dto);
        // Callers always get a list: a null or empty mapper result becomes a new empty list.
        return CollectionUtils.isEmpty(list) ? Lists.newArrayList() : list;
    }

}

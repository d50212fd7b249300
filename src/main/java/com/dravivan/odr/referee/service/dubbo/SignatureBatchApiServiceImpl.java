/*
 * Signs a batch of case documents for one user and image, then runs the follow-up steps for the
 * documents that were signed. confirmBatchSignature signs each document id on its own through
 * signatureDoc, which picks mediator or ordinary signing by the user's role in the case. Expected
 * assertion and business errors are collected, so one failed document does not stop the rest. The
 * signed results then go, in order, to confirmDocumentBizData, sendMessage and syntheticDoc, and
 * the reply lists every collected error.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.SignatureBatchApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.domain.dto.LawCasePersonnelNameDTO;
import com.dravivan.odr.referee.domain.dto.SyntheticDocumentDTO;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.dto.requestdto.SignatureBizInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SignatureInfoBatchReqDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.base.ClerkOpinionService;
import com.dravivan.odr.referee.service.base.ClerkSignatureService;
import com.dravivan.odr.referee.service.base.ClerkSynthesisService;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.util.SmsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SignatureBatchApiServiceImpl implements SignatureBatchApi {

    private static final Logger log = LoggerFactory.getLogger(SignatureBatchApiServiceImpl.class);

    @Resource
    private SmsService smsServiceImpl;

    @Resource
    private LawCaseMapper lawCaseMapper;

    @Resource
    private ClerkOpinionService clerkOpinionServiceImpl;
    @Resource
    private ClerkSynthesisService clerkSynthesisServiceImpl;
    @Resource
    private ClerkSignatureService clerkSignatureServiceImpl;

    @Resource
    private DocumentService<LawDocument> documentServiceImpl;

    @Resource
    private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

    @Override
    public DubboResult<Long> processSignatureBizInfoLst(List<SignatureBizInfoReqDTO> reqDTO) {
        return null;
    }

    @Override
    @Transactional
    public DubboResult<String> confirmBatchSignature(SignatureInfoBatchReqDTO reqDTO) {
        log.info("confirmBatchSignature SignatureInfoReqDTO {}", reqDTO);

        List<SyntheticDocumentDTO> synDocMqDTOLst = new ArrayList<>();
        StringBuilder errMsg = new StringBuilder("");
        for (Long docId : reqDTO.getDocumentIds()) {
            try {
                // Each document gets its own copy of the request carrying only that id, which
                // signatureDoc reads as the first list element.
                SignatureInfoBatchReqDTO signInfo = new SignatureInfoBatchReqDTO(reqDTO, Arrays.asList(docId));
                SyntheticDocumentDTO synDocMqDTO = signatureDoc(signInfo); // 签名[签名数据...]

                synDocMqDTOLst.add(synDocMqDTO);

            } catch (Exception e) {
                // Assertion and business errors add their message plus a semicolon and the loop
                // moves on; any other exception ends the whole batch.
                if (e instanceof AssertUtils.AssertionException) {
                    errMsg.append(e.getMessage()).append(";");
                } else if (e instanceof DubboBusinessException) {
                    errMsg.append(e.getMessage()).append(";");
                } else {
                    throw e;
                }
            }
        }
        log.info("confirmBatchSignature SyntheticDocumentMqDTOLst {}", synDocMqDTOLst);

        // The three steps run only when at least one document was signed, and in this order:
        // confirm, notify, then build the synthetic documents.
        if (CollectionUtils.isNotEmpty(synDocMqDTOLst)) {
            // 设置签名信息确认
            confirmDocumentBizData(synDocMqDTOLst);

            // send SMS
            sendMessage(synDocMqDTOLst);

            // update synthetic document data
            syntheticDoc(synDocMqDTOLst);
        }
        // Success carries an empty message only when no document failed. Any failure gives
        // PARAM_ERROR with all messages, even if other documents in the batch were signed and
        // processed above.
        return StringUtils.isBlank(errMsg) ? DubboResultBuilder.success(errMsg.toString()) : DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR, errMsg.toString());
    }

    @Transactional
    private SyntheticDocumentDTO signatureDoc(SignatureInfoBatchReqDTO reqDTO) {
        Long userId = reqDTO.getUserId();
        String imgId = reqDTO.getImgId();
        List<Long> docIdLst = reqDTO.getDocumentIds();

        // Only the first id is used; confirmBatchSignature passes a one-element list.
        Long docId = docIdLst.get(0);
        // 判断文书是否存在
        LawDocument doc = documentServiceImpl.selectById(docId);
        AssertUtils.assertNotNull(doc, DubboResultCodeEnums.PARAM_ERROR, "案件文书不存在");
        Long caseId = doc.getLawCaseId();
        String docType = doc.getDocumentType();
        //role type
        String caseUserType = lawCasePersonnelService.getPersonCaseUserType(userId, caseId, docId, docType);

        SyntheticDocumentDTO synDocMqDTO = null;
        // The role string looked up above picks the signing path: only MEDIATOR takes the mediator
        // path, and only that path may trigger SMS through isSendMSG.
        try {
            //主持人签名
            if (CaseUserTypeEnum.MEDIATOR.name().equals(caseUserType)) {
                synDocMqDTO = clerkSignatureServiceImpl.signForMeiator( userId, imgId, doc);
                // For a NO_DISSENT_MEDIATION_SCHEME signed by the mediator,
                // updateCommitBookByCaseId is also called for the case.
                if (DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME.name().equals(docType)) {
                    documentServiceImpl.updateCommitBookByCaseId(caseId);
                }
                // 判断是否发送短信：调解书主持人签字才发短信
                isSendMSG(caseId, docId, docType, caseUserType);
            } else {
                synDocMqDTO = clerkSignatureServiceImpl.signForNormalUsers( userId, imgId, doc);
            }
            return synDocMqDTO;
        } catch (Exception e) {
            log.info("signatureDoc 发送异常的文书参数：{}", reqDTO);
            log.error("signatureDoc 发送异常的异常信息：{}", e);
            e.printStackTrace();
            // Assertion and business errors are re-thrown as DubboBusinessException with
            // PARAM_ERROR and the document type's name in 【】 before the message, so the batch
            // error text shows which kind of document failed. DocumentTypeEnum.valueOf needs
            // docType to be one of the enum's constant names.
            if (e instanceof AssertUtils.AssertionException) {
                throw new DubboBusinessException(DubboResultCodeEnums.PARAM_ERROR, "【" + DocumentTypeEnum.valueOf(docType).getName() + "】" + e.getMessage());
            } else if (e instanceof DubboBusinessException) {
                //文书异常信息嵌入
                throw new DubboBusinessException(DubboResultCodeEnums.PARAM_ERROR, "【" + DocumentTypeEnum.valueOf(docType).getName() + "】" + e.getMessage());
            } else {
                throw e;
            }
        }
    }


    /**
     * 确认文书签名信息，数据库操作失败时重试
     *
     * @param synDocMqDTOLst
     */
    private void confirmDocumentBizData(List<SyntheticDocumentDTO> synDocMqDTOLst) {
        // Up to 20 attempts are made. A successful result stops the loop, and an unsuccessful
        // result without an exception simply uses up one attempt.
        Integer tryTime = 20;
        Boolean confirmFlag = false;
        for (int i = 0; i < tryTime; i++) {
            log.info("confirmDocumentBizData tryTime {} synDocMqDTOLst {}", i, synDocMqDTOLst);
            try {
                DubboResult<?> confirmRes = clerkOpinionServiceImpl.confirmDocument(synDocMqDTOLst, false);
                log.info("confirmDocumentBizData confirmRes {}", confirmRes);
                if (confirmRes.isSuccess()) {
                    confirmFlag = true;
                    break;
                }
            } catch (Exception e) {
                log.info("confirmDocumentBizData EXCEPTION {}", e);
                // Only an AssertionException with code DATABASE_FAIL and exactly this message is
                // retried; every other exception leaves at once.
                if (e instanceof AssertUtils.AssertionException
                    && ErrorCode.DATABASE_FAIL.equals(((AssertUtils.AssertionException) e).getResultCode())
                    && "操作数据库失败".equals(((AssertUtils.AssertionException) e).getMessage())) {
                    continue;
                }
                throw e;
            }
        }
        // Reached after a success or after all 20 attempts; in the second case this raises
        // INTERNAL_ERROR.
        AssertUtils.assertTrue(confirmFlag, DubboResultCodeEnums.INTERNAL_ERROR, "设置签名确认信息失败");
    }

    /**
     * 发送短信
     *
     * @param synDocMqDTOLst
     */
    private void sendMessage(List<SyntheticDocumentDTO> synDocMqDTOLst) {
        //获取案件基础信息
        MediationCaseBaseDTO caseBase = null;
        //按照发送人及内容归类
        //Map<发送对象，发送内容>
        Map<LawCasePersonnel, String> targetDataMap = new HashMap<>();
        for (SyntheticDocumentDTO synDocDTO : synDocMqDTOLst) {
            // The case base info is read once, from the first document's case, and reused for
            // every document and for the final sends.
            if (caseBase == null) {
                caseBase = lawCaseMapper.getMediationCaseBaseInfoById(synDocDTO.getLawCaseId());
            }
            //判断是否发送短信
            //全部不发
            final boolean allNotSend = SmsUtil.isAllNotSend(caseBase.getSmsOff());
            // When all SMS is switched off for the case the method returns, so nothing is sent for
            // any document.
            if (allNotSend) {
                return;
            }

            // A document not signed by the mediator also returns from the whole method rather than
            // skipping that document, so entries already gathered are not sent either.
            if (!CaseUserTypeEnum.MEDIATOR.name().equals(synDocDTO.getCaseUserType())) {
                return;
            }
            Long caseId = synDocDTO.getLawCaseId();
            Long docId = synDocDTO.getDocumentId();

            List<LawCasePersonnel> perLst = lawCasePersonnelService.getCasePersonList(caseId, docId);

            //只给调解辅助员发送
            perLst = perLst.stream().filter(p -> CaseUserTypeEnum.MEDIATOR_HELP.name().equals(p.getCaseUserType())).collect(Collectors.toList());
            // Persons were just filtered down to MEDIATOR_HELP, so a document with none of them
            // adds nothing to the map.
            if (CollectionUtils.isEmpty(perLst)) {
                continue;
            }
            buildPersonDocMap(synDocDTO, perLst, targetDataMap);

        }
        //record name
        LawCasePersonnelNameDTO perNameDTO = new LawCasePersonnelNameDTO();
        perNameDTO.setMediationName(caseBase.getMediatorName());

        //发送签署信息短信
        for (LawCasePersonnel per : targetDataMap.keySet()) {
            // Each map entry sends one SMS carrying that person's joined document names, the
            // mediator's name and the case number.
            String docName = targetDataMap.get(per);
            smsServiceImpl.sendDocumentMsg(per, perNameDTO, caseBase.getCaseNo(), docName);
        }
    }

    /**
     * Merges one document's recipients into targetDataMap by userId, so a person gets one entry
     * whose value lists every document name. Example: helper user 7 on document A, then on
     * document B, ends with the value A,B.
     */
    private void buildPersonDocMap(SyntheticDocumentDTO synDocDTO, List<LawCasePersonnel> perLstx, Map<LawCasePersonnel, String> targetDataMap) {
        // With an empty map every person is added directly, without the userId check.
        if (targetDataMap.isEmpty()) {
            for (LawCasePersonnel per : perLstx) {
                targetDataMap.put(per, synDocDTO.getDocumentName());
            }
            return;
        }

        for (LawCasePersonnel per : perLstx) {
            Boolean f = true;
            for (LawCasePersonnel perMap : targetDataMap.keySet()) {
                if (per.getUserId().equals(perMap.getUserId())) {
                    String docName = targetDataMap.get(perMap) + "," + synDocDTO.getDocumentName();
                    targetDataMap.put(perMap, docName);
                    f = false;
                }
            }
            // No existing entry shared this userId, so the person is added with this document's
            // name alone.
            if (f) {
                targetDataMap.put(per, synDocDTO.getDocumentName());
            }
        }
    }


    /**
     * 发送短信
     *
     * @param caseId
     * @param docId
     * @param docType
     * @param caseUserType
     */
    private void isSendMSG(Long caseId, Long docId, String docType, String caseUserType) {
        // Sends only for a MEDIATION_BOOK signed by the mediator; other document types do nothing
        // here.
        if (DocumentTypeEnum.MEDIATION_BOOK == DocumentTypeEnum.valueOf(docType) && CaseUserTypeEnum.MEDIATOR.name().equals(caseUserType)) {
            MediationCaseBaseDTO caseBase = lawCaseMapper.getMediationCaseBaseInfoById(caseId);

            //不发送普通短信时跳过
            if (SmsUtil.isNotSendNormal(caseBase.getSmsOff())) {
                return;
            }

            String disputeType = caseBase.getDisputeType();
            List<LawCasePersonnel> perLst = lawCasePersonnelService.getCasePersonList(caseId, docId);
            // The names of all case persons are joined with 、 and passed into each message.
            LawCasePersonnelNameDTO perNameDTO = lawCasePersonnelService.getPersonName(perLst, "、");
            for (LawCasePersonnel per : perLst) {
                smsServiceImpl.sendMediationBookMsg(per, perNameDTO, disputeType, true);
                // Each person gets the message with flag true, and a second one with flag false
                // when an agent phone is set.
                if (!StringUtils.isEmpty(per.getAgentPhone())) {
                    smsServiceImpl.sendMediationBookMsg(per, perNameDTO, disputeType, false);
                }
            }

        }
    }

    /**
     * 生成合成文档
     *
     * @param synDocMqDTOLst
     */
    @Transactional
    private void syntheticDoc(List<SyntheticDocumentDTO> synDocMqDTOLst) {
        // A single signed document is synthesized right away when the signer is the mediator or
        // the type is COMMITMENT_BOOK or DISSENT_RECORD, and the method then returns.
        if (synDocMqDTOLst.size() == 1) {
            SyntheticDocumentDTO synDocDTO = synDocMqDTOLst.get(0);
            String caseUserType = synDocDTO.getCaseUserType();
            String docType = synDocDTO.getDocumentType();
            if (CaseUserTypeEnum.MEDIATOR.name().equals(caseUserType) ||
                DocumentTypeEnum.COMMITMENT_BOOK.name().equals(docType) ||
                DocumentTypeEnum.DISSENT_RECORD.name().equals(docType)) {
                // 构建synthetic入参
                LawDocument docExist = documentServiceImpl.selectById(synDocDTO.getDocumentId());
                clerkSynthesisServiceImpl.synthesisDoc(synDocDTO.getSignatureImageId(), docExist, synDocDTO.getUserId(), caseUserType, synDocDTO.getUserName(), synDocDTO.getSyntheticConfirms());
                return;
            }
        }

        // Every other case, including any batch of two or more, hands each document to
        // productSyntheticDocMQ instead.
        for (SyntheticDocumentDTO synDocMqDTO : synDocMqDTOLst) {
            clerkSynthesisServiceImpl.productSyntheticDocMQ(synDocMqDTO);
        }
    }
}

/*
 * Records a user's signature image on a case document by marking that user's confirmation rows as
 * signed and returning a SyntheticDocumentDTO that describes the signer and the updated rows. The
 * mediator path requires a document that has not been sent, except commitment books and dissent
 * records. It then updates progress on older documents of the same case, type and meeting and
 * removes temporary ones before signing its single row. The normal-user path requires a sent
 * document, with the same two exceptions, gets its row from judgeSignaturePermission, and also
 * signs the privilege-agent rows that query returns.
 */
package com.dravivan.odr.referee.service.base.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.dao.mapper.LawWholeConfirmMapper;
import com.dravivan.odr.referee.domain.dto.SyntheticDocumentDTO;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmPerReqDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocSendStatusEnum;
import com.dravivan.odr.referee.enums.DocSignStatusEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.service.base.ClerkSignatureService;
import com.dravivan.odr.referee.service.mybatis.DocumentService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.referee.service.mybatis.LawWholeConfirmService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 *
 * 书记员为用户代签
 *
 */
@Service
public class ClerkSignatureServiceImpl implements ClerkSignatureService {

    @Resource
    private LawDocumentMapper lawDocumentMapper;
    @Resource
    private LawWholeConfirmMapper lawWholeConfirmMapper;
    @Resource
    private DocumentService<LawDocument> documentServiceImpl;
    @Resource
    private LawProgressService<LawProgress> lawProgressServiceImpl;
    @Resource
    private LawWholeConfirmService<LawWholeConfirm> lawWholeConfirmServiceImpl;

    /**
     * Validation runs before any write, so a rejected call changes nothing. The lookup matches
     * userId, caseId, docId and the MEDIATOR type. When several rows match, only the first one is
     * signed.
     */
    @Override
    public SyntheticDocumentDTO signForMeiator(Long userId, String imgId, LawDocument doc) {

        Long docId = doc.getId();
        Long caseId = doc.getLawCaseId();
        Long meetId = doc.getMeetingId();
        String docName = doc.getDocName();
        String docType = doc.getDocumentType();
        String sendStatus = doc.getSendStatus();
        String userType = CaseUserTypeEnum.MEDIATOR.name();

        // Commitment books and dissent records skip the send-status check. Any other type fails
        // with PARAM_ERROR once its status is SEND_YES.
        if (!DocumentTypeEnum.COMMITMENT_BOOK.name().equals(docType) &&
                !DocumentTypeEnum.DISSENT_RECORD.name().equals(docType)) {
            AssertUtils.assertFalse(DocSendStatusEnum.SEND_YES.name().equals(sendStatus),
                    DubboResultCodeEnums.PARAM_ERROR, "文书状态为已发送，不允许签名");
        }

        ClerkConfirmPerReqDTO conReqDTO = new ClerkConfirmPerReqDTO(userId, caseId, docId, userType);
        List<LawWholeConfirm> perConLst = lawWholeConfirmMapper.select(new LawWholeConfirm(conReqDTO));
        // If no confirmation row exists for this mediator on this document, the call fails with
        // INTERNAL_ERROR.
        AssertUtils.assertFalse(CollectionUtils.isEmpty(perConLst),
                DubboResultCodeEnums.INTERNAL_ERROR, "文书对于当前用户，不允许签名");
        LawWholeConfirm perCon = perConLst.get(0);
        String userName = perCon.getConfirmUserName();
        // A non-blank confirm value means the row is already signed, so a repeated signature is
        // rejected with PARAM_ERROR.
        AssertUtils.assertTrue(StringUtils.isBlank(perCon.getConfirm()),
                DubboResultCodeEnums.PARAM_ERROR, "文书对于当前用户，不允许签名");

        /**以下代码为真正签名**/
        List<LawDocument> docLst = lawDocumentMapper.getDocumentBySendStatus(caseId, docType, meetId);
        // 更新旧文书的 调解进度
        lawProgressServiceImpl.updateOldDocProgress(docLst);
        // 删除被掩盖的旧文书
        documentServiceImpl.deleteTempDocument(caseId, docType, meetId);
        // The returned list holds only perCon, which has been modified in place and saved.
        List<LawWholeConfirm> conLst = confirmForMediator(imgId, perCon);
        /**以上代码为真正签名**/

        return new SyntheticDocumentDTO(userId, userName, userType, caseId, docId,
                docName, docType, imgId, conLst);

    }

    /**
     * The user type comes from the permission row rather than a fixed enum, so the same method
     * serves parties and agents.
     */
    @Override
    public SyntheticDocumentDTO signForNormalUsers(Long userId, String imgId, LawDocument doc) {

        Long docId = doc.getId();
        Long caseId = doc.getLawCaseId();
        String docName = doc.getDocName();
        String docType = doc.getDocumentType();
        String sendStatus = doc.getSendStatus();

        if (!DocumentTypeEnum.COMMITMENT_BOOK.name().equals(docType) &&
                !DocumentTypeEnum.DISSENT_RECORD.name().equals(docType)) {
            // This check is the reverse of the mediator path: the document must already be
            // SEND_YES, except for commitment books and dissent records.
            AssertUtils.assertTrue(DocSendStatusEnum.SEND_YES.name().equals(sendStatus),
                    DubboResultCodeEnums.PARAM_ERROR, "文书状态为未发送，不允许签名");
        }

        LawWholeConfirm perCon = lawWholeConfirmServiceImpl.judgeSignaturePermission(userId, doc);
        String userType = perCon.getConfirmUserType();
        String userName = perCon.getConfirmUserName();

        /**以下代码为真正签名**/
        List<LawWholeConfirm> conLst = confirmForNormalUsers(caseId, docId, docType, imgId, perCon);
        /**以上代码为真正签名**/

        AssertUtils.assertFalse(CollectionUtils.isEmpty(conLst),
                DubboResultCodeEnums.INTERNAL_ERROR, "文书对于当前用户，不允许签名");
        // The document is re-read by id only after the confirmation rows have been written.
        LawDocument docExist = documentServiceImpl.selectById(docId);
        AssertUtils.assertNotNull(docExist,
                DubboResultCodeEnums.INTERNAL_ERROR, "案件文书不存在");

        return new SyntheticDocumentDTO(userId, userName, userType, caseId, docId,
                docName, docType, imgId, conLst);

    }

    private List<LawWholeConfirm> confirmForMediator(String imgId, LawWholeConfirm perCon) {

        // One Date is shared so that the update and confirm timestamps are identical.
        Date updateDate = new Date();
        perCon.setSignatureUrl(imgId);
        perCon.setUpdateTime(updateDate);
        perCon.setConfirmTime(updateDate);
        perCon.setUpdateUser(perCon.getConfirmUserName());
        perCon.setConfirm(DocSignStatusEnum.SIGN_YES.name());
        lawWholeConfirmServiceImpl.updateSelective(perCon);
        List<LawWholeConfirm> conLst = new ArrayList<LawWholeConfirm>();
        conLst.add(perCon);
        return conLst;

    }

    /**
     * Fetches the privilege-agent rows linked to perCon's user for this document, with a null
     * sign-status filter, and signs each one. Example: perCon is a party row with id 5 and the
     * query returns rows 7 and 9. Rows 7 and 9 become SIGN_YES_AGENT, then row 5 is signed
     * SIGN_YES and appended, giving [7, 9, 5]. If perCon is instead agent row 7, row 7 becomes
     * SIGN_YES, row 9 becomes SIGN_YES_AGENT, and nothing is appended.
     */
    private List<LawWholeConfirm> confirmForNormalUsers(Long caseId,
                                                        Long docId, String docType, String imgId, LawWholeConfirm perCon) {
        Date updateDate = new Date();
        Long confirmUserId = perCon.getConfirmUserId();
        String confirmUserName = perCon.getConfirmUserName();
        String confirmUserType = perCon.getConfirmUserType();
        // 代理人类型
        String agentType = CaseUserTypeEnum.PRIVILEGE_AGENT.name();
        // 获取代理人
        List<LawWholeConfirm> conLst = lawWholeConfirmServiceImpl.getClerkConfirmByAgentAndSignStatus(caseId, docId,
                docType, confirmUserId, agentType, null);
        // An empty or null query result is replaced with a new list so that perCon can still be
        // added below.
        if (CollectionUtils.isEmpty(conLst)) {
            conLst = new ArrayList<LawWholeConfirm>();
        } else {
            for (LawWholeConfirm con : conLst) {
                con.setSignatureUrl(imgId);
                con.setUpdateUser(confirmUserName);
                con.setUpdateTime(updateDate);
                con.setConfirmTime(updateDate);
                // Compares the row's id with perCon's row id. The signer's own row is marked
                // SIGN_YES, and every other row gets SIGN_YES_AGENT.
                con.setConfirm(perCon.getId() != null && perCon.getId().equals(con.getId()) ?
                        DocSignStatusEnum.SIGN_YES.name() : DocSignStatusEnum.SIGN_YES_AGENT.name());
                lawWholeConfirmServiceImpl.updateSelective(con);
            }
        }
        // A privilege-agent signer is only signed through the loop above. If the query did not
        // return that row, the list stays empty and signForNormalUsers rejects it.
        if(!CaseUserTypeEnum.PRIVILEGE_AGENT.name().equals(confirmUserType)){
            perCon.setSignatureUrl(imgId);
            perCon.setUpdateUser(confirmUserName);
            perCon.setUpdateTime(updateDate);
            perCon.setConfirmTime(updateDate);
            perCon.setConfirm(DocSignStatusEnum.SIGN_YES.name());
            lawWholeConfirmServiceImpl.updateSelective(perCon);
            conLst.add(perCon);
        }

        // The list can mix SIGN_YES and SIGN_YES_AGENT rows, and the caller passes it on unchanged
        // in the result DTO.
        return conLst;
    }
}

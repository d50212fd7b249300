/*
 * Tests the two synthetic-document processors through RocketMQ messages. The signature processor
 * puts an applicant's signature image into a document's Word file. The biz-info processor records
 * confirmation progress and moves the case status. Documents, confirm members and the signature
 * image come from the DocumentTest base. The generated file is read back part by part through its
 * file id.
 */
package com.dravivan.odr.referee.service.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.document.dto.SignatureBizInfoDTO;
import com.dravivan.odr.document.dto.SyntheticDocBizInfoMqDTO;
import com.dravivan.odr.referee.DocumentTest;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.SyntheticConfirmsDTO;
import com.dravivan.odr.referee.dto.SyntheticDocumentMqDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * The synthetic-document processors, reached by messages sent through RocketProducerClient.
 */
class SyntheticDocumentProcessorsTest extends DocumentTest {

    @Resource
    private RocketProducerClient rocketProducerClient;

    @Test
    void aSignatureMessageMakesTheDocumentWithTheSignatureOnceOnly() throws Exception {
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        LawDocument doc = document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES");
        // A mediator also belongs to the document, but only the applicant's confirm is named in
        // the message.
        member(doc, "MEDIATOR", "调解员甲", newId());
        long applicant = newId();
        LawWholeConfirm confirm = member(doc, "APPLICANT", "申请人乙", applicant);
        String img = signatureImage();

        send(message(applicant, img, doc.getId(), confirm.getId(), "odr"));

        // The document's new file id also becomes the confirm's document URL.
        String fileId = documentMapper.selectByPrimaryKey(doc.getId()).getFileId();
        assertEquals(fileId, confirmMapper.selectByPrimaryKey(confirm.getId()).getDocumentUrl());
        String xml = part(fileId, "word/document.xml");
        // The signature drawing follows the applicantSign1 bookmark in the document body, and the
        // image is stored as sign1.png.
        assertTrue(xml.contains("w:name=\"applicantSign1\"/><w:r><w:drawing>"), xml);
        assertNotNull(part(fileId, "word/media/sign1.png"));

        // the confirm is already in a document, a message without tenant or image is refused
        send(message(applicant, img, doc.getId(), confirm.getId(), "odr"));
        LawDocument other = document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES");
        LawWholeConfirm otherConfirm = member(other, "APPLICANT", "申请人乙", applicant);
        // The two messages differ only in a missing app name and a missing image; both are
        // expected to leave the second document without a file.
        send(message(applicant, img, other.getId(), otherConfirm.getId(), null));
        send(message(applicant, null, other.getId(), otherConfirm.getId(), "odr"));
        assertEquals(fileId, documentMapper.selectByPrimaryKey(doc.getId()).getFileId());
        assertNull(documentMapper.selectByPrimaryKey(other.getId()).getFileId());
        assertNull(confirmMapper.selectByPrimaryKey(otherConfirm.getId()).getDocumentUrl());
    }

    @Test
    void aBizInfoMessageRecordsProgressAndTheCaseStatus() {
        docStatusTexts();
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        LawDocument old = document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES");
        // An older progress row tied to the old document, with empty JSON, which the message
        // disables through docIdDisable.
        jdbcTemplate.update("INSERT INTO law_progress (subject_id, subject_type, document_id, progress_json, status)"
                + " VALUES (?, 'LAW_CASE_TYPE', ?, '{}', 0)", lawCase.getId(), old.getId());
        SignatureBizInfoDTO info = new SignatureBizInfoDTO();
        info.setBizId(lawCase.getId());
        info.setDocId(newId());
        info.setDocName("调解协议书");
        info.setDocType("MEDIATION_BOOK");
        info.setUserId(newId());
        info.setUserName("申请人乙");
        info.setCaseUserType("APPLICANT");
        // Marking the signer as the last of all adds the "all confirmed" entry and moves the case
        // to START_DOC_CONFIRM_ALL.
        info.setIsAllLast(true);
        info.setDocIdDisable(old.getId());
        SyntheticDocBizInfoMqDTO message = new SyntheticDocBizInfoMqDTO();
        message.setBizKey(UUID.randomUUID().toString());
        message.setAppName("odr");
        message.setSignatureBizInfos(Collections.singletonList(info));

        rocketProducerClient.sendMessage(new RocketMessageDto("syntheticDocBizInfoTopic", message.getBizKey(), message));

        assertEquals("START_DOC_CONFIRM_ALL", lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getLawCaseStatus());
        // The two START_DOC entries in id order: first this signer's confirmation, then the whole
        // document's.
        assertEquals(Arrays.asList("申请人乙（申请人）确认了文书", "文书已全部确认"), jdbcTemplate.queryForList(
                "SELECT progress_content FROM law_progress WHERE subject_id = ? AND progress_status LIKE 'START_DOC%' ORDER BY id",
                String.class, lawCase.getId()));
        assertTrue(jdbcTemplate.queryForObject("SELECT progress_json FROM law_progress WHERE document_id = ?", String.class,
                old.getId()).contains("docDisable"));
    }

    /**
     * Each send uses a fresh random key, so repeated messages are not told apart by key.
     */
    private void send(SyntheticDocumentMqDTO message) {
        rocketProducerClient.sendMessage(new RocketMessageDto("syntheticDocumentTopic", UUID.randomUUID().toString(), message));
    }

    /**
     * The constructor takes the user id, name and type, the document id and the image; each
     * message names one confirm.
     */
    private static SyntheticDocumentMqDTO message(Long userId, String img, Long docId, Long confirmId, String appName) {
        SyntheticDocumentMqDTO message = new SyntheticDocumentMqDTO(userId, "申请人乙", "APPLICANT", docId, img);
        message.setAppName(appName);
        message.setBizKey(UUID.randomUUID().toString());
        message.setSyntheticConfirms(Collections.singletonList(new SyntheticConfirmsDTO(confirmId)));
        return message;
    }
}

/*
 * Tests the batch signing service end to end. Each test seeds a case in the video-mediation-ended
 * status with a mediation-book document and its signing members, calls confirmBatchSignature
 * through the api(...) helper, and reads the database and the stored document back. The three
 * tests cover a mediator's signature embedded into a newly made document, a request rejected as a
 * whole with one joined message, and a signature record that survives when building the document
 * from it fails.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.odr.referee.DocumentTest;
import com.dravivan.odr.referee.api.SignatureBatchApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.requestdto.SignatureInfoBatchReqDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SignatureBatchApiServiceImplTest extends DocumentTest {

    @Test
    void theMediatorsSignatureIsPutIntoTheMadeDocumentWhichCoversThePublishedOne() throws Exception {
        docStatusTexts();
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        // Two documents of the same type: a sent one, and an unsent one that receives the
        // signature; the sent one's status is checked after the call.
        LawDocument published = document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES");
        LawDocument doc = document(lawCase.getId(), "MEDIATION_BOOK", null);
        long mediator = newId();
        LawWholeConfirm mediatorConfirm = member(doc, "MEDIATOR", "调解员甲", mediator);
        member(doc, "APPLICANT", "申请人乙", newId());
        String img = signatureImage();

        DubboResult<String> result = api(SignatureBatchApi.class, 10000).confirmBatchSignature(sign(mediator, img, doc.getId()));

        assertTrue(result.isSuccess(), result.getMessage());
        LawWholeConfirm signed = confirmMapper.selectByPrimaryKey(mediatorConfirm.getId());
        assertEquals("SIGN_YES", signed.getConfirm());
        assertEquals(img, signed.getSignatureUrl());
        String fileId = documentMapper.selectByPrimaryKey(doc.getId()).getFileId();
        assertEquals(fileId, signed.getDocumentUrl());
        // The made docx must reference the image relationship rIdSign1 in its body and carry the
        // image part sign1.png.
        assertTrue(part(fileId, "word/document.xml").contains("r:embed=\"rIdSign1\""));
        assertNotNull(part(fileId, "word/media/sign1.png"));
        // Exactly one attachment row links the case to the new file under the document type.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_attachment WHERE object_id = ? AND sign = "
                + "'MEDIATION_BOOK' AND file_id = ?", Integer.class, lawCase.getId(), fileId));
        // Signing the unsent document moves the already-sent document of the same type to status
        // 1.
        assertEquals(1, documentMapper.selectByPrimaryKey(published.getId()).getStatus());
        assertEquals("START_DOC_MEDIATOR_SIGN", lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getLawCaseStatus());
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_progress WHERE subject_id = ? AND "
                + "progress_content = '调解员甲签署了文书'", Integer.class, lawCase.getId()));
    }

    @Test
    void documentsThatCannotBeSignedAreReportedTogether() throws Exception {
        docStatusTexts();
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        LawDocument doc = document(lawCase.getId(), "MEDIATION_BOOK", null);
        long applicant = newId();
        member(doc, "APPLICANT", "申请人乙", applicant);
        String img = signatureImage();

        // Unlike the mediator in the first test, the applicant is refused on a document that has
        // not been sent, and the id -1 matches no document, so both entries fail.
        DubboResult<String> result = api(SignatureBatchApi.class).confirmBatchSignature(sign(applicant, img, doc.getId(), -1L));

        // Errors are gathered for every document in request order, each ending in a semicolon,
        // instead of stopping at the first.
        assertEquals(DubboResultCodeEnums.PARAM_ERROR.value(), result.getCode());
        assertEquals("【调解协议书】文书状态为未发送，不允许签名;案件文书不存在;", result.getMessage());
        // When any document fails nothing is signed: the applicant's confirm row keeps a null
        // confirm value.
        List<LawWholeConfirm> confirms = confirmMapper.select(new LawWholeConfirm(lawCase.getId(), doc.getId()));
        assertEquals(null, confirms.get(0).getConfirm());
    }

    @Test
    void aSignatureStaysWhenTheDocumentMadeFromItFails() {
        docStatusTexts();
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        LawDocument doc = document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES");
        long applicant = newId();
        LawWholeConfirm confirm = member(doc, "APPLICANT", "申请人乙", applicant);

        // the signature image is not stored, so the synthetic-document processor fails after the call
        DubboResult<String> result = api(SignatureBatchApi.class, 10000).confirmBatchSignature(sign(applicant, "missing.png", doc.getId()));

        // The call succeeds and the confirm row is marked signed, yet the document keeps no file
        // id, so the signature is stored even though the document could not be made from it.
        assertTrue(result.isSuccess(), result.getMessage());
        assertEquals("SIGN_YES", confirmMapper.selectByPrimaryKey(confirm.getId()).getConfirm());
        assertEquals(null, documentMapper.selectByPrimaryKey(doc.getId()).getFileId());
    }

    /**
     * Builds a request for one user and image over any number of document ids, kept in the given
     * order.
     */
    private static SignatureInfoBatchReqDTO sign(Long userId, String img, Long... docIds) {
        SignatureInfoBatchReqDTO reqDTO = new SignatureInfoBatchReqDTO();
        reqDTO.setUserId(userId);
        reqDTO.setImgId(img);
        reqDTO.setDocumentIds(Arrays.asList(docIds));
        return reqDTO;
    }
}

/*
 * Exercises the evidence deposit service. Materials of an ended case are registered for deposit,
 * failed uploads are retried, and progress and the deposit folder link are reported. Audited
 * dossiers are registered together with generated catalogue and back cover documents. Before each
 * test a fresh mediator is inserted into user_user with a phone derived from its id, and every
 * request is made as that mediator. Helpers insert law_attachment, deposit_file_relation and
 * law_case_dossier rows directly, and assertions read those tables back or fetch stored files
 * through FileStorageApi.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.request.FileInfoRequestDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.CaseExistingEvidenceApi;
import com.dravivan.odr.referee.dto.requestdto.CasePersonnelEvidenceReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CasePersonnelEvidenceResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class CaseExistingEvidenceApiServiceImplTest extends CaseTest {

    /**
     * Saves the file that the retry uploads again, and reads back the generated Word files.
     */
    @Resource
    private FileStorageApi fileStorageApi;

    /**
     * Set anew before each test by mediator(), as are the next two fields.
     */
    private CaseExistingEvidenceApi api;

    private long mediator;

    private String phone;

    @BeforeEach
    void mediator() {
        api = api(CaseExistingEvidenceApi.class, 30_000);
        // The value sjsodr is the orgId that the folder link carries.
        dictionary("CZ_THIRD_PARTY_SJSODR", "sjsodr");
        mediator = newId();
        // The phone keeps the id's last eight digits, e.g. id 1234567890123 gives 13667890123.
        // getToken answers token followed by this phone.
        phone = "136" + mediator % 100_000_000L;
        jdbcTemplate.update("INSERT INTO user_user (id, user_name, mobile_phone) VALUES (?, '张三', ?)", mediator, phone);
    }

    @Test
    void registersTheMediationMaterialsOfAnEndedCaseForDeposit() {
        long caseId = lawCase(CaseStatusEnum.SUCCESS_MEDIATION).getId();
        // Two MEDIATION attachments and one DOCUMENT; only the MEDIATION ones are counted below.
        attachment(caseId, "MEDIATION", "a.pdf", "f" + newId());
        attachment(caseId, "MEDIATION", "b.pdf", "f" + newId());
        attachment(caseId, "DOCUMENT", "c.pdf", "f" + newId());

        CasePersonnelEvidenceResDTO res = api.casePersonnelEvidence(request(caseId)).getData();
        assertEquals(2, res.getAttachmentTotal());
        // Both rows are undeposited with no retries, and their names end in _张三_证据1.pdf. The
        // backslashes make the underscores literal in LIKE.
        assertEquals(2, relations(caseId, "deposit_file_id IS NULL AND retry_times = 0 AND file_name LIKE '%\\_张三\\_证据1.pdf'"));
        // Registering also links the mediator to a deposit user with a positive id.
        assertEquals(1, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM deposit_user_relation WHERE user_id = ?"
                + " AND deposit_user_id > 0", Integer.class, mediator));

        CasePersonnelEvidenceResDTO progress = api.queryProgressCase(request(caseId)).getData();
        // Nothing is deposited yet, so both counts are zero and no folder link is given.
        assertEquals(2L, progress.getDepositTotal());
        assertEquals(0L, progress.getDepositSuccess());
        assertEquals(0L, progress.getDepositFail());
        assertNull(progress.getUrlExisting());
        assertEquals("token" + phone, api.getToken(mediator).getData());
    }

    @Test
    void retriesFailedDepositsLinksTheFolderOnceAllAreDepositedAndRefusesMissingMaterialOrDossier() {
        long caseId = lawCase(CaseStatusEnum.FAIL_MEDIATION).getId();
        // b.pdf is really saved so its bytes exist when its failed deposit is uploaded again.
        String stored = fileStorageApi.save(new FileInfoRequestDTO("b.pdf", "乙".getBytes(StandardCharsets.UTF_8)))
                .getData().getFileId();
        long a = attachment(caseId, "MEDIATION", "a.pdf", "f" + newId());
        long b = attachment(caseId, "MEDIATION", "b.pdf", stored);
        // a is already deposited; b has no deposit file and one retry, which marks it as failed.
        relation(caseId, a, "dep" + newId(), 0L);
        relation(caseId, b, null, 1L);

        // a failed file is uploaded again instead of registering the materials anew
        assertEquals(2, api.casePersonnelEvidence(request(caseId)).getData().getAttachmentTotal());
        // Both relations now have a deposit file id, so b was uploaded again into its existing
        // row.
        assertEquals(2, relations(caseId, "deposit_file_id IS NOT NULL"));
        CasePersonnelEvidenceResDTO progress = api.queryProgressCase(request(caseId)).getData();
        assertEquals(2L, progress.getDepositSuccess());
        // With every file deposited, the link appears with the dictionary orgId and the mediator's
        // token.
        assertTrue(progress.getUrlExisting().contains("orgId=sjsodr&jwtToken=token" + phone));

        // A case without attachments gets an unsuccessful result with a message, not an exception.
        DubboResult<CasePersonnelEvidenceResDTO> none = api.casePersonnelEvidence(
                request(lawCase(CaseStatusEnum.SUCCESS_MEDIATION).getId()));
        assertFalse(none.isSuccess());
        assertEquals("查不到案件附件材料信息", none.getMessage());

        // caseOrgDossier refuses a case that has no dossier row.
        long withoutDossier = lawCase(CaseStatusEnum.SUCCESS_MEDIATION).getId();
        assertEquals("查不到卷宗信息", assertThrows(DubboBusinessException.class,
                () -> api.caseOrgDossier(request(withoutDossier))).getMessage());
        // A dossier still in AUDIT_COMMIT is refused by the progress query.
        dossier(withoutDossier, "AUDIT_COMMIT", "");
        assertEquals("业务类型不对", assertThrows(DubboBusinessException.class,
                () -> api.queryProgressDossier(request(withoutDossier))).getMessage());
        // The audited dossier lists a and b and reports two attachments, but no deposits and no
        // link. The deposit rows made above have subject type LAW_CASE_TYPE.
        dossier(caseId, "AUDIT_SUCCESS", a + "," + b);
        CasePersonnelEvidenceResDTO dossier = api.queryProgressDossier(request(caseId)).getData();
        assertEquals(2, dossier.getAttachmentTotal());
        assertEquals(0L, dossier.getDepositTotal());
        assertNull(dossier.getUrlExisting());

        // An unknown person id is refused.
        assertEquals("未获取到人员信息", assertThrows(DubboBusinessException.class, () -> api.getToken(-1L)).getMessage());
    }

    @Test
    void registersAnAuditedDossierWithItsAgreementAndApplicationAndItsCatalogue() throws IOException {
        long caseId = lawCase(CaseStatusEnum.SUCCESS_MEDIATION).getId();
        long book = attachment(caseId, "MEDIATION", "协议.pdf", "f" + newId());
        long apply = attachment(caseId, "MEDIATION", "申请.pdf", "f" + newId());
        // IF gives the first attachment MEDIATION_BOOK and the second MEDIATION_APPLY_BOOK.
        jdbcTemplate.update("UPDATE law_attachment SET sign = IF(id = ?, 'MEDIATION_BOOK', 'MEDIATION_APPLY_BOOK')"
                + " WHERE id IN (?, ?)", book, book, apply);
        dossier(caseId, "AUDIT_SUCCESS", book + "," + apply);

        CasePersonnelEvidenceResDTO res = as("odr", () -> api.caseOrgDossier(request(caseId))).getData();
        // Signs of the attachments registered under the dossier, ordered by attachment id, so the
        // two inserted above come first.
        List<String> kept = jdbcTemplate.queryForList("SELECT a.sign FROM deposit_file_relation r JOIN law_attachment a ON"
                + " a.id = r.att_id WHERE r.subject_id = ? AND r.subject_type = 'DOSSIER_TYPE' ORDER BY a.id", String.class,
                caseId);
        assertEquals(res.getAttachmentTotal(), kept.size());
        assertEquals(Arrays.asList("MEDIATION_BOOK", "MEDIATION_APPLY_BOOK"), kept.subList(0, 2));
        // The generated catalogue is among them; the list text serves as the failure message.
        assertTrue(kept.contains("LAW_CASE_DOSSIER_CATALOG"), kept.toString());
        // the catalogue and the back cover are stored as Word files
        assertTrue(word(caseId, "LAW_CASE_DOSSIER_CATALOG").getTables().get(0).getText().contains("文件名称"));
        assertTrue(word(caseId, "LAW_CASE_DOSSIER_BACKCOVER").getParagraphs().get(0).getText().contains("办理人"));
    }

    /**
     * Every request is made as the current test's mediator, 张三.
     */
    private CasePersonnelEvidenceReqDTO request(long caseId) {
        CasePersonnelEvidenceReqDTO request = new CasePersonnelEvidenceReqDTO();
        request.setCaseId(caseId);
        request.setUserId(mediator);
        request.setUserName("张三");
        return request;
    }

    /**
     * Inserts an attachment of the case with sign APPLY_BOOK and returns its id. The id is taken
     * as the case's highest attachment id, so no other insert for the case may come in between.
     */
    private long attachment(long caseId, String categoryBig, String fileName, String fileId) {
        jdbcTemplate.update("INSERT INTO law_attachment (object_id, object_type, category_big, file_id, file_name, sign,"
                + " create_user) VALUES (?, 'LAW_CASE_TYPE', ?, ?, ?, 'APPLY_BOOK', '张三')", caseId, categoryBig, fileId, fileName);
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM law_attachment WHERE object_id = ?", Long.class, caseId);
    }

    private void relation(long caseId, long attachmentId, String depositFileId, long retryTimes) {
        // Builds a relation from the attachment row with INSERT ... SELECT, appending a dot, a
        // fresh id and .pdf to the name, so a.pdf becomes a.pdf.<id>.pdf. Case number is C plus
        // the case id.
        jdbcTemplate.update("INSERT INTO deposit_file_relation (subject_id, subject_type, case_no, att_id, att_file_id,"
                + " file_name, user_id, deposit_file_id, deposit_group_id, retry_times) SELECT object_id, 'LAW_CASE_TYPE',"
                + " 'C" + caseId + "', id, file_id, CONCAT(file_name, ?), ?, ?, 7, ? FROM law_attachment WHERE id = ?",
                "." + newId() + ".pdf", mediator, depositFileId, retryTimes, attachmentId);
    }

    private int relations(long caseId, String condition) {
        // Counts the mediator's LAW_CASE_TYPE relations of the case. condition is joined into the
        // SQL as written, so callers pass fixed text.
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM deposit_file_relation WHERE subject_id = ? AND user_id = ?"
                + " AND subject_type = 'LAW_CASE_TYPE' AND " + condition, Integer.class, caseId, mediator);
    }

    private XWPFDocument word(long caseId, String sign) throws IOException {
        // queryForObject expects exactly one attachment with that sign for the case; the stored
        // bytes are parsed as a Word document.
        String fileId = jdbcTemplate.queryForObject("SELECT file_id FROM law_attachment WHERE object_id = ? AND sign = ?",
                String.class, caseId, sign);
        return new XWPFDocument(new ByteArrayInputStream(fileStorageApi.getFileInfo(fileId).getData().getFileByte()));
    }

    private void dossier(long caseId, String checkStatus, String attachmentIds) {
        // attachment_ids is the comma-separated id text that the tests build, e.g. 12,13.
        jdbcTemplate.update("INSERT INTO law_case_dossier (law_case_id, case_no, check_status, attachment_ids) VALUES"
                + " (?, ?, ?, ?)", caseId, "C" + caseId, checkStatus, attachmentIds);
    }
}

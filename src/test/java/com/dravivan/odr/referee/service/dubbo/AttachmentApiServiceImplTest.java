/*
 * Exercises the attachment service through its remote interface against a real database, reading
 * results back through the same interface and through jdbcTemplate. The first test saves a batch
 * of meeting files, then lists them, finds one by file id, shares it to another meeting and
 * deletes it. The second test saves a whole batch under the GZZC caller, uploads proxy
 * authorisations and checks lookups by agent type and agent id. It then links address-confirmation
 * files to a case person. Each test makes its own case through the CaseTest helpers and takes
 * fresh ids from newId(). Calls wrapped in as(...) run under the named caller, odr or GZZC.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.AttachmentApi;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.FileDTO;
import com.dravivan.odr.referee.dto.requestdto.AgentAuthorizeProxyReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AuthorizeProxyReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.BatchFilesReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DocAddressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ShareLawAttachmentReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class AttachmentApiServiceImplTest extends CaseTest {

    @Test
    void savesSharesAndDeletesMeetingFiles() {
        AttachmentApi api = api(AttachmentApi.class);
        long caseId = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE).getId();
        long meetingId = newId();
        long otherMeeting = newId();
        // A batch with no files at all is refused with the file-count message.
        assertEquals("文件的数量错误", as("odr", () -> api.batchSaveFile(batch(caseId, meetingId))).getMessage());
        // 101 files are refused with the over-limit message; the same FileDTO fills every slot
        // because only the count is checked.
        FileDTO[] many = new FileDTO[101];
        Arrays.fill(many, file("x", "x.pdf"));
        assertEquals("上传文件数量超限", as("odr", () -> api.batchSaveFile(batch(caseId, meetingId, many))).getMessage());
        // The first file id carries the case id, so the lookup by file id below finds this run's
        // row.
        assertTrue(as("odr", () -> api.batchSaveFile(batch(caseId, meetingId, file("a" + caseId, "a.pdf"), file("b", "b.pdf")))).isSuccess());

        List<LawAttachmentResDTO> files = as("odr", () -> api.queryLawAttachmentList(list(meetingId))).getData();
        // Under odr each file is listed as its own row, in the order saved, and stored under the
        // MEDIATION big category.
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), files.stream().map(LawAttachmentResDTO::getFileName).collect(Collectors.toList()));
        assertEquals("MEDIATION", jdbcTemplate.queryForObject("SELECT category_big FROM law_attachment WHERE id = ?",
                String.class, files.get(0).getId()));
        assertEquals("a.pdf", api.getAttachmentByFileId("a" + caseId).getData().getFileName());

        // After sharing, the attachment is listed under otherMeeting too; bizRoomId has to be the
        // attachment's case, since a random id is rejected just below.
        ShareLawAttachmentReqDTO share = new ShareLawAttachmentReqDTO();
        share.setMeetingId(otherMeeting);
        share.setBizRoomId(caseId);
        share.setLawAttachmentIdList(Collections.singletonList(files.get(0).getId()));
        assertTrue(as("odr", () -> api.shareLawAttachment(share)).isSuccess());
        assertEquals(1, as("odr", () -> api.queryLawAttachmentList(list(otherMeeting))).getData().size());
        share.setBizRoomId(newId());
        assertThrows(RuntimeException.class, () -> as("odr", () -> api.shareLawAttachment(share)));
        // a share without ids shares nothing
        share.setLawAttachmentIdList(null);
        assertTrue(as("odr", () -> api.shareLawAttachment(share)).isSuccess());

        // Deleting the second file leaves one listed for the meeting; a second delete of the same
        // id fails with the not-found message.
        assertTrue(as("odr", () -> api.delLawAttachment(files.get(1).getId())).isSuccess());
        assertEquals(1, as("odr", () -> api.queryLawAttachmentList(list(meetingId))).getData().size());
        assertEquals("该文件不存在", assertThrows(RuntimeException.class,
                () -> as("odr", () -> api.delLawAttachment(files.get(1).getId()))).getMessage());
    }

    @Test
    void keepsGzzcBatchesWholeAndLinksProxiesAndAddressBooks() {
        AttachmentApi api = api(AttachmentApi.class);
        long caseId = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE).getId();
        long meetingId = newId();
        // With fileExt mapping each file id to its name, the GZZC batch is listed as one entry:
        // names joined by commas, a summary line with the count, and per-file info whose isImg is
        // true for the jpg and false for the pdf.
        BatchFilesReqDTO gzzc = batch(caseId, meetingId, file("g1", "a.jpg"), file("g2", "b.pdf"));
        gzzc.setFileExt("{\"g1\":\"a.jpg\",\"g2\":\"b.pdf\"}");
        assertTrue(as("GZZC", () -> api.batchSaveFile(gzzc)).isSuccess());
        LawAttachmentResDTO batch = as("GZZC", () -> api.queryLawAttachmentList(list(meetingId))).getData().get(0);
        assertEquals("a.jpg,b.pdf", batch.getFileName());
        assertEquals("共2项：a.jpg、b.pdf", batch.getProofAttachment());
        assertTrue(batch.getFileInfo().get(0).getIsImg());
        assertFalse(batch.getFileInfo().get(1).getIsImg());

        // The party's user id serves below both as petition agent id and as the address-book user.
        LawCasePersonnel party = person(caseId, "APPLICANT", "张三", newId());
        AgentAuthorizeProxyReqDTO proxy = new AgentAuthorizeProxyReqDTO();
        proxy.setCaseId(caseId);
        proxy.setCaseUserId(party.getId());
        proxy.setAgentType("PRIVILEGE_AGENT");
        proxy.setProxyFileId("p1");
        // A proxy is found only for the agent type it was uploaded with.
        assertTrue(api.uploadAgentAuthorizeProxy(proxy).getData() > 0);
        assertTrue(api.getAgentAuthorizeProxy(caseId, party.getId(), "PRIVILEGE_AGENT").getData());
        assertFalse(api.getAgentAuthorizeProxy(caseId, party.getId(), "GENERAL_AGENT").getData());
        // a petition agent's proxy, asked for without a case person (or a user)
        AuthorizeProxyReqDTO petition = new AuthorizeProxyReqDTO();
        petition.setCaseId(caseId);
        petition.setPetitionAgentId(party.getUserId());
        petition.setFileId("p2");
        assertTrue(api.uploadAuthorizeProxy(petition).getData() > 0);
        assertTrue(api.getAuthorizeProxy(caseId, party.getUserId(), null).getData());
        // A null agent id still finds the case's proxy, while a different user id does not.
        assertTrue(api.getAuthorizeProxy(caseId, null, null).getData());
        assertFalse(api.getAuthorizeProxy(caseId, party.getUserId() + 1, null).getData());

        // Progress text template: #typeName# and #name# are filled with the party's role label and
        // name, giving the text counted at the end.
        dictionary("WAIT_MEDIATION_DOC_ADDRESS_BOOK", "#typeName##name#已确认送达地址");
        // Clears the party's link, so the first upload starts with no linked attachment.
        jdbcTemplate.update("UPDATE law_case_personnel SET law_attachment_id = 0 WHERE id = ?", party.getId());
        DocAddressReqDTO address = new DocAddressReqDTO();
        address.setCaseId(caseId);
        address.setPersonnelId(party.getId());
        address.setUserId(party.getUserId());
        address.setFileId("d1");
        assertTrue(api.uploadDocAddressAttachment(address).getData());
        address.setFileId("d2");
        assertTrue(api.uploadDocAddressAttachment(address).getData());
        // the second upload replaces the first
        long linked = jdbcTemplate.queryForObject("SELECT law_attachment_id FROM law_case_personnel WHERE id = ?", Long.class, party.getId());
        assertEquals("d2", api.queryLawAttachmentId(linked).getData().getFileId());
        assertEquals(1, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_attachment WHERE object_id = ? AND file_id LIKE 'd%'"
                + " AND status = 0", Integer.class, caseId));
        assertEquals(2, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_progress WHERE subject_id = ?"
                + " AND progress_content = '申请人张三已确认送达地址'", Integer.class, caseId));
        // An unknown personnel id is rejected with the message that the case person does not
        // exist.
        address.setPersonnelId(newId());
        assertEquals("案件相关人员不存在", assertThrows(RuntimeException.class, () -> api.uploadDocAddressAttachment(address)).getMessage());
    }

    /**
     * The files go into a mutable ArrayList rather than the fixed-size Arrays.asList view.
     */
    private static BatchFilesReqDTO batch(long caseId, long meetingId, FileDTO... files) {
        BatchFilesReqDTO batch = new BatchFilesReqDTO();
        batch.setCaseId(caseId);
        batch.setMeetingId(meetingId);
        batch.setUserName("调解员");
        batch.setObjectType("LAW_CASE_TYPE");
        batch.setFiles(new ArrayList<>(Arrays.asList(files)));
        return batch;
    }

    private static FileDTO file(String id, String name) {
        FileDTO file = new FileDTO();
        file.setFileId(id);
        file.setFileName(name);
        return file;
    }

    /**
     * Lists attachments by meeting id only.
     */
    private static AttachmentListIdReqDTO list(long meetingId) {
        AttachmentListIdReqDTO req = new AttachmentListIdReqDTO();
        req.setMeetingId(meetingId);
        return req;
    }
}

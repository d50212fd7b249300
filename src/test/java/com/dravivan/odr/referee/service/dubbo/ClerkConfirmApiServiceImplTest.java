/*
 * Tests ClerkConfirmApi on a case made by lawCase(). Documents, confirmations, personnel and
 * attachments are written straight into their tables through JdbcTemplate. The three tests cover
 * reading the confirmations of a document, deciding whether a user may sign, and the attachment
 * checks before a mediation closes. Failures come either as thrown RuntimeExceptions, read through
 * error(), or as unsuccessful results carrying a message, and each test asserts the exact text.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.ClerkConfirmApi;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmAllReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmPerReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SignatureConfirmInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmAllResDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmPerResDTO;
import com.dravivan.odr.referee.dto.responsedto.SignatureConfirmInfoResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ClerkConfirmApiServiceImplTest extends CaseTest {

    @Test
    void listsAndReadsTheConfirmationsOfADocument() {
        ClerkConfirmApi api = api(ClerkConfirmApi.class);
        long caseId = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE).getId();
        long applicant = newId();
        long agent = newId();
        LawCasePersonnel person = person(caseId, "APPLICANT", "张三", applicant);
        person.setAgentId(agent);
        person.setAgentName("李律师");
        person.setAgentType("PRIVILEGE_AGENT");
        // Records the applicant's privileged agent on the case's personnel row.
        personnelMapper.updateByPrimaryKeySelective(person);
        long docId = document(caseId, "MEDIATION_BOOK", "SEND_YES");
        // the document's own people carry the agents shown with the confirmations
        jdbcTemplate.update("INSERT INTO law_case_personnel (law_case_id, user_id, user_name, case_user_type, agent_id,"
                + " agent_name, agent_type, document_id, status) VALUES (?, ?, '张三', 'APPLICANT', ?, '李律师', 'PRIVILEGE_AGENT', ?, 0)",
                caseId, applicant, agent, docId);
        // The applicant's confirmation is pending (null) and the mediator's is signed, giving one
        // row per status for the filter below.
        confirm(caseId, docId, "MEDIATION_BOOK", applicant, "张三", "APPLICANT", null);
        confirm(caseId, docId, "MEDIATION_BOOK", newId(), "调解员", "MEDIATOR", "SIGN_YES");

        List<ClerkConfirmAllResDTO> all = api.getAllMediationClerkConfirm(new ClerkConfirmAllReqDTO(caseId, docId, null)).getData();
        assertEquals(2, all.size());
        assertEquals("张三", all.get(0).getUserName());
        // The agent fields on the applicant's confirmation come from the document-bound personnel
        // row. The mediator has no such row, so its agent id is null.
        assertEquals(agent, all.get(0).getAgentId());
        assertEquals("PRIVILEGE_AGENT", all.get(0).getAgentType());
        assertNull(all.get(1).getAgentId());
        // Filtering by SIGN_YES leaves only the mediator's row.
        assertEquals(1, api.getAllMediationClerkConfirm(new ClerkConfirmAllReqDTO(caseId, docId, "SIGN_YES")).getData().size());

        ClerkConfirmPerResDTO own = api.getMediationClerkConfirm(new ClerkConfirmPerReqDTO(applicant, caseId, docId, null)).getData();
        assertEquals("APPLICANT", own.getConfirmUserType());
        assertNull(own.getConfirm());
        // the privileged agent without a row of its own sees its principal's pending row
        assertNull(api.getMediationClerkConfirm(new ClerkConfirmPerReqDTO(agent, caseId, docId, null)).getData().getConfirm());
        // someone with no row and no principal counts as signed
        assertEquals("SIGN_YES", api.getMediationClerkConfirm(new ClerkConfirmPerReqDTO(newId(), caseId, docId, null)).getData().getConfirm());
        // An unknown document id is reported with the case-not-found message rather than as an
        // empty result.
        assertEquals("案件信息查不到", error(() -> api.getMediationClerkConfirm(new ClerkConfirmPerReqDTO(newId(), caseId, newId(), null))));

        SignatureConfirmInfoReqDTO info = new SignatureConfirmInfoReqDTO();
        info.setLawCaseId(caseId);
        info.setConfirmUserId(applicant);
        // Looked up by case and confirming user, the applicant has exactly this one document.
        List<SignatureConfirmInfoResDTO> infos = api.signatureConfirmInfo(info).getData();
        assertEquals(1, infos.size());
        assertEquals(docId, infos.get(0).getDocumentId());
    }

    @Test
    void signingNeedsAPendingRowOrAPrincipalAndASentDocument() {
        ClerkConfirmApi api = api(ClerkConfirmApi.class);
        long caseId = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE).getId();
        long applicant = newId();
        long respondent = newId();
        long agent = newId();
        LawCasePersonnel person = person(caseId, "RESPONDENT", "王五", respondent);
        person.setAgentId(agent);
        person.setAgentName("赵律师");
        person.setAgentType("PRIVILEGE_AGENT");
        personnelMapper.updateByPrimaryKeySelective(person);
        // Two documents of the same type: one unsent, with a null send status, and one sent.
        long unsent = document(caseId, "MEDIATION_BOOK", null);
        long sent = document(caseId, "MEDIATION_BOOK", "SEND_YES");
        confirm(caseId, unsent, "MEDIATION_BOOK", applicant, "张三", "APPLICANT", null);
        // On the sent document the applicant has already signed while the respondent is pending.
        // On the unsent document the applicant is pending.
        confirm(caseId, sent, "MEDIATION_BOOK", applicant, "张三", "APPLICANT", "SIGN_YES");
        confirm(caseId, sent, "MEDIATION_BOOK", respondent, "王五", "RESPONDENT", null);

        // The applicant is pending on the unsent document but is still refused, because that
        // document is not sent.
        assertEquals("文书状态为未发送，不允许签名", error(() -> api.judgeSignaturePermission(applicant, unsent)));
        assertEquals("您已同意并确认调解协议书", error(() -> api.judgeSignaturePermission(applicant, sent)));
        // A pending row of the user's own is returned with its user type.
        assertEquals("RESPONDENT", api.judgeSignaturePermission(respondent, sent).getData().getConfirmUserType());
        // The respondent's privileged agent has no row, yet it is allowed through its principal.
        // It comes back under its own name and agent type.
        ClerkConfirmPerResDTO byAgent = api.judgeSignaturePermission(agent, sent).getData();
        assertEquals("PRIVILEGE_AGENT", byAgent.getConfirmUserType());
        assertEquals("赵律师", byAgent.getUserName());
        // A user with no row and no principal is refused, and an unknown document gets its own
        // message.
        assertEquals("文书对于当前用户，不允许签名", error(() -> api.judgeSignaturePermission(newId(), sent)));
        assertEquals("案件文书不存在", error(() -> api.judgeSignaturePermission(applicant, newId())));
    }

    @Test
    void closingNeedsTheRecordAndForASuccessTheAgreement() {
        ClerkConfirmApi api = api(ClerkConfirmApi.class);
        long caseId = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE).getId();
        // Passing true asks for both the record and the agreement, while false asks for the record
        // alone. With nothing uploaded, the messages name whatever is missing.
        assertEquals("请上传调解笔录和调解协议书", api.mediationCloseClerkConfirm(caseId, true).getMessage());
        assertEquals("请上传调解笔录", api.mediationCloseClerkConfirm(caseId, false).getMessage());
        attachment(caseId, "MEDIATION_RECORD", 0);
        // An agreement with status 1 does not count. After this, false passes but true still asks
        // for the agreement.
        attachment(caseId, "MEDIATION_BOOK", 1);
        assertTrue(api.mediationCloseClerkConfirm(caseId, false).isSuccess());
        assertEquals("请上传调解协议书", api.mediationCloseClerkConfirm(caseId, true).getMessage());
        // A second agreement, this time with status 0, satisfies the successful close.
        attachment(caseId, "MEDIATION_BOOK", 0);
        assertTrue(api.mediationCloseClerkConfirm(caseId, true).isSuccess());
        // An unknown case gives an unsuccessful result rather than an exception.
        assertFalse(api.mediationCloseClerkConfirm(newId(), false).isSuccess());
    }

    private long document(long caseId, String type, String sendStatus) {
        jdbcTemplate.update("INSERT INTO law_document (law_case_id, document_type, send_status, status) VALUES (?, ?, ?, 0)",
                caseId, type, sendStatus);
        // Takes the highest id in law_document as the id of the row just inserted.
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM law_document", Long.class);
    }

    /**
     * A null confirm stores a pending confirmation.
     */
    private void confirm(long caseId, long docId, String type, long userId, String name, String userType, String confirm) {
        jdbcTemplate.update("INSERT INTO law_whole_confirm (law_case_id, document_id, document_type, confirm_user_id,"
                + " confirm_user_name, confirm_user_type, confirm) VALUES (?, ?, ?, ?, ?, ?, ?)",
                caseId, docId, type, userId, name, userType, confirm);
    }

    private void attachment(long caseId, String sign, int status) {
        // Attachments are tied to the case through object_id with object type LAW_CASE_TYPE. The
        // sign values used are MEDIATION_RECORD and MEDIATION_BOOK.
        jdbcTemplate.update("INSERT INTO law_attachment (object_id, object_type, sign, status) VALUES (?, 'LAW_CASE_TYPE', ?, ?)",
                caseId, sign, status);
    }

    private static String error(Executable call) {
        // Asserts that the call throws a RuntimeException or a subtype of it, and returns the
        // message for comparison.
        return assertThrows(RuntimeException.class, call).getMessage();
    }
}

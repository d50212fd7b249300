/*
 * Drives the approval service against a database through two flows. In the first, a case under
 * mediation is applied for closing, rejected, applied for again and approved. In the second, a
 * pre-registered case can be rejected only once it is marked as awaiting approval. Each test seeds
 * dictionary templates, case rows and personnel through CaseTest helpers, calls the API, then
 * reads law_case, law_progress and message_sms back directly. apply builds the mediator's
 * application, decision builds the administrator's verdict, and lastProgress reads the newest
 * progress text, so each assertion checks the call just before it.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.ApprovalCaseApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.ApplicationApprovalReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ApprovalCaseReqDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.util.ProgressPdfUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class ApprovalCaseApiServiceImplTest extends CaseTest {

    @Resource
    private ProgressPdfUtil progressPdfUtil;

    @Test
    void closesACaseOnlyWhenTheApplicationIsApproved() throws Exception {
        ApprovalCaseApi api = api(ApprovalCaseApi.class, 10000);
        // The templates carry #name# placeholders that the service fills. For example,
        // START_SUCCESS_APPROVAL with reason 达成协议,已还款 becomes the text asserted after the first
        // application.
        dictionary("START_SUCCESS_APPROVAL", "申请调解成功结案，原因：#reason#");
        dictionary("START_SUCCESS_CASE_APPROVAL_REJECT", "#userName#驳回了#disputeType#案件#caseNo#的结案申请，原因：#reason#");
        dictionary("SUCCESS_MEDIATION", "#userName#同意#disputeType#案件#caseNo#调解成功结案，原因：#reason#");
        dictionary("odrUrl", "http://odr");
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        // The dispute type 借贷 is named in the rejection and approval texts below, and
        // updateByPrimaryKeySelective writes the fields set here back to the case row.
        lawCase.setDisputeType("借贷");
        lawCase.setOrgId(newId());
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        // Gives the case's new orgId a matching user_organization row.
        jdbcTemplate.update("INSERT INTO user_organization (id, name) VALUES (?, '调解委员会')", lawCase.getOrgId());
        // The phone is built from a fresh id so that the message_sms query below can pick out
        // messages sent to this mediator. For example, id 1234567890123 gives 13767890123.
        String mediatorPhone = "137" + (newId() % 100000000);
        jdbcTemplate.update("UPDATE law_case_personnel SET phone = ? WHERE id = ?", mediatorPhone,
                person(lawCase.getId(), "MEDIATOR", "赵调解", newId()).getId());
        // Application reasons are dictionary keys: apply sends AGREE plus the case id, and this
        // entry gives that key the text 达成协议.
        dictionary("AGREE" + lawCase.getId(), "达成协议");

        // the mediator applies, the administrator rejects without a reason: the text stops before it
        apply(api, lawCase.getId());
        // The reason is the dictionary text and the detail reason joined by a comma: 达成协议 and 已还款
        // give 达成协议,已还款.
        assertEquals("申请调解成功结案，原因：达成协议,已还款", lastProgress(lawCase.getId()));
        LawCase applied = lawCaseMapper.selectByPrimaryKey(lawCase.getId());
        assertEquals("START_SUCCESS_APPROVAL", applied.getLawCaseStatus());
        assertEquals("SUCCESS_SUBMIT_APPROVAL", applied.getApprovalSituation());
        // The rejection carries a null reason.
        assertTrue(api.approvalCase(decision(lawCase.getId(), "APPROVAL_REJECT", null)).isSuccess());
        LawCase rejected = lawCaseMapper.selectByPrimaryKey(lawCase.getId());
        assertEquals("START_SUCCESS_CASE_APPROVAL_REJECT", rejected.getLawCaseStatus());
        assertNull(rejected.getEndTime());
        // With no reason the text ends at the comma before 原因：, while #userName#, #disputeType#
        // and #caseNo# take 管理员, 借贷 and the case number.
        assertEquals("管理员驳回了借贷案件" + lawCase.getCaseNo() + "的结案申请，", lastProgress(lawCase.getId()));
        // At this point exactly one SMS, with template APPROVAL_REJECT, has been recorded for the
        // mediator's phone.
        assertEquals(Arrays.asList("APPROVAL_REJECT"), jdbcTemplate.queryForList(
                "SELECT template_id FROM message_sms WHERE phone = ?", String.class, mediatorPhone));

        // applied again and approved: the case ends as a success, with the applied reason
        apply(api, lawCase.getId());
        // The rejection left endTime null, so the case is applied for again; this time the verdict
        // has a reason.
        assertTrue(api.approvalCase(decision(lawCase.getId(), "APPROVAL_ADOPT", "材料齐全")).isSuccess());
        LawCase closed = lawCaseMapper.selectByPrimaryKey(lawCase.getId());
        assertEquals("SUCCESS_MEDIATION", closed.getLawCaseStatus());
        assertEquals("APPROVAL_ADOPT", closed.getApprovalSituation());
        assertNotNull(closed.getEndTime());
        // The progress text takes the decision's reason, while the reason_type column of the same
        // newest row keeps the application's reason.
        assertEquals("管理员同意借贷案件" + lawCase.getCaseNo() + "调解成功结案，原因：材料齐全", lastProgress(lawCase.getId()));
        assertEquals("达成协议,已还款", jdbcTemplate.queryForObject(
                "SELECT reason_type FROM law_progress WHERE subject_id = ? ORDER BY id DESC LIMIT 1", String.class, lawCase.getId()));
        // the progress PDF of the closed case is a PDF
        byte[] pdf = progressPdfUtil.generatePDF(progressMapper.queryCaseProgressList(lawCase.getId()));
        // Only the first four bytes are compared, the signature that PDF files begin with.
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
        // an ended case cannot be decided again
        assertThrows(DubboBusinessException.class, () -> api.approvalCase(decision(lawCase.getId(), "APPROVAL_ADOPT", null)));
    }

    @Test
    void rejectsAPreRegisteredCaseOnlyWhileItAwaitsApproval() {
        ApprovalCaseApi api = api(ApprovalCaseApi.class, 10000);
        dictionary("APPLY_PRE_REGISTRATION_CASE_APPROVE_FAIL", "预登记案件审核不通过");
        // A case only submitted for pre-registration is not yet awaiting approval, so the
        // rejection throws.
        LawCase lawCase = lawCase(CaseStatusEnum.APPLY_PRE_REGISTRATION_CASE_ASUBMIT);
        assertThrows(DubboBusinessException.class,
                () -> api.approvalPreRegistrationCase(decision(lawCase.getId(), "APPROVAL_REJECT", null)));

        // Setting REGISTRATION_SUBMIT_APPROVAL and status 4 on the row is what lets the same
        // rejection succeed.
        lawCase.setPreRegistrationApproval("REGISTRATION_SUBMIT_APPROVAL");
        lawCase.setStatus(4);
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        assertTrue(api.approvalPreRegistrationCase(decision(lawCase.getId(), "APPROVAL_REJECT", null)).isSuccess());
        LawCase rejected = lawCaseMapper.selectByPrimaryKey(lawCase.getId());
        assertEquals("APPROVAL_REJECT", rejected.getPreRegistrationApproval());
        // The rejection records APPROVAL_REJECT and a progress entry from the dictionary text, but
        // leaves status at the value set above.
        assertEquals(4, rejected.getStatus());
        assertEquals("预登记案件审核不通过", lastProgress(lawCase.getId()));
    }

    /**
     * Files the mediator's request to close the case as a success, as user 2 named 赵调解. The reason
     * type is the per-case dictionary key that the test registers first.
     */
    private void apply(ApprovalCaseApi api, Long caseId) {
        ApplicationApprovalReqDTO apply = new ApplicationApprovalReqDTO();
        apply.setCaseId(caseId);
        apply.setCaseStatus(CaseStatusEnum.START_SUCCESS_APPROVAL);
        apply.setReasonType("AGREE" + caseId);
        apply.setDetailRason("已还款");
        apply.setUserId(2L);
        apply.setUserName("赵调解");
        assertTrue(api.applicationApprovalCase(apply).isSuccess());
    }

    /**
     * Builds the administrator's verdict as user 1 named 管理员, the name the progress texts show.
     * Situation is APPROVAL_ADOPT or APPROVAL_REJECT here, and reason may be null.
     */
    private static ApprovalCaseReqDTO decision(Long caseId, String situation, String reason) {
        ApprovalCaseReqDTO decision = new ApprovalCaseReqDTO();
        decision.setCaseId(caseId);
        decision.setApprovalSituation(situation);
        decision.setReason(reason);
        decision.setUserId(1L);
        decision.setUserName("管理员");
        return decision;
    }

    /**
     * Returns the text of the case's law_progress row with the highest id; queryForObject throws
     * if the case has no progress row.
     */
    private String lastProgress(Long caseId) {
        return jdbcTemplate.queryForObject("SELECT progress_content FROM law_progress WHERE subject_id = ? ORDER BY id DESC LIMIT 1",
                String.class, caseId);
    }
}

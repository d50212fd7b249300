/*
 * Integration tests for the dossier API. Each test saves a case with attachments whose sign marks
 * the material type. Dossiers are generated and displayed under a platform name given to as(),
 * then submitted and passed. Progress entries come from dictionary templates with #placeholders#.
 * The second test covers refusals: a missing material, a case not yet ended, and a blank id list
 * under another platform.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.DocumentTest;
import com.dravivan.odr.referee.api.LawCaseDossierApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.DossGeneraterReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DisplayDossierResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LawCaseDossierApiServiceImplTest extends DocumentTest {

    /**
     * Four required material signs. The first one, the settle-case table, is the one the second
     * test leaves out.
     */
    private static final String[] SIGNS = {"SETTLE_CASE_TABLE", "MEDIATION_APPLY_BOOK", "PARTY_IDENTIFICATION_PAPER",
        "PARTY_DROIT_NOTIFY_BOOK"};

    @Test
    void anEndedCasesMaterialsMakeADossierThatIsSubmittedAndPassed() {
        // Placeholders are filled from the submitting user, the case number and the dispute type.
        dictionary("DOSSIER_PIGEONHOLE", "#name#提交了#caseNo#的#caseType#卷宗");
        dictionary("DOSSIER_PASS", "#name#审核通过了#caseNo#的卷宗");
        LawCase lawCase = lawCase(CaseStatusEnum.SUCCESS_MEDIATION);
        // The dossier name expected below is the applicant's name followed by this dispute type.
        jdbcTemplate.update("UPDATE law_case SET dispute_type = '借贷纠纷', org_name = '和谐调解中心' WHERE id = ?", lawCase.getId());
        person(lawCase.getId(), "APPLICANT", "申请人甲", newId());
        // One attachment per sign, with ids joined by commas as the generate request expects.
        String ids = Arrays.stream(SIGNS).map(sign -> attachment(lawCase.getId(), sign)).collect(Collectors.joining(","));
        LawCaseDossierApi api = api(LawCaseDossierApi.class);

        assertTrue(as("odr", () -> api.getGenerateFile(generate(lawCase.getId(), ids))).isSuccess());
        DisplayDossierResDTO dossier = as("odr", () -> api.displayFileDossier(lawCase.getId())).getData();

        assertEquals("申请人甲借贷纠纷", dossier.getLawCaseDossierName());
        assertEquals("AUDIT_ADD", dossier.getCheckStatus());
        // The back cover sign is expected as an empty string, not null.
        assertEquals("", dossier.getBackCoverSign());
        // Document names come back in a different order from SIGNS: the settle-case table is last.
        assertEquals(Arrays.asList("调解申请书", "当事人身份证明", "当事人权利义务告知书", "结案表"), dossier.getDossierAttachmentResDTO()
                .stream().map(d -> d.getDocumName()).collect(Collectors.toList()));
        assertTrue(api.submitLawCaseDossier(lawCase.getId(), "协议1号", "备注").isSuccess());
        // 9L and "审核员" are the auditor's id and name, and that name opens the second progress
        // entry.
        assertTrue(api.auditLawCaseDossierPass(lawCase.getId(), 9L, "审核员").isSuccess());
        assertEquals("AUDIT_SUCCESS", jdbcTemplate.queryForObject("SELECT check_status FROM law_case_dossier WHERE law_case_id = ?",
                String.class, lawCase.getId()));
        // The submitter's name in the first entry is the fixed user name from generate().
        assertEquals(Arrays.asList("调解员丙提交了" + lawCase.getCaseNo() + "的借贷纠纷卷宗", "审核员审核通过了" + lawCase.getCaseNo() + "的卷宗"),
                api.queryDossierList(lawCase.getId(), "DOSSIER_TYPE").getData().stream().map(p -> p.getProgressContent())
                        .collect(Collectors.toList()));
        // A second submission of an already passed dossier is refused.
        assertEquals("业务类型不对", api.submitLawCaseDossier(lawCase.getId(), "协议1号", "备注").getMessage());
    }

    @Test
    void aDossierNeedsAnEndedCaseAndEveryRequiredMaterial() {
        LawCase lawCase = lawCase(CaseStatusEnum.SUCCESS_MEDIATION);
        // skip(1) drops the settle-case table, so generation fails with code 4006 for it.
        String ids = Arrays.stream(SIGNS).skip(1).map(sign -> attachment(lawCase.getId(), sign)).collect(Collectors.joining(","));
        // A case that has not ended is refused even though it has its material.
        LawCase open = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        String openIds = attachment(open.getId(), "SETTLE_CASE_TABLE");
        LawCaseDossierApi api = api(LawCaseDossierApi.class);

        DubboResult<?> missing = as("odr", () -> api.getGenerateFile(generate(lawCase.getId(), ids)));
        assertEquals(4006, missing.getCode());
        assertEquals("请上传结案表", missing.getMessage());
        assertEquals("业务类型不对", as("odr", () -> api.getGenerateFile(generate(open.getId(), openIds))).getMessage());
        // Under this other platform, a blank id string is refused because the mediation agreement
        // is missing.
        assertEquals("需要上传调解协议书", as("guiyangodr", () -> api.getGenerateFile(generate(lawCase.getId(), " "))).getMessage());
        // No dossier was generated for this case, so display gives 4005. This call is not wrapped
        // in as().
        assertEquals(4005, api.displayFileDossier(lawCase.getId()).getCode());
    }

    /**
     * A random file id lets the new row be found again. The row id is returned as a string for
     * joining.
     */
    private String attachment(Long caseId, String sign) {
        String fileId = newId() + ".pdf";
        jdbcTemplate.update("INSERT INTO law_attachment (object_id, object_type, file_id, file_name, sign, status)"
                + " VALUES (?, 'LAW_CASE_TYPE', ?, ?, ?, 0)", caseId, fileId, sign + ".pdf", sign);
        return String.valueOf(jdbcTemplate.queryForObject("SELECT id FROM law_attachment WHERE file_id = ?", Long.class, fileId));
    }

    /**
     * Every request uses the same user id 7 and user name, and the name shows up in progress text.
     */
    private static DossGeneraterReqDTO generate(Long caseId, String attachmentIds) {
        DossGeneraterReqDTO reqDTO = new DossGeneraterReqDTO();
        reqDTO.setCaseId(caseId);
        reqDTO.setAttachmentIds(attachmentIds);
        reqDTO.setUserId(7L);
        reqDTO.setUserName("调解员丙");
        return reqDTO;
    }
}

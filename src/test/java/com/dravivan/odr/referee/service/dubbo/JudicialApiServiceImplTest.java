/*
 * Integration tests for the judicial API. The tests write law cases, personnel, progress entries,
 * attachments and dossiers straight into the database with JdbcTemplate, then read them back
 * through the API. Cases of an organisation flagged internal_test are expected to be left out of
 * the daily application list, progress queries, dossier attachments and file checks. A random case
 * number prefix and organisation id keep each instance's rows apart from those of other runs.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.JudicialApi;
import com.dravivan.odr.referee.dto.requestdto.CaseNoListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.GetSuccessDossierByCaseNoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseProgressResDTO;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class JudicialApiServiceImplTest extends DubboApiTest {

    /**
     * The only case status that getMediationCaseList is expected to return for a day.
     */
    private static final String APPLY = "SUCCESS_JUDICIAL_CONFIRM_APPLY";

    /**
     * Eight characters of a random UUID. Each case appends a suffix such as "A" or "T" to it.
     */
    private final String no = "JD" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * Drawn from [1e9, Long.MAX_VALUE), so each test instance has its own organisation id.
     */
    private final long org = ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE);

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Test
    void listsTheDaysJudicialApplicationsWithTheirPeopleLeavingOutTestDistricts() {
        // A random day up to 300,000 days after the start of year 2200, formatted as yyyy-MM-dd,
        // so cases from other runs do not share it.
        String day = LocalDate.of(2200, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(300_000)).toString();
        long testOrg = testOrg();
        // Only case A qualifies. B belongs to a test district, C has another status, and D has no
        // organisation and falls on the next day.
        long applied = lawCase(no + "A", APPLY, org, day);
        lawCase(no + "B", APPLY, testOrg, day);
        lawCase(no + "C", "SUCCESS_MEDIATION", org, day);
        lawCase(no + "D", APPLY, null, LocalDate.parse(day).plusDays(1).toString());
        // Two personnel rows for case A. The respondent has a null phone and a null agent.
        jdbcTemplate.update("INSERT INTO law_case_personnel (law_case_id, case_user_type, user_name, phone, agent_name)"
                + " VALUES (?, 'APPLICANT', '张三', '13900000001', '李律师'), (?, 'RESPONDENT', '王五', NULL, NULL)", applied, applied);

        ArrayList<JudicialCaseInfoResDTO> cases = api(JudicialApi.class).getMediationCaseList(day).getData();
        assertEquals(1, cases.size());
        assertEquals(no + "A", cases.get(0).getCaseNo());
        // String concatenation prints null fields as "null", so the expected text checks both
        // people in one string.
        assertEquals("APPLICANT|张三|13900000001|李律师, RESPONDENT|王五|null|null", cases.get(0).getCasePersonList().stream()
                .map(p -> p.getCaseUserType() + "|" + p.getUserName() + "|" + p.getPhone() + "|" + p.getAgentName())
                .collect(Collectors.joining(", ")));
    }

    @Test
    void givesProgressDossiersAndFileChecksOnlyForCasesOutsideTestDistricts() {
        long testOrg = testOrg();
        // Same status and date as the next case, which differs only in belonging to the test
        // organisation.
        long caseId = lawCase(no, "SUCCESS_MEDIATION", org, "2024-05-01");
        long testCaseId = lawCase(no + "T", "SUCCESS_MEDIATION", testOrg, "2024-05-01");
        // Each triple is case number, status and creation time. The test-district case gets only a
        // START entry.
        for (String[] p : new String[][] {{no, "START", "2024-05-02"}, {no, "SUCCESS", "2024-05-03"}, {no + "T", "START", "2024-05-02"}}) {
            jdbcTemplate.update("INSERT INTO law_progress (subject_type, case_no, progress_status, progress_content, create_time)"
                    + " VALUES ('LAW_CASE_TYPE', ?, ?, ?, ?)", p[0], p[1], p[1] + "进展", p[2]);
        }
        JudicialApi api = api(JudicialApi.class);

        // The unknown number and the test-district number add nothing, leaving the two entries of
        // no in insertion order.
        List<JudicialCaseProgressResDTO> progress = api.getJudicialCaseProgress(caseNos(no, no + "T", "无此案号")).getData();
        assertEquals(Arrays.asList(no + "START", no + "SUCCESS"), progress.stream().map(p -> p.getCaseNo() + p.getProgressStatus())
                .collect(Collectors.toList()));
        // When every requested case is in a test district, the call throws instead of returning an
        // empty list.
        DubboBusinessException onlyTest = assertThrows(DubboBusinessException.class,
                () -> api.getJudicialCaseProgress(caseNos(no + "T")));
        assertEquals("请检查请求参数", onlyTest.getMessage());
        assertThrows(DubboBusinessException.class, () -> api.getSuccessDossierByCaseNo(new CaseNoListReqDTO()));

        // Before any dossier exists, the result carries code 4005 instead of throwing.
        DubboResult<ArrayList<GetSuccessDossierByCaseNoResDTO>> none = api.getSuccessDossierByCaseNo(caseNos(no));
        assertEquals(4005, none.getCode());
        assertEquals("查不到卷宗信息", none.getMessage());
        long file1 = attachment(caseId, "协议书.pdf");
        long file2 = attachment(caseId, "申请书.pdf");
        long other = attachment(testCaseId, "其他.pdf");
        // One committed dossier and two passed ones. The middle one lists ids with a space after a
        // comma plus a file of the test-district case, and the last has no ids at all.
        dossier(no, "AUDIT_COMMIT", file1 + "," + file2);
        dossier(no, "AUDIT_SUCCESS", file1 + ", " + file2 + "," + other);
        dossier(no, "AUDIT_SUCCESS", null);
        ArrayList<GetSuccessDossierByCaseNoResDTO> dossiers = api.getSuccessDossierByCaseNo(caseNos(no)).getData();
        // Only the two AUDIT_SUCCESS dossiers are expected. The first is expected to list just the
        // two files of caseId.
        assertEquals(2, dossiers.size());
        assertEquals(Arrays.asList("协议书.pdf", "申请书.pdf"), dossiers.get(0).getDossierAttachmentResDTO().stream()
                .map(a -> a.getFileName()).collect(Collectors.toList()));
        // A dossier with null attachment ids yields a null list, not an empty one.
        assertEquals(null, dossiers.get(1).getDossierAttachmentResDTO());

        // File ids are "F" + row id, set in attachment(). The test-district file and an unknown id
        // both give false.
        assertTrue(api.checkCaseByFileId("F" + file1).getData());
        assertFalse(api.checkCaseByFileId("F" + other).getData());
        assertFalse(api.checkCaseByFileId("F-none").getData());
    }

    private CaseNoListReqDTO caseNos(String... caseNos) {
        return new CaseNoListReqDTO(Arrays.asList(caseNos));
    }

    /**
     * Inserts an organisation with internal_test = 1 and reads its id back as the table's highest
     * id.
     */
    private long testOrg() {
        jdbcTemplate.update("INSERT INTO user_organization (name, internal_test) VALUES ('测试区县调委会', 1)");
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_organization", Long.class);
    }

    /**
     * The case gets a fixed dispute type and an update time of 10:00 on the given day. A null
     * orgId is stored as NULL, and the new id is read back as MAX(id).
     */
    private long lawCase(String caseNo, String status, Long orgId, String day) {
        jdbcTemplate.update("INSERT INTO law_case (case_no, law_case_status, org_id, dispute_type, update_time)"
                + " VALUES (?, ?, ?, '婚姻家庭', ?)", caseNo, status, orgId, day + " 10:00:00");
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM law_case", Long.class);
    }

    /**
     * File ids can only be set in a second step, because they are built from the generated row id.
     * For example, row 57 gets file id "F57".
     */
    private long attachment(long caseId, String name) {
        jdbcTemplate.update("INSERT INTO law_attachment (object_id, object_type, file_name) VALUES (?, 'LAW_CASE_TYPE', ?)", caseId, name);
        long id = jdbcTemplate.queryForObject("SELECT MAX(id) FROM law_attachment", Long.class);
        jdbcTemplate.update("UPDATE law_attachment SET file_id = ? WHERE id = ?", "F" + id, id);
        return id;
    }

    /**
     * The insert-select copies the id and case number of the matching case. attachmentIds is
     * stored as given, whether a comma-separated list or null.
     */
    private void dossier(String caseNo, String checkStatus, String attachmentIds) {
        jdbcTemplate.update("INSERT INTO law_case_dossier (law_case_id, case_no, check_status, attachment_ids)"
                + " SELECT id, case_no, ?, ? FROM law_case WHERE case_no = ?", checkStatus, attachmentIds, caseNo);
    }
}

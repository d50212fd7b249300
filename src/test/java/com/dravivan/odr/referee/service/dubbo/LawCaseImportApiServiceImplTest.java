/*
 * Integration tests for the case import API. The first test saves an import record for a case and
 * queries it by file name and page. It then assigns the case to an organisation, turns SMS on and
 * marks the case as mediated, checking the status, progress text and the SMS row. The other tests
 * set batch statuses, including a refusal whose JSON extend fills the progress template. A case
 * created by a common user is expected to be refused under its applicant's name, while later cases
 * fall under the operator.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.LawCaseImportApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.BatchDistributionCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.BatchDistributionReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseImportListIdsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportExistReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportSaveReqDTO;
import com.dravivan.odr.referee.dto.responsedto.BatchCaseIdAndOrdIdReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportListResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class LawCaseImportApiServiceImplTest extends CaseTest {

    @Test
    void importsCasesListsThemAndSendsTheirSms() {
        LawCaseImportApi api = api(LawCaseImportApi.class, 10000);
        String file = "导入" + newId() + ".xlsx";
        LawCase lawCase = lawCase(CaseStatusEnum.APPLY_SUBMIT);
        // The phone is "136" followed by newId() modulo 10^8. For example, newId() 123456789012
        // gives "13656789012".
        String phone = "136" + (newId() % 100000000);
        // Puts the phone on the applicant made by person(). The SMS check at the end searches for
        // this phone.
        jdbcTemplate.update("UPDATE law_case_personnel SET phone = ?, user_type = 'NATURAL_PERSON',"
                + " user_register_origin = 'REGISTER_SELF' WHERE id = ?", phone,
                person(lawCase.getId(), "APPLICANT", "张三", newId()).getId());

        LawCaseImportSaveReqDTO save = new LawCaseImportSaveReqDTO();
        save.setLawCaseId(lawCase.getId());
        save.setOriginalFileName(file);
        save.setOriginalCaseNo("原" + lawCase.getId());
        assertTrue(api.saveImportCaseData(save).isSuccess());
        // Of the two file names given, only the saved one matches.
        assertEquals(1, api.queryExistImportData(new LawCaseImportExistReqDTO(Arrays.asList(file, "别的.xlsx"))).getData().size());

        LawCaseImportReqDTO query = new LawCaseImportReqDTO();
        query.setOriginalFileName(file);
        // First page of ten rows, and the single imported case is the total.
        query.setPageIndex(1);
        query.setPageSize(10);
        PageInfo<LawCaseImportListResDTO> page = api.queryCaseImportList(query).getData();
        assertEquals(1, page.getTotal());
        LawCaseImportListResDTO row = page.getList().get(0);
        assertEquals(lawCase.getCaseNo(), row.getCaseNo());
        assertEquals("张三", row.getCasePersonResList().get(0).getUserName());

        // the organisation is given once; the case then waits for acceptance
        dictionary("WAIT_ALLOCATED_TO_MEDIATION_AGENCY", "已分配至#orgName#");
        dictionary("WAIT_CASE_ACCEPTANCE", "待受理");
        // The organisation's name is what the case should carry after distribution.
        jdbcTemplate.update("INSERT INTO user_organization (name, area_code) VALUES ('导入机构', '330521')");
        long orgId = jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_organization", Long.class);
        BatchCaseIdAndOrdIdReqDTO pair = new BatchCaseIdAndOrdIdReqDTO();
        pair.setCaseId(lawCase.getId());
        pair.setOrgId(orgId);
        BatchDistributionReqDTO distribute = new BatchDistributionReqDTO();
        distribute.setCaseIdAndOrgId(Collections.singletonList(pair));
        distribute.setUserId(1L);
        distribute.setUserName("管理员");
        api.batchDistributionOrg(distribute);
        // After the repeated call the progress list still holds just two entries.
        api.batchDistributionOrg(distribute);
        LawCase distributed = lawCaseMapper.selectByPrimaryKey(lawCase.getId());
        assertEquals("导入机构", distributed.getOrgName());
        assertEquals("WAIT_CASE_ACCEPTANCE", distributed.getLawCaseStatus());
        assertEquals(Arrays.asList("已分配至导入机构", "待受理"), contents(lawCase.getId()));

        // SMS switched on, then the case set to success: the applicant is told, an ended case is left alone
        CaseImportListIdsReqDTO sms = new CaseImportListIdsReqDTO();
        sms.setCaseIds(Collections.singletonList(lawCase.getId()));
        // 0 means SMS is on. The stored flag is read back after sending.
        sms.setSmsOff(0);
        dictionary("odrUrl", "http://odr");
        api.sendSmsCaseImport(sms);
        assertEquals(0, lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getSmsOff());
        // #caseType# takes the dispute type set on the next line, and #caseNo# takes the case
        // number.
        dictionary("CASE_IMPORT_STATUS_SUCCESS", "#caseType#案件#caseNo#已调解成功");
        jdbcTemplate.update("UPDATE law_case SET dispute_type = '借贷' WHERE id = ?", lawCase.getId());
        // No status is set, because batchCaseSuccess decides the outcome itself.
        BatchDistributionCaseReqDTO batch = batch(lawCase.getId(), null);
        api.batchCaseSuccess(batch);
        api.batchCaseSuccess(batch);
        assertEquals("SUCCESS_MEDIATION", lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getLawCaseStatus());
        assertEquals("借贷案件" + lawCase.getCaseNo() + "已调解成功", contents(lawCase.getId()).get(2));
        // Exactly three entries: two from distribution and one from the first success call.
        assertEquals(3, contents(lawCase.getId()).size());
        // The success SMS is looked up by the applicant's phone and its template id.
        assertTrue(jdbcTemplate.queryForList("SELECT template_id FROM message_sms WHERE phone = ?", String.class, phone)
                .contains("CASE_IMPORT_SUCCESS"));
    }

    @Test
    void setsStatusesInBatchOnlyForTheFiveKnownOnes() {
        LawCaseImportApi api = api(LawCaseImportApi.class, 10000);
        // The expected text starts at "将", so #adjustName# contributes nothing to it, and the
        // cause is a fixed text.
        dictionary("FAIL_MEDIATION", "#adjustName#将#type#案件#code#置为失败：#cause#");
        LawCase failed = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        // SMS is off for this case, and '借贷' fills #type#.
        jdbcTemplate.update("UPDATE law_case SET dispute_type = '借贷', sms_off = 1 WHERE id = ?", failed.getId());
        BatchDistributionCaseReqDTO batch = batch(failed.getId(), CaseStatusEnum.FAIL_MEDIATION);
        // The result data is the name of the user the change is recorded under, here the operator.
        assertEquals("管理员", api.batchCaseStatus(batch).getData());
        assertEquals("FAIL_MEDIATION", lawCaseMapper.selectByPrimaryKey(failed.getId()).getLawCaseStatus());
        assertEquals("将借贷案件" + failed.getCaseNo() + "置为失败：非诉平台置为失败", contents(failed.getId()).get(0));

        // a refusal needs its extend as JSON; an unknown status is refused
        LawCase other = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        dictionary("WAIT_REFUSE_TO_THE_COURE_FS", "#org#退回：#cause#");
        dictionary("REFUSE_ACCEPTANCE", "不予受理：#cause#");
        dictionary("APPLY_SUBMIT", "已提交调解申请");
        BatchDistributionCaseReqDTO refuse = batch(other.getId(), CaseStatusEnum.REFUSE_ACCEPTANCE);
        // Refusals parse extend as JSON, so plain text fails with a conversion message.
        refuse.setExtend("不是JSON");
        assertEquals("非诉退回JSON转换异常", api.batchCaseStatus(refuse).getMessage());
        assertEquals("未传递非诉匹配值", api.batchCaseStatus(batch(other.getId(), CaseStatusEnum.APPLY_SUBMIT)).getMessage());
        // The keys org and cause fill #org# and #cause# in the WAIT_REFUSE_TO_THE_COURE_FS
        // template.
        refuse.setExtend("{\"org\":\"非诉平台\",\"cause\":\"不属受理范围\"}");
        // a refusal of two cases refuses both
        LawCase second = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        // The same request is reused with two case ids.
        refuse.setCaseIds(Arrays.asList(other.getId(), second.getId()));
        assertEquals("管理员", api.batchCaseStatus(refuse).getData());
        // A refusal of a case not created by a common user ends in WAIT_REFUSE_TO_THE_COURE_FS,
        // and its progress text comes from that template.
        assertEquals("WAIT_REFUSE_TO_THE_COURE_FS", lawCaseMapper.selectByPrimaryKey(other.getId()).getLawCaseStatus());
        assertEquals("非诉平台退回：不属受理范围", contents(other.getId()).get(0));
        assertEquals("WAIT_REFUSE_TO_THE_COURE_FS", lawCaseMapper.selectByPrimaryKey(second.getId()).getLawCaseStatus());
    }

    @Test
    void refusesACommonUsersCaseUnderItsApplicantAndTheNextCaseUnderTheOperator() {
        LawCaseImportApi api = api(LawCaseImportApi.class, 10000);
        dictionary("REFUSE_ACCEPTANCE", "不予受理：#cause#");
        dictionary("REFUSE_TO_THE_PUBLIC_FS", "#org#退回申请人：#cause#");
        dictionary("WAIT_REFUSE_TO_THE_COURE_FS", "#org#退回：#cause#");
        LawCase common = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        // Marking the creator as COMMON is expected to send this case back to its applicant
        // instead.
        jdbcTemplate.update("UPDATE law_case SET creator_type = 'COMMON' WHERE id = ?", common.getId());
        person(common.getId(), "APPLICANT", "李申请", newId());
        LawCase next = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        BatchDistributionCaseReqDTO refuse = batch(common.getId(), CaseStatusEnum.REFUSE_ACCEPTANCE);
        refuse.setCaseIds(Arrays.asList(common.getId(), next.getId()));
        refuse.setExtend("{\"org\":\"非诉平台\",\"cause\":\"不属受理范围\"}");
        // The returned name is the applicant's, since the first case in the list is the common
        // user's.
        assertEquals("李申请", api.batchCaseStatus(refuse).getData());
        // The common user's case is recorded under the applicant's name.
        assertEquals("REFUSE_TO_THE_PUBLIC_FS:李申请", status(common.getId()));
        // The next case is still recorded under the operator from the request.
        assertEquals("WAIT_REFUSE_TO_THE_COURE_FS:管理员", status(next.getId()));
        // Exactly one progress entry for the next case, created by the operator with the rendered
        // refusal text.
        assertEquals(Collections.singletonList("管理员:非诉平台退回：不属受理范围"), jdbcTemplate.queryForList(
                "SELECT CONCAT(create_user, ':', progress_content) FROM law_progress WHERE subject_id = ?", String.class,
                next.getId()));
    }

    /**
     * Joins status and update_user so one assertion checks both.
     */
    private String status(Long caseId) {
        return jdbcTemplate.queryForObject("SELECT CONCAT(law_case_status, ':', update_user) FROM law_case WHERE id = ?",
                String.class, caseId);
    }

    /**
     * A batch of one case by operator 1, "管理员". The status may be null.
     */
    private static BatchDistributionCaseReqDTO batch(Long caseId, CaseStatusEnum status) {
        BatchDistributionCaseReqDTO batch = new BatchDistributionCaseReqDTO();
        batch.setCaseIds(Collections.singletonList(caseId));
        batch.setCaseStatus(status);
        batch.setUserId(1L);
        batch.setUserName("管理员");
        return batch;
    }

    /**
     * Ordered by id, so list indexes follow insertion order.
     */
    private List<String> contents(Long caseId) {
        return jdbcTemplate.queryForList("SELECT progress_content FROM law_progress WHERE subject_id = ? ORDER BY id",
                String.class, caseId);
    }
}

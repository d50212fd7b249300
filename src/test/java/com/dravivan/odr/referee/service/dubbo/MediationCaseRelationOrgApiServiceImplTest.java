/*
 * Checks that inserting a case's synchronised organisations stores one row per organisation on
 * every call. An SMS is queued only when the second argument is 0. The same two organisations are
 * saved three times, with 0, 1 and null, and law_case_relation and message_sms are then read
 * directly. Only the first organisation carries a phone, so at most one text can result.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.MediationCaseRelationOrgApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MediationCaseRelationOrgApiServiceImplTest extends CaseTest {

    @Test
    void savesTheSyncOrganisationsAndTextsThemOnlyWhenAsked() {
        MediationCaseRelationOrgApi api = api(MediationCaseRelationOrgApi.class, 10000);
        dictionary("odrUrl", "http://odr");
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        // A phone number built from a fresh id keeps this test's messages apart from other rows,
        // because sms() filters by phone.
        String phone = "135" + (newId() % 100000000);
        List<LawCaseRelationReqDTO> orgs = Arrays.asList(org(lawCase, "派出所", phone), org(lawCase, "司法所", null));

        assertTrue(api.insertCaseRelationOrgList(orgs, 0).isSuccess());
        assertEquals(Arrays.asList("派出所", "司法所"), jdbcTemplate.queryForList(
                "SELECT org_name FROM law_case_relation WHERE law_case_id = ? AND org_source = 'SYCN_ORG' AND status = 0 ORDER BY id",
                String.class, lawCase.getId()));
        // Only the organisation with a phone is texted, using the sync-success template.
        assertEquals(Arrays.asList("SCAVENGER_CASE_SYNC_SUCCESS"), sms(phone));

        // with SMS off (or not said) the rows are saved and nobody is texted
        assertTrue(api.insertCaseRelationOrgList(orgs, 1).isSuccess());
        assertTrue(api.insertCaseRelationOrgList(orgs, null).isSuccess());
        // Two organisations times three calls gives 6 rows, so repeated inserts are not merged.
        assertEquals(6, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_case_relation WHERE law_case_id = ?",
                Integer.class, lawCase.getId()));
        // The count is still one: neither flag 1 nor null queued a message.
        assertEquals(1, sms(phone).size());
    }

    private static LawCaseRelationReqDTO org(LawCase lawCase, String name, String phone) {
        LawCaseRelationReqDTO org = new LawCaseRelationReqDTO();
        org.setLawCaseId(lawCase.getId());
        org.setCaseNo(lawCase.getCaseNo());
        org.setOrgId(newId());
        org.setOrgName(name);
        org.setOrgType("GOV");
        org.setPhone(phone);
        return org;
    }

    /**
     * Lists the template ids of messages queued for one phone.
     */
    private List<String> sms(String phone) {
        return jdbcTemplate.queryForList("SELECT template_id FROM message_sms WHERE phone = ?", String.class, phone);
    }
}

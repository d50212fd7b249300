/*
 * Runs the organisation-facing mediation API through one case's life in a single test. Sync
 * organisations are attached to two cases, and the list is paged first by organisation and then by
 * case number. A case is then closed and restarted, and its stored status and end time are checked
 * after each call. Steps share state through the database: rows are read back with lawCaseMapper
 * and forced into other statuses with jdbcTemplate, so each step relies on the ones before it.
 * Last, a freshly applied case with an applicant yields a QR code.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.MediationInfoOrgsApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.CaseIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationListOrgsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListOrgsResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The api, lawCase, person and newId helpers and the lawCaseMapper and jdbcTemplate fields are not
 * declared here, so they come from the CaseTest base.
 */
class MediationInfoOrgsApiServiceImplTest extends CaseTest {

    @Test
    void listsReplacesSyncOrganisationsAndClosesAndRestartsCases() {
        MediationInfoOrgsApi api = api(MediationInfoOrgsApi.class, 10000);
        // The police organisation id is kept so the listing can later be filtered by it.
        long police = newId();
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        // A second case in the same status, tied to a different organisation, checks that the
        // organisation filter excludes cases not linked to it.
        LawCase other = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        // Two organisations are linked to one case; the listing later joins their names with a
        // comma in the order given here.
        api.editCaseSyncOrgs(Arrays.asList(org(lawCase, police, "派出所"), org(lawCase, newId(), "司法所")));
        api.editCaseSyncOrgs(Arrays.asList(org(other, newId(), "司法所")));

        MediationListOrgsReqDTO query = new MediationListOrgsReqDTO();
        query.setOrgId(police);
        query.setPageIndex(1);
        query.setPageSize(10);
        PageInfo<MediationListOrgsResDTO> page = api.listMediationInfoOrgs(query).getData();
        // The total is 1 because only lawCase is linked to the police id; the other case's single
        // organisation has a fresh id.
        assertEquals(1, page.getTotal());
        assertEquals(lawCase.getId(), page.getList().get(0).getLawCaseId());
        assertEquals("派出所,司法所", page.getList().get(0).getSyncOrgNames());

        // editing again replaces the case's list
        api.editCaseSyncOrgs(Arrays.asList(org(lawCase, newId(), "街道办")));
        // The police organisation no longer matches, which shows that editCaseSyncOrgs drops the
        // case's earlier links instead of appending to them.
        assertEquals(0, api.listMediationInfoOrgs(query).getData().getTotal());
        // Without an organisation id the case number alone selects the case, so its current
        // organisation names can be read.
        query.setOrgId(null);
        query.setCaseNo(lawCase.getCaseNo());
        assertEquals("街道办", api.listMediationInfoOrgs(query).getData().getList().get(0).getSyncOrgNames());

        // closing sets the end time, restarting clears it
        CaseIdReqDTO id = new CaseIdReqDTO();
        id.setCaseId(lawCase.getId());
        OperatorReqDTO user = new OperatorReqDTO();
        user.setOperatorName("管理员");
        // A successful close returns the case id as its data.
        assertEquals(lawCase.getId(), api.endMediationCase(id, user).getData());
        assertEquals("SUCCESS_CASE_DEAL", lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getLawCaseStatus());
        assertNotNull(lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getEndTime());
        // Restarting moves the case to START_CASE_UNCLOSED and clears the end time that closing
        // set.
        api.restartMediationCase(id, user);
        assertEquals("START_CASE_UNCLOSED", lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getLawCaseStatus());
        assertNull(lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getEndTime());

        // a case sent to judicial confirmation or to court is neither closed nor restarted; a missing one fails
        jdbcTemplate.update("UPDATE law_case SET law_case_status = 'SUCCESS_JUDICIAL_CONFIRM_APPLY' WHERE id = ?", lawCase.getId());
        // The status is written straight into the table so the API sees a judicial-confirmation
        // case without going through its own flow.
        assertThrows(DubboBusinessException.class, () -> api.endMediationCase(id, user));
        jdbcTemplate.update("UPDATE law_case SET law_case_status = 'FAIL_SUIT_APPLY' WHERE id = ?", lawCase.getId());
        assertThrows(DubboBusinessException.class, () -> api.restartMediationCase(id, user));
        // An id of -1 matches no case, and the close is rejected with the same business exception.
        id.setCaseId(-1L);
        assertThrows(DubboBusinessException.class, () -> api.endMediationCase(id, user));

        // a case just applied shows with its QR code
        LawCase applied = lawCase(CaseStatusEnum.APPLY_SUBMIT);
        // An applicant row is added before the lookup so the case has a party attached.
        person(applied.getId(), "APPLICANT", "张三", newId());
        MediationInfoReqDTO info = new MediationInfoReqDTO();
        info.setLawCaseId(applied.getId());
        // The QR code comes back as a PNG data URI, so only its prefix is checked.
        assertTrue(api.getMediationInfoOrgs(info).getData().getQrCode().startsWith("data:image/png;base64,"));
    }

    /**
     * Builds one unsaved relation request that ties the case to an organisation id and display
     * name.
     */
    private static LawCaseRelationReqDTO org(LawCase lawCase, long orgId, String name) {
        LawCaseRelationReqDTO org = new LawCaseRelationReqDTO();
        org.setLawCaseId(lawCase.getId());
        org.setOrgId(orgId);
        org.setOrgName(name);
        return org;
    }
}

/*
 * Checks that transferring a grid operator's cases moves each of his unfinished cases in one
 * organisation to the colleague there with the fewest unfinished cases. Three operators and five
 * cases are set up, then the transfer runs three times. Each run relies on the assignments the
 * previous one left.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.LawCaseTransferHistoryApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.Date;

import org.junit.jupiter.api.Test;

class LawCaseTransferHistoryApiServiceImplTest extends CaseTest {

    @Test
    void handsAGridOperatorsOpenCasesToTheColleagueWithFewestOpenCases() {
        LawCaseTransferHistoryApi api = api(LawCaseTransferHistoryApi.class);
        long orgId = newId();
        long leaving = gridOperator(orgId);
        long busy = gridOperator(orgId);
        long idle = gridOperator(orgId);
        long first = gridCase(orgId, leaving, false);
        long second = gridCase(orgId, leaving, false);
        long ended = gridCase(orgId, leaving, true);
        long busyCase = gridCase(orgId, busy, false);
        long otherOrg = gridCase(orgId + 1, leaving, false);

        assertTrue(api.transferGridMemberCase(leaving, orgId).isSuccess());
        // The idle operator has no open case and the busy one has one, so both open cases go to
        // the idle one.
        assertEquals(idle, operator(first));
        assertEquals(idle, operator(second));
        // an ended case, the colleague's own and a case of another organisation stay
        assertEquals(leaving, operator(ended));
        assertEquals(busy, operator(busyCase));
        assertEquals(leaving, operator(otherOrg));

        // now the idle one has two open cases, and the one who left none: his cases go back to him
        assertTrue(api.transferGridMemberCase(idle, orgId).isSuccess());
        // The idle operator now holds two and the busy one one, while the one who left holds none
        // in this organisation (his ended case and the other organisation's case do not count), so
        // he receives them.
        assertEquals(leaving, operator(first));
        // a grid operator without open cases changes nothing
        assertTrue(api.transferGridMemberCase(busy + 1000, orgId).isSuccess());
        assertEquals(busy, operator(busyCase));
    }

    /**
     * Returns the new user's id as the table maximum, which assumes no concurrent insert.
     */
    private long gridOperator(long orgId) {
        jdbcTemplate.update("INSERT INTO user_user (user_name, role_type, org_id) VALUES ('网格员', 'GRID_OPERATOR', ?)", orgId);
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_user", Long.class);
    }

    /**
     * A case counts as ended exactly when its end time is set.
     */
    private long gridCase(long orgId, long gridOperatorId, boolean ended) {
        LawCase lawCase = lawCase(CaseStatusEnum.WAIT_CASE_ACCEPTANCE);
        lawCase.setOrgId(orgId);
        lawCase.setGridOperatorId(gridOperatorId);
        lawCase.setEndTime(ended ? new Date() : null);
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        return lawCase.getId();
    }

    private long operator(long caseId) {
        return lawCaseMapper.selectByPrimaryKey(caseId).getGridOperatorId();
    }
}

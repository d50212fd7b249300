/*
 * Checks the statistics API by first reading each global figure, then inserting six cases with
 * chosen progress, origin, distributary and status, and asserting how much each figure changes.
 * Other tests share the database, so global figures are compared as differences. The dispute
 * counts are filtered on an area code unique to this instance and are therefore compared as
 * absolute values.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.LawCaseStatisticsCaseApi;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.DisputesCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputesCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediateSuccessRateResDTO;
import com.dravivan.odr.referee.dto.responsedto.ShuntMediateSuccessRateResDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class LawCaseStatisticsCaseApiImplTest extends DubboApiTest {

    /**
     * A random ten-character area code keeps this instance's cases apart from all others in
     * getDisputesCount.
     */
    private final String area = "T" + UUID.randomUUID().toString().substring(0, 10);

    @Resource
    private LawCaseMapper lawCaseMapper;
    @Resource
    private LawCaseStatisticsCaseApiImpl statisticsService;
    @Resource
    private JdbcTemplate jdbcTemplate;

    @Test
    void countsDisputesOfAnAreaAndRangeAndGrowsRatesAndCountsByTheCasesPutIn() {
        LawCaseStatisticsCaseApi api = api(LawCaseStatisticsCaseApi.class);
        // Baselines are read before any insert, and every later assertion on a global figure is a
        // difference from them.
        MediateSuccessRateResDTO rate = api.getMediateSuccessRate().getData();
        ShuntMediateSuccessRateResDTO shunt = api.getShuntMediateSuccessRate().getData();
        long court = api.getCourtMediationCount().getData().getTotalCount();
        long courtSuccess = api.getCourtMediationCount().getData().getSuccessCount();
        long first = api.getInitialAcceptShuntCount().getData().getAcceptCount();
        long second = api.getSecondaryShuntCount().getData().getSuccessCount();
        long online = statisticsService.getOnlineMediateCount().getData().getCount();

        insert("SUCCESS", "COURT", "first", 0);
        insert("FAIL", null, "first", 0);
        insert("SUCCESS", null, "second", 0);
        insert("START", "COURT", null, 0);
        // This case has status 1 and is expected to count in no figure, although it is a
        // successful court case of the second shunt and has a video progress row.
        long deleted = insert("SUCCESS", "COURT", "second", 1);
        long video = insert("START", null, null, 0);
        // The live START case gets two video rows and the deleted case one; the online count rises
        // by one, so a case counts once however many rows it has.
        for (long caseId : new long[] {video, video, deleted}) {
            jdbcTemplate.update("INSERT INTO law_progress (subject_id, subject_type, progress_status)"
                    + " VALUES (?, 'LAW_CASE_TYPE', 'START_VIDEO_MEDIATION_START')", caseId);
        }

        MediateSuccessRateResDTO rateAfter = api.getMediateSuccessRate().getData();
        // The closed cases are the three live ones with SUCCESS or FAIL progress, and two of them
        // succeeded.
        assertEquals(rate.getClosedCount() + 3, rateAfter.getClosedCount());
        assertEquals(rate.getSuccessCount() + 2, rateAfter.getSuccessCount());
        // compareTo is used rather than equals so that a rate of another scale still matches; 2 of
        // 3 closed gives 66.67.
        assertEquals(0, percent(rateAfter.getSuccessCount(), rateAfter.getClosedCount())
                .compareTo(rateAfter.getSuccessRate()));
        ShuntMediateSuccessRateResDTO shuntAfter = api.getShuntMediateSuccessRate().getData();
        assertEquals(shunt.getClosedCount() + 3, shuntAfter.getClosedCount());
        assertEquals(shunt.getSuccessCount() + 2, shuntAfter.getSuccessCount());
        assertEquals(0, percent(shuntAfter.getSuccessCount(), shuntAfter.getClosedCount())
                .compareTo(shuntAfter.getSuccessRate()));
        // Two live cases have COURT origin, one SUCCESS and one START, so the total grows by 2 and
        // the success count by 1.
        assertEquals(court + 2, api.getCourtMediationCount().getData().getTotalCount());
        assertEquals(courtSuccess + 1, api.getCourtMediationCount().getData().getSuccessCount());
        // Distributary first covers the SUCCESS and FAIL cases (+2); the second shunt's live
        // success is the one SUCCESS case with distributary second (+1).
        assertEquals(first + 2, api.getInitialAcceptShuntCount().getData().getAcceptCount());
        assertEquals(second + 1, api.getSecondaryShuntCount().getData().getSuccessCount());
        // getOnlineMediateCount is not on the API: one count per live case with a video mediation
        assertEquals(online + 1, statisticsService.getOnlineMediateCount().getData().getCount());

        DisputesCountReqDTO request = new DisputesCountReqDTO();
        request.setAreaCode(area);
        // The figures are total, success and failure: five live cases, two SUCCESS, one FAIL.
        assertEquals("5|2|1", counts(api.getDisputesCount(request).getData()));
        // Every case was created at 10:00 on the end date itself, so the end date must cover that
        // whole day for the counts to stay unchanged.
        request.setEndDate("2030-01-01");
        assertEquals("5|2|1", counts(api.getDisputesCount(request).getData()));
        // A start date after the creation day leaves nothing.
        request.setStartDate("2030-01-02");
        assertEquals("0|0|0", counts(api.getDisputesCount(request).getData()));
    }

    /**
     * Gives the rate as a percentage rounded half up to two places; a zero whole makes divide
     * throw ArithmeticException.
     */
    private static BigDecimal percent(long part, long whole) {
        return BigDecimal.valueOf(part * 100).divide(BigDecimal.valueOf(whole), 2, RoundingMode.HALF_UP);
    }

    private static String counts(DisputesCountResDTO dto) {
        return dto.getTotalCount() + "|" + dto.getSuccessCount() + "|" + dto.getFailCount();
    }

    /**
     * Adds a case in this instance's area at a fixed creation time and returns the id that the
     * mapper fills into the entity.
     */
    private long insert(String progress, String origin, String distributary, int status) {
        LawCase lawCase = new LawCase();
        lawCase.setOrgAreaCode(area);
        lawCase.setCaseProgress(CaseProgressEnum.valueOf(progress));
        lawCase.setOrigin(origin);
        lawCase.setDistributary(distributary);
        lawCase.setStatus(status);
        lawCase.setCreateTime(Timestamp.valueOf("2030-01-01 10:00:00"));
        lawCaseMapper.insertSelective(lawCase);
        return lawCase.getId();
    }
}

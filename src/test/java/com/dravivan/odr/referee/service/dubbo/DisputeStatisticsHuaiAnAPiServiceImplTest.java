/*
 * Checks the dispute-statistics API on five cases created on one random far-off day. Two mediators
 * each belong to one organisation, and one of the second mediator's cases has status 1 and drops
 * out of every figure. The test compares counts by case progress, and rankings of mediators and
 * organisations by case count or by success rate.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.DisputeStatisticsHuaiAnAPi;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.responsedto.MapDisputeStatisticsHuaiAnResponseDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class DisputeStatisticsHuaiAnAPiServiceImplTest extends DubboApiTest {

    /** a far-off day that no other run uses */
    private final String day = LocalDate.of(ThreadLocalRandom.current().nextInt(2200, 9000), 5,
            ThreadLocalRandom.current().nextInt(1, 29)).toString();

    @Resource
    private LawCaseMapper lawCaseMapper;

    @Test
    void countsFollowProcessAndRanksMediatorsAndOrgsByCasesAndSuccessRate() {
        insert(1L, "甲", 11L, "甲机构", "SUCCESS", 0);
        insert(1L, "甲", 11L, "甲机构", "FAIL", 0);
        insert(1L, "甲", 11L, "甲机构", "START", 0);
        insert(2L, "乙", 12L, "乙机构", "SUCCESS", 0);
        insert(2L, "乙", 12L, "乙机构", "WAIT", 1);
        DisputeStatisticsHuaiAnAPi api = api(DisputeStatisticsHuaiAnAPi.class);

        // Four live cases: the status-1 WAIT case is left out, leaving one START, two SUCCESS and
        // one FAIL.
        MapDisputeStatisticsHuaiAnResponseDTO follow = api.getFollowProcess(day, day).getData();
        assertEquals("4|0|0|1|2|1", follow.getTotalCount() + "|" + follow.getApplyCount() + "|" + follow.getWaitCount()
                + "|" + follow.getStartCount() + "|" + follow.getSuccessCount() + "|" + follow.getFailCount());

        // staticType 1 ranks mediators and 2 organisations; queryType 1 ranks by live case count.
        assertEquals("甲=3,乙=1", ranking(api, "1", "1"));
        assertEquals("甲机构=3,乙机构=1", ranking(api, "2", "1"));
        // queryType 2 gives success count and rate, highest rate first: 1 of 1 is 100.00; 1
        // success and 1 fail is 50.00, the START case not counted.
        assertEquals("乙=1/100.00,甲=1/50.00", ranking(api, "1", "2"));
        assertEquals("乙机构=1/100.00,甲机构=1/50.00", ranking(api, "2", "2"));
        // An unsupported staticType gives an empty list, and null types still give a successful
        // result.
        assertTrue(api.medResourceStatistics("3", "1", day, day).getData().isEmpty());
        assertTrue(api.medResourceStatistics(null, null, day, day).isSuccess());
    }

    /**
     * Writes each entry as name=count when there is no rate, otherwise as name=successes/rate,
     * joined by commas.
     */
    private String ranking(DisputeStatisticsHuaiAnAPi api, String staticType, String queryType) {
        return api.medResourceStatistics(staticType, queryType, day, day).getData().stream()
                .map(m -> m.getName() + "=" + (m.getSuccessRate() == null ? m.getCaseCount()
                        : m.getSuccessCount() + "/" + m.getSuccessRate()))
                .collect(Collectors.joining(","));
    }

    private void insert(Long mediatorId, String mediatorName, Long orgId, String orgName, String progress, int status) {
        LawCase lawCase = new LawCase();
        lawCase.setMediatorId(mediatorId);
        lawCase.setMediatorName(mediatorName);
        lawCase.setOrgId(orgId);
        lawCase.setOrgName(orgName);
        lawCase.setCaseProgress(CaseProgressEnum.valueOf(progress));
        lawCase.setStatus(status);
        // Created at 15:00 on the test day, so the query from that day to itself includes it.
        lawCase.setCreateTime(Timestamp.valueOf(day + " 15:00:00"));
        lawCaseMapper.insertSelective(lawCase);
    }
}

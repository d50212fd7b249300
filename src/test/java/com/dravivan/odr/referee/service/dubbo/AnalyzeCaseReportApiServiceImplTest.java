/*
 * Checks the case report API over Dubbo against five cases inserted on a random far-off day and
 * the month after, with area and dispute codes ending in a random tag. One request bounded to that
 * single day drives the total, per-area, per-dispute-type, shunt and success-rate counts; the
 * area-month query and the creator-type and progress sums are then checked on the same rows.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.AnalyzeCaseReportApi;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.AnalyzeCaseReportReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProbabilityResDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class AnalyzeCaseReportApiServiceImplTest extends DubboApiTest {

    /**
     * The eight-character tag ends every area and dispute code, so results can be filtered to this
     * run's rows.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);
    private final String areaA = "A" + tag;
    private final String areaB = "B" + tag;
    /** a far-off day that no other run uses */
    private final LocalDate day = LocalDate.of(ThreadLocalRandom.current().nextInt(2200, 9000), 3,
            ThreadLocalRandom.current().nextInt(1, 29));

    @Resource
    private LawCaseMapper lawCaseMapper;

    @Test
    void reportsTheCasesOfADayByAreaMonthTypeShuntCreatorAndProgress() {
        insert(areaA, day, "X" + tag, "GRID_OPERATOR", "SUCCESS", "first", 0);
        insert(areaA, day, "Y" + tag, "COMMON", "FAIL", "second", 0);
        insert(areaB, day, "X" + tag, "COMMON", "SUCCESS", "first", 0);
        // This row has status 1 and is left out of every count below, as the B area count of 1
        // shows.
        insert(areaB, day, "X" + tag, "COMMON", "SUCCESS", "first", 1);
        // Dated a month later, this row falls outside the one-day range but appears in the
        // area-month query.
        insert(areaA, day.plusMonths(1), "X" + tag, "GRID_OPERATOR", "START", null, 0);
        AnalyzeCaseReportApi api = api(AnalyzeCaseReportApi.class);
        AnalyzeCaseReportReqDTO request = new AnalyzeCaseReportReqDTO();
        request.setStartDate(day.toString());
        request.setEndDate(day.toString());

        assertEquals(3L, api.countAllCase(request).getData());
        assertEquals("A" + tag + "=2,B" + tag + "=1", api.getCountOfEveryArea(request).getData().stream()
                .map(c -> c.getAreaCode() + "=" + c.getCount()).collect(Collectors.joining(",")));
        assertEquals("X" + tag + "=2,Y" + tag + "=1", api.getCountEveryDisputeType(request).getData().stream()
                .map(d -> d.getDisputeCode() + "=" + d.getCount()).collect(Collectors.joining(",")));
        // Shunt counts follow distributary: first on the two SUCCESS rows, second on the FAIL row.
        assertEquals(2L, api.getCountOfFirstHandle(request).getData());
        assertEquals(1L, api.getCountOfSecondHandle(request).getData());
        CaseProbabilityResDTO probability = api.getCaseProbability(request).getData();
        // Success is 2 of 3, shown as 66.67, and failure 1 of 3 as 33.33, so rates are percentages
        // to two decimals.
        assertEquals("3|2|1|66.67|33.33", probability.getTotalCount() + "|" + probability.getSuccessCount() + "|"
                + probability.getFailCount() + "|" + probability.getSuccessProbability() + "|"
                + probability.getFailProbability());

        // The year stays four digits, so the first seven characters are year-month.
        String month = day.toString().substring(0, 7);
        String nextMonth = day.plusMonths(1).toString().substring(0, 7);
        // Passing the day's month also returns the next month, so the argument acts as a lower
        // bound; the status-1 row is not in B's count.
        assertEquals(areaA + month + "=2," + areaA + nextMonth + "=1," + areaB + month + "=1", byAreaMonth(api, month));
        assertEquals(areaA + nextMonth + "=1", byAreaMonth(api, nextMonth));

        // one count per listed creator type or progress, summed: a repeat counts again, none gives 0
        request.setCreatorTypeList(Arrays.asList("GRID_OPERATOR", "COMMON"));
        // GRID_OPERATOR matches one row and COMMON two, summing to 3.
        assertEquals(3L, api.getCountByCreatorType(request).getData());
        request.setCreatorTypeList(Arrays.asList("COMMON", "COMMON"));
        // COMMON listed twice counts its two rows twice, giving 4.
        assertEquals(4L, api.getCountByCreatorType(request).getData());
        request.setCreatorTypeList(Collections.emptyList());
        assertEquals(0L, api.getCountByCreatorType(request).getData());
        request.setCaseProgressList(Arrays.asList("SUCCESS", "FAIL"));
        assertEquals(3L, api.countByCaseProgress(request).getData());
        request.setCaseProgressList(null);
        // A null progress list makes the call throw NullPointerException, where an empty creator
        // list gave 0.
        assertThrows(NullPointerException.class, () -> api.countByCaseProgress(request));
    }

    private String byAreaMonth(AnalyzeCaseReportApi api, String minMonth) {
        // Keeping only area codes ending in the tag drops other data's rows, and joining them in
        // returned order gives the expected string.
        return api.getCountByAreaMoth(minMonth).getData().stream()
                .filter(c -> String.valueOf(c.getAreaCode()).endsWith(tag))
                .map(c -> c.getAreaCode() + c.getMonth() + "=" + c.getCount()).collect(Collectors.joining(","));
    }

    private void insert(String area, LocalDate date, String disputeCode, String creatorType, String progress,
            String distributary, int status) {
        LawCase lawCase = new LawCase();
        lawCase.setOrgAreaCode(area);
        lawCase.setCreateTime(Timestamp.valueOf(date.atTime(9, 30)));
        lawCase.setDisputeTypeCode(disputeCode);
        lawCase.setCreatorType(creatorType);
        lawCase.setCaseProgress(CaseProgressEnum.valueOf(progress));
        lawCase.setDistributary(distributary);
        lawCase.setStatus(status);
        lawCaseMapper.insertSelective(lawCase);
    }
}

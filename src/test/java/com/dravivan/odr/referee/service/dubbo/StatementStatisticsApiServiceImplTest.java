/*
 * Exercises the statement-statistics service against a seeded area tree. seed() writes a county
 * with child areas, dictionary types, four cases on two days, personnel and two consultancy
 * disputes; the tests then call the service through the api(...) helper and compare results as
 * ordered pipe-joined strings built by rows. The instance fields draw fresh random codes, ids and
 * dates for each test, because JUnit Jupiter creates a new instance per test method by default.
 * The first test also drives the daily statistics job, which needs the LAW_CASE_INIT_DATE
 * dictionary entry and clears its Redis cache key around the change.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.redis.RedisService;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.StatementStatisticsApi;
import com.dravivan.odr.referee.dto.AreaCodeDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputePlatMapStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputeStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputeSubjectStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediateStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OrgCaseStatisticsReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputesSubjectStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.PlatMapStatisticsResDTO;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Each test puts in a county (random code) with two towns and a 市辖区, four cases on two far-off
 * days and two consultancy disputes, and filters by them.
 */
class StatementStatisticsApiServiceImplTest extends DubboApiTest {

    private final ThreadLocalRandom random = ThreadLocalRandom.current();
    /**
     * Six characters: "9", four digits, one digit, e.g. 9 + 4821 + 7 gives "948217"; the area
     * codes below pad it to twelve, so root is "948217000000" and town1 "948217001000".
     */
    private final String county = "9" + random.nextInt(1000, 10000) + random.nextInt(1, 10);
    private final String root = county + "000000";
    private final String town1 = county + "001000";
    private final String town2 = county + "002000";
    /**
     * A date between 2300-01-01 and 199,999 days later; with nextDay it bounds every request built
     * by request().
     */
    private final String day = LocalDate.of(2300, 1, 1).plusDays(random.nextInt(200_000)).toString();
    private final String nextDay = LocalDate.parse(day).plusDays(1).toString();
    private final String typeA = "TA" + random.nextInt(1_000_000);
    private final String typeB = "TB" + random.nextInt(1_000_000);
    private final long org1 = random.nextLong(1_000_000_000L, Long.MAX_VALUE);
    /**
     * org2 is one below org1, so the mediator id org_id + 1 given to org2's case equals org1; org1
     * is drawn below Long.MAX_VALUE, so org1 + 1 cannot overflow.
     */
    private final long org2 = org1 - 1;
    private final long helper = random.nextLong(1_000_000_000L, Long.MAX_VALUE);

    @Resource
    private JdbcTemplate jdbcTemplate;
    @Resource
    private RedisService redisService;

    @Test
    void storesDailyCountsOnceFromTheInitialDateWithoutTestOrgsAndCountsThemByDay() {
        seed();
        // A first-day case of an internal-test organisation: the per-day list below leaves it out,
        // while the total case count includes it.
        jdbcTemplate.update("INSERT INTO user_organization (name, internal_test) VALUES ('测试机构', 1)");
        lawCase(town1, typeA, jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_organization", Long.class), null, "START", null, day);
        // Emptying the statistics table and removing the initial-date entry together with its
        // Redis cache key makes the job start without an initial date.
        jdbcTemplate.update("DELETE FROM law_case_statistics");
        jdbcTemplate.update("DELETE FROM user_dictionary WHERE code = 'LAW_CASE_INIT_DATE'");
        redisService.getRedisTemplate().delete("DICTIONARYLAW_CASE_INIT_DATE");
        StatementStatisticsApi api = api(StatementStatisticsApi.class);
        try {
            // the first run starts at the initial date of the dictionary, and there is none
            assertEquals(5001, api.everyDayTaskStatisticsList(nextDay, nextDay).getCode());
            // With the initial date set to the first day, both runs, asked to start on the next
            // day or on the first, leave four rows, so a rerun adds no duplicates.
            dictionary(null, "LAW_CASE_INIT_DATE", day);
            for (String start : new String[] {nextDay, day}) {
                assertTrue(api.everyDayTaskStatisticsList(start, nextDay).isSuccess());
                assertEquals(4, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_case_statistics", Integer.class));
            }
        } finally {
            // Cleared again so the initial date stored here is not read from Redis by later tests.
            redisService.getRedisTemplate().delete("DICTIONARYLAW_CASE_INIT_DATE");
        }

        DisputeStatisticsResDTO counts = api.disputeCountAndLawCaseCount(request(root)).getData();
        // Worked: two consultancy disputes plus five cases (the four seeded and the test
        // organisation's) give 7.
        assertEquals("7=2+5", counts.getAllNum() + "=" + counts.getDisputeCount() + "+" + counts.getLawCaseCount());
        // c1, c2 and the root case give 3 on the first day and c3 gives 1 on the next; the test
        // organisation's case is not counted here.
        assertEquals(Arrays.asList(day + "|3", nextDay + "|1"), rows(counts.getLawCaseStatisticsList(), d -> d.getDateTime() + "|" + d.getNum()));
        // A null area code returns the failure message instead of data.
        assertEquals("咨询调解统计失败", api.disputeCountAndLawCaseCount(request(null)).getMessage());

        DisputeStatisticsResDTO lists = api.disputeListAndLawCaseList(request(root)).getData();
        assertEquals(Arrays.asList(day + "|3", nextDay + "|1"), rows(lists.getLawCaseStatisticsList(), d -> d.getDateTime() + "|" + d.getNum()));
        assertEquals(Arrays.asList(day + "|2"), rows(lists.getDisputeStatisticsList(), d -> d.getDateTime() + "|" + d.getNum()));
        // An area code outside the tree (the leading 9 swapped for 8) makes this call throw
        // IndexOutOfBoundsException rather than return a failure result.
        assertThrows(IndexOutOfBoundsException.class, () -> api.disputeListAndLawCaseList(request("8" + root.substring(1))));
    }

    @Test
    void countsByAreaTypeOrganisationAndSubjectUnderTheChildAreas() {
        seed();
        StatementStatisticsApi api = api(StatementStatisticsApi.class);

        DisputeStatisticsResDTO types = api.disputeTypeAreaStatisticsList(request(root)).getData();
        assertEquals("县" + county, types.getAreaName());
        // Only the root and the two towns are listed; the 市辖区 child seeded under the same root is
        // left out.
        assertEquals(Arrays.asList(root, town1, town2), rows(types.getDisputeAreaList(), a -> a.getAreaCode()));
        // One row per area and dispute type: the root holds its own case, town1 holds c1 of type A
        // and c2 of type B, town2 holds c3.
        assertEquals(Arrays.asList(root + "|" + typeA + "|1", town1 + "|" + typeA + "|1", town1 + "|" + typeB + "|1", town2 + "|" + typeA + "|1"),
                rows(types.getDisputeTypeAreaStatisticsList(), t -> t.getOrgAreaCode() + "|" + t.getDisputeTypeCode() + "|" + t.getNum()));
        assertTrue(rows(types.getDisputeTypeList(), t -> t.getCode() + t.getName()).containsAll(Arrays.asList(typeA + "甲", typeB + "乙")));
        // town1 holds both org1 cases, while org2 has one case in the root and one in town2.
        assertEquals(Arrays.asList(root + "|" + org2 + "|1", town1 + "|" + org1 + "|2", town2 + "|" + org2 + "|1"),
                rows(api.orgAreaStatisticsList(request(root)).getData().getOrgAreaStatisticsList(), o -> o.getOrgAreaCode() + "|" + o.getOrgId() + "|" + o.getNum()));
        assertEquals("咨询调解统计失败", api.disputeTypeAreaStatisticsList(request("8" + root.substring(1))).getMessage());

        OrgCaseStatisticsReqDTO orgs = new OrgCaseStatisticsReqDTO();
        orgs.setOrgIdList(Arrays.asList(org1, org2));
        // Across all areas each organisation has two cases: org1 with c1 and c2, org2 with c3 and
        // the root case.
        assertEquals(Arrays.asList(org2 + "|2", org1 + "|2"), rows(api.queryOrgCaseCount(orgs).getData(), o -> o.getOrgId() + "|" + o.getNum()));
        // Within the period type A covers c1, c3 and the root case, and type B only c2.
        assertEquals(Arrays.asList(typeA + "|3", typeB + "|1"), rows(api.queryDisputeTypeCount(
                new DisputeSubjectStatisticsReqDTO(day, nextDay)).getData(), t -> t.getDisputeCode() + "|" + t.getCount()));

        DisputeStatisticsResDTO withAli = api.disputeTypeAreaStatisticsList2(request(root)).getData();
        // c1 is the only case with an origin, ALI-1-2, and it appears with its area code cut to
        // the first nine characters of town1.
        assertEquals(Arrays.asList(county + "001|" + typeA + "|1"), rows(withAli.getALiList(), t -> t.getOrgAreaCode() + "|" + t.getDisputeTypeCode() + "|" + t.getNum()));
        List<String> typeNames = rows(withAli.getDisputeTypeList(), t -> t.getCode() + t.getName());
        assertEquals(Arrays.asList(typeA + "甲", typeB + "乙"), typeNames.subList(0, 2));
        // The type list also takes the petition dispute type seeded under PETITION_DISPUTE_TYPE.
        assertTrue(typeNames.contains("TC" + typeA + "丙"));

        DisputesSubjectStatisticsResDTO subject = api.disputesSubjectStatistics(request(root)).getData();
        // Per date the root rolls up its towns: on the first day c1, c2 and the root case give 3
        // for the root and c1 and c2 give 2 for town1; on the next day c3 counts for both the root
        // and town2.
        assertEquals(Arrays.asList(day + "|" + root + "|3", day + "|" + town1 + "|2", nextDay + "|" + root + "|1", nextDay + "|" + town2 + "|1"),
                rows(subject.getDateAreaCountList(), d -> d.getDateTime() + "|" + d.getAreaCode() + "|" + d.getNum()));
        // Here areas are not rolled up: each row is area, cases, successes, failures, so town1 has
        // c1 succeeded and c2 failed.
        assertEquals(Arrays.asList(root + "|1|0|0", town1 + "|2|1|1", town2 + "|1|1|0"), rows(subject.getAreaCaseCountList(),
                a -> a.getOrgAreaCode() + "|" + a.getLawCaseCount() + "|" + a.getSuccessCount() + "|" + a.getFailCount()));
        // From the personnel in seed(): c1's applicant is a natural person and c2's a legal
        // person.
        assertEquals(Arrays.asList("LEGAL_PERSON|1", "NATURAL_PERSON|1"), rows(subject.getStatisticsApplicantRoleList(), r -> r.getUserType() + "|" + r.getNum()));
        // org1 + 1 is summed before the string is joined, so these are mediator ids: org1 + 1 for
        // c1 and c2, org2 + 1 for c3; the root case has no mediator.
        assertEquals(Arrays.asList(org1 + 1 + "|2", org2 + 1 + "|1"), rows(subject.getStatisticsAreaCaseCount(), m -> m.getMediatorId() + "|" + m.getCaseCount()));
        // c1 and c3 are SUCCESS, c2 FAIL and the root case START.
        assertEquals(Arrays.asList("SUCCESS|2", "FAIL|1", "START|1"), rows(subject.getMediateResultStatistics(), r -> r.getCaseProgress() + "|" + r.getNum()));
    }

    @Test
    void mapsAreasOfThePlatformAndCountsByMediatorOrganisationAndHelper() {
        seed();
        StatementStatisticsApi api = api(StatementStatisticsApi.class);
        DisputePlatMapStatisticsReqDTO map = new DisputePlatMapStatisticsReqDTO();
        map.setStartDate(day);
        map.setEndDate(nextDay);
        // The root is asked at level 3 and town1 at level 4, the levels seeded in areas_area.
        map.setAreaCodeList(Arrays.asList(area(root, 3), area(town1, 4)));
        PlatMapStatisticsResDTO mapped = api.platMapStatistics(map).getData();
        assertEquals(2, mapped.getDisputeCount());
        // Each row is area, cases, successes, failures, suit applications, judicial-confirmation
        // applications: the root counts all four cases, with c2's FAIL_SUIT_APPLY and c1's
        // SUCCESS_JUDICIAL_CONFIRM_APPLY, and town1 only c1 and c2.
        assertEquals(Arrays.asList(root + "|4|2|1|1|1", town1 + "|2|1|1|1|1"), rows(mapped.getPlatMapStatisticsList(), p -> p.getAreaCode()
                + "|" + p.getLawCaseCount() + "|" + p.getCaseSuccessCount() + "|" + p.getCaseFailCount() + "|" + p.getSuitCount() + "|" + p.getJudicialCount()));
        // Level 9 for the root returns the failure message.
        map.setAreaCodeList(Arrays.asList(area(root, 9)));
        assertEquals("咨询调解统计失败", api.platMapStatistics(map).getMessage());

        MediateStatisticsReqDTO req = new MediateStatisticsReqDTO();
        // The bare six-character county code is used here, not the padded root.
        req.setAreaCode(county);
        // Each row is mediator, organisation, cases, successes, failures: org1's mediator has c1
        // and c2, org2's mediator c3.
        assertEquals(Arrays.asList((org1 + 1) + "|" + org1 + "|2|1|1", (org2 + 1) + "|" + org2 + "|1|1|0"), rows(api.caseStatisticsByMediator(req).getData(),
                m -> m.getMediatorId() + "|" + m.getOrgId() + "|" + m.getCaseCount() + "|" + m.getSuccessCount() + "|" + m.getFailCount()));
        // org2's two cases are c3, a success, and the root case, still START, so it has one
        // success and no failure.
        assertEquals(Arrays.asList(org2 + "|2|1|0", org1 + "|2|1|1"), rows(api.caseStatisticsByOrgId(req).getData(),
                m -> m.getOrgId() + "|" + m.getCaseCount() + "|" + m.getSuccessCount() + "|" + m.getFailCount()));
        // Filtering by org2 keeps only c3's mediator.
        req.setOrgId(org2);
        assertEquals(Arrays.asList(org2 + 1 + "|1"), rows(api.caseStatisticsByMediator(req).getData(), m -> m.getMediatorId() + "|" + m.getCaseCount()));
        req.setOrgId(null);
        // The helper is listed on c1 and c3, both successes.
        assertEquals(Arrays.asList(helper + "|协助员|2|2|0"), rows(api.caseAssistStatisticsByMediatorHelpId(req).getData(),
                h -> h.getMediatorHelpId() + "|" + h.getMediatorHelpName() + "|" + h.getCaseCount() + "|" + h.getSuccessCount() + "|" + h.getFailCount()));
    }

    @Test
    void countsOnlyTheCasesOfACountyWhoseCodeEndsInZeroAndNotOfItsNeighbour() {
        // A five-character county that shadows the field, without seed(): padded by seven
        // characters, county "91234" gives a case in "912340001000", a neighbour in "912341001000"
        // and the request "912340000000".
        String county = "9" + random.nextInt(100, 1000) + random.nextInt(1, 10);
        lawCase(county + "0001000", typeA, org1, "START", null, null, day);
        lawCase(county + "1001000", typeA, org1, "START", null, null, day);
        DisputeStatisticsResDTO counts = api(StatementStatisticsApi.class).disputeCountAndLawCaseCount(request(county + "0000000")).getData();
        // Only the first case counts; the neighbour, whose code differs just in the character
        // after the county, is not matched.
        assertEquals(1, counts.getLawCaseCount());
    }

    private void seed() {
        // The root is level 3 with no parent; both towns and 市辖区 are level-4 children of it.
        jdbcTemplate.update("INSERT INTO areas_area (code, name, parent_code, level) VALUES (?, ?, NULL, 3),"
                + " (?, '一镇', ?, 4), (?, '二镇', ?, 4), (?, '市辖区', ?, 4)", root, "县" + county, town1, root, town2, root,
                county + "003000", root);
        dictionary("DISPUTE_TYPE", typeA, "甲");
        dictionary("DISPUTE_TYPE", typeB, "乙");
        dictionary("PETITION_DISPUTE_TYPE", "TC" + typeA, "丙");
        long c1 = lawCase(town1, typeA, org1, "SUCCESS", "SUCCESS_JUDICIAL_CONFIRM_APPLY", "ALI-1-2", day);
        long c2 = lawCase(town1, typeB, org1, "FAIL", "FAIL_SUIT_APPLY", null, day);
        long c3 = lawCase(town2, typeA, org2, "SUCCESS", "SUCCESS_MEDIATION", null, nextDay);
        // Each mediator id is the case's organisation id plus one; the root case added next gets
        // none.
        jdbcTemplate.update("UPDATE law_case SET mediator_id = org_id + 1 WHERE id IN (?, ?, ?)", c1, c2, c3);
        lawCase(root, typeA, org2, "START", null, null, day);
        // A natural-person applicant on c1 and a legal-person applicant on c2; the helper is on c1
        // and c3.
        jdbcTemplate.update("INSERT INTO law_case_personnel (law_case_id, case_user_type, user_type, user_id, user_name) VALUES"
                + " (?, 'APPLICANT', 'NATURAL_PERSON', NULL, '张三'), (?, 'APPLICANT', 'LEGAL_PERSON', NULL, '某公司'),"
                + " (?, 'MEDIATOR_HELP', NULL, ?, '协助员'), (?, 'MEDIATOR_HELP', NULL, ?, '协助员')", c1, c2, c1, helper, c3, helper);
        // Both consultancy disputes are in town1 on the first day.
        jdbcTemplate.update("INSERT INTO consultancy_dispute (area_code, create_time) VALUES (?, ?), (?, ?)", town1, day, town1, day);
    }

    /**
     * Writes one case created at 09:00 on the given date and reads its id back as the table's
     * highest id.
     */
    private long lawCase(String area, String type, Long orgId, String progress, String status, String origin, String date) {
        jdbcTemplate.update("INSERT INTO law_case (org_area_code, dispute_type_code, org_id, case_progress, law_case_status, origin,"
                + " create_time) VALUES (?, ?, ?, ?, ?, ?, ?)", area, type, orgId, progress, status, origin, date + " 09:00:00");
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM law_case", Long.class);
    }

    private void dictionary(String parentCode, String code, String value) {
        // Stores the value as both name and value.
        jdbcTemplate.update("INSERT INTO user_dictionary (parent_code, code, name, value) VALUES (?, ?, ?, ?)", parentCode, code, value, value);
    }

    private DisputeStatisticsReqDTO request(String areaCode) {
        DisputeStatisticsReqDTO req = new DisputeStatisticsReqDTO();
        req.setAreaCode(areaCode);
        req.setStartDate(day);
        req.setEndDate(nextDay);
        return req;
    }

    private static AreaCodeDTO area(String code, int level) {
        AreaCodeDTO area = new AreaCodeDTO();
        area.setAreaCode(code);
        area.setLevel(level);
        return area;
    }

    /**
     * Keeps iteration order, so list assertions check order as well as content.
     */
    private static <T> List<String> rows(Collection<T> list, Function<T, String> row) {
        return list.stream().map(row).collect(Collectors.toList());
    }
}

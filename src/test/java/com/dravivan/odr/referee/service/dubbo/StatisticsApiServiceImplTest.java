/*
 * Tests the statistics service with cases, rooms, meetings and documents written straight into the
 * database. The first test builds cases over three days for a normal and an internal-test
 * organisation, then checks counts, a paged list, daily trends, result rates and party analysis,
 * noting which queries leave out the test organisation or a case with status 1. The second covers
 * a user's mediation rooms and meetings, renaming a meeting user, and the video and document to-do
 * counts. Helpers insert rows by SQL or through the inherited mappers and reduce result DTOs to
 * lists for comparison.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.StatisticsApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.hszy.CaseInfoFourResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoListReqDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoThreeResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoTwoResDTO;
import com.dravivan.odr.referee.dto.hszy.CountDTO;
import com.dravivan.odr.referee.dto.requestdto.DateReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputePlatMapStatisticsReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.VideoAndDocumentStatisticsResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class StatisticsApiServiceImplTest extends CaseTest {

    @Test
    void countsListsAndAnalysesTheCasesOfAPeriodLeavingOutTestOrganisations() {
        StatisticsApi api = api(StatisticsApi.class);
        // 10 March of a year from 2200 to 8999; the period runs from day to day + 2.
        LocalDate day = LocalDate.of(ThreadLocalRandom.current().nextInt(2200, 9000), 3, 10);
        long org = organisation(0);
        long testOrg = organisation(1);
        // a success accepted on the first day, an open case accepted and one transferred on the next, a test-org failure
        long success = dayCase(day, org, "借款纠纷", CaseStatusEnum.SUCCESS_MEDIATION, true);
        long open = dayCase(day.plusDays(1), org, "借款纠纷", CaseStatusEnum.START_ORDER_MEDIATION_TIME, false);
        long transferred = dayCase(day.plusDays(1), org, "借款纠纷", CaseStatusEnum.WAIT_TRANSFER_TO_MEDIATION_AGENCY, false);
        long failure = dayCase(day.plusDays(2), testOrg, "婚姻纠纷", CaseStatusEnum.FAIL_MEDIATION, false);
        // A fifth first-day case given status 1; none of the period counts below includes it.
        lawCaseMapper.updateByPrimaryKeySelective(withStatus(dayCase(day, org, "借款纠纷", CaseStatusEnum.APPLY_SUBMIT, false), 1));
        progress(success, "WAIT_ASSIGNED_TO_MEDIATOR", "已受理");
        progress(open, "WAIT_ASSIGNED_TO_MEDIATOR", "已受理");
        progress(transferred, "WAIT_TRANSFER_TO_MEDIATION_AGENCY", "已转移");
        progress(failure, "FAIL_MEDIATION", "调解失败");
        party(success, "APPLICANT", "男", day(LocalDate.now().minusYears(20).minusDays(1)));
        party(success, "RESPONDENT", "女", day(LocalDate.now().minusYears(70)));
        party(failure, "APPLICANT", "男", null);
        String start = day.toString();
        String end = day.plusDays(2).toString();

        DisputePlatMapStatisticsReqDTO byDate = new DisputePlatMapStatisticsReqDTO();
        byDate.setStartDate(start);
        byDate.setEndDate(end);
        // The three cases of org plus the test organisation's failure; the status-1 case is left
        // out.
        assertEquals(4, api.statisticsCaseNumByDate(byDate).getData());

        // the page and its total leave out test organisations
        PageInfo<CaseInfoResDTO> page = api.queryCaseListByDate(CaseInfoListReqDTO.builder().startDate(start).endDate(end)
                .pageIndex(1).pageSize(4).build()).getData();
        // Neither the test organisation's failure nor the status-1 case is in the total.
        assertEquals(3, page.getTotal());
        // The second day's two cases come before the first day's success.
        assertEquals(Arrays.asList(transferred, open, success), page.getList().stream().map(CaseInfoResDTO::getId).collect(Collectors.toList()));
        CaseInfoResDTO row = page.getList().get(1);
        assertTrue(row.getApplicantList().get(0).endsWith("某"));
        // Index 1 is the open case, whose only progress entry is the acceptance.
        assertEquals(Collections.singletonList("已受理"), row.getProgressContentList());

        CaseInfoTwoResDTO trend = api.mediationTrend(dates(start, end)).getData();
        // One value per day: the success on the first day, the open and transferred cases on the
        // second, and nothing on the third, as the test organisation's failure is left out.
        assertEquals(Arrays.asList(1, 2, 0), nums(trend.getAddList()));
        // Only the success has a start time, set by dayCase when accepted is true.
        assertEquals(Arrays.asList(1, 0, 0), nums(trend.getAcceptList()));
        assertEquals(day.plusDays(2).toString(), trend.getAddList().get(2).getName());
        assertEquals(Collections.singletonList(success), trend.getNewAcceptList().stream().map(c -> c.getId()).collect(Collectors.toList()));

        CaseInfoThreeResDTO result = api.caseResult(dates(start, end)).getData();
        // Of the 3 cases only the success has ended, leaving 2.
        assertEquals(Arrays.asList(3, 1, 2), Arrays.asList(result.getAddNum(), result.getEndNum(), result.getNotEndNum()));
        // Rates are out of 3 with two decimals: two cases carry the acceptance progress, 2/3 =
        // 66.67%; one each was transferred, ended and succeeded, 1/3 = 33.33%.
        assertEquals(Arrays.asList("66.67%", "33.33%", "33.33%", "33.33%"),
                Arrays.asList(result.getAcceptRate(), result.getTransferRate(), result.getEndRate(), result.getSucessRate()));

        // the party analysis keeps the test organisation's case
        CaseInfoFourResDTO parties = api.partyAnalyse(dates(start, end)).getData();
        // 借款纠纷 counts org's three cases without the status-1 case; 婚姻纠纷 is the test organisation's
        // failure.
        assertEquals(Arrays.asList("借款纠纷3", "婚姻纠纷1"), names(parties.getTypeList()));
        assertEquals(Arrays.asList("女1", "男2"), names(parties.getSexList()));
        // The applicant turned 20 the day before and the respondent is 70; they fall in the second
        // and fourth of four age groups, and the party without an id card in none.
        assertEquals(Arrays.asList(0, 1, 0, 1), nums(parties.getAgeList()));
        // a period without cases has an entry of 0 for every day
        assertEquals(Arrays.asList(0, 0), nums(api.mediationTrend(dates(day.minusDays(2).toString(), day.minusDays(1).toString())).getData().getAddList()));
    }

    @Test
    void countsAUsersRoomsCourtsMeetingsAndDocumentsAndRenamesAMeetingUser() {
        StatisticsApi api = api(StatisticsApi.class);
        long userId = newId();
        LocalDateTime now = LocalDateTime.now();
        // Three mediation rooms, opened now, closed now and closed two months ago, and one
        // meeting-type room open now.
        room(userId, "MEDIATION_ROOM", "START", now, null);
        room(userId, "MEDIATION_ROOM", "CLOSE", now, now);
        room(userId, "MEDIATION_ROOM", "CLOSE", now.minusMonths(2), now.minusMonths(2));
        long court = room(userId, "MEDIATION_MEETING", "START", now, null);

        // In the order of figures(): 3 created, 1 open, 2 closed, 2 created and 1 closed this week
        // and this month; the room from two months back counts only in the totals.
        assertEquals(Arrays.asList(3, 1, 2, 2, 1, 2, 1), figures(api.mediationRoomStatistics(userId).getData()));
        // The single meeting-type room counts as created and open overall, this week and this
        // month.
        assertEquals(Arrays.asList(1, 1, 0, 1, 0, 1, 0), figures(api.mediationMeetingStatistics(userId).getData()));
        assertEquals(1, api.userMediationMeetingCount(userId).getData());

        jdbcTemplate.update("INSERT INTO mediation_meeting_user (mediation_meeting_id, user_id, user_name) VALUES (?, ?, '旧名')", court, userId);
        assertTrue(api.updateUserName(userId, "新名", court).isSuccess());
        assertEquals("新名", jdbcTemplate.queryForObject("SELECT user_name FROM mediation_meeting_user WHERE mediation_meeting_id = ?", String.class, court));

        // meetings: online and open counts; offline or ended does not
        LawCase lawCase = lawCase(CaseStatusEnum.START_ORDER_MEDIATION_TIME);
        // join_user_id holds a comma-separated list, and the user is found inside "1,<id>".
        meeting(lawCase.getId(), "1," + userId, "MEETING_ONLINE_MEDIATE", "NOT_END");
        meeting(lawCase.getId(), String.valueOf(userId), "MEETING_OFFLINE_MEDIATE", "NOT_END");
        meeting(lawCase.getId(), String.valueOf(userId), "MEETING_ONLINE_MEDIATE", "END");
        // documents of a case where the user is an agent: sent and unconfirmed counts
        LawCasePersonnel party = person(lawCase.getId(), "APPLICANT", "甲", newId());
        // The user becomes the applicant's agent, which ties the case's documents to them.
        party.setAgentId(userId);
        personnelMapper.updateByPrimaryKeySelective(party);
        // Of the three documents only the first counts: the second already lists the user in
        // confirm_ids and the third is unsent.
        document(lawCase.getId(), "SEND_YES", null);
        document(lawCase.getId(), "SEND_YES", "5," + userId);
        document(lawCase.getId(), "SEND_NO", null);
        VideoAndDocumentStatisticsResDTO todo = api.videoAndDocumentStatistics(userId).getData();
        assertEquals(Arrays.asList(1, 1), Arrays.asList(todo.getVideoCount(), todo.getDocumentCount()));

        int used = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_case WHERE status = 0", Integer.class);
        // The first entry equals the number of status-0 cases in the whole table, including rows
        // other tests wrote.
        assertEquals(used, api.statisticsCase().getData().get(0).getCount());
    }

    private static List<Integer> figures(MediationRoomStatisticsResDTO rooms) {
        return Arrays.asList(rooms.getAllCreateNum(), rooms.getStartNum(), rooms.getCloseNum(), rooms.getCurrentWeekCreateNum(),
                rooms.getCurrentWeekCloseNum(), rooms.getCurrentMonthCreateNum(), rooms.getCurrentMonthCloseNum());
    }

    private long organisation(int internalTest) {
        jdbcTemplate.update("INSERT INTO user_organization (name, internal_test) VALUES ('统计机构', ?)", internalTest);
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_organization", Long.class);
    }

    /**
     * Creates a case in the given status and backdates it: created at 09:00, started at 10:00 only
     * when accepted, ended at 11:00 when the status name starts with SUCCESS or FAIL.
     */
    private long dayCase(LocalDate day, long orgId, String disputeType, CaseStatusEnum status, boolean accepted) {
        LawCase lawCase = lawCase(status);
        lawCase.setOrgId(orgId);
        lawCase.setDisputeType(disputeType);
        lawCase.setCreateTime(Timestamp.valueOf(day.atTime(9, 0)));
        lawCase.setStartTime(accepted ? Timestamp.valueOf(day.atTime(10, 0)) : null);
        boolean ended = status.name().startsWith("SUCCESS") || status.name().startsWith("FAIL");
        lawCase.setEndTime(ended ? Timestamp.valueOf(day.atTime(11, 0)) : null);
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        return lawCase.getId();
    }

    /**
     * Only id and status are set, so the selective update changes just the status.
     */
    private static LawCase withStatus(long caseId, int status) {
        LawCase lawCase = new LawCase(caseId);
        lawCase.setStatus(status);
        return lawCase;
    }

    private void party(long caseId, String type, String sex, String birthday) {
        LawCasePersonnel person = person(caseId, type, "当事人", null);
        person.setSex(sex);
        // 18 characters: six digits, the eight-digit birth date from day(), four digits; a null
        // birthday leaves the party without an id card.
        person.setIdCard(birthday == null ? null : "410102" + birthday + "1234");
        personnelMapper.updateByPrimaryKeySelective(person);
    }

    /**
     * yyyyMMdd, e.g. 2005-03-09 gives "20050309".
     */
    private static String day(LocalDate date) {
        return date.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static DateReqDTO dates(String start, String end) {
        DateReqDTO reqDTO = new DateReqDTO();
        reqDTO.setStartDate(start);
        reqDTO.setEndDate(end);
        return reqDTO;
    }

    private static List<Integer> nums(List<CountDTO> counts) {
        return counts.stream().map(CountDTO::getNum).collect(Collectors.toList());
    }

    private static List<String> names(List<CountDTO> counts) {
        // Joins name and count, e.g. "女" and 1 give "女1".
        return counts.stream().map(c -> c.getName() + c.getNum()).collect(Collectors.toList());
    }

    private long room(long creatorId, String type, String status, LocalDateTime created, LocalDateTime ended) {
        jdbcTemplate.update("INSERT INTO mediation_meeting_room (name, creator_id, mediation_meeting_type, mediation_status, create_time, end_time)"
                + " VALUES ('调解室', ?, ?, ?, ?, ?)", creatorId, type, status, Timestamp.valueOf(created), ended == null ? null : Timestamp.valueOf(ended));
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM mediation_meeting_room", Long.class);
    }

    private void meeting(long caseId, String joinUserIds, String orderType, String status) {
        jdbcTemplate.update("INSERT INTO case_meeting (law_case_id, join_user_id, order_type, meeting_status) VALUES (?, ?, ?, ?)",
                caseId, joinUserIds, orderType, status);
    }

    private void document(long caseId, String sendStatus, String confirmIds) {
        jdbcTemplate.update("INSERT INTO law_document (law_case_id, send_status, confirm_ids) VALUES (?, ?, ?)", caseId, sendStatus, confirmIds);
    }
}

/*
 * Checks the data-statistics API end to end: each test writes meeting rooms and their members
 * through the two mappers, then calls the remote API and compares its counts, durations, pages and
 * lists with figures worked out from those rows. Before each test, unique() draws a random
 * organisation id, a base user id and a far-off day. Queries therefore see only this test's rows,
 * and tag, the organisation id in base 36, keeps cause names distinct. The helpers build rooms,
 * insert a room before its members so they can take its generated id, and write query windows as
 * "yyyy-MM-dd HH:mm:ss" strings.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.DataStatisticsServiceApi;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtDurationResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtNumResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingInitNumResDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MeetingWaitScheduleResDTO;
import com.dravivan.odr.referee.dto.responsedto.MyBusinessStatisticsRespDTO;
import com.dravivan.odr.referee.dto.responsedto.TodatCourtResDTO;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataStatisticsApiServiceImplTest extends DubboApiTest {

    @Resource
    private MediationMeetingRoomMapper roomMapper;

    @Resource
    private MediationMeetingUserMapper userMapper;

    /**
     * Proxy for the API under test, created again in unique() before each test.
     */
    private DataStatisticsServiceApi api;

    /** unique per test: organisations, users and a far-off day */
    private long org;
    /**
     * Base user id; judge(n, ...) gives each person user + n, so user + 0 is the requesting user.
     */
    private long user;
    private LocalDate day;
    /**
     * The organisation id in base 36, appended to names and cause names so each test's groupings
     * differ from other runs'.
     */
    private String tag;

    @BeforeEach
    void unique() {
        api = api(DataStatisticsServiceApi.class);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Drawn from [1e9, 9e9), so org + 1 to org + 9 and user + 0 to user + 7 stay in a range
        // that other fixed ids here (1 and 2) cannot reach.
        org = random.nextLong(1_000_000_000L, 9_000_000_000L);
        user = random.nextLong(1_000_000_000L, 9_000_000_000L);
        // Year 2300 to 2899 plus 0 to 364 days; for example year 2417 and 40 days gives
        // 2417-02-10.
        day = LocalDate.of(2300 + random.nextInt(600), 1, 1).plusDays(random.nextInt(365));
        tag = Long.toString(org, 36);
    }

    /** Courts org and org+1 (under org+9), a 馆室 org+2 (under 1) and a 会场 org+3 (under 2), all on the far-off day. */
    private Map<String, Object> courtsOnTheDay() {
        // Held: a start and an end 90 minutes apart; status END, one judge.
        MediationMeetingRoom a = meeting(org, org + 9, day.atTime(9, 0), "END", 90);
        a.setCauseName("合同纠纷" + tag);
        a.setCaseType("民事一审");
        save(a, judge(1, "张法官"));
        // Held for 30 minutes with two judges; its third-party case id is what the source count
        // below treats as intranet.
        MediationMeetingRoom b = meeting(org, org + 9, day.atTime(14, 0), "END", 30);
        b.setCauseName("合同纠纷" + tag);
        b.setCaseType("MSES");
        b.setThirdCaseId("T" + tag);
        save(b, judge(1, "张法官"), judge(2, "李法官"));
        // Unheld: no minutes, so no start or end time, and its judge is left out of the judge
        // figures.
        MediationMeetingRoom c = meeting(org + 1, org + 9, day.atTime(10, 0), "INIT", null);
        c.setCauseName("行政处罚" + tag);
        c.setCaseType("行政一审");
        save(c, judge(2, "李法官"));
        // The room and venue kinds differ only by organisation parent (1 and 2); the court pair
        // shares parent org + 9.
        save(meeting(org + 2, 1L, day.atTime(11, 0), "END", 60));
        save(meeting(org + 3, 2L, day.atTime(12, 0), "INIT", null));
        // deleted: not counted
        MediationMeetingRoom deleted = meeting(org, org + 9, day.atTime(15, 0), "END", 20);
        // Status 1 marks a deleted row, which every query below must skip.
        deleted.setStatus(1);
        save(deleted, judge(3, "王法官"));
        // the next day: outside the window
        save(meeting(org, org + 9, day.plusDays(1).atTime(9, 0), "END", 45));
        return window(day);
    }

    @Test
    void countsCourtsSessionsDurationsJudgesSourcesAndTypes() {
        Map<String, Object> params = courtsOnTheDay();
        CourtNumResponseDTO venues = api.getNumOfCourtSessions(params).getData();
        // Distinct organisations per kind: org and org + 1 are courts, org + 2 a room, org + 3 a
        // venue.
        assertEquals(Arrays.asList(2, 1, 1), Arrays.asList(venues.getCourtNum(), venues.getRoomNum(), venues.getMeetingNum()));
        CourtNumResponseDTO sessions = api.getCourtNumList(params).getData();
        // Sessions rather than venues: a, b and c make 3 court sessions.
        assertEquals(Arrays.asList(3, 1, 1), Arrays.asList(sessions.getCourtNum(), sessions.getRoomNum(), sessions.getMeetingNum()));
        params.put("parentId", org + 9);
        // Both court organisations sit under org + 9.
        assertEquals(2, api.getChildCourtsNum(params).getData());

        CourtDurationResponseDTO duration = api.getCourtDuration(params).getData();
        // Held sessions of all kinds: 90 + 30 + 60 = 180 minutes in total, 180 / 3 = 60 on
        // average, 90 at most.
        assertEquals(Arrays.asList(180.0, 60.0, 90.0),
                Arrays.asList(duration.getCourtDuration(), duration.getAvgDuration(), duration.getMaxDuration()));
        assertEquals(180.0, api.holdCourtAllDuration(params).getData());
        // Only organisations with held sessions appear: org has 2 sessions of 90 + 30 = 120
        // minutes, org + 2 has one of 60.
        assertEquals(Arrays.asList(org + ":2:120.0", (org + 2) + ":1:60.0"), api.holdCourtInfo(params).getData().stream()
                .map(i -> i.getOrgId() + ":" + i.getHoldCourtNum() + ":" + i.getHoldCourtDuration()).collect(Collectors.toList()));
        // two judges held two sessions; the judge of the unheld one is not counted
        assertEquals(2, api.getJudgeCourtNumList(params).getData().getJudgeNum());
        assertEquals(2, api.getJudgeCourtNumList(params).getData().getCourtNum());

        // Rooms without a cause name are absent; the two contract rows group to 2.
        assertEquals(Arrays.asList("合同纠纷" + tag + ":2", "行政处罚" + tag + ":1"), api.getCauseNumList(params).getData().stream()
                .map(c -> c.getCauseName() + ":" + c.getNum()).collect(Collectors.toList()));
        // Of the five live rows on the day, b alone carries a third-party case id and is counted
        // as intranet; the other four are extranet.
        assertEquals(4, api.getSourceNum(params).getData().getExtranetNum());
        assertEquals(1, api.getSourceNum(params).getData().getIntranetNum());
        // Nine case-type buckets in a fixed order; the three typed rows fill three of them, and
        // untyped rows fill none.
        assertEquals(Arrays.asList(1, 1, 0, 0, 0, 0, 1, 0, 0), api.getMeetingTypeNum(params).getData().stream()
                .map(t -> t.getNum()).collect(Collectors.toList()));
        // Bucket 6 holds the administrative first-instance row c.
        assertEquals("行政案件第一审程序", api.getMeetingTypeNum(params).getData().get(6).getCaseType()
                + api.getMeetingTypeNum(params).getData().get(6).getProcedure());

        // held sessions by day, and each court's figures of one day
        Map<String, Object> twoDays = window(day);
        // Restricted to org and widened to two days, so only its held sessions count: a and b on
        // the day, the 45-minute one on the next.
        twoDays.put("orgId", org);
        twoDays.put("endTime", day.plusDays(1) + " 23:59:59");
        assertEquals(Arrays.asList(day + ":2", day.plusDays(1) + ":1"), api.meetingCountByDay(twoDays).getData().stream()
                .map(d -> d.getDate() + ":" + d.getNum()).collect(Collectors.toList()));
        // One row per organisation with sessions on that day, ordered by organisation id: all
        // meetings, then held ones.
        assertEquals(Arrays.asList(org + ":2:2", (org + 1) + ":1:0", (org + 2) + ":1:1", (org + 3) + ":1:0"),
                api.dailyData(day.toString()).getData().stream()
                        .map(d -> d.getOrgId() + ":" + d.getMeetingNum() + ":" + d.getHoldCourtNum()).collect(Collectors.toList()));

        // nothing held in an empty window: no total, no average, no maximum
        CourtDurationResponseDTO none = api.getCourtDuration(window(day.plusDays(2))).getData();
        assertNull(none.getCourtDuration());
        assertNull(none.getMaxDuration());
        assertEquals(0.0, api.holdCourtAllDuration(window(day.plusDays(2))).getData());
    }

    @Test
    void listsSessionsAndUnheldMeetingsPageByPage() {
        Map<String, Object> params = courtsOnTheDay();
        // A sixth row on the day at org + 4 with no parent and no name, held for 20 seconds; its
        // times are set by hand because meeting() only takes whole minutes.
        MediationMeetingRoom odd = meeting(org + 4, null, day.atTime(16, 0), "END", null);
        odd.setName(null);
        odd.setStartTime(date(day.atTime(16, 0)));
        odd.setEndTime(date(day.atTime(16, 0, 20)));
        save(odd);
        // pageNum is given as a number and pageSize as a string, so the API must accept both.
        params.put("pageNum", 1);
        params.put("pageSize", "4");
        PageInfo<MeetingResponseDTO> page = api.getCourtMeetingList(params).getData();
        // Five live rows plus the odd one make 6; at 4 per page that is 2 pages.
        assertEquals(6, page.getTotal());
        assertEquals(2, page.getPages());
        // newest first; a nameless meeting gets an empty name, 20 seconds round to 0.33 minutes
        MeetingResponseDTO first = page.getList().get(0);
        assertEquals(Arrays.asList("", 0.33, day + " 16:00:00", day + " 16:00:20", ""),
                Arrays.asList(first.getCaseName(), first.getMeetingDuration(), first.getStartTime(), first.getEndTime(), first.getJudgeNames()));
        // Second newest is b at 14:00, its judges joined by commas in insertion order.
        assertEquals("张法官,李法官", page.getList().get(1).getJudgeNames());
        params.put("pageNum", "2");
        // Page "2" holds the remaining 6 - 4 = 2 rows.
        assertEquals(2, api.getCourtMeetingList(params).getData().getList().size());
        // The all-list ignores paging.
        assertEquals(6, api.getCourtMeetingAllList(params).getData().size());

        PageInfo<MeetingWaitScheduleResDTO> waiting = api.meetingScheduleNumList(params).getData();
        // pageNum is still "2": the 2 unheld rows (c and org + 3) are counted, but a second page
        // of size 4 is empty.
        assertEquals(2, waiting.getTotal());
        assertEquals(0, waiting.getList().size());
        params.put("pageNum", "1");
        waiting = api.meetingScheduleNumList(params).getData();
        // Ordered by order time; the unheld venue has no cause and no judge, which both come back
        // as empty strings.
        assertEquals(Arrays.asList("行政处罚" + tag + ":李法官:" + day + " 10:00:00", "::" + day + " 12:00:00"),
                waiting.getList().stream().map(w -> w.getCauseName() + ":" + w.getJudgeNames() + ":" + w.getOrderTime())
                        .collect(Collectors.toList()));

        // pageNum and pageSize are required
        params.remove("pageNum");
        assertThrows(RuntimeException.class, () -> api.getCourtMeetingList(params));
    }

    @Test
    void countsAUsersWorkAndTodaysSessionsAroundToday() {
        // Uses the real date because these figures count relative to today; the random user id
        // keeps other tests' rows out.
        LocalDate today = LocalDate.now();
        MediationMeetingRoom first = meeting(org, null, today.atTime(12, 0), "INIT", null);
        // Schedule 2 comes back as the session number text in todayCourtList.
        first.setScheduleId(2);
        first.setInviteCode("I" + tag);
        // The undertaker, case type and procedure in todayCourtList are read from this JSON.
        first.setExpandAttribute("{\"undertake_user\":\"王承办\",\"case_Type\":\"民事案件\",\"procedure\":\"第一审程序\"}");
        MediationMeetingUser clerk = judge(3, "赵书记员");
        clerk.setMeetingUserType("CLERK");
        // The clerk, user + 3, is reported as the clerk name of today's session.
        clerk.setExpandAttribute("{\"is_undertaker\":\"3\"}");
        save(first, mine(), clerk);
        // The room's id exists only after insert, so making it its own parent needs a second,
        // selective update.
        first.setParentId(first.getId());
        roomMapper.updateByPrimaryKeySelective(first);
        // Shares first's parent id, so it is listed with first in today's session.
        MediationMeetingRoom sibling = meeting(org, null, today.plusDays(2).atTime(9, 0), "INIT", null);
        sibling.setParentId(first.getId());
        save(sibling, mine());
        save(meeting(org, null, today.plusDays(1).atTime(9, 0), "INIT", null), mine());
        save(meeting(org, null, today.plusDays(5).atTime(9, 0), "INIT", null), mine());
        // A meeting with no order time at all.
        save(meeting(org, null, null, "INIT", null), mine());
        // Held three days ago for 75 minutes, with a third-party case id for the intranet count.
        MediationMeetingRoom held = meeting(org, null, today.minusDays(3).atTime(9, 0), "END", 75);
        held.setThirdCaseId("T" + tag);
        save(held, mine());
        // Another user's meeting in the same organisation, seen only by the organisation-level
        // counts.
        save(meeting(org, null, today.plusDays(1).atTime(15, 0), "INIT", null));
        MediationMeetingRoom deleted = meeting(org, null, today.atTime(13, 0), "INIT", null);
        deleted.setStatus(1);
        save(deleted, mine());

        MyBusinessReqDTO req = new MyBusinessReqDTO();
        req.setUserId(user);
        MyBusinessStatisticsRespDTO todo = api.todoStatistics(req).getData();
        // The deleted row at 13:00 and the other user's row tomorrow leave today and tomorrow at 1
        // each; the sibling is the one the day after.
        assertEquals(Arrays.asList(1, 4, 1, 1, 1, 2), Arrays.asList(todo.getScheduleCount(), todo.getHoldCourtCount(),
                todo.getHoldCourtDateCount().getToday(), todo.getHoldCourtDateCount().getTomorrow(),
                todo.getHoldCourtDateCount().getDayAfterTomorrow(), todo.getHoldCourtDateCount().getFuture()));
        MyBusinessStatisticsRespDTO done = api.doneStatistics(req).getData();
        // The only held row gives the 1 held session, its 75 minutes and the single intranet
        // creation.
        assertEquals(Arrays.asList(5, 1, 4, 1), Arrays.asList(done.getScheduleCount(), done.getHoldCourtCount(),
                done.getPlatformCreationCount(), done.getIntranetCreationCount()));
        assertEquals(75.0, done.getHoldCourtDuration());
        // The user's six live meetings, held or not; the deleted one is left out.
        assertEquals(6, api.getMediationRoomList(req).getData().size());

        // the organisation's unheld meetings (the other user's too), by order day; "tomorrow" has no end
        Map<String, Object> params = new HashMap<>();
        params.put("orgId", org);
        MeetingInitNumResDTO init = api.meetingInitNumList(params).getData();
        // Six unheld live rows: five of the user's and the other user's; held and deleted rows are
        // left out. Today holds first only, the day after holds only the sibling, and tomorrow
        // counts the two tomorrow rows, the sibling and the five-day one: 4.
        assertEquals(Arrays.asList(6, 4, 1, 1, 4), Arrays.asList(init.getTotal(), init.getFuture(),
                init.getAfterTomorrow(), init.getToday(), init.getTomorrow()));

        List<TodatCourtResDTO> todays = api.todayCourtList(req).getData();
        // Only first is today for this user; the deleted 13:00 row does not appear.
        assertEquals(1, todays.size());
        TodatCourtResDTO court = todays.get(0);
        // Extranet because first has no third-party case id.
        assertEquals(Arrays.asList("王承办", "民事案件", "第一审程序", "赵书记员", "外网案件", "第2次开庭", "I" + tag),
                Arrays.asList(court.getCbrName(), court.getCaseType(), court.getCaseTypeInfo(), court.getSpyName(),
                        court.getInExtType(), court.getTc(), court.getInviteCode()));
        // The meetings sharing first's parent id, in order-time order.
        assertEquals(Arrays.asList(first.getId(), sibling.getId()),
                court.getMeetingList().stream().map(m -> m.getMeetingId()).collect(Collectors.toList()));
        assertEquals(today + " 12:00:00", court.getMeetingList().get(0).getStartTime());

        // Looks a member up by meeting id and user id; user + 3 is the clerk.
        assertEquals("赵书记员", api.userPortraitInfo(first.getId(), user + 3).getData().getUserName());
        assertEquals("CLERK", api.userPortraitInfo(first.getId(), user + 3).getData().getMeetingUserType());
        // nobody of that id in the meeting
        assertThrows(IllegalArgumentException.class, () -> api.userPortraitInfo(first.getId(), user + 7));
    }

    /**
     * Builds an unsaved room; null minutes leaves it unheld, otherwise it starts at the order time
     * and ends minutes later, so minutes needs a non-null order.
     */
    private MediationMeetingRoom meeting(long orgId, Long orgParentId, LocalDateTime order, String status, Integer minutes) {
        MediationMeetingRoom room = new MediationMeetingRoom();
        room.setName("会场" + tag);
        room.setOrgId(orgId);
        room.setOrgName("机构" + orgId);
        room.setOrgParentId(orgParentId);
        room.setOrderTime(order == null ? null : date(order));
        room.setMediationStatus(status);
        if (minutes != null) {
            room.setStartTime(date(order));
            room.setEndTime(date(order.plusMinutes(minutes)));
        }
        return room;
    }

    /**
     * Inserts the room first and reads back its generated id, which each member then carries as
     * its meeting id.
     */
    private void save(MediationMeetingRoom room, MediationMeetingUser... users) {
        roomMapper.insertSelective(room);
        for (MediationMeetingUser u : users) {
            u.setMediationMeetingId(room.getId());
            userMapper.insertSelective(u);
        }
    }

    /**
     * Every member is a mediator unless the caller changes the type.
     */
    private MediationMeetingUser judge(int n, String name) {
        MediationMeetingUser judge = new MediationMeetingUser();
        judge.setUserId(user + n);
        judge.setUserName(name);
        judge.setMeetingUserType("MEDIATOR");
        return judge;
    }

    private MediationMeetingUser mine() {
        return judge(0, "我");
    }

    /**
     * A one-day window from midnight to 23:59:59, as strings; callers may replace either end.
     */
    private static Map<String, Object> window(LocalDate day) {
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", day + " 00:00:00");
        params.put("endTime", day + " 23:59:59");
        return params;
    }

    /**
     * Interprets the local time in the JVM's default zone.
     */
    private static Date date(LocalDateTime time) {
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }
}

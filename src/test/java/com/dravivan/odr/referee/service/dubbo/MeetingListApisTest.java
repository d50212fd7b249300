/*
 * Covers the listing and statistics APIs for meeting users, court case lists, demo rooms and SaaS
 * billing figures. Each test seeds rooms and members through the MeetingDataTest helpers, which
 * scope every row to this instance's random organisation, user ids and far-off day. Each assertion
 * is then a traced count or an ordering over just those rows. Rooms get status 1 to act as
 * deleted, and held sets start and end times so a room counts as a meeting that took place.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.api.MediationMeetingRoomDemoApi;
import com.dravivan.odr.referee.api.MediationMeetingRoomExtApi;
import com.dravivan.odr.referee.api.MediationMeetingUserApi;
import com.dravivan.odr.referee.api.SaasPlatformRefereeApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.MeetingFreeDetailDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingFreeProjectReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MonitorNewCaseListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.NewCaseListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** The meeting-user, court-list, demo-room and SaaS figures APIs. */
class MeetingListApisTest extends MeetingDataTest {

    @Test
    void countsUsersOfCourtsNotYetClosedAndGivesTheLatestPhone() {
        // There are two rooms that are not closed, INIT and RUNNING, and one END room. 甲, user+0,
        // sits in both open rooms, and 乙, user+1, in the first.
        save(room(null, null, 0, 9, "INIT"), member(0, "甲", "A" + tag), member(1, "乙", null));
        save(room(null, null, 1, 9, "RUNNING"), member(0, "甲", "B" + tag));
        save(room(null, null, 2, 9, "END"), member(2, "丙", null));
        MediationMeetingUserApi api = api(MediationMeetingUserApi.class);
        List<Long> orgs = Collections.singletonList(org);
        // The answer is 2, not the 3 rows, so users are counted once each. The END room's 丙 is
        // left out.
        assertEquals(2, api.selectNotCloseCourtUserCount(null, orgs).getData());
        assertEquals(1, api.selectNotCloseCourtUserCount("A" + tag, orgs).getData());
        assertEquals(0, api.selectNotCloseCourtUserCount(null, Collections.singletonList(org + 1)).getData());
        // 甲 has two rows, and the phone returned is the later room's B phone. user+1 has only a
        // null phone, so the answer is null.
        assertEquals("B" + tag, api.getPhoneByUserId(user).getData());
        assertNull(api.getPhoneByUserId(user + 1).getData());
    }

    @Test
    void listsACourtsHearingsAndTheMonitoredCourtsOnes() {
        // r1, r2 and r3 are ordered on days 1, 2 and 3. Another organisation's room and a deleted
        // room are added to be filtered out.
        long r1 = save(room(null, null, 1, 9, "INIT"), member(0, "甲", null)).getId();
        long r2 = save(room(null, null, 2, 9, "END")).getId();
        long r3 = save(room(null, null, 3, 9, "INIT")).getId();
        MediationMeetingRoom other = room(null, null, 1, 9, "INIT");
        other.setOrgId(org + 1);
        save(other);
        MediationMeetingRoom deleted = room(null, null, 4, 9, "INIT");
        deleted.setStatus(1);
        save(deleted);
        MediationMeetingRoomExtApi api = api(MediationMeetingRoomExtApi.class);
        // The list runs by order time, latest first, so a page of 2 gives r3 then r2. The count of
        // 3 leaves out the other organisation's room and the deleted one.
        assertEquals(Arrays.asList(r3, r2), ids(api.newCaseList(court(null, 2)).getData()));
        assertEquals(3, api.newCaseListCount(court(null, 2)).getData());
        List<MediationMeetingRoomUserInfoResDTO> init = api.newCaseList(court("INIT", 10)).getData();
        assertEquals(Arrays.asList(r3, r1), ids(init));
        // r3 has no members, so it lists [], while r1 lists 甲.
        assertEquals("[]:[甲]", names(init.get(0)) + ":" + names(init.get(1)));
        assertEquals(2, api.newCaseListCount(court("INIT", 10)).getData());

        MonitorNewCaseListReqDTO monitored = new MonitorNewCaseListReqDTO();
        monitored.setOrgIds(Arrays.asList(org, org + 1));
        monitored.setPageIndex(1);
        monitored.setPageSize(10);
        // Monitoring both organisations counts r1, r2, r3 and the other organisation's room, 4 in
        // all, with the deleted room still excluded.
        assertEquals(4, api.monitorNewCaseListCount(monitored).getData());
        monitored.setMediationStatus("END");
        assertEquals(Collections.singletonList(r2), ids(api.monitorNewCaseList(monitored).getData()));
    }

    @Test
    void worksOutTheStatusOfAUsersDemoRoomsFromTheClock() {
        // Demo order times are set relative to now, because the status reported is worked out from
        // the clock.
        LocalDateTime now = LocalDateTime.now();
        demoRoom(now.plusDays(1), null, "INIT");
        demoRoom(now.minusHours(1), null, "INIT");
        demoRoom(now.minusHours(2), now.minusHours(1), "INIT");
        demoRoom(now.minusHours(3), null, "END");
        MediationMeetingRoom deleted = room(null, null, 0, 0, "END");
        deleted.setStatus(1);
        save(deleted, member(0, "甲", null));
        // The rooms run latest order time first. Tomorrow's room stays INIT, and the one ordered
        // an hour ago with no end shows RUNNING. The one that ended an hour ago keeps its stored
        // INIT, and the stored END stays END. The deleted room is missing.
        assertEquals(Arrays.asList("INIT", "RUNNING", "INIT", "END"), demo(null));
        // The status filter applies to the worked-out status, so INIT matches two rooms and
        // RUNNING matches the room stored as INIT.
        assertEquals(Arrays.asList("INIT", "INIT"), demo("INIT"));
        assertEquals(Collections.singletonList("RUNNING"), demo("RUNNING"));
        assertEquals(Collections.singletonList("END"), demo("END"));
        assertEquals("[甲]", names(listDemo(null).get(0)));

        // given a parent, only its rooms
        long parent = save(room(null, null, 0, 0, "INIT")).getId();
        long first = save(room(parent, 1, 1, 0, "END")).getId();
        long second = save(room(parent, 2, 2, 0, "END")).getId();
        MediationMeetingRoomListReqDTO ofParent = new MediationMeetingRoomListReqDTO();
        ofParent.setParentId(parent);
        assertEquals(Arrays.asList(second, first), ids(api(MediationMeetingRoomDemoApi.class).getMediationMeetingRoomListDemo(ofParent).getData()));
    }

    @Test
    void reportsHeldMeetingsPerMeetingPerCaseAndPerUser() {
        // p is a parent with three children: held for 30 minutes with 甲 and 乙, held for 60 with 甲,
        // and not held with 甲. q stands alone, named 调解 plus the tag, and was held for 45 minutes.
        long p = save(room(null, null, 0, 9, "INIT")).getId();
        save(held(room(p, 1, 1, 9, "END"), 30), member(0, "甲", null), member(1, "乙", null));
        save(held(room(p, 2, 2, 9, "END"), 60), member(0, "甲", null));
        save(room(p, 3, 3, 9, "INIT"), member(0, "甲", null));
        MediationMeetingRoom q = held(room(null, null, 3, 9, "END"), 45);
        q.setName("调解" + tag);
        save(q);
        SaasPlatformRefereeApi api = api(SaasPlatformRefereeApi.class);
        List<Long> orgs = Collections.singletonList(org);
        PageInfo<MeetingFreeDetailDTO> page = api.queryCaseFreeDetailList(orgs, null, 1, 2, null, null).getData();
        // Only the three held rooms count. On a page of 2 the latest order times come first, q
        // then the 60-minute child, with durations in minutes as doubles.
        assertEquals(3, page.getTotal());
        assertEquals(Arrays.asList(45.0, 60.0), page.getList().stream().map(MeetingFreeDetailDTO::getDuration).collect(Collectors.toList()));
        // Only q's name contains 调解, since the others are named 案 plus the tag.
        assertEquals(1, api.queryCaseFreeDetailList(orgs, "调解", 1, 10, null, null).getData().getTotal());
        String day2 = day.plusDays(2).toLocalDate().toString();
        // A range covering the whole of day+2 keeps just the 60-minute meeting.
        assertEquals(Collections.singletonList(60.0), api.queryCaseFreeDetailList(orgs, null, 1, 10, day2 + " 00:00:00", day2 + " 23:59:59")
                .getData().getList().stream().map(MeetingFreeDetailDTO::getDuration).collect(Collectors.toList()));

        // Unheld rooms count here too, so user has 3 meetings and user+1 has 1. user+5 has no rows
        // and is absent, not reported as zero.
        assertEquals(Arrays.asList(user + ":3", (user + 1) + ":1"), api.queryMeetingCount(Arrays.asList(user, user + 1, user + 5)).getData()
                .stream().map(c -> c.getUserId() + ":" + c.getMeetingCount()).collect(Collectors.toList()));

        MeetingFreeProjectReqDTO projects = new MeetingFreeProjectReqDTO();
        projects.setOrgIds(orgs);
        projects.setPageIndex(1);
        projects.setPageSize(10);
        // Held meetings are grouped under their parent: p has 2, totalling 90 minutes, since its
        // unheld child adds nothing. q counts as its own project.
        assertEquals(Arrays.asList(q.getId() + ":1:45.0", p + ":2:90.0"), api.queryCaseFreeProjectDetailList(projects).getData().getList()
                .stream().map(d -> d.getBizRoomId() + ":" + d.getMeetingNum() + ":" + d.getDuration()).collect(Collectors.toList()));
    }

    private NewCaseListReqDTO court(String status, int pageSize) {
        NewCaseListReqDTO dto = new NewCaseListReqDTO();
        dto.setOrgId(org);
        dto.setMediationStatus(status);
        dto.setPageIndex(1);
        dto.setPageSize(pageSize);
        return dto;
    }

    /**
     * Overrides the helper's order time with an absolute time and sets the end time, leaving the
     * stored status as given.
     */
    private void demoRoom(LocalDateTime order, LocalDateTime end, String status) {
        MediationMeetingRoom room = room(null, null, 0, 0, status);
        room.setOrderTime(date(order));
        room.setEndTime(end == null ? null : date(end));
        save(room, member(0, "甲", null));
    }

    private List<MediationMeetingRoomUserInfoResDTO> listDemo(String status) {
        MediationMeetingRoomListReqDTO dto = new MediationMeetingRoomListReqDTO();
        dto.setUserId(user);
        dto.setMediationStatus(status);
        return api(MediationMeetingRoomDemoApi.class).getMediationMeetingRoomListDemo(dto).getData();
    }

    private List<String> demo(String status) {
        return listDemo(status).stream().map(MediationMeetingRoomUserInfoResDTO::getMediationStatus).collect(Collectors.toList());
    }

    private static List<Long> ids(List<MediationMeetingRoomUserInfoResDTO> rooms) {
        return rooms.stream().map(MediationMeetingRoomUserInfoResDTO::getId).collect(Collectors.toList());
    }

    private static String names(MediationMeetingRoomUserInfoResDTO room) {
        return room.getList().stream().map(u -> u.getUserName()).collect(Collectors.toList()).toString();
    }
}

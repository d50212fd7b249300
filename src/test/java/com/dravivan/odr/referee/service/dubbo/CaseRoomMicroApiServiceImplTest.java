/*
 * Exercises the case-room queries of CaseRoomMicroApi against case rooms and meeting rooms that
 * cases() saves afresh before each test. Most checks reduce the response rows to
 * "bizRoomId:scheduleId" strings with rows(), so one assertEquals fixes both which rows come back
 * and their order. The only state shared between the fixture and the tests is the ids held in a,
 * b, c, d, a1 and a2. Tests that add or delete rooms do so before the queries whose expected
 * results depend on that change.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.api.CaseRoomMicroApi;
import com.dravivan.odr.referee.api.MediationMeetingRoomZcApi;
import com.dravivan.odr.referee.api.MediationRoomApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.CaseListConditionRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseListMicroRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingInfoRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.MyBusinessReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseListMicroResponseDTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CaseRoomMicroApiServiceImplTest extends MeetingDataTest {

    private CaseRoomMicroApi api;
    /**
     * Ids of cases A to D and of A's meetings with schedules 1 and 2. cases() reassigns them
     * before every test, so the expected values can name the rows saved for that run.
     */
    private long a, b, c, d, a1, a2;

    /**
     * Cases (main rooms) of user+0: A (day 1) with meetings 1 (held 30 min) and 2 (day 5), B closed
     * (day 3) with meeting 7, D (day 2) with no meeting; C (day 6) is user+1's.
     */
    @BeforeEach
    void cases() {
        api = api(CaseRoomMicroApi.class);
        // Case A is a main room with no parent and no schedule id, and it gets no member row of
        // its own. The meetings saved below carry user+0's member row.
        a = save(room(null, null, 1, 9, "INIT")).getId();
        // Meeting 1 of A is ended and was held 30 minutes. The 30.0 duration that meetingList
        // reports comes from here.
        a1 = save(held(room(a, 1, 1, 9, "END"), 30), member(0, "甲", null)).getId();
        MediationMeetingRoom second = room(a, 2, 5, 10, "INIT");
        // This attribute is asserted on case A's row in getCaseList, which shows that the case row
        // carries the fields of its latest meeting.
        second.setExpandAttribute("{\"n\":2}");
        a2 = save(second, member(0, "甲", null)).getId();
        MediationMeetingRoom closed = room(null, 1, 3, 9, "END");
        // Because of the CLOSE status, B's row in getCaseList shows B's own schedule 1 rather than
        // its meeting 7.
        closed.setCaseStatus("CLOSE");
        b = save(closed).getId();
        save(room(b, 7, 4, 9, "END"), member(0, "甲", null));
        // D has user+0's member row on the case room itself and has no meeting, so its rows show a
        // null schedule id.
        d = save(room(null, null, 2, 9, "INIT"), member(0, "甲", null)).getId();
        c = save(room(null, null, 6, 9, "INIT")).getId();
        // C and its meeting belong only to user+1. C therefore shows up in the org-wide condition
        // queries but in none of user+0's lists.
        save(room(c, 1, 6, 9, "INIT"), member(1, "乙", null));
    }

    @Test
    void listsAUsersCasesWithTheLatestMeetingOfEachOpenOne() {
        // a deleted case of the user is in neither the cases nor the todo list
        MediationMeetingRoom deleted = room(null, null, 7, 9, "INIT");
        deleted.setStatus(1);
        save(deleted, member(0, "甲", null));
        assertEquals(Arrays.asList(d + ":null", a2 + ":2"), rows(api.myBusinessTodoList(business(null, null)).getData().getList()));
        PageInfo<CaseListMicroResponseDTO> page = api.getCaseList(micro(1, 10)).getData();
        // The three cases are A, B and D: C is user+1's and the deleted case is excluded. Rows
        // come newest case day first: B (day 3), D (day 2), A (day 1).
        assertEquals(3, page.getTotal());
        // the closed case keeps its own schedule, the one without meetings too
        assertEquals(Arrays.asList(b + ":1", d + ":null", a + ":2"), rows(page.getList()));
        assertEquals("{\"n\":2}", page.getList().get(2).getExpandAttribute());
        // Page 2 of size 1 skips B and holds only D.
        assertEquals(Collections.singletonList(d + ":null"), rows(api.getCaseList(micro(2, 1)).getData().getList()));
        PageInfo<CaseListMicroResponseDTO> past = api.getCaseList(micro(4, 1)).getData();
        // Page 4 of size 1 starts past the 3 rows. The total is still reported, and the list is
        // null rather than empty.
        assertEquals(3, past.getTotal());
        assertNull(past.getList());
    }

    @Test
    void givesTheNextScheduleAndTheMeetingsOfACase() {
        // The next schedule is one past A's schedules 1 and 2, giving 3. D has no meeting, so its
        // next schedule is 1.
        assertEquals(3, api.maxScheduleId(a).getData());
        assertEquals(1, api.maxScheduleId(d).getData());
        assertEquals(2, api.getLastMeetingByParentId(a).getData().getScheduleId());
        assertNull(api.getLastMeetingByParentId(d).getData());
        // A's meetings are returned in schedule order.
        assertEquals(Arrays.asList(a1 + ":1", a2 + ":2"), rows(api.getMediationMeetingList(a).getData()));
        assertEquals(2, api.getLastMediationMeeting(a).getData().getScheduleId());
    }

    @Test
    void findsCasesByConditionAndThoseInSession() {
        // The tag keyword within org matches all four cases, C included. Page 1 of size 2 holds
        // the newest two: C (day 6), then B (day 3) with its latest meeting.
        PageInfo<CaseListMicroResponseDTO> page = api.getCaseListByCondition(condition(tag, 1, 2)).getData();
        assertEquals(4, page.getTotal());
        // here the closed case too shows its latest meeting
        assertEquals(Arrays.asList(c + ":1", b + ":7"), rows(page.getList()));
        // A keyword that no case name contains gives an empty page.
        assertEquals(0, api.getCaseListByCondition(condition("无" + tag, 1, 2)).getData().getTotal());

        // in session on day 7 from 9 to 10; meeting 1 was on day 1 from 9 to 9:30
        save(held(room(a, 3, 7, 9, "RUNNING"), 60));
        // Only the RUNNING meeting 3 is in session, so the paged list gives case A with schedule 3
        // and leaves D out.
        assertEquals(Collections.singletonList(a + ":3"), rows(api.getInspectionCaseListByCondition(condition(null, 1, 10)).getData().getList()));
        // the automatic one gives the cases as they are, without their latest meeting
        List<Long> orgs = Collections.singletonList(org);
        // At day 1, 09:10, which lies inside meeting 1's 9:00–9:30 slot, case A is found even
        // though that meeting is END.
        assertEquals(Collections.singletonList(a + ":null"), rows(api.getInspectionCaseListByCondition(orgs, date(day.plusDays(1).plusHours(9).plusMinutes(10))).getData()));
        // At day 7, 11:00, after meeting 3's 9:00–10:00 slot, no case is found.
        assertTrue(api.getInspectionCaseListByCondition(orgs, date(day.plusDays(7).plusHours(11))).getData().isEmpty());
    }

    @Test
    void countsAllCasesInSessionWhenPagingThem() {
        save(held(room(a, 3, 7, 9, "RUNNING"), 60));
        save(held(room(d, 1, 7, 9, "RUNNING"), 60));
        // Two cases are in session and the page size is 1. The total counts both, while the page
        // holds only D with its meeting's schedule 1.
        PageInfo<CaseListMicroResponseDTO> page = api.getInspectionCaseListByCondition(condition(null, 1, 1)).getData();
        assertEquals(2, page.getTotal());
        assertEquals(Collections.singletonList(d + ":1"), rows(page.getList()));
    }

    @Test
    void listsMyTodoDonePortraitAndMeetingsWithTheirDuration() {
        MyBusinessReqDTO mine = business(null, null);
        assertEquals(Arrays.asList(d + ":null", a2 + ":2"), rows(api.myBusinessTodoList(mine).getData().getList()));
        PageInfo<CaseListMicroResponseDTO> done = api.myBusinessDoneList(mine).getData();
        assertEquals(2, done.getTotal());
        // The done list holds user+0's ended meetings, latest day first: B's meeting 7 (day 4),
        // then A's meeting 1 (day 1).
        assertEquals(Arrays.asList(7, 1), done.getList().stream().map(CaseListMicroResponseDTO::getScheduleId).collect(Collectors.toList()));
        // Meeting counts per case: A has 2, B has 1, and D has 1 even though D has no meeting
        // room.
        assertEquals(Arrays.asList(a + ":2", b + ":1", d + ":1"), api.userPortraitCaseList(mine).getData().getList().stream()
                .map(p -> p.getBizRoomId() + ":" + p.getMeetingNum()).collect(Collectors.toList()));
        // The window covers days 0 to 4, so it holds meeting 7 (day 4), D (day 2) and meeting 1
        // (day 1). Meeting 2, on day 5, falls outside.
        PageInfo<CaseListMicroResponseDTO> meetings = api.meetingList(business(day.toLocalDate() + " 00:00:00",
                day.plusDays(4).toLocalDate() + " 23:59:59")).getData();
        assertEquals(3, meetings.getTotal());
        // Durations come in that same order: the two rooms never held give 0.0, and meeting 1,
        // held 30 minutes, gives 30.0.
        assertEquals(Arrays.asList(0.0, 0.0, 30.0), meetings.getList().stream().map(CaseListMicroResponseDTO::getMeetingDuration).collect(Collectors.toList()));
    }

    @Test
    void leavesDeletedMeetingsAndCaseSpacesOutOfEveryList() {
        // a single meeting deleted: the case goes on with its other meeting
        MediationRoomApi rooms = api(MediationRoomApi.class);
        // The first delete reports one row, and repeating it reports zero.
        assertEquals(1, rooms.deleteMediationRoom(a2, "书记员").getData());
        assertEquals(0, rooms.deleteMediationRoom(a2, "书记员").getData());
        assertEquals(Collections.singletonList(a1 + ":1"), rows(api.getMediationMeetingList(a).getData()));
        assertEquals(1, api.getLastMediationMeeting(a).getData().getScheduleId());
        assertEquals(1, api.getLastMeetingByParentId(a).getData().getScheduleId());
        // Case A stays in the list, now showing meeting 1 as its latest.
        assertEquals(Arrays.asList(c + ":1", b + ":7", d + ":null", a + ":1"), rows(api.getCaseListByCondition(condition(tag, 1, 10)).getData().getList()));
        MyBusinessReqDTO all = business(day.toLocalDate() + " 00:00:00", day.plusDays(8).toLocalDate() + " 23:59:59");
        // Over days 0 to 8, three rows remain: meeting 1, D and meeting 7. The deleted meeting 2
        // no longer counts.
        assertEquals(3, api.meetingList(all).getData().getTotal());

        // the whole case space deleted, with a meeting of it in session
        save(held(room(a, 3, 7, 9, "RUNNING"), 60), member(0, "甲", null));
        // Deletes case A as a whole, through a different API from the single-meeting delete above.
        api(MediationMeetingRoomZcApi.class).deleteMediationRoom(a);
        assertEquals(Arrays.asList(c + ":1", b + ":7", d + ":null"), rows(api.getCaseListByCondition(condition(tag, 1, 10)).getData().getList()));
        assertEquals(0, api.getInspectionCaseListByCondition(condition(null, 1, 10)).getData().getTotal());
        assertTrue(api.getInspectionCaseListByCondition(Collections.singletonList(org), date(day.plusDays(7).plusHours(9).plusMinutes(10))).getData().isEmpty());
        assertTrue(api.getMediationMeetingList(a).getData().isEmpty());
        assertNull(api.getLastMediationMeeting(a).getData());
        assertNull(api.getLastMeetingByParentId(a).getData());
        MyBusinessReqDTO mine = business(null, null);
        // Only B's meeting 7 is left as done, because A's meeting 1 went with its case.
        assertEquals(Collections.singletonList(7), api.myBusinessDoneList(mine).getData().getList().stream()
                .map(CaseListMicroResponseDTO::getScheduleId).collect(Collectors.toList()));
        assertEquals(Arrays.asList(b + ":1", d + ":1"), api.userPortraitCaseList(mine).getData().getList().stream()
                .map(p -> p.getBizRoomId() + ":" + p.getMeetingNum()).collect(Collectors.toList()));
        // Only D and meeting 7 remain in the window.
        assertEquals(2, api.meetingList(all).getData().getTotal());
    }

    @Test
    void findsRoomsTheirUsersAndOrganisations() {
        // A case on day 0 with schedule 2, court code tag and a room id of its own. info(2) finds
        // it by case order 2.
        MediationMeetingRoom r = room(null, 2, 0, 9, "INIT");
        r.setCourtCode(tag);
        r.setRoomId("room-" + tag + "-x");
        MediationMeetingUser litigant = member(1, "乙", null);
        save(r, litigant);
        MediationMeetingUser agent = member(2, "丙", null);
        // The agent row points at the litigant's row and at room r, and it is inserted straight
        // through the mapper rather than through save().
        agent.setAgentParentId(litigant.getId());
        agent.setMediationMeetingId(r.getId());
        userMapper.insertSelective(agent);
        // Rooms are looked up by user and room. user+1 is the litigant, while user+0 has no row in
        // r and gets null.
        assertEquals("乙", api.selectUserInfo(user + 1, r.getId()).getData().getUserName());
        assertNull(api.selectUserInfo(user, r.getId()).getData());
        // Asking as the agent, user+2, returns the principal that the agent row points to.
        assertEquals(Collections.singletonList("乙"), names(api.selectAgentParentUserInfo(user + 2, r.getId()).getData(), u -> u.getUserName()));

        assertEquals(r.getId(), api.getMeetingRoomInfoByNameAndCaseOrder(info(2)).getData().getId());
        // Case order 3 matches no room, and this surfaces as INTERNAL_ERROR rather than as a
        // not-found code.
        DubboBusinessException none = assertThrows(DubboBusinessException.class, () -> api.getMeetingRoomInfoByNameAndCaseOrder(info(3)));
        assertEquals(DubboResultCodeEnums.INTERNAL_ERROR, none.getResultCode());
        // The lookup is given tag + "-x" without the stored "room-" prefix, and it lists the
        // litigant and then the agent. An unmatched id gives SOURCE_NOT_FOUND.
        assertEquals(Arrays.asList("乙", "丙"), names(api.getMeetingInfoByRoomId(tag + "-x").getData().getList(), u -> u.getUserName()));
        DubboBusinessException noRoom = assertThrows(DubboBusinessException.class, () -> api.getMeetingInfoByRoomId("无" + tag));
        assertEquals(DubboResultCodeEnums.SOURCE_NOT_FOUND, noRoom.getResultCode());

        // Each organisation is flattened to its id followed by its name. The fixture's org is
        // expected under the name 法院 plus tag.
        assertTrue(names(api.getOrgList().getData(), o -> o.getOrgId() + o.getOrgName()).contains(org + "法院" + tag));
        // Organisation ids are passed as strings, and only r's room id comes back.
        assertEquals(Collections.singletonList(r.getRoomId()), names(api.getMeetingRoomByOrgId(Collections.singletonList("" + org)).getData(), m -> m.getRoomId()));
        assertEquals("案" + tag, api.getNameByRoomId(r.getRoomId()).getData());
    }

    /**
     * Reduces each row to "bizRoomId:scheduleId", where a missing schedule prints as null, so
     * content and order compare in a single assertion.
     */
    private static List<String> rows(List<CaseListMicroResponseDTO> list) {
        return list.stream().map(r -> r.getBizRoomId() + ":" + r.getScheduleId()).collect(Collectors.toList());
    }

    private static <T> List<String> names(List<T> list, Function<T, String> name) {
        return list.stream().map(name).collect(Collectors.toList());
    }

    /**
     * Builds a case-list request for user+0. Pages start at 1, as page 2 of size 1 yields the
     * second row.
     */
    private CaseListMicroRequestDTO micro(int pageIndex, int pageSize) {
        CaseListMicroRequestDTO dto = new CaseListMicroRequestDTO();
        dto.setUserId(user);
        dto.setPageIndex(pageIndex);
        dto.setPageSize(pageSize);
        return dto;
    }

    /**
     * Builds an org-scoped search by keyword. The in-session tests pass null as the keyword.
     */
    private CaseListConditionRequestDTO condition(String keyword, int pageIndex, int pageSize) {
        CaseListConditionRequestDTO dto = new CaseListConditionRequestDTO();
        dto.setOrgId(org);
        dto.setKeyword(keyword);
        dto.setPageIndex(pageIndex);
        dto.setPageSize(pageSize);
        return dto;
    }

    private MyBusinessReqDTO business(String startTime, String endTime) {
        MyBusinessReqDTO dto = new MyBusinessReqDTO(user, null, startTime, endTime);
        dto.setPageIndex(1);
        dto.setPageSize(10);
        return dto;
    }

    /**
     * Finds r by its case number 案+tag, court code tag and case order.
     */
    private MeetingInfoRequestDTO info(int caseOrder) {
        MeetingInfoRequestDTO dto = new MeetingInfoRequestDTO();
        dto.setCaseNumberCode("案" + tag);
        dto.setCourtCode(tag);
        dto.setCaseOrder(caseOrder);
        return dto;
    }
}

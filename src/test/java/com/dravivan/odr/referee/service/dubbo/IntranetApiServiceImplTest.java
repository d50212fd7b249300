/*
 * Integration tests for the intranet meeting API. Before each test a closed parent room is saved,
 * followed by two child intranet meetings that share the inherited tag as court code and
 * third-party case id. The tests look meetings up by court case, case order, meeting type, row
 * uuid and organisation. They also find meeting users, remove them with or without a phone, and
 * reschedule a meeting. Every helper reads main, first or second, so intranetCase must run before
 * any of them.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.api.IntranetApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.GetRoomIdRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.GetUserIdRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateIntranetMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.IntranetMeetingCaseInfoResDTO;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IntranetApiServiceImplTest extends MeetingDataTest {

    private IntranetApi api;
    /**
     * Rebuilt before every test, so each test sees freshly saved rows.
     */
    private MediationMeetingRoom main, first, second;

    /** A closed intranet case with a court meeting 1 and a mediation meeting 2 of court code tag. */
    @BeforeEach
    void intranetCase() {
        api = api(IntranetApi.class);
        // main has to be saved before the children, because intranet() reads main.getId() as their
        // parent id.
        main = room(null, null, 0, 9, "END");
        // The CLOSE status set here comes back later through getIntranetMeetingCaseInfo on a child
        // meeting.
        main.setCaseStatus("CLOSE");
        save(main);
        // first gets four members: two with phones at indexes 0 and 3, and two phoneless ones at 1
        // and 2 that carry the remark. The removal counts later depend on this mix.
        first = save(intranet(1, "COURT"), member(0, "甲", "13800000000"), noPhone(1), noPhone(2), member(3, "丁", "13900000000"));
        second = save(intranet(2, "MEDIATE"));
    }

    @Test
    void findsIntranetMeetingsByCourtCaseOrderAndType() {
        // With no order or type filter, both children come back with first ahead of second, so the
        // list comparison also checks their order.
        assertEquals(Arrays.asList(first.getId(), second.getId()), ids(request(tag, null, null)));
        // Case order 2 leaves only the meeting built by intranet(2, ...).
        assertEquals(Collections.singletonList(second.getId()), ids(request(tag, 2, null)));
        assertEquals(Collections.singletonList(first.getId()), ids(request(tag, null, "COURT")));
        // Prefixing the court code makes it match no row, so the result is an empty list rather
        // than null.
        assertTrue(ids(request("无" + tag, null, null)).isEmpty());

        // Both children carry the third case id "T" + tag, but the assertion expects the id of
        // second.
        assertEquals(second.getId(), api.getIntranetMeetingByRowuuid(org, "T" + tag).getData().getId());
        // A different organisation id gives a successful result with null data.
        assertNull(api.getIntranetMeetingByRowuuid(org + 1, "T" + tag).getData());
        IntranetMeetingCaseInfoResDTO info = api.getIntranetMeetingCaseInfo(first.getId()).getData();
        // Parent id and status come from main, and the third case id comes from the child. Joining
        // them into one string lets one assertion check all three.
        assertEquals(main.getId() + ":CLOSE:T" + tag, info.getParentId() + ":" + info.getCaseStatus() + ":" + info.getThirdCaseId());
    }

    @Test
    void findsAndRemovesUsersAndReschedulesAMeeting() {
        // The match needs room, name and phone together: the same name with a different phone
        // finds nothing.
        assertEquals(String.valueOf(user), api.getUserId(person("甲", "13800000000")).getData());
        assertNull(api.getUserId(person("甲", "13900000000")).getData());
        MediationMeetingUser row = userMapper.getMediationUserInfo(user, first.getId());
        // getUserTableId returns the id of the membership row in first, not the user id.
        assertEquals(String.valueOf(row.getId()), api.getUserTableId(person("甲", "13800000000")).getData());

        // The first removal reports one changed row and the repeat reports zero.
        assertEquals(1, api.updateMeetingUserStatus(first.getId(), user).getData());
        assertEquals(0, api.updateMeetingUserStatus(first.getId(), user).getData());
        assertNull(api.getUserId(person("甲", "13800000000")).getData());
        // only the users without a phone that carry the remark
        assertEquals(2, api.updateNoPhoneMeetingUserStatus(first.getId(), "R" + tag).getData());
        // After both removals, only member 3, who has a phone and no remark, remains in the room.
        assertEquals(Collections.singletonList("丁"), userMapper.getMediationRoomUserInfoBymediationRoomId(first.getId()).stream()
                .map(u -> u.getUserName()).collect(Collectors.toList()));

        Date later = date(day.plusDays(9));
        assertTrue(api.updateIntranetMeetingById(update(first.getId(), later)).isSuccess());
        MediationMeetingRoom stored = roomMapper.selectByPrimaryKey(first.getId());
        // The order time must move while the name stays as it was.
        assertEquals(later + ":" + first.getName(), stored.getOrderTime() + ":" + stored.getName());
        // No room has id -1, so the update fails and carries the failure message.
        DubboResult<String> none = api.updateIntranetMeetingById(update(-1L, later));
        assertFalse(none.isSuccess());
        assertEquals("修改失败", none.getMessage());
    }

    /**
     * Builds an unsaved child of main, passing order to room twice, with third case id "T" + tag,
     * court code tag and the given meeting type.
     */
    private MediationMeetingRoom intranet(int order, String type) {
        MediationMeetingRoom room = room(main.getId(), order, order, 9, "INIT");
        room.setThirdCaseId("T" + tag);
        room.setCourtCode(tag);
        room.setMeetingType(type);
        return room;
    }

    /**
     * Member n gets no phone and the remark "R" + tag that updateNoPhoneMeetingUserStatus is
     * called with.
     */
    private MediationMeetingUser noPhone(int n) {
        MediationMeetingUser member = member(n, "无手机" + n, null);
        member.setRemark("R" + tag);
        return member;
    }

    /**
     * Keeps the returned order of meeting ids, so list assertions also check sequence.
     */
    private List<Long> ids(GetRoomIdRequestDTO request) {
        return api.getIntranetMeetingInfo(request).getData().stream().map(m -> m.getId()).collect(Collectors.toList());
    }

    /**
     * The case number code is always "案" + tag. A null caseOrder or meetingType is left unset on
     * the request.
     */
    private GetRoomIdRequestDTO request(String courtCode, Integer caseOrder, String meetingType) {
        GetRoomIdRequestDTO dto = new GetRoomIdRequestDTO();
        dto.setCourtCode(courtCode);
        dto.setCaseNumberCode("案" + tag);
        dto.setCaseOrder(caseOrder);
        dto.setMeetingType(meetingType);
        return dto;
    }

    /**
     * Every lookup is scoped to the room first.
     */
    private GetUserIdRequestDTO person(String name, String phone) {
        GetUserIdRequestDTO dto = new GetUserIdRequestDTO();
        dto.setBizRoomId(first.getId());
        dto.setUserName(name);
        dto.setMobilePhone(phone);
        return dto;
    }

    /**
     * Only the id and the new order time are set on the request.
     */
    private static UpdateIntranetMeetingReqDTO update(Long id, Date orderTime) {
        UpdateIntranetMeetingReqDTO dto = new UpdateIntranetMeetingReqDTO();
        dto.setId(id);
        dto.setOrderTime(orderTime);
        return dto;
    }
}

/*
 * Tests the two system close calls of CloseMediationMeetingRoomApi on rooms made by the
 * MeetingRoomTest helpers, reading each room back with reload() and checking its chat room status.
 * The first test covers the state, end time, invite code and error messages of a plain close, and
 * of a SaaS close that takes a sub-meeting with it. The second test covers how closing one meeting
 * of a case shared through thirdCaseId affects the case's other meetings.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.CloseMediationMeetingRoomApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;

import java.util.Date;

import org.junit.jupiter.api.Test;

class CloseMediationMeetingRoomApiImplTest extends MeetingRoomTest {

    @Test
    void closesAMeetingAndItsChatRoomKeepingAnEndTimeItHasOrSettingTheGivenOne() {
        MediationMeetingRoom room = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-30), null);
        room.setInviteCode("123456");
        // Gives the room an invite code so the test can show that the close clears it.
        roomMapper.updateByPrimaryKeySelective(room);
        Date endTime = minutesFromNow(-10);
        // This room already has an end time, which a close given no end time must keep.
        MediationMeetingRoom ended = openRoom("MEDIATION_MEETING", "INIT", minutesFromNow(-30), endTime);

        CloseMediationMeetingRoomApi api = api(CloseMediationMeetingRoomApi.class);
        // Each close reports one row.
        assertEquals(1, api.closeMediationMeetingRoomBySys(request(room.getId(), null)).getData());
        assertEquals(1, api.closeMediationMeetingRoomBySys(request(ended.getId(), null)).getData());

        MediationMeetingRoom stored = reload(room);
        assertEquals("END", stored.getMediationStatus());
        assertNotNull(stored.getEndTime());
        assertNull(stored.getInviteCode());
        assertEquals("CLOSED", chatRoomStatus(room.getRoomId()));
        assertEquals(endTime, reload(ended).getEndTime());

        // A second close of the same room is refused. An id with no room behind it gets a
        // different message.
        assertEquals("会议已结束", assertThrows(DubboBusinessException.class,
                () -> api.closeMediationMeetingRoomBySys(request(room.getId(), null))).getMessage());
        assertEquals("调解室不存在", assertThrows(DubboBusinessException.class,
                () -> api.closeMediationMeetingRoomBySys(request(-1L, null))).getMessage());

        // the SaaS close ends the meeting with its open sub-meetings at the time it is given
        MediationMeetingRoom saas = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-30), null);
        MediationMeetingRoom sub = room("MEDIATION_MEETING", "INIT", minutesFromNow(30), null);
        sub.setParentId(saas.getId());
        roomMapper.updateByPrimaryKeySelective(sub);
        // Two rows are closed: the SaaS meeting and its INIT sub-meeting, and both take the given
        // end time.
        assertEquals(2, api.closeSaasMediationMeetingRoomBySys(request(saas.getId(), endTime)).getData());
        for (MediationMeetingRoom closed : new MediationMeetingRoom[] {saas, sub}) {
            assertEquals("END", reload(closed).getMediationStatus());
            assertEquals(endTime, reload(closed).getEndTime());
        }
        assertEquals("CLOSED", chatRoomStatus(saas.getRoomId()));
    }

    @Test
    void endsTheOtherMeetingsOfAWeiTingShenCaseWhenOneOfItsMainMeetingsCloses() {
        // A third-party case id unique to this run, shared by all four meetings.
        String thirdCase = "AHDM" + newId();
        MediationMeetingRoom first = thirdCaseRoom(thirdCase, null);
        // Only sub has a parent. first, other and last are main meetings.
        MediationMeetingRoom sub = thirdCaseRoom(thirdCase, first.getId());
        MediationMeetingRoom other = thirdCaseRoom(thirdCase, null);
        MediationMeetingRoom last = thirdCaseRoom(thirdCase, null);

        CloseMediationMeetingRoomApi api = api(CloseMediationMeetingRoomApi.class);
        // neither a sub-meeting's close nor a close by another app ends the case's other meetings
        as("weitingshenhubei", () -> api.closeMediationMeetingRoomBySys(request(sub.getId(), null)));
        api.closeMediationMeetingRoomBySys(request(first.getId(), null));
        // After closing the sub-meeting, and then a main meeting without "weitingshenhubei", other
        // is still running.
        assertEquals("RUNNING", reload(other).getMediationStatus());

        as("weitingshenhubei", () -> api.closeMediationMeetingRoomBySys(request(last.getId(), null)));
        // Closing the main meeting last, this time with "weitingshenhubei", ends other as well.
        assertEquals("END", reload(other).getMediationStatus());
    }

    /**
     * Creates a running meeting starting in 30 minutes, tied to the case and placed under the
     * given parent, or under none when parentId is null.
     */
    private MediationMeetingRoom thirdCaseRoom(String thirdCaseId, Long parentId) {
        MediationMeetingRoom room = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(30), null);
        room.setThirdCaseId(thirdCaseId);
        room.setParentId(parentId);
        roomMapper.updateByPrimaryKeySelective(room);
        return room;
    }

    /**
     * With a null end time, the close sets the end time itself unless the room already has one.
     */
    private static CloseMediationRoomReqDTO request(Long roomId, Date endTime) {
        CloseMediationRoomReqDTO request = new CloseMediationRoomReqDTO();
        request.setMediationRoomId(roomId);
        request.setEndTime(endTime);
        return request;
    }
}

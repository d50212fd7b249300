/*
 * Tests RoomIdReformApi, which rewrites stored room ids into the primary ids of the matching
 * chat_room rows, one page at a time. A peace meeting room holds a comma-separated pair: the known
 * id is replaced and the unknown one kept. For case meetings a known video id is replaced, an
 * unknown one stays, and a page past the end counts zero and fails with a message. pageOf chooses
 * the page, primaryId gives the expected value.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.RoomIdReformApi;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.ListPageCaseMeetingRoomRequestDTO;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * Each call reforms a page of one meeting: the page of the meeting the test put in, so that no
 * other test's rows change.
 */
class RoomIdReformApiImplTest extends MeetingRoomTest {

    /**
     * Used to insert and reload case_meeting rows.
     */
    @Resource
    private CaseMeetingMapper caseMeetingMapper;

    @Test
    void replacesTheRoomIdsOfAPeaceMeetingWithTheChatRoomsPrimaryIds() {
        // The returned room id exists in chat_room, since primaryId later looks it up there.
        String known = chatRoom(newId(), newId());
        MediationMeetingRoom room = room("MEDIATION_MEETING", "END", null, null);
        String unknown = "unknown" + newId();
        // The known id is followed by one no chat room has, so one part must change and the other
        // must not.
        room.setRoomId(known + "," + unknown);
        roomMapper.updateByPrimaryKeySelective(room);
        ListPageCaseMeetingRoomRequestDTO page = pageOf("mediation_meeting_room", "room_id", room.getId());

        RoomIdReformApi api = api(RoomIdReformApi.class);
        // Under the "peace" app both the count and the transformation cover the single row of the
        // page.
        assertEquals(1, as("peace", () -> api.count(page)).getData());
        assertEquals(1, as("peace", () -> api.excuteTransformation(page)).getData());
        assertEquals(primaryId(known) + "," + unknown, reload(room).getRoomId());
    }

    @Test
    void replacesTheVideoIdOfAnotherAppsCaseMeetingAndKeepsAnUnknownOne() {
        String known = chatRoom(newId(), newId());
        CaseMeeting meeting = caseMeeting(known);
        CaseMeeting unknownMeeting = caseMeeting("unknown" + newId());

        RoomIdReformApi api = api(RoomIdReformApi.class);
        // With no app set, the case_meeting table is the one transformed.
        assertEquals(1, api.excuteTransformation(pageOf("case_meeting", "meeting_video_id", meeting.getId())).getData());
        assertEquals(primaryId(known), caseMeetingMapper.selectByPrimaryKey(meeting.getId()).getMeetingVideoId());
        // The unknown meeting is still processed and counted as 1, but its video id stays as it
        // was.
        assertEquals(1, api.excuteTransformation(pageOf("case_meeting", "meeting_video_id", unknownMeeting.getId())).getData());
        assertEquals(unknownMeeting.getMeetingVideoId(),
                caseMeetingMapper.selectByPrimaryKey(unknownMeeting.getId()).getMeetingVideoId());

        ListPageCaseMeetingRoomRequestDTO pastTheEnd = pageOf("case_meeting", "meeting_video_id", unknownMeeting.getId());
        // A page a million past the test's row has no rows: the count is 0 and the transformation
        // returns a failure result, not an exception.
        pastTheEnd.setPageNum(pastTheEnd.getPageNum() + 1_000_000);
        assertEquals(0, api.count(pastTheEnd).getData());
        DubboResult<Integer> nothing = api.excuteTransformation(pastTheEnd);
        assertFalse(nothing.isSuccess());
        assertEquals("没有需要转换的房间号", nothing.getMessage());
    }

    /**
     * A VIDEO case meeting ordered an hour ago; the mapper fills in the id that pageOf needs.
     */
    private CaseMeeting caseMeeting(String videoId) {
        CaseMeeting meeting = new CaseMeeting();
        meeting.setMeetingVideoId(videoId);
        meeting.setMeetingType("VIDEO");
        meeting.setOrderTime(minutesFromNow(-60));
        caseMeetingMapper.insertSelective(meeting);
        return meeting;
    }

    /** The page of size one that holds the row with this id. */
    private ListPageCaseMeetingRoomRequestDTO pageOf(String table, String roomColumn, Long id) {
        ListPageCaseMeetingRoomRequestDTO page = new ListPageCaseMeetingRoomRequestDTO();
        // The count is the row's 1-based position in id order among rows with a non-empty room
        // column, e.g. 41 such rows with id at or below the given one give page 41 of size 1.
        page.setPageNum(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + roomColumn
                + " IS NOT NULL AND " + roomColumn + " != '' AND id <= ?", Integer.class, id));
        page.setPageSize(1);
        return page;
    }

    /**
     * Reads the chat_room primary id for a room id as a string, the form stored after the reform.
     */
    private String primaryId(String roomId) {
        return jdbcTemplate.queryForObject("SELECT id FROM chat_room WHERE room_id = ?", String.class, roomId);
    }
}

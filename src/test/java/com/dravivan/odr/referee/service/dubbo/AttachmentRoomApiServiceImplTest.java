/*
 * Checks that opening an evidence room for a running meeting creates a child room of that meeting.
 * The meeting's users are copied into it without duplicates and joined in a group chat, and an
 * unknown meeting is refused. The meeting and its users come from MeetingRoomTest helpers. Results
 * are read back through roomMapper, userMapper and a direct query on chat_room_member.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.AttachmentRoomApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AttachmentRoomReqDTO;
import com.dravivan.odr.referee.dto.responsedto.RoomResDTO;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class AttachmentRoomApiServiceImplTest extends MeetingRoomTest {

    @Test
    void opensAnEvidenceRoomWithTheMeetingsUsersAndTheirGroupChat() {
        MediationMeetingRoom meeting = room("MEDIATION_ROOM", "RUNNING", minutesFromNow(30), null);
        long mediator = newId();
        long applicant = newId();
        user(meeting.getId(), mediator, "调解员甲", "MEDIATOR");
        user(meeting.getId(), applicant, "申请人乙", "APPLICANT");
        // a user who joined twice is one user of the evidence room
        user(meeting.getId(), applicant, "申请人乙", "APPLICANT");
        AttachmentRoomReqDTO request = new AttachmentRoomReqDTO();
        request.setMeetingId(meeting.getId());
        request.setAttachmentId(newId());
        request.setUserId(mediator);
        request.setUserName("调解员甲");

        // The response carries the parent meeting's id, together with the new chat room id checked
        // below.
        RoomResDTO result = api(AttachmentRoomApi.class).createRoom(request).getData();
        assertEquals(meeting.getId(), result.getMediationMeetingId());

        // A probe with only parentId set finds the room created under this meeting.
        MediationMeetingRoom evidenceRoom = new MediationMeetingRoom();
        evidenceRoom.setParentId(meeting.getId());
        evidenceRoom = roomMapper.selectOne(evidenceRoom);
        assertEquals("材料质证", evidenceRoom.getName());
        assertEquals("MEDIATION_ROOM_ATT", evidenceRoom.getMediationMeetingType());
        assertEquals("START", evidenceRoom.getMediationStatus());
        // The evidence room keeps the attachment id in its caseId field.
        assertEquals(request.getAttachmentId(), evidenceRoom.getCaseId());
        assertEquals(mediator, evidenceRoom.getCreatorId());
        assertEquals(result.getRoomId(), evidenceRoom.getRoomId());

        MediationMeetingUser copied = new MediationMeetingUser();
        copied.setMediationMeetingId(evidenceRoom.getId());
        List<MediationMeetingUser> users = userMapper.select(copied);
        // Three user rows were added to the meeting, the applicant twice, yet only two are copied.
        assertEquals(2, users.size());
        users.forEach(user -> assertEquals("MEDIATION_ROOM_ATT", user.getMediationMeetingType()));
        // Members are the user ids as strings, in chat_room_member id order: mediator first, then
        // applicant.
        assertEquals(Arrays.asList(String.valueOf(mediator), String.valueOf(applicant)), jdbcTemplate.queryForList(
                "SELECT member_id FROM chat_room_member WHERE room_id = ? ORDER BY id", String.class, result.getRoomId()));

        // A meeting id no room has makes createRoom throw with the message 调解室不存在.
        request.setMeetingId(-1L);
        assertEquals("调解室不存在", assertThrows(DubboBusinessException.class,
                () -> api(AttachmentRoomApi.class).createRoom(request)).getMessage());
    }
}

/*
 * Checks the peace meeting-end task. Overdue mediation meetings must end, their chat rooms must
 * close, and one delete-verification-code message per meeting must land in a Redis list. Meetings
 * that are too short, not yet due or of another type must stay as they were. Messages are matched
 * by room id and by an app name made new for each run, because earlier runs' messages stay in the
 * list. A room with no chat room then makes the task throw, yet that room is already END and gets
 * no message.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.RefereePeaceTaskApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.data.redis.core.StringRedisTemplate;

class RefereePeaceTaskApiServiceImplTest extends MeetingRoomTest {

    /**
     * Redis list key the task's messages are read from; the test never clears it.
     */
    private static final String DELETE_CODE_MESSAGES = "pigeons:unconsumed:peaceDeleteVerificationCode";

    @Resource
    private StringRedisTemplate redis;

    @Test
    void endsMeetingsPastTheirEndTimeAndAsksToDeleteTheirVerificationCodes() {
        // Ordered three hours ago and ended an hour ago, so this one is past its end time.
        MediationMeetingRoom overdue = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-180), minutesFromNow(-60));
        // a meeting shorter than an hour is kept until an hour after its order time
        MediationMeetingRoom shortMeeting = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-10), minutesFromNow(-5));
        // Still INIT, with an end time an hour ahead.
        MediationMeetingRoom notYet = openRoom("MEDIATION_MEETING", "INIT", minutesFromNow(-10), minutesFromNow(60));
        // Same times as overdue but of type SUIT_MEETING, so the type alone keeps it running.
        MediationMeetingRoom otherType = openRoom("SUIT_MEETING", "RUNNING", minutesFromNow(-180), minutesFromNow(-60));

        RefereePeaceTaskApi api = api(RefereePeaceTaskApi.class);
        // the messages of earlier runs stay in Redis: this run's are told by their app name
        String app = "peace" + newId();
        // The run is made under the fresh app name so that the messages it sends carry it in their
        // appName.
        assertTrue(as(app, api::updateMediationMeetingEnd).getData());

        assertEquals("END", reload(overdue).getMediationStatus());
        assertEquals("CLOSED", chatRoomStatus(overdue.getRoomId()));
        // Exactly one message is expected for the ended meeting.
        assertEquals(1, deleteCodeMessages(overdue, app).size());
        for (MediationMeetingRoom kept : new MediationMeetingRoom[] {shortMeeting, notYet, otherType}) {
            // Each kept meeting is compared with its own earlier status, so the INIT one must stay
            // INIT and the others RUNNING.
            assertEquals(kept.getMediationStatus(), reload(kept).getMediationStatus());
            assertEquals("RUNNING", chatRoomStatus(kept.getRoomId()));
            assertTrue(deleteCodeMessages(kept, app).isEmpty());
        }
        // only the synchronisation of GZZC sends evidence
        assertTrue(api.gzzcLawAttachmentAsync().getData());

        // a meeting whose chat room cannot be closed stops the task, ended but with no message
        MediationMeetingRoom noChatRoom = room("MEDIATION_MEETING", "RUNNING", minutesFromNow(-180), minutesFromNow(-60));
        user(noChatRoom.getId(), newId(), "调解员", "MEDIATOR");
        // The failure to close the chat room surfaces as this business exception message.
        assertEquals("调视频服务失败", assertThrows(DubboBusinessException.class, () -> as(app, api::updateMediationMeetingEnd)).getMessage());
        assertEquals("END", reload(noChatRoom).getMediationStatus());
        assertTrue(deleteCodeMessages(noChatRoom, app).isEmpty());
    }

    /**
     * Reads the whole list (range 0 to -1), takes each message's body and keeps those for this
     * room and this run's app name; a body without mediationRoomId gives null and is dropped.
     */
    private List<JSONObject> deleteCodeMessages(MediationMeetingRoom room, String app) {
        return redis.opsForList().range(DELETE_CODE_MESSAGES, 0, -1).stream()
                .map(message -> JSON.parseObject(message).getJSONObject("body"))
                .filter(body -> room.getId().equals(body.getLong("mediationRoomId")) && app.equals(body.getString("appName")))
                .collect(Collectors.toList());
    }
}

/*
 * Checks the scavenger end task: which meetings it ends, either past their end time or, with no
 * end time, past their order time plus a set number of hours. In this setup a meeting ordered 121
 * minutes ago with no end is ended, while one ordered 60 minutes ago is kept. Under NINGXIANGODR
 * only judicial meetings are scavenged. A second test shows that the run stops with an exception
 * at a meeting with no mediator or no chat room, after that meeting has already been marked END.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.RefereeScavengerTaskApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;

import java.util.Date;

import org.junit.jupiter.api.Test;

class RefereeScavengerTaskApiServiceImplTest extends MeetingRoomTest {

    @Test
    void endsMeetingsPastTheirEndTimeOrPastTheOrderTimePlusTheSetHours() {
        // Ended a minute ago, so it is past its end time.
        MediationMeetingRoom overdue = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-90), minutesFromNow(-1));
        // Has no end time and was ordered 121 minutes ago, so the order-time rule applies to it.
        MediationMeetingRoom suitWithoutEnd = openRoom("SUIT_MEETING", "INIT", minutesFromNow(-121), null);
        // An end time 5,000,000 minutes ahead, about nine and a half years, keeps this one
        // running.
        MediationMeetingRoom notYetEnded = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-90), minutesFromNow(5_000_000));
        MediationMeetingRoom withinTheHours = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-60), null);
        // Past its end time, but a judicial meeting is not ended by the default run.
        MediationMeetingRoom judicial = openRoom("JUDICIAL_MEETING", "RUNNING", minutesFromNow(-90), minutesFromNow(-1));

        // Truncated to the whole second, e.g. 12:00:00.750 becomes 12:00:00.000, so an end time
        // stored to the second is not before it.
        Date before = new Date(System.currentTimeMillis() / 1000 * 1000);
        assertTrue(api(RefereeScavengerTaskApi.class).scavengerUpdateMeetingEnd().getData());

        for (MediationMeetingRoom ended : new MediationMeetingRoom[] {overdue, suitWithoutEnd}) {
            MediationMeetingRoom stored = reload(ended);
            assertEquals("END", stored.getMediationStatus());
            // The stored end time must be no earlier than the moment the run started.
            assertTrue(!stored.getEndTime().before(before));
            assertEquals("CLOSED", chatRoomStatus(ended.getRoomId()));
        }
        for (MediationMeetingRoom kept : new MediationMeetingRoom[] {notYetEnded, withinTheHours, judicial}) {
            assertEquals("RUNNING", reload(kept).getMediationStatus());
            assertEquals("RUNNING", chatRoomStatus(kept.getRoomId()));
        }

        // NINGXIANGODR scavenges judicial meetings only
        MediationMeetingRoom mediation = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-90), minutesFromNow(-1));
        RefereeScavengerTaskApi api = api(RefereeScavengerTaskApi.class);
        // Under NINGXIANGODR the judicial meeting ends while the new mediation meeting stays
        // RUNNING; the plain call that follows then ends it.
        as("NINGXIANGODR", api::scavengerUpdateMeetingEnd);
        assertEquals("END", reload(judicial).getMediationStatus());
        assertEquals("RUNNING", reload(mediation).getMediationStatus());
        api.scavengerUpdateMeetingEnd();
        assertEquals("END", reload(mediation).getMediationStatus());
    }

    @Test
    void stopsAtAMeetingWithoutMediatorOrWithoutChatRoom() {
        RefereeScavengerTaskApi api = api(RefereeScavengerTaskApi.class);
        MediationMeetingRoom noMediator = room("MEDIATION_MEETING", "RUNNING", minutesFromNow(-90), minutesFromNow(-1));
        // The room has no user, so the run fails with the missing-mediator message, but the room
        // is already END.
        assertEquals("调解员不存在", assertThrows(DubboBusinessException.class, api::scavengerUpdateMeetingEnd).getMessage());
        assertEquals("END", reload(noMediator).getMediationStatus());

        MediationMeetingRoom noChatRoom = room("SUIT_MEETING", "RUNNING", minutesFromNow(-90), minutesFromNow(-1));
        // With a mediator added but the room made without a chat room, closing the video room
        // fails instead.
        user(noChatRoom.getId(), newId(), "调解员", "MEDIATOR");
        assertEquals("调视频服务失败", assertThrows(DubboBusinessException.class, api::scavengerUpdateMeetingEnd).getMessage());
        assertEquals("END", reload(noChatRoom).getMediationStatus());
        // Both failing rooms are now END, so the next run passes.
        assertTrue(api.scavengerUpdateMeetingEnd().getData());
    }
}

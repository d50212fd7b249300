/*
 * Tests CourtTrialTaskApi: the SaaS close of a meeting together with the removal of its
 * verification codes from Redis, and two background tasks over a time window, one closing trials
 * and one marking uploads. The background calls return a message at once, so the tests poll the
 * database with await() until the expected state shows or about 20 seconds pass. Random far-off
 * days and newly created organisations keep each window apart from other rows.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.CourtTrialTaskApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.data.redis.core.RedisTemplate;

class CourtTrialTaskApiImplTest extends MeetingRoomTest {

    /**
     * Passed with each Hubei task call. The same close call passed "peace" leaves the trial
     * running.
     */
    private static final String HUBEI = "weitingshenhubei";

    @Resource
    private RedisService redisService;

    @Test
    void closesASaasMeetingWithItsSubMeetingsAndOnlyThenDeletesItsVerificationCodes() {
        MediationMeetingRoom room = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-30), null);
        MediationMeetingRoom sub = room("MEDIATION_MEETING", "INIT", minutesFromNow(30), minutesFromNow(90));
        sub.setParentId(room.getId());
        roomMapper.updateByPrimaryKeySelective(sub);
        // Stores two verification codes for the room before it is closed.
        codes(room, "a" + room.getId(), "b" + room.getId());

        CourtTrialTaskApi api = api(CourtTrialTaskApi.class);
        // Two rows are closed: the room and its sub-meeting.
        assertEquals(2, api.closeSaasMeetingRoom(room.getId()).getData());
        assertEquals("END", reload(room).getMediationStatus());
        assertEquals("END", reload(sub).getMediationStatus());
        // the room ends now, the sub-meeting keeps the end time it had
        assertTrue(Math.abs(reload(room).getEndTime().getTime() - System.currentTimeMillis()) < 60_000);
        assertEquals(sub.getEndTime(), reload(sub).getEndTime());
        assertEquals("CLOSED", chatRoomStatus(room.getRoomId()));
        // All three Redis keys are gone after the close.
        assertFalse(hasCodes(room, "a" + room.getId(), "b" + room.getId()));

        // a meeting that cannot be closed keeps its codes
        codes(room, "c" + room.getId());
        // The second close fails because the meeting has ended, and the code c stored just before
        // it is kept.
        assertEquals("会议已结束", assertThrows(DubboBusinessException.class,
                () -> api.closeSaasMeetingRoom(room.getId())).getMessage());
        assertTrue(hasCodes(room, "c" + room.getId()));
    }

    @Test
    void closesTheUnclosedTrialsOfHubeiCourtsScheduledInTheWindowForTheHubeiAppOnly() throws Exception {
        // An organisation with province code 4200000000, which this test treats as Hubei. The
        // elsewhere trial's organisation uses 4300000000.
        long hubei = org("4200000000");
        LocalDate day = farDay();
        MediationMeetingRoom due = trial(hubei, day, "RUNNING");
        MediationMeetingRoom later = trial(hubei, day.plusDays(1), "INIT");
        MediationMeetingRoom elsewhere = trial(org("4300000000"), day, "RUNNING");
        codes(due, "d" + due.getId());
        // The window spans the whole of day, so only trials scheduled on that day qualify.
        String start = day + " 00:00:00";
        String end = day + " 23:59:59";

        CourtTrialTaskApi api = api(CourtTrialTaskApi.class);
        // The call returns its message at once, even when passed "peace".
        assertEquals("系统自动关闭庭审操作执行成功,.......等待完成", as("peace", () -> api.startThreadCloseRoom(start, end)).getData());
        // A fixed wait is used here because an unchanged state cannot be polled for. After it, the
        // trial is still running.
        Thread.sleep(1000);
        assertEquals("RUNNING", reload(due).getMediationStatus());

        as(HUBEI, () -> api.startThreadCloseRoom(start, end));
        await(() -> "END".equals(reload(due).getMediationStatus()));
        assertEquals("CLOSED", chatRoomStatus(due.getRoomId()));
        assertFalse(hasCodes(due, "d" + due.getId()));
        // later falls the day after the window and elsewhere belongs to a different province, so
        // both keep their state.
        assertEquals("INIT", reload(later).getMediationStatus());
        assertEquals("RUNNING", reload(elsewhere).getMediationStatus());
    }

    @Test
    void marksTheTrialsUploadedInTheWindowDoneWhenTheUploadTaskEnds() throws Exception {
        long hubei = org("4200000000");
        LocalDate day = farDay();
        // An ended trial in the window with upload status 2.
        MediationMeetingRoom uploaded = ended(hubei, day, "2");
        // no record document: nothing to upload
        MediationMeetingRoom withoutRecord = ended(hubei, day, null);
        MediationMeetingRoom otherDay = ended(hubei, day.plusDays(1), "2");

        CourtTrialTaskApi api = api(CourtTrialTaskApi.class);
        assertEquals("上传文件操作通知执行成功,.......等待完成",
                as(HUBEI, () -> api.startThreadRun(day + " 00:00:00", day + " 23:59:59")).getData());
        // The task sets status 1 on the trial in the window. The trial without a record stays
        // null, and the other day's trial stays at 2.
        await(() -> "1".equals(uploadStatus(uploaded)));
        assertNull(uploadStatus(withoutRecord));
        assertEquals("2", uploadStatus(otherDay));
    }

    /**
     * Inserts a new organisation under a fresh id, named 法院 followed by that id.
     */
    private long org(String provinceCode) {
        long id = newId();
        jdbcTemplate.update("INSERT INTO user_organization (id, name, province_code) VALUES (?, ?, ?)", id, "法院" + id,
                provinceCode);
        return id;
    }

    /** A day of the years 2001 to 2027, for this run's trials alone. */
    private static LocalDate farDay() {
        // nextInt(9000) gives an offset of 0 to 8999 days from the first day of 2001.
        return LocalDate.of(2001, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(9000));
    }

    private static Date at(LocalDate day, int hour) {
        // Returns hour:00 on the given day, in the system default zone.
        return Date.from(day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Creates an open room scheduled at 10:00 on the given day, under the given organisation.
     */
    private MediationMeetingRoom trial(long orgId, LocalDate day, String status) {
        MediationMeetingRoom room = openRoom("MEDIATION_MEETING", status, at(day, 10), null);
        room.setOrgId(orgId);
        roomMapper.updateByPrimaryKeySelective(room);
        return room;
    }

    private MediationMeetingRoom ended(long orgId, LocalDate day, String uploadStatus) {
        // Creates an ended room from 9:00 to 11:00. upload_status is then set through SQL after
        // the mapper update, and it may be null.
        MediationMeetingRoom room = room("MEDIATION_MEETING", "END", at(day, 9), at(day, 11));
        room.setOrgId(orgId);
        roomMapper.updateByPrimaryKeySelective(room);
        jdbcTemplate.update("UPDATE mediation_meeting_room SET upload_status = ? WHERE id = ?", uploadStatus, room.getId());
        return room;
    }

    private String uploadStatus(MediationMeetingRoom room) {
        return jdbcTemplate.queryForObject("SELECT upload_status FROM mediation_meeting_room WHERE id = ?", String.class,
                room.getId());
    }

    /** The verification codes of a meeting, as the meeting service keeps them in Redis. */
    private void codes(MediationMeetingRoom room, String... codes) {
        RedisTemplate<String, Object> redis = redisService.getRedisTemplate();
        // One key per meeting holds all its codes joined by commas, and one key per code holds the
        // meeting id.
        redis.opsForValue().set("weitingshen_VERIFICATION_CODE_BIZ_ID" + room.getId(), String.join(",", codes));
        for (String code : codes) {
            redis.opsForValue().set("weitingshen_VERIFICATION_CODE" + code, String.valueOf(room.getId()));
        }
    }

    private boolean hasCodes(MediationMeetingRoom room, String... codes) {
        RedisTemplate<String, Object> redis = redisService.getRedisTemplate();
        // True if any of the keys is left, so assertFalse means every one of them is gone.
        boolean any = redis.hasKey("weitingshen_VERIFICATION_CODE_BIZ_ID" + room.getId());
        for (String code : codes) {
            any |= redis.hasKey("weitingshen_VERIFICATION_CODE" + code);
        }
        return any;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 polls 200 ms apart, about 20 seconds in all. The final assert checks once
        // more, so the call fails only if the state never showed.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(200);
        }
        assertTrue(done.getAsBoolean(), "the task did not finish");
    }
}

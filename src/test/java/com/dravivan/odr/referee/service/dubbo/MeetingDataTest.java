package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Resource;

/**
 * Puts meetings and their users in; every test gets its own organisation, user ids, tag and
 * far-off day, since the tables are shared with other tests.
 */
abstract class MeetingDataTest extends DubboApiTest {

    @Resource
    protected MediationMeetingRoomMapper roomMapper;

    @Resource
    protected MediationMeetingUserMapper userMapper;

    /**
     * Random ids between one and nine billion keep this test's organisation and users apart from
     * other tests' rows.
     */
    protected final long org = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    protected final long user = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    /**
     * The tag is the org in base 36; names and phones carry it so lookups by them match only this
     * test's rows.
     */
    protected final String tag = Long.toString(org, 36);
    /**
     * Some 1 January in the years 2300 to 2899, plus up to 299 days, which stays in the same year.
     * Day-range queries then see only this test's meetings.
     */
    protected final LocalDateTime day = LocalDateTime.of(2300 + ThreadLocalRandom.current().nextInt(600), 1, 1, 0, 0)
            .plusDays(ThreadLocalRandom.current().nextInt(300));

    /** A meeting of the organisation named after the tag, ordered at the given hour of the day plus days. */
    protected MediationMeetingRoom room(Long parentId, Integer scheduleId, int plusDays, int hour, String status) {
        MediationMeetingRoom room = new MediationMeetingRoom();
        room.setParentId(parentId);
        room.setScheduleId(scheduleId);
        room.setName("案" + tag);
        room.setOrgId(org);
        room.setOrgName("法院" + tag);
        room.setOrderTime(date(day.plusDays(plusDays).plusHours(hour)));
        room.setMediationStatus(status);
        return room;
    }

    /** Held for the given minutes from its order time. */
    protected MediationMeetingRoom held(MediationMeetingRoom room, int minutes) {
        room.setStartTime(room.getOrderTime());
        // The long literal keeps the product in long: 30 minutes gives 1,800,000 ms.
        room.setEndTime(new Date(room.getOrderTime().getTime() + minutes * 60_000L));
        return room;
    }

    protected MediationMeetingRoom save(MediationMeetingRoom room, MediationMeetingUser... users) {
        // The room goes in first because each user needs the generated room id.
        roomMapper.insertSelective(room);
        for (MediationMeetingUser u : users) {
            u.setMediationMeetingId(room.getId());
            userMapper.insertSelective(u);
        }
        return room;
    }

    /** User user + n. */
    protected MediationMeetingUser member(int n, String name, String phone) {
        MediationMeetingUser member = new MediationMeetingUser();
        member.setUserId(user + n);
        member.setUserName(name);
        member.setMobilePhone(phone);
        member.setMeetingUserType("LITIGANT");
        return member;
    }

    protected static Date date(LocalDateTime time) {
        // Converts with the JVM's zone, so the stored times match the local wall-clock times the
        // tests build.
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }
}

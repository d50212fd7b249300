package com.dravivan.odr.referee;

import com.alibaba.dubbo.rpc.RpcContext;
import com.dravivan.framework.dubbo.AppNameFilter;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Puts in meeting rooms, their users and their chat rooms (in the chat stand-in's tables) for the
 * tests of the room APIs.
 */
public abstract class MeetingRoomTest extends DubboApiTest {

    @Resource
    protected MediationMeetingRoomMapper roomMapper;

    @Resource
    protected MediationMeetingUserMapper userMapper;

    @Resource
    protected JdbcTemplate jdbcTemplate;

    protected static long newId() {
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    }

    protected static Date minutesFromNow(long minutes) {
        // The time is cut to whole seconds so it compares equal after a round trip through a
        // column without fractions. For example, 12:00:00.750 plus 5 minutes gives 12:05:00.000.
        return new Date(System.currentTimeMillis() / 1000 * 1000 + minutes * 60_000L);
    }

    protected MediationMeetingRoom room(String type, String status, Date orderTime, Date endTime) {
        MediationMeetingRoom room = new MediationMeetingRoom();
        room.setName("会议" + newId());
        room.setMediationMeetingType(type);
        room.setMediationStatus(status);
        room.setOrderTime(orderTime);
        room.setEndTime(endTime);
        roomMapper.insertSelective(room);
        return room;
    }

    protected MediationMeetingUser user(Long roomId, Long userId, String name, String meetingUserType) {
        MediationMeetingUser user = new MediationMeetingUser();
        user.setMediationMeetingId(roomId);
        user.setUserId(userId);
        user.setUserName(name);
        user.setMeetingUserType(meetingUserType);
        userMapper.insertSelective(user);
        return user;
    }

    /** A room with a mediator in it and a running chat room of the mediator, ready to be closed. */
    protected MediationMeetingRoom openRoom(String type, String status, Date orderTime, Date endTime) {
        MediationMeetingRoom room = room(type, status, orderTime, endTime);
        long mediator = newId();
        user(room.getId(), mediator, "调解员", "MEDIATOR");
        // The chat room is made after the room exists because it uses the meeting id as its
        // subject, and only then is its id written back.
        room.setRoomId(chatRoom(room.getId(), mediator));
        roomMapper.updateByPrimaryKeySelective(room);
        return room;
    }

    /** A running group chat of the chat stand-in. */
    protected String chatRoom(Long subjectId, Long... memberIds) {
        String roomId = "room" + newId();
        // The subject id is stored as text, and the other columns are left to their defaults.
        jdbcTemplate.update("INSERT INTO chat_room (room_id, subject_id, room_type) VALUES (?, ?, 'GROUP_CHAT')",
                roomId, String.valueOf(subjectId));
        for (Long memberId : memberIds) {
            jdbcTemplate.update("INSERT INTO chat_room_member (room_id, member_id) VALUES (?, ?)", roomId, String.valueOf(memberId));
        }
        return roomId;
    }

    protected String chatRoomStatus(String roomId) {
        return jdbcTemplate.queryForObject("SELECT status FROM chat_room WHERE room_id = ?", String.class, roomId);
    }

    protected MediationMeetingRoom reload(MediationMeetingRoom room) {
        return roomMapper.selectByPrimaryKey(room.getId());
    }

    /** Makes one call over Dubbo as the given app (tenant). */
    protected static <T> T as(String appName, Supplier<T> call) {
        // Set right before the call, so the invocation made on this thread carries the app name.
        RpcContext.getContext().setAttachment(AppNameFilter.APP_NAME, appName);
        return call.get();
    }

    /** A dictionary entry of the user stand-in, put in once; the first one of a code is the one read. */
    protected void dictionary(String code, String value, String content) {
        // The insert happens only when no row with status 0 already has the code, so an existing
        // value is never replaced by a later call.
        jdbcTemplate.update("INSERT INTO user_dictionary (code, value, content) SELECT ?, ?, ? FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM user_dictionary WHERE code = ? AND status = 0)", code, value, content, code);
    }

    /** Chat members of a room of the chat stand-in, as id:name:master. */
    protected List<String> chatMembers(String roomId) {
        // IFNULL turns a missing name into an empty field, for example 42::1. Ordering by id gives
        // insertion order.
        return jdbcTemplate.queryForList("SELECT CONCAT(member_id, ':', IFNULL(member_name, ''), ':', master) FROM chat_room_member"
                + " WHERE room_id = ? ORDER BY id", String.class, roomId);
    }
}

/*
 * Tests MediationMeetingRoomApi on top of the MeetingRoomTest helpers, using info and list
 * borrowed from MediationRoomApiServiceImplTest to build participants. One test creates meetings
 * and follows their invite codes, chat rooms and SMS rows, then starts, ends and closes a meeting
 * through its chat room id. Another lists a room's child meetings by status, including a status
 * derived from the order time, builds a meeting from the room's own people and enforces the
 * participant cap. The rest count meetings by date, add users only through the owning room and
 * link an agent to its litigant by a shared temporary id. State is shared only through the
 * database, read back with roomMapper and userMapper.
 */
package com.dravivan.odr.referee.service.dubbo;

import static com.dravivan.odr.referee.service.dubbo.MediationRoomApiServiceImplTest.info;
import static com.dravivan.odr.referee.service.dubbo.MediationRoomApiServiceImplTest.list;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.MediationMeetingRoomApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMeetingUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingRoomListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationMeetingResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.enums.SMSCodeEnum;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MediationMeetingRoomApiServiceImplTest extends MeetingRoomTest {

    @Test
    void createsAMeetingWithInviteCodesAndTextMessagesThenHoldsAndClosesIt() {
        // The base class's three-argument dictionary helper seeds the notice, link and title
        // entries used while a meeting is created.
        dictionary("POWER_OBLIGATION_NOTICE", null, "权利义务告知");
        dictionary("odrUrl", "http://odr.example", null);
        dictionary("WECHAT_TITLE", "在线调解", null);
        MediationMeetingRoomApi api = api(MediationMeetingRoomApi.class);
        // A fresh phone of 135 plus up to eight digits lets the SMS for this meeting be found
        // alone.
        String phone = "135" + newId() % 100_000_000L;
        AddMediationMeetingRoomReqDTO req = meeting("ASYNCHRONOUS_TRIAL", phone);

        AddMediationMeetingResDTO res = api.addMediationMeeting(req).getData();
        MediationMeetingRoom meeting = roomMapper.selectByPrimaryKey(res.getMediationMeetingId());
        // asynchronous trials run at once; the group chat comes first in the room ids
        assertEquals("RUNNING", meeting.getMediationStatus());
        // The meeting stores its chat room ids comma-separated, and the returned room id is the
        // first of them.
        assertEquals(res.getRoomId(), meeting.getRoomId().split(",")[0]);
        // then a private chat of the mediator and one of the clerk with each party
        assertEquals("调解员+甲,书记员+甲", Arrays.stream(meeting.getRoomId().split(",")).skip(1)
                .map(room -> chatMembers(room).stream().map(m -> m.split(":")[1]).collect(Collectors.joining("+")))
                .collect(Collectors.joining(",")));
        // toMap is keyed by participant type and would throw on a duplicate, so each type appears
        // once here; String.valueOf turns a missing code into the text null.
        Map<String, String> codes = usersOf(meeting).stream()
                .collect(Collectors.toMap(MediationMeetingUser::getMeetingUserType, u -> String.valueOf(u.getInviteCode())));
        // Only the applicant gets a code, YB followed by seven digits; mediator and clerk have
        // none.
        assertTrue(codes.get("APPLICANT").matches("YB\\d{7}"), codes.toString());
        assertEquals("null:null", codes.get("MEDIATOR") + ":" + codes.get("CLERK"));
        // queryForMap requires exactly one SMS row for the applicant's phone.
        Map<String, Object> sms = jdbcTemplate.queryForMap("SELECT template_id, params FROM message_sms WHERE phone = ?", phone);
        assertEquals(SMSCodeEnum.SYNC_ADD_MEETING_SMS.name(), sms.get("template_id"));
        JSONObject params = JSONObject.parseObject((String) sms.get("params"));
        // The SMS params carry the party name, the meeting name under caseNo, the applicant's
        // invite code and the order time formatted as yyyy-MM-dd HH:mm:ss.
        assertEquals("甲:" + req.getMediationMeetingRoomName() + ":" + codes.get("APPLICANT") + ":"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(req.getOrderTime()),
                params.getString("name") + ":" + params.getString("caseNo") + ":" + params.getString("code") + ":"
                        + params.getString("time"));

        // online service: an SD code and no text message
        String other = "136" + newId() % 100_000_000L;
        // An ONLINE_SERVICE meeting gives the party an SD code and queues no SMS for its phone.
        AddMediationMeetingResDTO online = api.addMediationMeeting(meeting("ONLINE_SERVICE", other)).getData();
        MediationMeetingRoom onlineRoom = roomMapper.selectByPrimaryKey(online.getMediationMeetingId());
        assertTrue(usersOf(onlineRoom).get(0).getInviteCode().startsWith("SD"));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM message_sms WHERE phone = ?", Integer.class, other));

        // held from its chat room id: started once, ended two hours after a member leaves
        MediationMeetingRoom held = openRoom("MEDIATION_MEETING", "INIT", minutesFromNow(60), null);
        // Starting by chat room id moves the meeting to RUNNING and records a start time.
        assertTrue(api.updateMediationMeetingStartTime(held.getRoomId()).getData());
        assertEquals("RUNNING", reload(held).getMediationStatus());
        assertNotNull(reload(held).getStartTime());
        api.updateMediationMeetingEndTime(held.getRoomId());
        // The difference is in minutes despite the variable name; 119 to 120 allows for the time
        // spent between the call and this check.
        long hours = (reload(held).getEndTime().getTime() - System.currentTimeMillis()) / 60_000L;
        assertTrue(hours >= 119 && hours <= 120, String.valueOf(hours));
        // An unknown room id still reports true.
        assertTrue(api.updateMediationMeetingStartTime("无此房间").getData());

        // closing it also clears its invite code
        jdbcTemplate.update("UPDATE mediation_meeting_room SET invite_code = '123456' WHERE id = ?", held.getId());
        CloseMediationRoomReqDTO close = new CloseMediationRoomReqDTO();
        close.setMediationRoomId(held.getId());
        close.setUserName("SYSTEM");
        // Closing returns 1, ends the meeting and closes its chat room; a second close throws
        // 会议已结束.
        assertEquals(1, api.closeMediationMeetingRoom(close).getData());
        assertEquals("END", reload(held).getMediationStatus());
        assertNull(reload(held).getInviteCode());
        assertEquals("CLOSED", chatRoomStatus(held.getRoomId()));
        assertTrue(api.checkMeetingCloseFlag(held.getId()).getData());
        assertEquals("会议已结束", assertThrows(DubboBusinessException.class, () -> api.closeMediationMeetingRoom(close))
                .getMessage());
    }

    @Test
    void listsMeetingsByTheClockAndChecksWhoAndHowManyJoin() {
        MediationMeetingRoomApi api = api(MediationMeetingRoomApi.class);
        // The parent room holds the same user as its child meetings, which the status listing
        // filters by.
        MediationMeetingRoom room = openRoom("MEDIATION_ROOM", "START", null, null);
        long user = newId();
        user(room.getId(), user, "甲", "APPLICANT");
        // The three children are an INIT meeting whose order time passed five minutes ago, an INIT
        // meeting an hour ahead and an ended one.
        MediationMeetingRoom started = room("MEDIATION_MEETING", "INIT", minutesFromNow(-5), null);
        MediationMeetingRoom later = room("MEDIATION_MEETING", "INIT", minutesFromNow(60), null);
        MediationMeetingRoom ended = room("MEDIATION_MEETING", "END", minutesFromNow(-90), minutesFromNow(-30));
        for (MediationMeetingRoom meeting : new MediationMeetingRoom[] {started, later, ended}) {
            meeting.setParentId(room.getId());
            roomMapper.updateByPrimaryKeySelective(meeting);
            user(meeting.getId(), user, "甲", "APPLICANT");
        }
        // an unheld meeting past its order time shows as running
        assertEquals(later.getName() + ":INIT," + started.getName() + ":RUNNING," + ended.getName() + ":END",
                names(api.getMediationMeetingRoomList(filter(user, room, null)).getData()));
        assertEquals(later.getName() + ":INIT", names(api.getMediationMeetingRoomList(filter(user, room, "INIT")).getData()));
        // Filtering by RUNNING returns the meeting still stored as INIT, so the filter applies to
        // the derived status.
        assertEquals(started.getName() + ":RUNNING", names(api.getMediationMeetingRoomList(filter(user, room, "RUNNING")).getData()));

        // a meeting of the room's own people only; the creator is always asked for
        AddMediationRoomMeetingReqDTO fromRoom = new AddMediationRoomMeetingReqDTO();
        fromRoom.setMediationRoomId(room.getId());
        fromRoom.setMediationMeetingRoomName("会议" + newId());
        fromRoom.setCreatorId(-1L);
        // None of these ids, nor the creator -1, is a person of the room, and the empty entry
        // between the commas adds none, so creation fails.
        fromRoom.setUserIds("-2,,-3");
        assertEquals("调解室人员不存在", assertThrows(DubboBusinessException.class,
                () -> as("odr", () -> api.addMediationRoomMeeting(fromRoom))).getMessage());
        fromRoom.setUserIds(String.valueOf(user));
        AddMediationMeetingResDTO made = as("odr", () -> api.addMediationRoomMeeting(fromRoom)).getData();
        MediationMeetingRoom child = roomMapper.selectByPrimaryKey(made.getMediationMeetingId());
        assertEquals(room.getId(), child.getParentId());
        // The count is the number of people in the new meeting: the one room user named in
        // userIds.
        assertEquals(1, api.queryMediationUserList(child.getId()).getData());
        // Chat members read as id:name:flag, and the room user is listed first with flag 0.
        assertEquals(user + ":甲:0", chatMembers(made.getRoomId()).get(0));

        // at most ten people in a meeting
        AddMediationRoomUserReqDTO add = new AddMediationRoomUserReqDTO();
        add.setMediationRoomId(child.getId());
        add.setList(list(info(newId(), "乙", "13800000005", "RESPONDENT")));
        // Adding one respondent raises the meeting to two people.
        api.addMediationMeetingRoomUser(add);
        assertEquals(2, api.queryMediationUserList(child.getId()).getData());
        List<MediationMeetingUserInfoReqDTO> crowd = list();
        // Nine more would bring the meeting to eleven, above the cap of ten, so the whole batch is
        // refused.
        for (int i = 0; i < 9; i++) {
            crowd.add(info(newId(), "旁" + i, null, "OTHER"));
        }
        add.setList(crowd);
        assertEquals("视频人数上限", assertThrows(DubboBusinessException.class, () -> api.addMediationMeetingRoomUser(add)).getMessage());

        // a text message pairs names and values by position
        String phone = "137" + newId() % 100_000_000L;
        api.sendSms(new String[] {"name", "caseNo"}, new String[] {"甲", "A1"}, SMSCodeEnum.SYNCTJ_ADD_MEETING_SMS, phone);
        // Two names against three values do not pair, so no row is queued; only the first call's
        // message is stored.
        api.sendSms(new String[] {"name"}, new String[] {"甲", "A1"}, SMSCodeEnum.SYNCTJ_ADD_MEETING_SMS, phone);
        List<String> sent = jdbcTemplate.queryForList("SELECT params FROM message_sms WHERE phone = ?", String.class, phone);
        assertEquals(1, sent.size());
        assertEquals("甲:A1", JSONObject.parseObject(sent.get(0)).getString("name") + ":" + JSONObject.parseObject(sent.get(0))
                .getString("caseNo"));
    }

    @Test
    void countsTheMeetingsHeldWithinTheDates() {
        // Only the first meeting's start and end lie inside the queried range; the second, three
        // days later, falls outside, so the count is 1.
        long org = newId();
        meetingOf(org, "2030-01-02 09:00:00", "2030-01-02 10:00:00");
        meetingOf(org, "2030-01-05 09:00:00", "2030-01-05 10:00:00");
        assertEquals(1, api(MediationMeetingRoomApi.class)
                .getAllCaseCourtNum(Collections.singletonList(org), "2030-01-01 00:00:00", "2030-01-03 23:59:59").getData());
    }

    @Test
    void addsUsersToAMeetingOnlyThroughTheRoomItBelongsTo() {
        MediationMeetingRoomApi api = api(MediationMeetingRoomApi.class);
        MediationMeetingRoom room = room("MEDIATION_ROOM", "START", null, null);
        MediationMeetingRoom meeting = openRoom("MEDIATION_MEETING", "INIT", minutesFromNow(60), null);
        meeting.setParentId(room.getId());
        roomMapper.updateByPrimaryKeySelective(meeting);
        AddMediationRoomMeetingUserReqDTO add = new AddMediationRoomMeetingUserReqDTO();
        // The meeting's parent is room, not this second room, so the add fails and the meeting
        // keeps the one person it had.
        add.setMediationRoomId(room("MEDIATION_ROOM", "START", null, null).getId());
        add.setMeetingId(meeting.getId());
        add.setList(list(info(newId(), "乙", "13800000005", "RESPONDENT")));
        assertEquals("视频会议不存在", assertThrows(DubboBusinessException.class, () -> api.addMediationRoomMeetingUser(add)).getMessage());
        assertEquals(1, api.queryMediationUserList(meeting.getId()).getData());
        add.setMediationRoomId(room.getId());
        // Through its own room the add succeeds; the returned mediationMeetingId is the room's id,
        // and the meeting now has two people.
        assertEquals(room.getId(), api.addMediationRoomMeetingUser(add).getData().getMediationMeetingId());
        assertEquals(2, api.queryMediationUserList(meeting.getId()).getData());
    }

    @Test
    void linksAnAgentWithoutAPhoneToTheLitigantItActsFor() {
        AddMediationMeetingRoomMicroReqDTO req = new AddMediationMeetingRoomMicroReqDTO();
        req.setMediationMeetingRoomName("会议" + newId());
        req.setOrderTime(minutesFromNow(60));
        MediationMeetingUserInfoReqDTO litigant = info(newId(), "甲", "1111", "APPLICANT");
        // The litigant's remark t1 matches the agent's agentUserTempId, which is what ties the two
        // together.
        litigant.setRemark("t1");
        req.setLitigantList(list(litigant));
        req.setMediatorList(list(info(newId(), "调解员", "13800000001", "MEDIATOR")));
        MediationMeetingUserInfoReqDTO agent = info(newId(), "甲代理人", "1111", "APPLICANT_AGENT");
        agent.setAgentUserTempId("t1");
        req.setAgentList(list(agent));

        Long meetingId = api(MediationMeetingRoomApi.class).addMediationMeetingMicro(req).getData().getMediationMeetingId();
        Map<String, MediationMeetingUser> users = usersOf(roomMapper.selectByPrimaryKey(meetingId)).stream()
                .collect(Collectors.toMap(MediationMeetingUser::getUserName, u -> u));
        // The agent's agentParentId is the stored id of the litigant row it acts for.
        assertEquals(users.get("甲").getId(), users.get("甲代理人").getAgentParentId());
    }

    /**
     * Creates an ended meeting and writes its organisation and start and end times as text
     * straight into the table.
     */
    private void meetingOf(long org, String start, String end) {
        MediationMeetingRoom meeting = room("MEDIATION_MEETING", "END", null, null);
        jdbcTemplate.update("UPDATE mediation_meeting_room SET org_id = ?, start_time = ?, end_time = ? WHERE id = ?",
                org, start, end, meeting.getId());
    }

    /**
     * Builds a creation request ordered two hours ahead with one applicant at the given phone, a
     * mediator and a clerk.
     */
    private AddMediationMeetingRoomReqDTO meeting(String type, String phone) {
        AddMediationMeetingRoomReqDTO req = new AddMediationMeetingRoomReqDTO();
        req.setMediationMeetingRoomName("会议" + newId());
        req.setMediationMeetingType(type);
        req.setOrderTime(minutesFromNow(120));
        req.setLitigantList(list(info(newId(), "甲", phone, "APPLICANT")));
        req.setMediator(info(newId(), "调解员", "13800000001", "MEDIATOR"));
        req.setClerk(info(newId(), "书记员", "13800000002", "CLERK"));
        return req;
    }

    /**
     * Looks up all participant rows of a meeting with a probe entity that holds only the meeting
     * id.
     */
    private List<MediationMeetingUser> usersOf(MediationMeetingRoom room) {
        MediationMeetingUser probe = new MediationMeetingUser();
        probe.setMediationMeetingId(room.getId());
        return userMapper.select(probe);
    }

    /**
     * Lists the child meetings of the given room that the user belongs to; a null status leaves
     * them unfiltered.
     */
    private static MediationMeetingRoomListReqDTO filter(long userId, MediationMeetingRoom room, String status) {
        MediationMeetingRoomListReqDTO filter = new MediationMeetingRoomListReqDTO();
        filter.setUserId(userId);
        filter.setParentId(room.getId());
        filter.setMediationStatus(status);
        return filter;
    }

    /**
     * Renders each meeting as name:status, joined by commas in list order, so one string assertion
     * checks both content and order.
     */
    private static String names(List<MediationMeetingRoomUserInfoResDTO> meetings) {
        return meetings.stream().map(m -> m.getName() + ":" + m.getMediationStatus()).collect(Collectors.joining(","));
    }
}

/*
 * Tests MediationMeetingRoomZcApi in two flows. Watchers are invited by phone; the meeting's
 * invite_code column collects one entry per phone, and inviteWatching admits a code only while its
 * meeting runs. Editing is checked under the GZZC context: a meeting can be changed only before it
 * starts, and a room cannot drop a person who still has an open hearing. The room's statistics and
 * deletion are checked at the end. Rooms, users and reloads come from the MeetingRoomTest helpers,
 * and all state passes through the database.
 */
package com.dravivan.odr.referee.service.dubbo;

import static com.dravivan.odr.referee.service.dubbo.MediationRoomApiServiceImplTest.info;
import static com.dravivan.odr.referee.service.dubbo.MediationRoomApiServiceImplTest.list;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.MediationMeetingRoomZcApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.AddMediationMeetingRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.EditMediationRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.InviteWatchReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AllMediationRoomStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.InviteWatchResDTO;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MediationMeetingRoomZcApiServiceImplTest extends MeetingRoomTest {

    @Test
    void invitesWatchersOnceAndLetsThemInOnlyWhileTheMeetingRuns() {
        MediationMeetingRoomZcApi api = api(MediationMeetingRoomZcApi.class);
        MediationMeetingRoom running = openRoom("MEDIATION_MEETING", "RUNNING", minutesFromNow(-10), null);
        // The invite answer is JSON holding the phone and a six-character invite code.
        JSONObject invite = api.inviteSendSMS(invite(running, "13900000001")).getData();
        assertEquals("13900000001", invite.getString("phone"));
        assertEquals(6, invite.getString("inviteCode").length());
        api.inviteSendSMS(invite(running, "13900000002"));
        // The stored invite_code is a JSON array that grows by one entry per invited phone.
        assertEquals(2, JSONObject.parseArray(reload(running).getInviteCode()).size());
        assertEquals("该手机号码已经邀请过，无需重复邀请", assertThrows(DubboBusinessException.class,
                () -> api.inviteSendSMS(invite(running, "13900000001"))).getMessage());

        // A valid code for a running meeting returns the meeting's chat room id and its row id.
        InviteWatchResDTO watch = api.inviteWatching(code(invite.getString("inviteCode"))).getData();
        assertEquals(running.getRoomId() + ":" + running.getId(), watch.getRoomId() + ":" + watch.getMeetingId());

        MediationMeetingRoom later = openRoom("MEDIATION_MEETING", "INIT", minutesFromNow(30), null);
        // An INIT meeting refuses the watcher by message; inviteWatching does not throw in these
        // cases.
        assertEquals("会议未开始", watch(api, later, "13900000008"));
        // The same meeting is switched to END, and a new phone is used because a repeated phone is
        // refused before any watch check.
        later.setMediationStatus("END");
        roomMapper.updateByPrimaryKeySelective(later);
        assertEquals("会议已结束", watch(api, later, "13900000009"));
        assertEquals("邀请码错误", api.inviteWatching(code("无此码")).getMessage());
    }

    @Test
    void editsAMeetingOrRoomOnlyWhileNothingStartedOrIsLeftOpen() {
        MediationMeetingRoomZcApi api = api(MediationMeetingRoomZcApi.class);
        long mediator = newId();
        long party = newId();
        MediationMeetingRoom room = openRoom("MEDIATION_ROOM", "START", null, null);
        // The mediator becomes the room's creator, and the party's room person id is kept to check
        // later that editing the room replaces it.
        room.setCreatorId(mediator);
        roomMapper.updateByPrimaryKeySelective(room);
        Long partyPerson = user(room.getId(), party, "甲", "APPLICANT").getId();
        user(room.getId(), mediator, "调解员", "MEDIATOR");
        MediationMeetingRoom meeting = room("MEDIATION_MEETING", "INIT", minutesFromNow(60), null);
        meeting.setParentId(room.getId());
        roomMapper.updateByPrimaryKeySelective(meeting);
        // The party also sits in a child meeting, which later counts as an open hearing when the
        // room is edited.
        user(meeting.getId(), party, "甲", "APPLICANT");

        // a ZC app edits the meeting, and its add-meeting message counts it on the room
        AddMediationMeetingRoomMicroReqDTO edit = new AddMediationMeetingRoomMicroReqDTO();
        edit.setParentId(room.getId());
        edit.setMediationRoomId(room.getId());
        edit.setMeetingId(meeting.getId());
        edit.setMediationMeetingRoomName("改名" + newId());
        edit.setOrderTime(minutesFromNow(90));
        edit.setCreatorId(mediator);
        edit.setLitigantList(list(info(party, "甲", "13900000003", "APPLICANT")));
        edit.setMediatorList(list(info(mediator, "调解员", "13900000004", "MEDIATOR")));
        // The edit returns a new video chat room id, which the meeting row then stores together
        // with the new name.
        String videoRoom = as("GZZC", () -> api.editMediationMeeting(edit)).getData().getRoomId();
        MediationMeetingRoom edited = reload(meeting);
        assertEquals(edit.getMediationMeetingRoomName() + ":" + videoRoom, edited.getName() + ":" + edited.getRoomId());
        // The chat lists the party with flag 0 followed by the mediator with flag 1.
        assertEquals(Arrays.asList(party + ":甲:0", mediator + ":调解员:1"), chatMembers(videoRoom));
        // The room's remark becomes 1 and its order time follows the edited meeting.
        assertEquals("1", reload(room).getRemark());
        assertEquals(edit.getOrderTime(), reload(room).getOrderTime());

        // Once the meeting is RUNNING the same edit is refused.
        meeting.setMediationStatus("RUNNING");
        roomMapper.updateByPrimaryKeySelective(meeting);
        assertEquals("在线庭审已经开始,不可编辑.", assertThrows(DubboBusinessException.class,
                () -> as("GZZC", () -> api.editMediationMeeting(edit))).getMessage());

        // nobody with an open hearing may be taken out of the room
        EditMediationRoomMicroReqDTO roomEdit = new EditMediationRoomMicroReqDTO();
        roomEdit.setMediationRoomId(room.getId());
        roomEdit.setMediationRoomName("空间" + newId());
        roomEdit.setCreatorId(mediator);
        roomEdit.setMediatorList(list(person(mediator, "调解员", "MEDIATOR")));
        // The user list leaves out the party, who still has an unfinished hearing, so the room
        // edit is refused naming 甲.
        roomEdit.setUserList(list(person(newId(), "乙", "RESPONDENT")));
        assertEquals("甲还有未结束的庭审,不能被删除.", assertThrows(DubboBusinessException.class,
                () -> api.editMediationRoom(roomEdit)).getMessage());
        // With the party added back the edit passes, and the room keeps its group chat id while
        // now holding three chat ids.
        roomEdit.getUserList().add(person(party, "甲", "APPLICANT"));
        String group = api.editMediationRoom(roomEdit).getData().getRoomId();
        assertEquals(room.getRoomId(), group);
        assertEquals(3, reload(room).getRoomId().split(",").length);
        assertEquals(roomEdit.getMediationRoomName(), reload(room).getName());
        // The party's litigant row has a new id, so the edit recreated the room's person rows.
        assertNotEquals(partyPerson, userMapper.getLitigantByMediationRoomIdAndUserId(room.getId(), party).getId());

        MediationRoomListReqDTO filter = new MediationRoomListReqDTO();
        filter.setUserId(mediator);
        filter.setMediationMeetingType("MEDIATION_ROOM");
        AllMediationRoomStatisticsResDTO count = api.allMediationRoomStatistics(filter).getData();
        // The mediator's statistics read total:started:closed as 1:1:0 for this one open room.
        assertEquals("1:1:0", count.getTotalNum() + ":" + count.getStartNum() + ":" + count.getCloseNum());
        // Deleting the room sets its child meeting's status to 1 and removes the room from the
        // statistics.
        api.deleteMediationRoom(room.getId());
        assertEquals(1, reload(meeting).getStatus());
        assertEquals(0, api.allMediationRoomStatistics(filter).getData().getTotalNum());
    }

    /**
     * Invites the phone to the meeting, then tries to watch with the new code and returns the
     * result message.
     */
    private String watch(MediationMeetingRoomZcApi api, MediationMeetingRoom meeting, String phone) {
        String inviteCode = api.inviteSendSMS(invite(meeting, phone)).getData().getString("inviteCode");
        DubboResult<InviteWatchResDTO> result = api.inviteWatching(code(inviteCode));
        return result.getMessage();
    }

    private static MediationMeetingInviteReqDTO invite(MediationMeetingRoom meeting, String phone) {
        MediationMeetingInviteReqDTO invite = new MediationMeetingInviteReqDTO();
        invite.setMeetingId(meeting.getId());
        invite.setPhone(phone);
        return invite;
    }

    private static InviteWatchReqDTO code(String inviteCode) {
        InviteWatchReqDTO watch = new InviteWatchReqDTO();
        watch.setInviteCode(inviteCode);
        return watch;
    }

    /**
     * Builds a room member with the given id, name and type and a fixed mobile phone.
     */
    private static MediationMeetingUseReqDTO person(Long userId, String name, String type) {
        MediationMeetingUseReqDTO person = new MediationMeetingUseReqDTO();
        person.setUserId(userId);
        person.setUserName(name);
        person.setMobilePhone("13900000005");
        person.setMeetingUserType(type);
        return person;
    }
}

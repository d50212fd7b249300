/*
 * Runs the mediation-room remote API against the database, using the api proxy, mappers,
 * jdbcTemplate and room helpers that MeetingRoomTest supplies. The first test builds a room with a
 * mediator, an applicant with an agent, and a respondent. It then checks the chats, roles and
 * listings that room yields, lets a newcomer join, and closes it. The second test seeds a
 * third-party case room through the mapper, then covers lookups by case number, the order-time
 * update, a user's expand attribute, and deletion. The static builders at the bottom only fill
 * request DTOs.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.MediationRoomApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.AddMediationRoomMicroReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AgentInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomUserNotPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomPersonResDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MediationRoomApiServiceImplTest extends MeetingRoomTest {

    @Test
    void createsARoomWithItsChatsLetsPeopleInAndClosesIt() {
        MediationRoomApi api = api(MediationRoomApi.class);
        // Seeds the dictionary text that room creation posts as the group chat's SYSTEM message,
        // which is read back from chat_message below.
        dictionary("POWER_OBLIGATION_NOTICE", null, "权利义务告知");
        long mediator = newId();
        long party = newId();
        long agent = newId();
        // newId keeps the third-party case id unique, so rooms left from earlier runs cannot
        // answer the lookups.
        String thirdCase = "AHDM" + newId();
        AddMediationRoomMicroReqDTO req = new AddMediationRoomMicroReqDTO();
        req.setMediationRoomName("空间" + thirdCase);
        req.setThirdCaseId(thirdCase);
        // An auth flag of 1 is what makes getAuthFlagByMediationRoomId report true further down.
        req.setAuthFlag(1);
        req.setCreatorId(mediator);
        req.setMediatorList(list(person(mediator, "调解员", "13800000001", "MEDIATOR")));
        MediationMeetingUseReqDTO applicant = person(party, "甲", "13800000002", "APPLICANT");
        AgentInfoReqDTO agentInfo = new AgentInfoReqDTO();
        agentInfo.setAgentId(agent);
        agentInfo.setAgentName("乙");
        agentInfo.setAgentPhone("13800000003");
        agentInfo.setCaseUserType("APPLICANT_AGENT");
        // The agent rides on the applicant, not in the user list, yet it still joins the group
        // chat and is reported as the applicant's agent name.
        applicant.setAgentList(list(agentInfo));
        // the placeholder phone 1111 is stored as no phone and gets no private chat
        req.setUserList(list(applicant, person(newId(), "丙", "1111", "RESPONDENT")));

        // a weitingshen app records the room as the third-party case's way of hearing
        AddMediationRoomResDTO res = as("weitingshenhubei", () -> api.addMediationRoomMicro(req)).getData();
        MediationMeetingRoom room = roomMapper.selectByPrimaryKey(res.getMediationRoomId());
        // The room's roomId column holds comma-separated chat ids with the group chat first. Three
        // ids means the group chat plus two others; the respondent with the placeholder phone adds
        // none.
        String[] chats = room.getRoomId().split(",");
        assertEquals(res.getRoomId(), chats[0]);
        assertEquals(3, chats.length);
        // Joining status and meeting type lets one assertion check both fields.
        assertEquals("START:CASE_SPACE", room.getMediationStatus() + ":" + room.getMeetingType());
        // Each member reads userId:name:flag, and only the mediator carries flag 1. subList keeps
        // the check to the first three members, in the order they were given.
        assertEquals(Arrays.asList(mediator + ":调解员:1", party + ":甲:0", agent + ":乙:0"), chatMembers(chats[0]).subList(0, 3));
        assertEquals("权利义务告知", jdbcTemplate.queryForObject("SELECT message_content FROM chat_message WHERE room_id = ?"
                + " AND message_type = 'SYSTEM'", String.class, chats[0]));
        // The mediator passes both the mediator and worker checks, and the applicant passes
        // neither.
        assertTrue(api.getAuthFlagByMediationRoomId(room.getId()).getData());
        assertTrue(api.checkIsMediator(room.getId(), mediator).getData());
        assertFalse(api.checkIsMediator(room.getId(), party).getData());
        assertTrue(api.checkIsWorker(room.getId(), mediator).getData());
        assertFalse(api.checkIsWorker(room.getId(), party).getData());
        List<String> persons = api.getMediationRoomPerson(room.getId()).getData().stream()
                .map(p -> p.getUserName() + "/" + p.getAgentName()).collect(Collectors.toList());
        // Only the parties are listed, in input order, each with its agent's name, or null when it
        // has none. The mediator is left out.
        assertEquals(Arrays.asList("甲/乙", "丙/null"), persons);
        MediationRoomPersonResDTO found = api.getMediationRoomMediator(room.getId()).getData();
        assertEquals(mediator, found.getUserId());

        // a newcomer joins the group chat only, last in order, and only once
        long newcomer = newId();
        MediationRoomUserNotPrivateChatReqDTO join = new MediationRoomUserNotPrivateChatReqDTO();
        join.setMediationRoomId(room.getId());
        join.setOrder(true);
        join.setUser(info(newcomer, "丁", "13800000004", "RESPONDENT"));
        // Joining without a private chat answers with the group chat's id.
        assertEquals(chats[0], api.addMediationRoomUserNotPrivateChat(join).getData().getRoomId());
        // The repeated join must leave the highest litigant order at 1, so a second call adds no
        // further ordered litigant.
        api.addMediationRoomUserNotPrivateChat(join);
        assertEquals(1, userMapper.getLitigantMaxOrder(room.getId()));
        assertEquals(newcomer + ":丁:0", last(chatMembers(chats[0])));
        // roomId is unchanged, so the newcomer got no chat of its own.
        assertEquals(room.getRoomId(), reload(room).getRoomId());

        MediationRoomListReqDTO list = new MediationRoomListReqDTO();
        list.setUserId(newcomer);
        list.setPageIndex(1);
        list.setPageSize(10);
        List<MediationMeetingRoomUserInfoResDTO> rooms = api.queryMediationRoomList(list).getData().getList();
        assertEquals(room.getName(), rooms.get(0).getName());
        // The newcomer's listing carries all five people added so far: mediator, applicant, agent,
        // respondent and newcomer.
        assertEquals(5, rooms.get(0).getList().size());
        // The last argument filters by user type: the party is counted as APPLICANT but not as
        // MEDIATOR.
        assertEquals(1, api.countMediationRoomByStatus(party, "MEDIATION_ROOM", "START", "APPLICANT").getData());
        assertEquals(0, api.countMediationRoomByStatus(party, "MEDIATION_ROOM", "START", "MEDIATOR").getData());

        CloseMediationRoomReqDTO close = new CloseMediationRoomReqDTO();
        close.setMediationRoomId(room.getId());
        close.setUserId(mediator);
        assertEquals(1, api.closeMediationRoom(close).getData());
        assertEquals("CLOSE", reload(room).getMediationStatus());
        // Closing the room closes every chat listed in its roomId, not just the group chat.
        for (String chat : chats) {
            assertEquals("CLOSED", chatRoomStatus(chat));
        }
        assertEquals(0, api.countMediationRoomByStatus(party, null, "START", null).getData());
        // Once the room is closed, both a join and a second close fail with the same business
        // message.
        assertEquals("调解室已关闭", assertThrows(DubboBusinessException.class, () -> api.addMediationRoomUserNotPrivateChat(join))
                .getMessage());
        assertEquals("调解室已关闭", assertThrows(DubboBusinessException.class, () -> api.closeMediationRoom(close)).getMessage());
    }

    @Test
    void findsRoomsOfThirdPartyCasesSchedulesAndDeletesThem() {
        MediationRoomApi api = api(MediationRoomApi.class);
        String caseNo = "（2024）案" + newId();
        // openRoom gives a started mediation room, and the selective update then sets the case
        // name, the third-party id and a TDH_CASE creator with id 7.
        MediationMeetingRoom room = openRoom("MEDIATION_ROOM", "START", null, null);
        room.setName(caseNo);
        room.setThirdCaseId("T" + caseNo);
        room.setCreatorType("TDH_CASE");
        room.setCreatorId(7L);
        roomMapper.updateByPrimaryKeySelective(room);

        // thirdPartyGetRoomId finds the room by its name, the case number, not by the third-party
        // id.
        assertEquals(room.getRoomId(), api.thirdPartyGetRoomId(caseNo).getData());
        assertEquals(room.getId(), api.thirdPartyGetRoom(caseNo, "TDH_CASE").getData().getBizRoomId());
        // The same case number under another creator type yields null data rather than an error.
        assertNull(api.thirdPartyGetRoom(caseNo, "SYS_PLATFORM").getData());
        assertEquals(7L, api.getMeetingCreatorId("T" + caseNo).getData().getCreatorId());
        assertEquals("T" + caseNo, api.selectThirdCaseId(room.getId()).getData());
        // The count must match name, meeting type and creator id, given as a string: creator 7
        // finds one room, creator 8 finds none.
        assertEquals(1, api.getRoomName(caseNo, "MEDIATION_ROOM", "7").getData());
        assertEquals(0, api.getRoomName(caseNo, "MEDIATION_ROOM", "8").getData());

        // the order time is taken in the form yyyy-MM-dd HH:mm:ss; another form changes nothing
        CaseMeetingRoomInfoResDTO info = api.selectCaseMeetingInfo(room.getId()).getData();
        info.setOrderTime("2031-05-06 07:08:09");
        info.setExpandAttribute("{\"a\":1}");
        api.updateCaseOrderTime(info);
        info.setOrderTime("2031/05/07");
        info.setExpandAttribute("{\"a\":2}");
        // The slash form is answered with an empty string, and neither the order time nor the
        // expand attribute changes, as the reread shows.
        assertEquals("", api.updateCaseOrderTime(info).getData());
        CaseMeetingRoomInfoResDTO stored = api.selectCaseMeetingInfo(room.getId()).getData();
        assertEquals("2031-05-06 07:08:09 {\"a\":1}", stored.getOrderTime() + " " + stored.getExpandAttribute());

        // a user's expand attribute is set by room and phone
        MediationMeetingUser first = user(room.getId(), newId(), "甲", "APPLICANT");
        MediationMeetingUser second = user(room.getId(), newId(), "乙", "RESPONDENT");
        // CONCAT gives each user a distinct phone built from its own id.
        jdbcTemplate.update("UPDATE mediation_meeting_user SET mobile_phone = CONCAT('139', id) WHERE id IN (?, ?)", first.getId(), second.getId());
        // The update is keyed on phone and room together: the right room changes one row, while
        // room id plus one changes none and leaves both users as they were.
        assertEquals(1, api.updateMediationRoomUserInfoRecordName("139" + second.getId(), room.getId(), "{\"recordName\":\"乙\"}").getData());
        assertEquals(0, api.updateMediationRoomUserInfoRecordName("139" + second.getId(), room.getId() + 1, "{}").getData());
        assertNull(userMapper.selectByPrimaryKey(first.getId()).getExpandAttribute());
        assertEquals("{\"recordName\":\"乙\"}", userMapper.selectByPrimaryKey(second.getId()).getExpandAttribute());

        // The first delete affects one row and the second none, after which the case number no
        // longer resolves.
        assertEquals(1, api.deleteMediationRoom(room.getId(), "管理员").getData());
        assertEquals(0, api.deleteMediationRoom(room.getId(), "管理员").getData());
        assertNull(api.thirdPartyGetRoomId(caseNo).getData());
    }

    private static MediationMeetingUseReqDTO person(Long userId, String name, String phone, String type) {
        MediationMeetingUseReqDTO person = new MediationMeetingUseReqDTO();
        person.setUserId(userId);
        person.setUserName(name);
        person.setMobilePhone(phone);
        person.setMeetingUserType(type);
        return person;
    }

    static MediationMeetingUserInfoReqDTO info(Long userId, String name, String phone, String type) {
        MediationMeetingUserInfoReqDTO person = new MediationMeetingUserInfoReqDTO();
        person.setUserId(userId);
        person.setUserName(name);
        person.setMobilePhone(phone);
        person.setMeetingUserType(type);
        return person;
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    private static String last(List<String> items) {
        return items.get(items.size() - 1);
    }
}

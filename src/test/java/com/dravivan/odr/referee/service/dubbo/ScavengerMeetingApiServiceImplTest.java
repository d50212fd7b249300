/*
 * Exercises ScavengerMeetingApi end to end: adding a meeting and its people, inviting visitors,
 * real-name checks, lookups by litigants, private video chat, refusals once a meeting is END, and
 * the detail views of arbitration and mediation meetings. Request DTOs are built by the helpers at
 * the bottom. Each person's phone and id card are derived from their user id, so their texts in
 * message_sms and their meeting user rows can be found from the id alone. setUp makes the API
 * client and sets the odrUrl dictionary entry before each test.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.ScavengerMeetingApi;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.AddScavengerMeetingPersonReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddScavengerMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingDetailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingInviteCodeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MeetingUserDetailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.RealNameReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ScavengerMeetingListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.VideoPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.responsedto.AddMediationRoomResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.ScavengerMeetingListResDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ScavengerMeetingApiServiceImplTest extends MeetingRoomTest {

    private ScavengerMeetingApi api;

    /**
     * JUnit makes a new instance for each test by default, so each test gets its own mediator and
     * applicant ids.
     */
    private final long mediator = newId();

    private final long applicant = newId();

    @BeforeEach
    void setUp() {
        api = api(ScavengerMeetingApi.class, 30_000);
        // Sets the odrUrl entry before every test, since each of them calls the meeting API.
        dictionary("odrUrl", "http://odr", null);
    }

    @Test
    void addsAMeetingWithItsPeopleAndVideoRoomAndTextsTheLitigants() {
        AddScavengerMeetingReqDTO req = meeting("MEETING_JOINT", minutesFromNow(60));
        // With smsOff 0 the litigant is texted, as checked below.
        req.setSmsOff(0);
        AddMediationRoomResDTO res = as("scavenger", () -> api.addMeeting(req)).getData();

        MediationMeetingRoom room = roomMapper.selectByPrimaryKey(res.getMediationRoomId());
        assertEquals(res.getRoomId(), room.getRoomId());
        // The room's invite code is four characters long, and a new meeting starts INIT.
        assertEquals(4, room.getInviteCode().length());
        assertEquals("INIT", room.getMediationStatus());
        String code = res.getLitigantList().get(0).getInviteCode();
        // Only the applicant is returned as a litigant; the mediator is not in this list.
        assertEquals(phone(applicant), res.getLitigantList().get(0).getMobilePhone());
        assertEquals(1, res.getLitigantList().size());
        // the litigant not yet real-named gets the code and account; the mediator no text
        assertEquals(Collections.singletonList("SCAVENGER_MEETING_JOINT_NEW:" + code), texts(phone(applicant), "code"));
        assertEquals(Collections.emptyList(), texts(phone(mediator), "code"));

        ScavengerMeetingListReqDTO list = new ScavengerMeetingListReqDTO();
        list.setName(req.getName());
        list.setPageIndex(1);
        list.setPageSize(10);
        // A search by the unique meeting name must find just this room.
        assertEquals(Collections.singletonList(room.getId()), api.queryMediationMeetingList(list).getData().getList()
                .stream().map(ScavengerMeetingListResDTO::getId).collect(Collectors.toList()));
        // The room's invite code resolves to the meeting, and the litigant's own code resolves to
        // that litigant.
        assertEquals(req.getName(), api.getMediationMeetingCode(inviteCode(room.getInviteCode())).getData().getName());
        assertEquals("张三", api.getMediationMeetingUserCode(inviteCode(code)).getData().getUserName());
    }

    @Test
    void addsPeopleInvitesAndRealNamesWhileTheMeetingRunsAndRefusesOnceItEnded() {
        AddMediationRoomResDTO res = as("odr", () -> api.addMeeting(meeting("MEETING_COURT", null))).getData();
        Long meetingId = res.getMediationRoomId();

        AddScavengerMeetingPersonReqDTO add = new AddScavengerMeetingPersonReqDTO();
        add.setMeetingId(meetingId);
        add.setMediator(person(mediator, "调解员", "MEDIATOR", 1));
        add.setLitigantList(new ArrayList<>(Collections.singletonList(person(applicant, "张三", "APPLICANT", 0))));
        // The applicant is already in the meeting, so adding them again is refused with the
        // duplicate-id message.
        assertEquals("参会人员id重复", assertThrows(DubboBusinessException.class,
                () -> as("odr", () -> api.addMeetingPersonnel(add))).getMessage());
        long respondent = newId();
        // A new respondent replaces the list, so this call succeeds and returns the respondent's
        // invite code.
        add.setLitigantList(new ArrayList<>(Collections.singletonList(person(respondent, "李四", "RESPONDENT", 0))));
        String code = as("odr", () -> api.addMeetingPersonnel(add)).getData().getLitigantList().get(0).getInviteCode();
        // A court meeting texts a litigant who is not yet registered with this template and their
        // own code.
        assertEquals(Collections.singletonList("MEETING_INVITATION_COURT_NOT_REGISTER:" + code), texts(phone(respondent), "code"));
        // The chat room members are the mediator, the applicant and the respondent, compared as
        // sorted strings.
        assertEquals(Stream.of(mediator, applicant, respondent).map(String::valueOf).sorted().collect(Collectors.toList()),
                jdbcTemplate.queryForList("SELECT member_id FROM chat_room_member WHERE room_id = ? ORDER BY member_id",
                        String.class, res.getRoomId()));

        CaseMeetingInviteReqDTO invite = new CaseMeetingInviteReqDTO();
        invite.setMeetingId(meetingId);
        // An 11-digit phone starting with 170, from the id's last seven digits; the second guest's
        // starts with 171, so the two never collide.
        invite.setPhone(17_000_000_000L + newId() % 10_000_000L);
        as("odr", () -> api.inviteVisitors(invite));
        String firstGuest = String.valueOf(invite.getPhone());
        invite.setPhone(17_100_000_000L + newId() % 10_000_000L);
        as("odr", () -> api.inviteVisitors(invite));
        MediationMeetingRoom room = roomMapper.selectByPrimaryKey(meetingId);
        // Invited phones are appended to the room's remark, joined by commas in the order invited.
        assertEquals(firstGuest + "," + invite.getPhone(), room.getRemark());
        // A visitor is texted the room's invite code, not a personal one.
        assertEquals(Collections.singletonList("SCAVENGER_MEETING_INVITESEND:" + room.getInviteCode()), texts(firstGuest, "code"));

        RealNameReqDTO realName = new RealNameReqDTO();
        realName.setMeetingId(meetingId);
        realName.setUserId(respondent);
        realName.setUserName("李四");
        realName.setIdCard("ID" + respondent);
        api.setRealNameAuthentication(realName);
        MeetingUserDetailReqDTO user = new MeetingUserDetailReqDTO();
        user.setMeetingId(meetingId);
        user.setUserId(respondent);
        assertEquals(code, api.getMeetingUserDetail(user).getData().getInviteCode());
        // Real-name data is kept in the user row's remark as id card then name.
        assertEquals("ID" + respondent + ",李四", jdbcTemplate.queryForObject("SELECT remark FROM mediation_meeting_user"
                + " WHERE mediation_meeting_id = ? AND user_id = ?", String.class, meetingId, respondent));
        // -1 matches no meeting user, so real-naming it is refused.
        realName.setUserId(-1L);
        assertEquals("会议人员不存在", assertThrows(DubboBusinessException.class,
                () -> api.setRealNameAuthentication(realName)).getMessage());

        // the litigant finds the meeting by id card and by user id; it runs since its order time passed
        assertEquals(1L, api.queryUserMeetingList("ID" + applicant, 1, 10).getData().getTotal());
        assertEquals(0L, api.queryUserMeetingCaseList("ID" + applicant, 1, 10).getData().getTotal());
        ScavengerMeetingListReqDTO mine = new ScavengerMeetingListReqDTO();
        mine.setUserId(applicant);
        mine.setPageIndex(1);
        mine.setPageSize(10);
        assertEquals("RUNNING", api.queryLitigantMeetingList(mine).getData().getList().get(0).getMediationStatus());

        VideoPrivateChatReqDTO chat = new VideoPrivateChatReqDTO();
        chat.setMeetingId(meetingId);
        chat.setMeetingUserId(respondent);
        chat.setUserId(mediator);
        // The private chat is a new meeting whose users are the mediator first and then the chosen
        // respondent.
        Long chatId = as("odr", () -> api.mediationMeetingVideoPrivateChat(chat)).getData().getMeetingId();
        assertEquals(Arrays.asList(mediator, respondent), jdbcTemplate.queryForList("SELECT user_id FROM"
                + " mediation_meeting_user WHERE mediation_meeting_id = ? ORDER BY id", Long.class, chatId));

        // Once the room is END, adding people returns a failure result and inviting visitors gives
        // the same message.
        room.setMediationStatus("END");
        roomMapper.updateByPrimaryKeySelective(room);
        DubboResult<AddMediationRoomResDTO> ended = as("odr", () -> api.addMeetingPersonnel(add));
        assertFalse(ended.isSuccess());
        assertEquals("会议已结束", ended.getMessage());
        assertEquals("会议已结束", as("odr", () -> api.inviteVisitors(invite)).getMessage());
    }

    @Test
    void detailsAnArbitrationMeetingFromTheExpandAttributesOfItsPeopleAndRoom() {
        MediationMeetingRoom room = room("ASYNCHRONOUS_TRIAL", "INIT", minutesFromNow(60), null);
        // The room's expand attribute carries the clerk name (sjy), the case's companies and a
        // case list whose mediate_case is read back.
        jdbcTemplate.update("UPDATE mediation_meeting_room SET expand_attribute = ? WHERE id = ?", "{\"sjy\":\"书记员甲\","
                + "\"caseInfo\":{\"compList\":[{\"compId\":\"5\",\"conName\":\"某公司\",\"caseCompType\":\"被申请人\"}],"
                + "\"casList\":[{\"mediate_case\":\"M1\"}]}}", room.getId());
        user(room.getId(), applicant, "张三", "APPLICANT");
        // This user is given no expand attribute and is expected to be left out of the detail.
        user(room.getId(), newId(), "无扩展", "RESPONDENT");
        // Only the applicant gets an arbitration claim, which must appear in the claim list.
        jdbcTemplate.update("UPDATE mediation_meeting_user SET expand_attribute = '{\"arbitrationClaim\":\"还款\"}'"
                + " WHERE mediation_meeting_id = ? AND user_id = ?", room.getId(), applicant);
        MeetingDetailReqDTO req = new MeetingDetailReqDTO();
        req.setMeetingId(room.getId());

        MediationMeetingDetailResDTO detail = api.getGzzcMeetingDetail(req).getData();
        assertEquals("书记员甲", detail.getMediationMeetingRes().getSjy());
        assertEquals("M1", detail.getMediationMeetingRes().getMediateCase());
        assertEquals("申（张三)", detail.getApplicantList().get(0).getRecordName());
        assertEquals("还款", detail.getClaimForArbitrationList().get(0).getArbitrationClaim());
        // people without expand attributes are left out; the case's companies join their side
        assertEquals(Collections.singletonList("某公司:company"), detail.getRespondentList().stream()
                .map(u -> u.getUserName() + ":" + u.getRemark()).collect(Collectors.toList()));
        // The user detail takes the meeting and user ids as strings.
        assertNotNull(api.getGzzcMeetingUserDetail(String.valueOf(room.getId()), String.valueOf(applicant)).getData()
                .getUserInfo());
    }

    @Test
    void detailsAMeetingWithItsMaterials() {
        MediationMeetingRoom room = room("MEDIATION_MEETING", "INIT", minutesFromNow(60), null);
        // The second attachment uses the negated room id, so only the first belongs to this
        // meeting.
        jdbcTemplate.update("INSERT INTO law_attachment (file_id, file_name, meeting_id) VALUES ('f1', '证据.pdf', ?),"
                + " ('f2', '别处.pdf', ?)", room.getId(), -room.getId());
        MeetingDetailReqDTO req = new MeetingDetailReqDTO();
        req.setMeetingId(room.getId());

        assertEquals(Collections.singletonList("证据.pdf"), api.getMeetingDetail(req).getData().getLawAttachList().stream()
                .map(LawAttachmentResDTO::getFileName).collect(Collectors.toList()));
    }

    /**
     * Builds a meeting with one applicant, with auth status 0, and the mediator, with auth status
     * 1; the litigant list is mutable.
     */
    private AddScavengerMeetingReqDTO meeting(String meetingType, java.util.Date orderTime) {
        AddScavengerMeetingReqDTO req = new AddScavengerMeetingReqDTO();
        req.setName("扫码会议" + newId());
        req.setMediationMeetingType("MEDIATION_MEETING");
        req.setMeetingType(meetingType);
        req.setOrgName("示例调解委员会");
        req.setCreateUser("调解员");
        req.setCreatorId(mediator);
        req.setOrderTime(orderTime);
        req.setLitigantList(new ArrayList<>(Collections.singletonList(person(applicant, "张三", "APPLICANT", 0))));
        req.setMediator(person(mediator, "调解员", "MEDIATOR", 1));
        return req;
    }

    /**
     * Phone and id card come from the user id, so any test can find this person's texts and rows
     * again.
     */
    private static MediationMeetingUseReqDTO person(long userId, String name, String type, int authStatus) {
        MediationMeetingUseReqDTO person = new MediationMeetingUseReqDTO();
        person.setUserId(userId);
        person.setUserName(name);
        person.setMeetingUserType(type);
        person.setMobilePhone(phone(userId));
        person.setIdCard("ID" + userId);
        person.setAuthStatus(authStatus);
        return person;
    }

    /**
     * For example, id 1234567890123 keeps its last nine digits 567890123 and gives "18567890123".
     */
    private static String phone(long userId) {
        return "18" + userId % 1_000_000_000L;
    }

    private static MeetingInviteCodeReqDTO inviteCode(String code) {
        MeetingInviteCodeReqDTO req = new MeetingInviteCodeReqDTO();
        req.setInviteCode(code);
        return req;
    }

    /**
     * The JSON path is built as "$." + param, e.g. "code" gives "$.code", and is bound as a
     * parameter; texts come back in id order.
     */
    private java.util.List<String> texts(String phone, String param) {
        return jdbcTemplate.queryForList("SELECT CONCAT(template_id, ':', JSON_VALUE(params, ?)) FROM message_sms"
                + " WHERE phone = ? ORDER BY id", String.class, "$." + param, phone);
    }
}

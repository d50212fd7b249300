/*
 * Books case meetings through the meeting service and checks what each booking leaves behind: the
 * case status and updater, meeting rows, invited people, SMS rows and progress entries. The first
 * test books an offline and then an online meeting and runs the online one through its start and
 * end callbacks by room id. It then pages a party's waiting meetings and a mediator's own
 * meetings. The second test adds temporary mediators to a meeting and checks that each gets an
 * invite code only once. Both tests start from meetingCase, which makes a case with a mediator, an
 * applicant and a respondent, and from dictionaries, which inserts the templates and URLs the
 * service reads.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.CaseMeetingNewApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.MeetingNewSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveTempMediatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.TempMediatorInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserCaseMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.WaitMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitCaseMeetingListResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.MeetingTypeNewEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CaseMeetingNewApiServiceImplTest extends CaseTest {

    @Test
    void booksOfflineAndOnlineMeetingsAndListsThemForTheirPeople() {
        CaseMeetingNewApi api = api(CaseMeetingNewApi.class);
        dictionaries();
        long mediatorId = newId();
        long applicantId = newId();
        long caseId = meetingCase(mediatorId, applicantId);

        // a petition agent joined to an offline meeting gets its own text
        long agentId = newId();
        // The phone is taken from the agent id, so the SMS count finds only this run's row:
        // agentId 123456789 gives 13600000000 + 23456789 = 13623456789.
        String agentPhone = String.valueOf(13600000000L + agentId % 100_000_000);
        person(caseId, "PETITION_AGENT", "代表人丙", agentId);
        // Gives the agent the phone that the SMS count below looks for.
        jdbcTemplate.update("UPDATE law_case_personnel SET phone = ? WHERE user_id = ?", agentPhone, agentId);
        MeetingNewSaveReqDTO offlineReq = meeting(caseId, mediatorId, applicantId, MeetingTypeNewEnum.MEETING_OFFLINE_MEDIATE);
        // The applicant and the agent are both invited, as comma-separated user ids.
        offlineReq.setJoinUserId(applicantId + "," + agentId);
        assertTrue(api.caseNewMeetingSave(offlineReq).isSuccess());
        assertEquals(1, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM message_sms WHERE phone = ?"
                + " AND template_id = 'AGENT_PETITION_OFFLINE_SURVEY_MEDIATOR'", Integer.class, agentPhone));
        // An offline meeting has no video room; it moves the case to the offline booking status
        // and records the booking user as updater.
        Map<String, Object> offline = lastMeeting(caseId);
        assertEquals("MEETING_OFFLINE_MEDIATE", offline.get("order_type"));
        assertNull(offline.get("meeting_video_id"));
        assertEquals("START_ORDER_UNDER_LINE_MEETING_TIME", lawCaseMapper.selectByPrimaryKey(caseId).getLawCaseStatus());
        assertEquals("调解员甲", lawCaseMapper.selectByPrimaryKey(caseId).getUpdateUser());

        // An online meeting gets a video room id and the online booking status, and two people
        // rows are written for it.
        assertTrue(api.caseNewMeetingSave(meeting(caseId, mediatorId, applicantId, MeetingTypeNewEnum.MEETING_MEDIATE)).isSuccess());
        Map<String, Object> online = lastMeeting(caseId);
        String roomId = (String) online.get("meeting_video_id");
        assertNotNull(roomId);
        assertEquals("START_ORDER_MEDIATION_TIME", lawCaseMapper.selectByPrimaryKey(caseId).getLawCaseStatus());
        assertEquals(2, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM case_meeting_personnel WHERE meeting_id = ?",
                Integer.class, online.get("id")));

        // the gateway's start and end callbacks by room
        assertTrue(as("odr", () -> api.updateMeetingStartTime(roomId)).getData());
        assertNotNull(lastMeeting(caseId).get("start_time"));
        // The end callback fills end_time.
        assertTrue(api.updateCaseMeeting(roomId).isSuccess());
        assertNotNull(lastMeeting(caseId).get("end_time"));
        // both progress entries of the meeting (booking and start) take its end time
        assertEquals(2, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_progress p JOIN case_meeting m ON m.id = ? AND JSON_VALUE(p.progress_json, '$.meetingId') = m.id"
                + " AND JSON_VALUE(p.progress_json, '$.endTime') DIV 1000 = UNIX_TIMESTAMP(m.end_time)", Integer.class, online.get("id")));
        // An unknown room id is accepted without error.
        assertTrue(api.updateCaseMeeting("no-room").isSuccess());

        // With page size 1 over the applicant's two meetings, the total stays 2 while the page
        // holds one; that item lists the applicant and respondent names separately.
        WaitMeetingReqDTO wait = new WaitMeetingReqDTO();
        wait.setUserId(applicantId);
        wait.setPageIndex(1);
        wait.setPageSize(1);
        PageInfo<WaitCaseMeetingListResDTO> page = api.waitCaseMeetingList(wait).getData();
        assertEquals(2, page.getTotal());
        assertEquals(1, page.getList().size());
        assertEquals(Collections.singletonList("张三"), page.getList().get(0).getApplyUserList());
        assertEquals(Collections.singletonList("李四"), page.getList().get(0).getRespondentUserList());
        // The mediator who booked both meetings sees both of them in one page of ten.
        UserCaseMeetingReqDTO mine = new UserCaseMeetingReqDTO();
        mine.setUserId(mediatorId);
        mine.setPageIndex(1);
        mine.setPageSize(10);
        assertEquals(2, api.userCaseMeetingList(mine).getData().getList().size());
    }

    @Test
    void addsTemporaryMediatorsWithInviteCodesOnce() {
        CaseMeetingNewApi api = api(CaseMeetingNewApi.class);
        dictionaries();
        // Invitation template with placeholders for the mediator's name and the time.
        dictionary("START_INVITE_MEDIATOR_HELP_TEMPORARY", "邀请#mediatorName#于#time#参加");
        long mediatorId = newId();
        long applicantId = newId();
        long caseId = meetingCase(mediatorId, applicantId);
        api.caseNewMeetingSave(meeting(caseId, mediatorId, applicantId, MeetingTypeNewEnum.MEETING_MEDIATE));
        long meetingId = ((Number) lastMeeting(caseId).get("id")).longValue();
        // The phone is built from the case id: case 12345 gives 13700000000 + 2345 = 13700002345,
        // so only the last four digits vary.
        String phone = String.valueOf(13700000000L + caseId % 10000);

        SaveTempMediatorReqDTO req = new SaveTempMediatorReqDTO();
        req.setCaseMeetingId(meetingId);
        req.setCurrLoginUserId(mediatorId);
        req.setCurrUserName("调解员甲");
        // The case's own mediator cannot be added as a temporary one, and the message names that
        // mediator.
        req.setMediatorInfo(new ArrayList<>(Collections.singletonList(temp(mediatorId, "调解员甲", "13000000000"))));
        assertEquals("调解员甲已经是调解员，无法添加为临时调解员", api.saveTempMediator(req).getMessage());

        // An entry with only a phone creates one temporary-mediator person whose user name is that
        // phone, plus an SMS whose code appears in the meeting's invite_code.
        req.setMediatorInfo(new ArrayList<>(Collections.singletonList(temp(null, null, phone))));
        assertTrue(api.saveTempMediator(req).isSuccess());
        assertEquals(1, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_case_personnel WHERE law_case_id = ?"
                + " AND case_user_type = 'MEDIATOR_HELP_TEMPORARY' AND user_name = ?", Integer.class, caseId, phone));
        String code = jdbcTemplate.queryForObject("SELECT JSON_VALUE(params, '$.code') FROM message_sms WHERE phone = ?"
                + " AND template_id = 'NOTICE_TEMP_MEDIATOR_MEETING_INFO' ORDER BY id DESC LIMIT 1", String.class, phone);
        assertTrue(((String) lastMeeting(caseId).get("invite_code")).contains(code));
        // the same phone again gets no new code
        req.setMediatorInfo(new ArrayList<>(Collections.singletonList(temp(null, null, phone))));
        assertTrue(api.saveTempMediator(req).isSuccess());
        // This count covers every template, so the repeated request sent nothing at all to this
        // phone.
        assertEquals(1, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM message_sms WHERE phone = ?", Integer.class, phone));

        // Once the meeting is marked END, the same request is refused.
        jdbcTemplate.update("UPDATE case_meeting SET meeting_status = 'END' WHERE id = ?", meetingId);
        assertEquals("会议已结束", api.saveTempMediator(req).getMessage());
    }

    /**
     * Inserts the progress templates, with placeholders such as #ymd#, #pers# and #address#, and
     * the two URL settings.
     */
    private void dictionaries() {
        dictionary("START_ORDER_UNDER_LINE_MEETING_TIME", "#ymd#与#pers#在#address#调解");
        dictionary("START_ORDER_MEDIATION_TIME", "预约#ymd#与#pers#调解");
        dictionary("START_VIDEO_MEDIATION_START", "#meetingType#开始");
        dictionary("odrApiUrl", "http://odr");
        dictionary("odrUrl", "http://odr");
    }

    /**
     * Assigns the case to mediatorId with a dispute type, adds the mediator, applicant and
     * respondent, and marks all of the case's people as self-registered natural persons.
     */
    private long meetingCase(long mediatorId, long applicantId) {
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        lawCase.setMediatorId(mediatorId);
        lawCase.setDisputeType("合同纠纷");
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        person(lawCase.getId(), "MEDIATOR", "调解员甲", mediatorId);
        person(lawCase.getId(), "APPLICANT", "张三", applicantId);
        person(lawCase.getId(), "RESPONDENT", "李四", newId());
        jdbcTemplate.update("UPDATE law_case_personnel SET user_type = 'NATURAL_PERSON', user_register_origin = 'REGISTER_SELF' WHERE law_case_id = ?", lawCase.getId());
        return lawCase.getId();
    }

    /**
     * setId takes the case id, not a meeting id. The order time is one hour ahead (3,600,000 ms),
     * and only the applicant is invited unless joinUserId is set again.
     */
    private static MeetingNewSaveReqDTO meeting(long caseId, long mediatorId, long applicantId, MeetingTypeNewEnum type) {
        MeetingNewSaveReqDTO req = new MeetingNewSaveReqDTO();
        req.setId(caseId);
        req.setUserId(mediatorId);
        req.setUserName("调解员甲");
        req.setMeetingTypeNewEnum(type);
        req.setOrderTime(new Date(System.currentTimeMillis() + 3_600_000L));
        req.setOrderAddress("调解室");
        req.setJoinUserId(String.valueOf(applicantId));
        return req;
    }

    private static TempMediatorInfoReqDTO temp(Long userId, String name, String phone) {
        TempMediatorInfoReqDTO temp = new TempMediatorInfoReqDTO();
        temp.setUserId(userId);
        temp.setUserName(name);
        temp.setMobilePhone(phone);
        return temp;
    }

    /**
     * Newest meeting of the case, taken as the one with the highest id.
     */
    private Map<String, Object> lastMeeting(long caseId) {
        return jdbcTemplate.queryForMap("SELECT * FROM case_meeting WHERE law_case_id = ? ORDER BY id DESC LIMIT 1", caseId);
    }
}

/*
 * Exercises the meeting API on cases under mediation. It books a video meeting, invites someone to
 * watch it, and starts and ends it. It also books for an agent or without a time, and fails an
 * overdue case. caseWithMediator seeds the templates and the mediator a booking needs,
 * onlineMediation builds a 90-minute online mediation request, and count runs single-value
 * queries. Each test reads case, meeting, personnel and progress rows back with SQL, so later
 * steps depend on earlier ones.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.CaseMeetingApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawAttachmentUpFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationSuccessFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateTimeReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingResDTO;
import com.dravivan.odr.referee.dto.responsedto.InviteWatchResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.MeetingOrderEnum;

import java.util.Date;

import org.junit.jupiter.api.Test;

class CaseMeetingApiServiceImplTest extends CaseTest {

    @Test
    void booksInvitesStartsAndEndsAVideoMeeting() {
        CaseMeetingApi api = api(CaseMeetingApi.class);
        dictionary("START_INVITE_VIDEO_RESEARCH", "邀请#phone#参加#meetingType#");
        dictionary("START_VIDEO_MEDIATION_END", "#meetingType#结束");
        long mediatorId = newId();
        long applicantId = newId();
        long caseId = caseWithMediator(mediatorId);
        person(caseId, "APPLICANT", "张三", applicantId);
        person(caseId, "RESPONDENT", "李四", newId());
        // Every party of the case becomes a self-registered natural person before the booking.
        jdbcTemplate.update("UPDATE law_case_personnel SET user_type = 'NATURAL_PERSON', user_register_origin = 'REGISTER_SELF' WHERE law_case_id = ?", caseId);

        CaseMeetingSaveReqDTO save = onlineMediation(caseId, mediatorId, applicantId);
        // Booked an hour ahead, so the meeting has not started when the invitee first tries to
        // watch.
        save.setOrderTime(new Date(System.currentTimeMillis() + 3_600_000L));
        CaseMeetingResDTO meeting = api.caseMeetingSave(save).getData();
        assertNotNull(meeting.getMeetingVideoId());
        assertEquals("START_ORDER_MEDIATION_TIME", lawCaseMapper.selectByPrimaryKey(caseId).getLawCaseStatus());
        // Join names list the participant first, then the mediator.
        assertEquals("张三,调解员甲", jdbcTemplate.queryForObject("SELECT join_user_name FROM case_meeting WHERE id = ?",
                String.class, meeting.getId()));
        // Two personnel rows, the participant's and the mediator's, get join links built from the
        // odrUrl entry.
        assertEquals(2, count("SELECT COUNT(*) FROM case_meeting_personnel WHERE meeting_id = ? AND meeting_url LIKE 'http://odr/meeting/join?roomId=%'",
                meeting.getId()));
        assertEquals(1, api.queryCaseMeetingList(caseId, mediatorId).getData().size());

        CaseMeetingInviteReqDTO invite = new CaseMeetingInviteReqDTO();
        invite.setMeetingId(meeting.getId());
        invite.setLawCaseId(caseId);
        // The phone is 13900000000 plus the case id mod 10000, e.g. case 123456 gives 13900003456.
        invite.setPhone(13900000000L + caseId % 10000);
        invite.setUserName("调解员甲");
        assertTrue(api.sendViewSms(invite).isSuccess());
        // invite_code holds a JSON object keyed by code, and the test takes its first key.
        JSONObject codes = JSONObject.parseObject(jdbcTemplate.queryForObject("SELECT invite_code FROM case_meeting WHERE id = ?",
                String.class, meeting.getId()));
        String code = codes.keySet().iterator().next();
        assertEquals("会议未开始", api.inviteWatching(code, "9", "旁听人").getMessage());
        // Moving order_time a minute into the past lets the same code watch.
        jdbcTemplate.update("UPDATE case_meeting SET order_time = NOW() - INTERVAL 1 MINUTE WHERE id = ?", meeting.getId());
        InviteWatchResDTO watch = api.inviteWatching(code, "9", "旁听人").getData();
        assertEquals(meeting.getMeetingVideoId(), watch.getRoomId());
        // The video room is the booked meeting's, and bizRoomId is the case id.
        assertEquals(caseId, watch.getBizRoomId());
        assertEquals("查询不到会议信息", api.inviteWatching("nocode", "9", "x").getMessage());

        // Starting succeeds here; after the end the same call returns false.
        assertTrue(api.updateMeetingStartTime(meeting.getId()).getData());
        UpdateTimeReqDTO end = new UpdateTimeReqDTO();
        end.setId(caseId);
        end.setMeetingId(meeting.getId());
        end.setUserId(applicantId);
        // Only the case mediator may end the video, so the applicant gets a message instead.
        assertEquals("调解员才可以结束视频", api.updateMeetingEndTime(end).getMessage());
        end.setUserId(mediatorId);
        assertTrue(api.updateMeetingEndTime(end).isSuccess());
        // the meeting's booking and start entries take its end time, as its end entry has it
        assertEquals(3, count("SELECT COUNT(*) FROM law_progress p JOIN case_meeting m ON m.id = ? AND JSON_VALUE(p.progress_json, '$.meetingId') = m.id"
                + " AND JSON_VALUE(p.progress_json, '$.endTime') DIV 1000 = UNIX_TIMESTAMP(m.end_time)", meeting.getId()));
        assertFalse(api.updateMeetingStartTime(meeting.getId()).getData());
        // Once ended, the meeting refuses invitations and watching.
        assertEquals("会议已结束", api.sendViewSms(invite).getMessage());
        assertEquals("会议已结束", api.inviteWatching(code, "9", "旁听人").getMessage());
    }

    @Test
    void booksAnOnlineMediationWithAnAgentOfUnknownRegisterOrigin() {
        CaseMeetingApi api = api(CaseMeetingApi.class, 10000);
        long mediatorId = newId();
        long caseId = caseWithMediator(mediatorId);
        long agentId = newId();
        person(caseId, "APPLICANT", "张三", newId());
        // The applicant gets an agent and no register origin; the agent is the meeting's
        // participant.
        jdbcTemplate.update("UPDATE law_case_personnel SET user_type = 'NATURAL_PERSON', agent_id = ?, agent_name = '王律师', agent_phone = ?"
                + " WHERE law_case_id = ? AND case_user_type = 'APPLICANT'", agentId, "137" + (newId() % 100000000), caseId);

        CaseMeetingSaveReqDTO save = onlineMediation(caseId, mediatorId, agentId);
        save.setOrderTime(new Date(System.currentTimeMillis() + 3_600_000L));
        CaseMeetingResDTO meeting = api.caseMeetingSave(save).getData();
        assertEquals("START_ORDER_MEDIATION_TIME", lawCaseMapper.selectByPrimaryKey(caseId).getLawCaseStatus());
        // The agent's name takes the participant's place in join_user_name.
        assertEquals("王律师,调解员甲", jdbcTemplate.queryForObject("SELECT join_user_name FROM case_meeting WHERE id = ?",
                String.class, meeting.getId()));
    }

    @Test
    void booksAMeetingWithoutOrderTimeFromNowForItsLength() {
        CaseMeetingApi api = api(CaseMeetingApi.class, 10000);
        long mediatorId = newId();
        long caseId = caseWithMediator(mediatorId);
        long applicantId = newId();
        person(caseId, "APPLICANT", "张三", applicantId);
        jdbcTemplate.update("UPDATE law_case_personnel SET user_type = 'NATURAL_PERSON', user_register_origin = 'REGISTER_SELF'"
                + " WHERE user_id = ?", applicantId);

        CaseMeetingResDTO meeting = api.caseMeetingSave(onlineMediation(caseId, mediatorId, applicantId)).getData();
        // Without an order time the meeting is booked from now, within a minute.
        assertTrue(Math.abs(meeting.getOrderTime() - System.currentTimeMillis()) < 60_000L);
        // End minus order time is the requested length: 1 h 30 min gives 60 + 30 = 90 minutes.
        assertEquals(90, count("SELECT TIMESTAMPDIFF(MINUTE, order_time, end_time) FROM case_meeting WHERE id = ?", meeting.getId()));
    }

    @Test
    void failsAnOverdueCaseAndKeepsMeetingFiles() {
        CaseMeetingApi api = api(CaseMeetingApi.class);
        dictionary("FAIL_EXCEED_MEDIATION_TERM", "超过调解期限");
        long caseId = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE).getId();
        LawAttachmentUpFileReqDTO file = new LawAttachmentUpFileReqDTO();
        file.setCaseId(caseId);
        // saveUpFile records the file as a MEDIATION attachment whose category_middle is the file
        // type.
        file.setMeetingId(newId());
        file.setFileId("m1");
        file.setFileType("EVIDENCE");
        assertTrue(api.saveUpFile(file).isSuccess());
        assertEquals(1, count("SELECT COUNT(*) FROM law_attachment WHERE object_id = ? AND category_big = 'MEDIATION'"
                + " AND category_middle = 'EVIDENCE'", caseId));
        // No meeting was booked for this case, so there is no video to fetch.
        assertFalse(api.getMeetingVideoByCaseId(caseId).isSuccess());

        MediationSuccessFailReqDTO fail = new MediationSuccessFailReqDTO();
        fail.setCaseId(caseId);
        // The case becomes FAIL_EXCEED_MEDIATION_TERM, and one progress row gets reason
        // EXCEED_TERM_FAIL.
        assertTrue(api.mediationFailTask(fail).isSuccess());
        assertEquals("FAIL_EXCEED_MEDIATION_TERM", lawCaseMapper.selectByPrimaryKey(caseId).getLawCaseStatus());
        assertEquals(1, count("SELECT COUNT(*) FROM law_progress WHERE subject_id = ? AND reason_type = 'EXCEED_TERM_FAIL'", caseId));
        // an ended case cannot fail again
        assertThrows(RuntimeException.class, () -> api.mediationFailTask(fail));
    }

    /** A case being mediated by the given mediator, with the dictionary entries a booking reads. */
    private long caseWithMediator(long mediatorId) {
        dictionary("START_ORDER_MEDIATION_TIME", "预约#ymd#与#pers#调解");
        dictionary("START_VIDEO_MEDIATION_START", "#meetingType#开始");
        dictionary("odrApiUrl", "http://odr");
        dictionary("odrUrl", "http://odr");
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        lawCase.setMediatorId(mediatorId);
        // Writes the mediator id onto the case row.
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        person(lawCase.getId(), "MEDIATOR", "调解员甲", mediatorId);
        return lawCase.getId();
    }

    /** An online mediation of 1 h 30 min booked by the mediator with one participant, at no set time. */
    private CaseMeetingSaveReqDTO onlineMediation(long caseId, long mediatorId, long joinUserId) {
        CaseMeetingSaveReqDTO save = new CaseMeetingSaveReqDTO();
        save.setLawCaseId(caseId);
        save.setUserId(mediatorId);
        save.setUserName("调解员甲");
        save.setCreateUser("调解员甲");
        save.setMeetingType("MEETING_MEDIATE");
        save.setOrderType(MeetingOrderEnum.MEETING_ONLINE_MEDIATE);
        save.setMeetingHour(1);
        save.setMeetingMin(30);
        save.setJoinUserId(String.valueOf(joinUserId));
        return save;
    }

    private int count(String sql, Object arg) {
        // queryForObject expects one row; the method serves both for counts and for the minute
        // difference.
        return jdbcTemplate.queryForObject(sql, Integer.class, arg);
    }
}

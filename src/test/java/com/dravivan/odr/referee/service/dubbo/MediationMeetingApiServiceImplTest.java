/*
 * Two tests drive MediationMeetingApi against the database. The first takes cases through
 * transfer, acceptance, declining, reallocation and failure. After each call it checks the case
 * row, personnel rows, transfer history, the newest progress text and queued SMS rows. Dictionary
 * entries seeded up front supply the progress templates whose #placeholders# get filled from the
 * request and the case. The second test seeds meetings at offsets from the current time and checks
 * time-window lookups, and that a meeting of a failed case is no longer offered. The org and
 * meeting helpers insert with jdbcTemplate and read the new id back as MAX(id), so the id is the
 * inserted row's only while nothing else inserts into that table meanwhile.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.MediationMeetingApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.CaseDeclinedReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationReallocateReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationSuccessFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.TransferMediationReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCasePersonResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Like the other case tests, it uses api, lawCase, person, dictionary, newId and the mapper and
 * JDBC fields from the CaseTest base.
 */
class MediationMeetingApiServiceImplTest extends CaseTest {

    @Test
    void transfersFailsAcceptsDeclinesAndReallocatesCases() {
        MediationMeetingApi api = api(MediationMeetingApi.class, 10000);
        // The source organisation has no contact phone; only the target gets one, so the transfer
        // SMS can be found by that number.
        long from = org("原机构", null);
        // The phone is 0571 followed by at most seven digits, taken from the id modulo 10000000;
        // for example an id of 123456789 gives 05713456789.
        long to = org("新机构", "0571" + (newId() % 10000000));
        long mediator = newId();
        dictionary("WAIT_CASE_ACCEPTANCE", "待受理");
        dictionary("odrUrl", "http://odr");
        dictionary("WAIT_TRANSFER_TO_MEDIATION_AGENCY", "转移至#orgName#，原因：#detailRason#");

        // transfer: the case goes back to the new organisation, its mediator is removed
        LawCase lawCase = assigned(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR, from, mediator);
        // smsOff is set to 0 and saved before the transfer, after which an SMS row for the target
        // organisation is expected.
        lawCase.setSmsOff(0);
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        TransferMediationReqDTO transfer = new TransferMediationReqDTO();
        transfer.setCaseId(lawCase.getId());
        transfer.setOrgId(to);
        transfer.setDetailRason("辖区不符");
        transfer.setUserId(1L);
        transfer.setUserName("管理员");
        assertTrue(api.transferMediation(transfer).isSuccess());
        LawCase moved = lawCaseMapper.selectByPrimaryKey(lawCase.getId());
        // After the transfer the case belongs to the target organisation, is back in APPLY_SUBMIT
        // and has no mediator.
        assertEquals(Long.valueOf(to), moved.getOrgId());
        assertEquals("APPLY_SUBMIT", moved.getLawCaseStatus());
        assertNull(moved.getMediatorId());
        // The mediator's personnel row is kept but its status becomes 1 instead of being deleted.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT status FROM law_case_personnel WHERE law_case_id = ? AND user_id = ?",
                Integer.class, lawCase.getId(), mediator));
        // queryForMap requires exactly one history row, so a single transfer must write one record
        // naming both organisations and the reason.
        Map<String, Object> history = jdbcTemplate.queryForMap("SELECT * FROM law_case_transfer_history WHERE law_case_id = ?", lawCase.getId());
        assertEquals("原机构", history.get("from_org_name"));
        assertEquals("新机构", history.get("to_org_name"));
        assertEquals("辖区不符", history.get("reason"));
        assertEquals("转移至新机构，原因：辖区不符", lastProgress(lawCase.getId()));
        // The SMS is found through the target organisation's contact phone set when it was
        // created.
        assertEquals("ORGANIZATION_INFORM_OTHER_TRANSFER_DISPUTES", jdbcTemplate.queryForObject(
                "SELECT template_id FROM message_sms WHERE phone = (SELECT contact_phone FROM user_organization WHERE id = ?)", String.class, to));
        // not to the same organisation again
        assertEquals("机构不能重复选择", api.transferMediation(transfer).getMessage());

        // accepting: once only
        assertTrue(api.accept(lawCase.getId(), 1L, "管理员").isSuccess());
        // Acceptance moves the case to WAIT_CASE_ACCEPTANCE; the second attempt is refused by
        // message.
        assertEquals("WAIT_CASE_ACCEPTANCE", lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getLawCaseStatus());
        assertEquals("该案件已经受理了", api.accept(lawCase.getId(), 1L, "管理员").getMessage());

        // declining: only a case still being applied for, with the reason and its detail
        dictionary("REFUSE_ACCEPTANCE", "不予受理：#cause#");
        dictionary("DECLINE" + lawCase.getId(), "材料不全");
        CaseDeclinedReqDTO declined = new CaseDeclinedReqDTO();
        declined.setCaseId(lawCase.getId());
        declined.setCaseDeclined("DECLINE" + lawCase.getId());
        declined.setTabDetail("缺少借条");
        declined.setUserId(1L);
        // lawCase is already accepted, so declining it is refused and the request is pointed at a
        // fresh APPLY_SUBMIT case instead.
        assertEquals("不具备不受理条件", api.caseDeclined(declined).getMessage());
        LawCase applied = lawCase(CaseStatusEnum.APPLY_SUBMIT);
        declined.setCaseId(applied.getId());
        assertTrue(api.caseDeclined(declined).isSuccess());
        assertEquals("REFUSE_ACCEPTANCE", lawCaseMapper.selectByPrimaryKey(applied.getId()).getLawCaseStatus());
        // Declining ends the case, so its end time is now set.
        assertNotNull(lawCaseMapper.selectByPrimaryKey(applied.getId()).getEndTime());
        assertEquals("不予受理：材料不全,缺少借条", lastProgress(applied.getId()));

        // reallocation: clears the mediator and marks the case, only once
        dictionary("WAIT_MEDIATOR_REALLOCATE", "申请重新分配：#detailRason#");
        // The reason key includes the mediator id, so each run seeds its own dictionary row.
        dictionary("REALLOCATE" + mediator, "工作冲突");
        LawCase mediated = assigned(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR, from, mediator);
        MediationReallocateReqDTO reallocate = new MediationReallocateReqDTO();
        reallocate.setCaseId(mediated.getId());
        reallocate.setReallocate("REALLOCATE" + mediator);
        reallocate.setDetailRason("回避");
        reallocate.setUserId(mediator);
        assertTrue(api.reallocate(reallocate).isSuccess());
        LawCase reallocated = lawCaseMapper.selectByPrimaryKey(mediated.getId());
        assertNull(reallocated.getMediatorId());
        // The case's tab keeps the reallocation code, and a second reallocation of the same case
        // is refused by message.
        assertEquals("REALLOCATE" + mediator, reallocated.getTab());
        // The progress text uses the request's detailRason (回避), not the dictionary value of the
        // reallocation code.
        assertEquals("申请重新分配：回避", lastProgress(mediated.getId()));
        assertEquals("已经重新分配过了", api.reallocate(reallocate).getMessage());

        // failure: the mediator's reason goes into the progress; an ended case cannot fail again
        dictionary("FAIL_MEDIATION", "调解员#adjustName#将#type#案件#code#调解失败，原因：#cause#");
        dictionary("FAIL" + mediator, "一方拒绝调解");
        // A case already in mediation with the same mediator; the assigned helper gives it dispute
        // type 借贷, which fills #type#.
        LawCase started = assigned(CaseStatusEnum.START_MEDIATION_LOOK_CASE, from, mediator);
        // the applicant is told of the failure although the case has no respondent
        String phone = "138" + (newId() % 100000000);
        // Only the applicant row gets a fresh phone, so the failure SMS can be found by that
        // number.
        jdbcTemplate.update("UPDATE law_case_personnel SET phone = ? WHERE law_case_id = ? AND case_user_type = 'APPLICANT'",
                phone, started.getId());
        MediationSuccessFailReqDTO fail = new MediationSuccessFailReqDTO();
        fail.setCaseId(started.getId());
        fail.setReasonType("FAIL" + mediator);
        fail.setUserId(mediator);
        fail.setUserName("赵调解");
        assertTrue(api.mediationFail(fail).isSuccess());
        assertEquals("FAIL_MEDIATION", lawCaseMapper.selectByPrimaryKey(started.getId()).getLawCaseStatus());
        // #adjustName# comes from the request's userName, #type# from the dispute type, #code#
        // from the case number and #cause# from the dictionary value of the FAIL code.
        assertEquals("调解员赵调解将借贷案件" + started.getCaseNo() + "调解失败，原因：一方拒绝调解", lastProgress(started.getId()));
        assertEquals("USER_NOTIFY_FAIL_MEDIATOR", jdbcTemplate.queryForObject("SELECT template_id FROM message_sms WHERE phone = ?",
                String.class, phone));
        // A failed case cannot fail again; unlike the message-style refusals above, this one
        // throws.
        assertThrows(DubboBusinessException.class, () -> api.mediationFail(fail));

        // people of the case other than the caller, and those the caller is agent for
        jdbcTemplate.update("UPDATE law_case_personnel SET agent_id = ? WHERE law_case_id = ? AND case_user_type = 'APPLICANT'",
                mediator + 1, started.getId());
        // The mediator is the caller and is left out, leaving only the applicant of the two people
        // the assigned helper added.
        List<LawCasePersonResDTO> others = api.personList(started.getId(), mediator).getData();
        assertEquals(1, others.size());
        assertEquals("APPLICANT", others.get(0).getCaseUserType());
        // The agent id sees the one person it acts for; the mediator acts for nobody, so its list
        // is empty.
        assertEquals(1, api.personListAgent(started.getId(), mediator + 1).getData().size());
        assertEquals(0, api.personListAgent(started.getId(), mediator).getData().size());
    }

    @Test
    void findsTheMeetingsOfAParticipant() {
        MediationMeetingApi api = api(MediationMeetingApi.class, 10000);
        long userId = newId();
        LawCase lawCase = lawCase(CaseStatusEnum.START_ORDER_MEDIATION_TIME);
        // One meeting starts in 10 minutes and one in 120; the second stays outside the 30-minute
        // window.
        long soon = meeting(lawCase.getId(), 10, userId);
        meeting(lawCase.getId(), 120, userId);

        // within the next 30 minutes there is one meeting; looking back an hour there is none
        List<CaseMeetingPersonnelResDTO> within = api.queryMeetingTimeList(userId, "NOT_END", 30).getData();
        assertEquals(1, within.size());
        assertEquals(Long.valueOf(soon), within.get(0).getMeetingId());
        assertEquals(lawCase.getCaseNo(), within.get(0).getCaseNo());
        // A window of -60 minutes looks back an hour, where neither meeting falls.
        assertEquals(0, api.queryMeetingTimeList(userId, "NOT_END", -60).getData().size());
        assertEquals(Long.valueOf(soon), api.queryMeetingTime(userId, "NOT_END", 30).getData().getMeetingId());
        // The meeting has one participant, the user linked by the meeting helper.
        assertEquals(1, api.queryMeetingPersonnel(soon, null, null).getData().size());

        // a meeting of an ended case is not offered
        jdbcTemplate.update("UPDATE law_case SET law_case_status = 'FAIL_MEDIATION' WHERE id = ?", lawCase.getId());
        // After the case is marked FAIL_MEDIATION the lookup returns null data instead of the
        // meeting.
        assertNull(api.queryMeetingTime(userId, "NOT_END", 30).getData());
    }

    /**
     * Inserts an organisation with a fixed area code and returns its id as the table's largest id.
     */
    private long org(String name, String phone) {
        jdbcTemplate.update("INSERT INTO user_organization (name, area_code, contact_phone) VALUES (?, '330521', ?)", name, phone);
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_organization", Long.class);
    }

    /** A case of the organisation with a mediator, an applicant and a respondent. */
    private LawCase assigned(CaseStatusEnum status, long orgId, long mediator) {
        // The case is first created by the base helper, then its organisation, mediator, dispute
        // type and version are written with a selective update.
        LawCase lawCase = lawCase(status);
        lawCase.setOrgId(orgId);
        lawCase.setOrgName("原机构");
        lawCase.setMediatorId(mediator);
        lawCase.setMediatorName("赵调解");
        lawCase.setDisputeType("借贷");
        lawCase.setVersion(1);
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        person(lawCase.getId(), "MEDIATOR", "赵调解", mediator);
        person(lawCase.getId(), "APPLICANT", "张三", newId());
        // Every personnel row of the case becomes a natural person, including the mediator row
        // added above.
        jdbcTemplate.update("UPDATE law_case_personnel SET user_type = 'NATURAL_PERSON' WHERE law_case_id = ?", lawCase.getId());
        // The case is read back so the caller gets the stored values, including the generated case
        // number.
        return lawCaseMapper.selectByPrimaryKey(lawCase.getId());
    }

    private long meeting(Long caseId, int inMinutes, long userId) {
        jdbcTemplate.update("INSERT INTO case_meeting (law_case_id, meeting_name, meeting_status, order_time, status)"
                + " VALUES (?, '调解会', 'NOT_END', ?, 0)", caseId, new Timestamp(System.currentTimeMillis() + inMinutes * 60_000L));
        long meetingId = jdbcTemplate.queryForObject("SELECT MAX(id) FROM case_meeting", Long.class);
        // Links the user to the meeting as a participant so lookups by user id find it.
        jdbcTemplate.update("INSERT INTO case_meeting_personnel (meeting_id, user_id, case_id, status) VALUES (?, ?, ?, 0)",
                meetingId, userId, caseId);
        return meetingId;
    }

    /**
     * Returns the newest progress text of the case by highest id; queryForObject throws if the
     * case has none.
     */
    private String lastProgress(Long caseId) {
        return jdbcTemplate.queryForObject("SELECT progress_content FROM law_progress WHERE subject_id = ? ORDER BY id DESC LIMIT 1",
                String.class, caseId);
    }
}

/*
 * Two tests of the referee task API. The first sets up an organisation with two ORG_MANAGE users,
 * one of them without a phone, three cases of a dispute type made new for the run, and three
 * early-warning monitor settings. It runs the monitor message task and then the queue task, and
 * reads the texts queued in message_sms for each phone. The second test checks that only past case
 * meetings are ended and that only stale MEDIATION_MEETING trial rooms are closed, by SYSTEM.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.RefereeTaskApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

public class RefereeTaskApiServiceImplTest extends CaseTest {

    @Test
    void textsTheAdminsAndPhonesOfEachMonitorSettingWhoseCasesReachItsThreshold() {
        long org = newId();
        // A dispute type made new for each run, so only this test's cases count towards the
        // thresholds.
        String type = "D" + newId();
        String admin = phone();
        String first = phone();
        String second = phone();
        String notReached = phone();
        String expiring = phone();
        jdbcTemplate.update("INSERT INTO user_user (user_name, mobile_phone, org_id, role_type) VALUES ('管理员', ?, ?,"
                + " 'ORG_MANAGE'), ('无手机管理员', NULL, ?, 'ORG_MANAGE')", admin, org, org);
        // Three cases in the same status, organisation and dispute type.
        for (int i = 0; i < 3; i++) {
            LawCase lawCase = lawCase(CaseStatusEnum.START_CASE_ACCEPTANCE_FS);
            lawCase.setOrgId(org);
            lawCase.setDisputeTypeCode(type);
            // the third case has been in mediation for 55 days: its 60-day term ends in 5 days
            lawCase.setStartTime(i == 2 ? new java.util.Date(System.currentTimeMillis() - 55L * 86_400_000L) : null);
            lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        }
        List<Long> settings = new ArrayList<>();
        // The settings are suspended in the finally block, so later runs do not send for them even
        // when an assertion fails.
        try {
            // Covers the test's type plus OTHER, has threshold 2, texts the admins, and has a
            // phone list with an empty entry between the two phones; both phones are expected to
            // get one text.
            settings.add(setting(org, type + ",OTHER", "START", 7, null, 2, true, first + ",," + second));
            // A threshold of 4 is above the three cases, so notReached gets nothing.
            settings.add(setting(org, type, "START", 7, null, 4, false, notReached));
            // An EXPIRE_TIME setting looking 10 days ahead; only the case whose term ends in 5
            // days is expected, giving count 1.
            settings.add(setting(org, type, "EXPIRE_TIME", null, 10, 1, false, expiring));
            RefereeTaskApi api = api(RefereeTaskApi.class, 30_000);
            // Both tasks must return true, and the texts are checked only after the queue task has
            // run.
            assertTrue(api.caseMonitorMessage().getData());
            assertTrue(api.caseMonitorQueueList().getData());
        } finally {
            settings.forEach(id -> jdbcTemplate.update(
                    "UPDATE user_dispute_type_early_warning_monitor SET suspend_flag = 1 WHERE id = ?", id));
        }

        // Expected text as template id, then the pastTime, disputeTypeName, caseStatusName and
        // caseCount parameters, joined by colons.
        String pastTime = "CASE_MONITOR_PAST_TIME:近7天:纠纷类型2:调解中:2";
        assertEquals(Collections.singletonList(pastTime), texts(admin));
        assertEquals(Collections.singletonList(pastTime), texts(first));
        assertEquals(Collections.singletonList(pastTime), texts(second));
        assertEquals(Collections.emptyList(), texts(notReached));
        // The expiry text has other parameters, afterDays and caseCount, so its own column
        // expression is used.
        assertEquals(Collections.singletonList("CASE_MONITOR_AFTER_N_DAYS:再过10天:1"), sms(expiring,
                "CONCAT(template_id, ':', JSON_VALUE(params, '$.afterDays'), ':', JSON_VALUE(params, '$.caseCount'))"));
    }

    @Test
    void endsPastCaseMeetingsAndClosesStaleTrialsOnly() {
        long caseId = lawCase(CaseStatusEnum.START_CASE_ACCEPTANCE_FS).getId();
        // One meeting ended an hour ago and one ends an hour from now, both NOT_END.
        jdbcTemplate.update("INSERT INTO case_meeting (law_case_id, meeting_type, order_type, order_time, end_time,"
                + " meeting_status) VALUES (?, 'MEETING_MEDIATE', 'MEETING_OFFLINE_MEDIATE', NOW() - INTERVAL 2 HOUR,"
                + " NOW() - INTERVAL 1 HOUR, 'NOT_END'), (?, 'MEETING_MEDIATE', 'MEETING_OFFLINE_MEDIATE', NOW(),"
                + " NOW() + INTERVAL 1 HOUR, 'NOT_END')", caseId, caseId);
        RefereeTaskApi api = api(RefereeTaskApi.class, 30_000);
        assertTrue(api.updateMeetingEnd().getData());
        // Ordered by id, so the first (past) meeting must be END and the second still NOT_END.
        assertEquals(Arrays.asList("END", "NOT_END"), jdbcTemplate.queryForList(
                "SELECT meeting_status FROM case_meeting WHERE law_case_id = ? ORDER BY id", String.class, caseId));
        // nothing left to end
        assertFalse(api.updateMeetingEnd().getData());

        String name = "庭审" + newId();
        // Three rooms share one name: a past INIT meeting, a RUNNING meeting ordered for tomorrow,
        // and a past room of type MEDIATION_ROOM.
        jdbcTemplate.update("INSERT INTO mediation_meeting_room (name, mediation_meeting_type, mediation_status, order_time)"
                + " VALUES (?, 'MEDIATION_MEETING', 'INIT', NOW() - INTERVAL 2 DAY), (?, 'MEDIATION_MEETING', 'RUNNING',"
                + " NOW() + INTERVAL 1 DAY), (?, 'MEDIATION_ROOM', 'INIT', NOW() - INTERVAL 2 DAY)", name, name, name);
        assertTrue(api.gzzcTrialMeetingRoomClose().getData());
        // IFNULL turns a null update_user into '', so the untouched rows read "RUNNING:" and
        // "INIT:", and only the past meeting is END with SYSTEM.
        assertEquals(Arrays.asList("END:SYSTEM", "RUNNING:", "INIT:"), jdbcTemplate.queryForList("SELECT CONCAT("
                + "mediation_status, ':', IFNULL(update_user, '')) FROM mediation_meeting_room WHERE name = ? ORDER BY id",
                String.class, name));
    }

    /**
     * Inserts a monitor setting with the organisation id stored as a string and returns the
     * highest id in the table, taken as the row just inserted.
     */
    private long setting(long org, String types, String status, Integer timeFrameDay, Integer dayNumber, int caseNumber,
            boolean admins, String phones) {
        jdbcTemplate.update("INSERT INTO user_dispute_type_early_warning_monitor (organization_id, dispute_type_code,"
                + " dispute_type_name, case_status_code, case_status_name, time_frame_day, time_frame_name, day_number,"
                + " case_number, send_organization_administrator_flag, send_mobilie_phone) VALUES (?, ?, '邻里纠纷', ?, '调解中',"
                + " ?, '近7天', ?, ?, ?, ?)", String.valueOf(org), types, status, timeFrameDay, dayNumber, caseNumber, admins,
                phones);
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_dispute_type_early_warning_monitor", Long.class);
    }

    /**
     * Formats each text sent to the phone as template and past-time parameters, in the order
     * checked by the first test.
     */
    private List<String> texts(String phone) {
        return sms(phone, "CONCAT(template_id, ':', JSON_VALUE(params, '$.pastTime'), ':', JSON_VALUE(params,"
                + " '$.disputeTypeName'), ':', JSON_VALUE(params, '$.caseStatusName'), ':', JSON_VALUE(params, '$.caseCount'))");
    }

    /**
     * The column expression is put straight into the SQL and the phone is bound; rows come back in
     * id order.
     */
    private List<String> sms(String phone, String column) {
        return jdbcTemplate.queryForList("SELECT " + column + " FROM message_sms WHERE phone = ? ORDER BY id", String.class,
                phone);
    }

    /**
     * For example, id 1234567890123 keeps its last nine digits 567890123 and gives "15567890123".
     */
    private static String phone() {
        return "15" + newId() % 1_000_000_000L;
    }
}

/*
 * Covers the question-mediation API for answers, sheet deletion and unlocking. Sheets are inserted
 * directly with SQL, locked and tied to this instance's random mediation id. Answers go in through
 * the API, and results are read back as pipe-joined rows of the sheet's answers. The tests show
 * deletion marking a sheet and only its own answers. They also show unlocking clearing the sheet's
 * lock and reopening submitted answers as new rows.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.QuestionMediationApi;
import com.dravivan.odr.referee.dto.requestdto.AddQuestionAnswerReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddQuestionSheetReqDTO;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class QuestionMediationApiServiceImplTest extends DubboApiTest {

    /**
     * A per-instance random mediation id keeps these sheets and answers apart from other tests'
     * rows.
     */
    private final long mediationId = ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE);

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Test
    void addsUnsubmittedAnswersAndDeletesASheetWithItsAnswersOnly() {
        long sheet = sheet();
        long otherSheet = sheet();
        QuestionMediationApi api = api(QuestionMediationApi.class);

        assertTrue(api.addQuestionAnswer(Arrays.asList(answer(sheet, 1L, "APPLICANT"), answer(sheet, 2L, "RESPONDENT"),
                answer(otherSheet, 1L, "APPLICANT"))).isSuccess());
        // New answers are stored as unsubmitted (submit status 1), live (status 0) and with no
        // update user. The other sheet's answer does not appear here.
        assertEquals(Arrays.asList("1|APPLICANT|1|0|null", "2|RESPONDENT|1|0|null"), answers(sheet));

        AddQuestionSheetReqDTO delete = new AddQuestionSheetReqDTO();
        delete.setId(sheet);
        delete.setUpdateUser("调解员甲");
        assertTrue(api.deleteQuestionSheet(delete).isSuccess());
        // Deletion sets the sheet's status to 1 and records who deleted it. The same status and
        // user reach this sheet's answers, while the other sheet's answer stays live.
        assertEquals("1|调解员甲", jdbcTemplate.queryForObject("SELECT CONCAT(status, '|', update_user) FROM question_sheet"
                + " WHERE id = ?", String.class, sheet));
        assertEquals(Arrays.asList("1|APPLICANT|1|1|调解员甲", "2|RESPONDENT|1|1|调解员甲"), answers(sheet));
        assertEquals(Arrays.asList("1|APPLICANT|1|0|null"), answers(otherSheet));
    }

    @Test
    void unlocksASheetAndTurnsItsSubmittedAnswersBackIntoNewUnsubmittedOnes() {
        long sheet = sheet();
        QuestionMediationApi api = api(QuestionMediationApi.class);
        api.addQuestionAnswer(Arrays.asList(answer(sheet, 1L, "APPLICANT"), answer(sheet, 2L, "RESPONDENT")));
        // Marks user 1's answer as submitted (status 2) with real content, the case that unlocking
        // must reopen.
        jdbcTemplate.update("UPDATE question_answer SET submit_status = 2, answer_content = '同意调解', update_user = '张三'"
                + " WHERE question_id = ? AND user_id = 1", sheet);

        assertTrue(api.unlockQuestionSheet(sheet).isSuccess());
        assertEquals(0, jdbcTemplate.queryForObject("SELECT lock_status FROM question_sheet WHERE id = ?", Integer.class, sheet));

        // The submitted row becomes status 1 with its content kept, and a fresh unsubmitted copy
        // is inserted after it. The respondent's never-submitted answer is left as it was.
        assertTrue(api.unlockQuestionAnswer(sheet).isSuccess());
        // the submitted answer is kept deleted as history, and a copy of it is open again
        assertEquals(Arrays.asList("1|APPLICANT|2|1|张三", "2|RESPONDENT|1|0|null", "1|APPLICANT|1|0|null"), answers(sheet));
        assertEquals("同意调解", jdbcTemplate.queryForObject("SELECT answer_content FROM question_answer WHERE question_id = ?"
                + " AND status = 0 AND user_id = 1", String.class, sheet));
    }

    private long sheet() {
        jdbcTemplate.update("INSERT INTO question_sheet (mediation_id, question_content, question_type, sort, lock_status)"
                + " VALUES (?, '是否同意调解', 1, 1, 1)", mediationId);
        // Takes the largest id as the sheet just inserted.
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM question_sheet", Long.class);
    }

    private AddQuestionAnswerReqDTO answer(long sheet, Long userId, String userType) {
        AddQuestionAnswerReqDTO dto = new AddQuestionAnswerReqDTO();
        dto.setQuestionId(sheet);
        dto.setMediationId(mediationId);
        dto.setUserId(userId);
        dto.setUserName("用户" + userId);
        dto.setUserType(userType);
        dto.setAnswerContent("草稿");
        return dto;
    }

    /** user|type|submit status|status|update user of the sheet's answers, by id */
    private List<String> answers(long sheet) {
        // CONCAT_WS drops null arguments, so IFNULL writes 'null' to keep the update-user field in
        // place. Ordering by id puts a reinserted copy last.
        return jdbcTemplate.queryForList("SELECT CONCAT_WS('|', user_id, user_type, submit_status, status,"
                + " IFNULL(update_user, 'null')) FROM question_answer WHERE question_id = ? ORDER BY id", String.class, sheet);
    }
}

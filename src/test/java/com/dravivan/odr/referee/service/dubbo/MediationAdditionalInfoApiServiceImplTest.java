/*
 * Checks the mediation workbench, which lists the sent documents of a case that concern a person,
 * and the lookup of case materials. A mediator and an applicant join one case. SQL then writes two
 * mediation books (one sent, one not), a meeting that only the mediator attends, its record, and a
 * confirmation row for the applicant. Each person's list is read before and after the applicant
 * confirms, with a flag that limits the list to documents still waiting.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.MediationAdditionalInfoApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.responsedto.WorkbenchDocStatusResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.List;

import org.junit.jupiter.api.Test;

class MediationAdditionalInfoApiServiceImplTest extends CaseTest {

    @Test
    void showsEachPersonTheSentDocumentsAwaitingThem() {
        MediationAdditionalInfoApi api = api(MediationAdditionalInfoApi.class, 10000);
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        long mediator = newId();
        long applicant = newId();
        person(lawCase.getId(), "MEDIATOR", "赵调解", mediator);
        person(lawCase.getId(), "APPLICANT", "张三", applicant);
        long book = document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES", null);
        // The unsent book appears in none of the lists below.
        document(lawCase.getId(), "MEDIATION_BOOK", "SEND_NO", null);
        jdbcTemplate.update("INSERT INTO case_meeting (law_case_id, meeting_name, status) VALUES (?, '调解会', 0)", lawCase.getId());
        long meetingId = jdbcTemplate.queryForObject("SELECT MAX(id) FROM case_meeting", Long.class);
        // Only the mediator attends the meeting, which decides who sees its record.
        jdbcTemplate.update("INSERT INTO case_meeting_personnel (meeting_id, user_id, status) VALUES (?, ?, 0)", meetingId, mediator);
        long record = document(lawCase.getId(), "MEDIATION_RECORD", "SEND_YES", meetingId);
        // The confirmation row ties the sent book to the applicant; its confirm column is set to
        // YES further down.
        jdbcTemplate.update("INSERT INTO law_whole_confirm (law_case_id, document_id, confirm_user_id) VALUES (?, ?, ?)",
                lawCase.getId(), book, applicant);

        // the mediator: the unconfirmed book and the record of his meeting, both awaiting him
        List<WorkbenchDocStatusResDTO> mine = api.getMediationWorkbench(lawCase.getId(), mediator, true).getData();
        assertEquals(2, mine.size());
        // The book comes before the record, which is also the order in which they were inserted.
        assertEquals(book, mine.get(0).getDocumentId());
        assertEquals(record, mine.get(1).getDocumentId());
        assertTrue(mine.get(0).getWaitConfirm());

        // the applicant: the book only (he was not in the meeting) until he confirms it;
        // the bell still lists it afterwards as confirmed
        List<WorkbenchDocStatusResDTO> his = api.getMediationWorkbench(lawCase.getId(), applicant, true).getData();
        assertEquals(1, his.size());
        assertEquals("MEDIATION_BOOK", his.get(0).getDocumentType());
        jdbcTemplate.update("UPDATE law_whole_confirm SET confirm = 'YES' WHERE document_id = ?", book);
        // With the last argument true a confirmed document drops out; with false it is still
        // listed, now with waitConfirm false.
        assertEquals(0, api.getMediationWorkbench(lawCase.getId(), applicant, true).getData().size());
        assertEquals(false, api.getMediationWorkbench(lawCase.getId(), applicant, false).getData().get(0).getWaitConfirm());
        // someone outside the case sees nothing
        assertEquals(0, api.getMediationWorkbench(lawCase.getId(), -mediator, true).getData().size());

        // the materials of the case, and of another kind of object
        jdbcTemplate.update("INSERT INTO law_attachment (object_id, object_type, file_id, file_name, status) VALUES (?, 'LAW_CASE_TYPE', 'f1', '借条.jpg', 0)",
                lawCase.getId());
        assertEquals("借条.jpg", api.getMediationDocuments(lawCase.getId()).getData().get(0).getFileName());
        // The attachment has object type LAW_CASE_TYPE, so asking for MEETING materials of the
        // same id finds none.
        assertEquals(0, api.getMediationDocuments(lawCase.getId(), "MEETING").getData().size());
    }

    /**
     * Writes a live document that also uses its type as its name, and returns its id as the table
     * maximum.
     */
    private long document(Long caseId, String type, String sendStatus, Long meetingId) {
        jdbcTemplate.update("INSERT INTO law_document (law_case_id, document_type, doc_name, meeting_id, send_status, status)"
                + " VALUES (?, ?, ?, ?, ?, 0)", caseId, type, type, meetingId, sendStatus);
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM law_document", Long.class);
    }
}

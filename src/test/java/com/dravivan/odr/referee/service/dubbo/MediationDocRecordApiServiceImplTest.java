/*
 * Covers mediation record documents tied to a meeting. The first test inserts parties and a
 * meeting whose join list names two of them. It reads the suggested record before any is saved,
 * sends one, and reads it back. The second saves a record for a mixed set of parties, signs it,
 * inspects the generated Word XML, and saves again. In both tests a CaseMeeting inserted through
 * its mapper supplies the meeting id, and its joined user ids decide which personnel the record
 * covers. people() flattens the personnel rows copied onto a document.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.DocumentTest;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.api.MediationDocRecordApi;
import com.dravivan.odr.referee.api.SignatureBatchApi;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.dto.requestdto.MediationPersonalReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordSendReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SignatureInfoBatchReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordGetResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.time.Year;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;


class MediationDocRecordApiServiceImplTest extends DocumentTest {

    /**
     * Inserts meetings so their generated id can be put on the record requests.
     */
    @Resource
    private CaseMeetingMapper caseMeetingMapper;

    @Test
    void aMeetingsRecordStartsFromItsPartiesAndIsThenKeptWithItsConfirmers() {
        dictionary("recordLocation", "线上调解室");
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        long applicant = newId();
        long respondent = newId();
        jdbcTemplate.update("INSERT INTO law_case_personnel (law_case_id, case_user_type, user_name, user_id, sex, id_card)"
                + " VALUES (?, 'APPLICANT', '申请人甲', ?, 'MALE', '110101'), (?, 'RESPONDENT', '被申请人乙', ?, NULL, NULL)",
                lawCase.getId(), applicant, lawCase.getId(), respondent);
        // This respondent is not in the meeting's join list, so the drafted content below leaves
        // them out.
        person(lawCase.getId(), "RESPONDENT", "未到会的丁", newId());
        person(lawCase.getId(), "MEDIATOR", "调解员丙", newId());
        CaseMeeting meeting = new CaseMeeting();
        meeting.setLawCaseId(lawCase.getId());
        meeting.setMeetingType("MEETING_MEDIATE");
        meeting.setOrderType("MEETING_OFFLINE_MEDIATE");
        meeting.setOrderAddress("三楼调解室");
        // The join list is a comma-separated string of user ids.
        meeting.setJoinUserId(applicant + "," + respondent);
        caseMeetingMapper.insertSelective(meeting);
        MediationRecordGetReqDTO get = new MediationRecordGetReqDTO();
        get.setLawCaseId(lawCase.getId());
        get.setMeetingId(meeting.getId());
        MediationDocRecordApi api = api(MediationDocRecordApi.class);

        MediationRecordGetResDTO draft = api.getMediationRecord(get, true).getData();
        assertNull(draft.getDocumentId());
        // With no saved record, the suggested case number is expected to be just the current year.
        assertEquals(Year.now().toString(), draft.getCaseNo());
        assertEquals("三楼调解室", draft.getLocation());
        // There is one line per joined party: role, name, sex and id card. The respondent has no
        // sex or id card, so those slots are empty but the separators stay.
        assertEquals("申请人：申请人甲，男，公民身份证:110101\n被申请人：被申请人乙，，公民身份证:\n", draft.getContent());
        // The mediator was never joined to the meeting, yet appears as a participant.
        assertEquals("调解员丙", draft.getMediationParticipants().get(0).getName());

        MediationRecordSendReqDTO save = new MediationRecordSendReqDTO();
        save.setLawCaseId(lawCase.getId());
        save.setMeetingId(meeting.getId());
        save.setMediationParticipants(Collections.singletonList(mediator("调解员丙")));
        save.setCaseNo("2024-8");
        save.setLocation("三楼调解室");
        save.setTime("2024-05-01");
        save.setContent("笔录正文");
        // Sending with no earlier save creates the document.
        Long documentId = api.sendMediationRecord(save).getData().getDocumentId();

        LawDocument doc = documentMapper.selectByPrimaryKey(documentId);
        assertEquals("MEDIATION_RECORD", doc.getDocumentType());
        assertEquals("调解笔录1", doc.getDocName());
        MediationRecordGetResDTO kept = api.getMediationRecord(get, true).getData();
        assertEquals(documentId, kept.getDocumentId());
        assertEquals("笔录正文", kept.getContent());
        assertEquals("2024-8", kept.getCaseNo());
        // Three confirm entries are expected for a meeting with two joined parties and one
        // mediator participant.
        assertEquals(3, kept.getLawWholeConfirms().size());

        get.setMeetingId(-1L);
        // An unknown meeting id fails before any record is built.
        assertEquals("会议信息为空", assertThrows(DubboBusinessException.class, () -> api.getMediationRecord(get, true)).getMessage());
    }

    @Test
    void aSavedRecordKeepsItsPeoplesOrderSexIdCardAndRepresentativeUpToItsSignedWordFile() throws Exception {
        docStatusTexts();
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        long applicant = newId();
        long company = newId();
        long help1 = newId();
        long help2 = newId();
        // The rows are a natural person with sex and id card, a juridical person with a legal
        // representative, and two mediator helpers.
        jdbcTemplate.update("INSERT INTO law_case_personnel (law_case_id, case_user_type, user_type, user_name, user_id, sex,"
                + " id_card, corporation) VALUES (?, 'APPLICANT', 'NATURAL_PERSON', '申请人甲', ?, 'MALE', '330201', NULL),"
                + " (?, 'RESPONDENT', 'JURIDICAL_PERSON', '某公司', ?, NULL, NULL, '法人丁'), (?, 'MEDIATOR_HELP', NULL,"
                + " '助理一', ?, NULL, NULL, NULL), (?, 'MEDIATOR_HELP', NULL, '助理二', ?, NULL, NULL, NULL)", lawCase.getId(),
                applicant, lawCase.getId(), company, lawCase.getId(), help1, lawCase.getId(), help2);
        person(lawCase.getId(), "MEDIATOR", "调解员丙", newId());
        CaseMeeting meeting = new CaseMeeting();
        meeting.setLawCaseId(lawCase.getId());
        meeting.setMeetingType("MEETING_MEDIATE");
        // The helpers are joined too, in the order help1 then help2.
        meeting.setJoinUserId(applicant + "," + company + "," + help1 + "," + help2);
        caseMeetingMapper.insertSelective(meeting);
        MediationRecordSaveReqDTO save = new MediationRecordSaveReqDTO();
        save.setLawCaseId(lawCase.getId());
        save.setMeetingId(meeting.getId());
        save.setMediationParticipants(Collections.singletonList(mediator("调解员丙")));
        save.setTime("2024-05-01");
        save.setContent("笔录正文");

        MediationDocRecordApi api = api(MediationDocRecordApi.class);
        Long documentId = api.saveMediationRecord(save).getData().getDocumentId();

        // Rows sort by type and then user_order. CONCAT_WS skips NULLs, so the mediator shows only
        // its type, each helper shows its order number (1 and 2), and the company shows only its
        // representative.
        List<String> people = Arrays.asList("APPLICANT:MALE:330201", "MEDIATOR", "MEDIATOR_HELP:1", "MEDIATOR_HELP:2",
                "RESPONDENT:法人丁");
        assertEquals(people, people(documentId));
        // Signing is run on a record already flagged as sent.
        jdbcTemplate.update("UPDATE law_document SET send_status = 'SEND_YES' WHERE id = ?", documentId);
        SignatureInfoBatchReqDTO sign = new SignatureInfoBatchReqDTO();
        sign.setUserId(applicant);
        sign.setImgId(signatureImage());
        sign.setDocumentIds(Collections.singletonList(documentId));
        SignatureBatchApi signing = api(SignatureBatchApi.class, 10000);
        // The signing call is made under the app name odr.
        assertTrue(as("odr", () -> signing.confirmBatchSignature(sign)).isSuccess());
        // Reads word/document.xml out of the signed file. The checks want the applicant line with
        // the id-card label, and a signature field for the second helper numbered after its
        // user_order.
        String xml = part(documentMapper.selectByPrimaryKey(documentId).getFileId(), "word/document.xml");
        assertTrue(xml.contains("申请人：申请人甲，男，身份证号：330201") && xml.contains("w:name=\"mediatorHelpSign2\""), xml);
        // the sent record saved again is copied to a new draft with the same people
        assertEquals(people, people(api.saveMediationRecord(save).getData().getDocumentId()));
    }

    /**
     * Returns one type:order:sex:idCard:corporation string per personnel row copied to the
     * document.
     */
    private List<String> people(Long documentId) {
        return jdbcTemplate.queryForList("SELECT CONCAT_WS(':', case_user_type, user_order, sex, id_card, corporation) FROM"
                + " law_case_personnel WHERE document_id = ? ORDER BY case_user_type, user_order", String.class, documentId);
    }

    /**
     * Builds a participant with a name only.
     */
    private static MediationPersonalReqDTO mediator(String name) {
        MediationPersonalReqDTO mediator = new MediationPersonalReqDTO();
        mediator.setName(name);
        return mediator;
    }
}

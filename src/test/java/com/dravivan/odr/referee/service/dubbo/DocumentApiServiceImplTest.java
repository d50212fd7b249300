/*
 * Checks the document API on cases and documents set up with DocumentTest's helpers. It covers
 * saving a mediation book twice into one draft with its confirmers, and listing a case's documents
 * when two of one type were sent. It also covers refusing a sent document once, with its status
 * and progress effects, and building the mediation scheme and promises from case data.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.DocumentTest;
import com.dravivan.odr.referee.api.DocumentApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveProtocolBookReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.dto.responsedto.DocumentListResDTO;
import com.dravivan.odr.referee.dto.responsedto.ProtocolBookResDTO;
import com.dravivan.odr.referee.dto.responsedto.UnanimityMediationSchemeResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DocumentApiServiceImplTest extends DocumentTest {

    @Test
    void savesAMediationBookWithItsPartiesAndTheMediatorAsConfirmersAndKeepsOneDraft() {
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        long applicant = newId();
        long respondent = newId();
        person(lawCase.getId(), "APPLICANT", "申请人甲", applicant);
        person(lawCase.getId(), "RESPONDENT", "被申请人乙", respondent);
        person(lawCase.getId(), "MEDIATOR", "调解员丙", newId());
        DocumentApi api = api(DocumentApi.class);

        // The second save reuses the first book's id and replaces its content.
        ProtocolBookResDTO book = api.saveProtocolBook(book(lawCase.getId(), "初稿", applicant, respondent)).getData();
        ProtocolBookResDTO again = api.saveProtocolBook(book(lawCase.getId(), "定稿", applicant, respondent)).getData();

        assertEquals(book.getProtocolId(), again.getProtocolId());
        assertEquals("定稿", again.getContent());
        assertEquals("申请人甲", again.getApplicantList().get(0).getUserName());
        assertEquals("被申请人乙", again.getRespondentList().get(0).getUserName());
        // One confirmer per party from the request, plus the case's mediator, in that order.
        List<LawWholeConfirm> confirms = confirmMapper.select(new LawWholeConfirm(lawCase.getId(), book.getProtocolId()));
        assertEquals(Arrays.asList("APPLICANT", "RESPONDENT", "MEDIATOR"), confirms.stream()
                .map(LawWholeConfirm::getConfirmUserType).collect(Collectors.toList()));
        assertEquals("调解协议书", documentMapper.selectByPrimaryKey(book.getProtocolId()).getDocName());

        ArrayList<DocumentListResDTO> all = api.getAllDocumentByCaseId(lawCase.getId()).getData();
        // The saved book comes first; the scheme and undisputed facts, never saved, are listed
        // with null ids.
        assertEquals(Arrays.asList(book.getProtocolId() + "调解协议书", "null无争议调解方案", "null无争议事实"), all.stream()
                .map(d -> d.getDocumentId() + d.getDocumentName()).collect(Collectors.toList()));
        // No judicial book exists for the case, so the call answers with the not-found code.
        assertEquals(DubboResultCodeEnums.SOURCE_NOT_FOUND.value(), api.getJudicialBookUrl(lawCase.getId()).getCode());
    }

    @Test
    void aTypeWhoseTwoDocumentsAreBothSentIsListedAndOpenedByTheFirst() {
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        LawDocument first = document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES");
        // A second sent document of the same type, which must not be listed or opened.
        document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES");
        DocumentApi api = api(DocumentApi.class);

        assertEquals(Arrays.asList(first.getId() + "MEDIATION_BOOK", "null无争议调解方案", "null无争议事实"),
                api.getAllDocumentByCaseId(lawCase.getId()).getData().stream()
                        .map(d -> d.getDocumentId() + d.getDocumentName()).collect(Collectors.toList()));
        assertEquals(first.getId(), api.getProtocolBook(lawCase.getId(), DocumentTypeEnum.MEDIATION_BOOK).getData().getProtocolId());
    }

    @Test
    void aPartyRefusingASentDocumentRefusesItForTheCaseOnlyOnce() {
        docStatusTexts();
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        LawDocument doc = document(lawCase.getId(), "MEDIATION_BOOK", "SEND_YES");
        long applicant = newId();
        LawWholeConfirm confirm = member(doc, "APPLICANT", "申请人甲", applicant);
        member(doc, "RESPONDENT", "被申请人乙", newId());
        DocumentApi api = api(DocumentApi.class);

        // The call returns the refused document's id.
        assertEquals(doc.getId(), api.refuseDocument(doc.getId(), applicant, "申请人甲").getData());

        assertEquals("SIGN_NO", confirmMapper.selectByPrimaryKey(confirm.getId()).getConfirm());
        LawDocument refused = documentMapper.selectByPrimaryKey(doc.getId());
        assertEquals("SIGN_NO", refused.getConfirm());
        assertEquals("SIGN_NO", refused.getApplicantConfirm());
        // One refusal marks the confirmer, the document and its applicant side as unsigned, and
        // moves the case to its all-refused status.
        assertEquals("START_DOC_REFUSE_ALL", lawCaseMapper.selectByPrimaryKey(lawCase.getId()).getLawCaseStatus());
        // Two progress entries in order: the party's refusal, then the document's.
        assertEquals(Arrays.asList("申请人甲（申请人）拒绝了文书", "文书被拒绝"), jdbcTemplate.queryForList("SELECT progress_content"
                + " FROM law_progress WHERE subject_id = ? ORDER BY id", String.class, lawCase.getId()));
        // A second refusal by the same party is rejected because that confirmer's status is
        // already set.
        assertEquals("案件文书的用户确认状态已设置", assertThrows(DubboBusinessException.class,
                () -> api.refuseDocument(doc.getId(), applicant, "申请人甲")).getMessage());
        assertEquals("案件文书不存在", assertThrows(DubboBusinessException.class,
                () -> api.refuseDocument(-1L, applicant, "申请人甲")).getMessage());
    }

    @Test
    void theMediationSchemeAndPromisesStartFromTheirTemplates() {
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        // Sets the organisation name and dispute type with SQL so the template texts can use them.
        jdbcTemplate.update("UPDATE law_case SET org_name = '和谐调解中心', dispute_type = '借贷' WHERE id = ?", lawCase.getId());
        person(lawCase.getId(), "APPLICANT", "申请人甲", newId());
        person(lawCase.getId(), "RESPONDENT", "被申请人乙", newId());

        // The result is cast because getData does not return the scheme type directly.
        UnanimityMediationSchemeResDTO scheme = (UnanimityMediationSchemeResDTO) api(DocumentApi.class)
                .getMediationScheme(lawCase.getId()).getData();

        assertEquals("申请人甲与被申请人乙借贷纠纷一案，经调解，提出如下无异议调解方案：",
                scheme.getMediationSchemeRes().getMediationScheme());
        // Nothing was saved, so the scheme has no document id yet.
        assertNull(scheme.getMediationSchemeRes().getProtocolId());
        // The applicant's promise uses the dispute type, the organisation name and the
        // respondent's name.
        assertEquals("本人作为借贷纠纷的申请人，对在和谐调解中心主持下与被申请人乙达成的无异议调解方案，承诺接受并自觉履行。",
                scheme.getPromiseRes().getApplicantContent());
        assertEquals("被申请人乙", scheme.getPromiseRes().getRespondentName());
    }

    private static SaveProtocolBookReqDTO book(Long caseId, String content, Long applicant, Long respondent) {
        SaveProtocolBookReqDTO dto = new SaveProtocolBookReqDTO();
        dto.setCaseId(caseId);
        dto.setDocumentType(DocumentTypeEnum.MEDIATION_BOOK);
        dto.setCaseNo("2024-1");
        dto.setContent(content);
        // A resizable copy, since Arrays.asList gives a fixed-size list; only the two parties are
        // sent, and the mediator is added as confirmer from the case.
        dto.setPersonnelList(new ArrayList<>(Arrays.asList(party(applicant, "申请人甲", CaseUserTypeEnum.APPLICANT),
                party(respondent, "被申请人乙", CaseUserTypeEnum.RESPONDENT))));
        dto.setCreateUser("调解员丙");
        return dto;
    }

    private static CaseProtocolPersonnelReqDTO party(Long userId, String name, CaseUserTypeEnum type) {
        CaseProtocolPersonnelReqDTO party = new CaseProtocolPersonnelReqDTO();
        party.setUserId(userId);
        party.setUserName(name);
        party.setCaseUserType(type);
        party.setUserType("NATURAL_PERSON");
        return party;
    }
}

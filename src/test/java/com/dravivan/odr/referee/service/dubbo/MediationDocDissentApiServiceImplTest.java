/*
 * Follows one party's dissent against a mediation scheme through read, save and send. Before
 * anything is saved, a read returns only the party's name. Saving creates a DISSENT_RECORD
 * document whose extend JSON holds the scheme id. Sending with new content returns the same
 * document id and replaces its content, so the party keeps a single dissent document for the case.
 * A user who is not among the case personnel is rejected with a business exception.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.DocumentTest;
import com.dravivan.odr.referee.api.MediationDocDissentApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.dto.requestdto.MediationDissentGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationDissentSendReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationDissentGetResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;

import org.junit.jupiter.api.Test;

class MediationDocDissentApiServiceImplTest extends DocumentTest {

    @Test
    void aPartyWritesOneDissentAgainstTheSchemeAndSendingRewritesIt() {
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        long applicant = newId();
        person(lawCase.getId(), "APPLICANT", "申请人甲", applicant);
        MediationDocDissentApi api = api(MediationDocDissentApi.class);

        // The name comes from the personnel row. The personnel and document ids stay null until a
        // dissent is saved.
        MediationDissentGetResDTO blank = api.getMediationDissent(get(applicant, lawCase.getId())).getData();
        assertEquals("申请人甲", blank.getUserName());
        assertNull(blank.getPersonnelId());
        assertNull(blank.getDocumentId());

        Long documentId = api.saveMediationDissent(dissent(applicant, lawCase.getId(), "不同意第二条")).getData().getDocumentId();
        LawDocument doc = documentMapper.selectByPrimaryKey(documentId);
        assertEquals("DISSENT_RECORD", doc.getDocumentType());
        // The scheme id 5 set by dissent() is the only field written into the document's extend
        // JSON.
        assertEquals("{\"mediationSchemeId\":5}", doc.getExtendJson());
        MediationDissentGetResDTO saved = api.getMediationDissent(get(applicant, lawCase.getId())).getData();
        assertEquals(documentId, saved.getDocumentId());
        assertEquals("不同意第二条", saved.getContent());

        // Sending for the same user and case reuses the saved document instead of creating a
        // second one.
        assertEquals(documentId, api.sendMediationDissent(dissent(applicant, lawCase.getId(), "不同意第三条")).getData().getDocumentId());
        assertEquals("不同意第三条", api.getMediationDissent(get(applicant, lawCase.getId())).getData().getContent());
        // A fresh id has no personnel row in this case, so the read fails.
        assertEquals("案件文书用户不存在", assertThrows(DubboBusinessException.class,
                () -> api.getMediationDissent(get(newId(), lawCase.getId()))).getMessage());
    }

    private static MediationDissentGetReqDTO get(Long userId, Long caseId) {
        MediationDissentGetReqDTO get = new MediationDissentGetReqDTO();
        get.setUserId(userId);
        get.setLawCaseId(caseId);
        return get;
    }

    /**
     * User name, user type and scheme are fixed, so calls differ only in user, case and content.
     */
    private static MediationDissentSendReqDTO dissent(Long userId, Long caseId, String content) {
        MediationDissentSendReqDTO dissent = new MediationDissentSendReqDTO();
        dissent.setLawCaseId(caseId);
        dissent.setUserId(userId);
        dissent.setUserName("申请人甲");
        dissent.setCaseUserType(CaseUserTypeEnum.APPLICANT);
        dissent.setUserType("NATURAL_PERSON");
        dissent.setMediationSchemeId(5L);
        dissent.setContent(content);
        return dissent;
    }
}

/*
 * Checks that promise documents are read per party. Before any promise book exists, a read as the
 * respondent fails with a business exception. After the document API saves separate texts for
 * applicant and respondent, the respondent gets their own text and name, with no confirmation yet.
 * After saving, a user who is not in the case fails with a different message.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.DocumentTest;
import com.dravivan.odr.referee.api.DocumentApi;
import com.dravivan.odr.referee.api.MediationDocPromiseApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.MediationPromiseGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SavePromiseBookReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationPromiseGetResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import org.junit.jupiter.api.Test;

class MediationDocPromiseApiServiceImplTest extends DocumentTest {

    @Test
    void eachPartyReadsTheirOwnPromise() {
        LawCase lawCase = lawCase(CaseStatusEnum.START_VIDEO_MEDIATION_END);
        long respondent = newId();
        person(lawCase.getId(), "APPLICANT", "申请人甲", newId());
        person(lawCase.getId(), "RESPONDENT", "被申请人乙", respondent);
        MediationDocPromiseApi api = api(MediationDocPromiseApi.class);
        // The respondent is in the personnel list, but no promise has been saved yet, so this read
        // fails.
        assertEquals("案件文书用户不存在", assertThrows(DubboBusinessException.class,
                () -> api.getMediationPromise(get(respondent, lawCase.getId()))).getMessage());
        SavePromiseBookReqDTO promises = new SavePromiseBookReqDTO();
        promises.setCaseId(lawCase.getId());
        promises.setApplicantContent("甲的承诺");
        promises.setRespondentContent("乙的承诺");
        // The promise book is written through DocumentApi with one content per side, and then read
        // back through the promise API.
        api(DocumentApi.class).savePromiseBook(promises);

        MediationPromiseGetResDTO promise = api.getMediationPromise(get(respondent, lawCase.getId())).getData();

        assertEquals("乙的承诺", promise.getContent());
        assertEquals("被申请人乙", promise.getConfirmName());
        // Confirm stays null because the respondent has not confirmed anything yet.
        assertNull(promise.getConfirm());
        assertEquals("当前用户无该文书", assertThrows(DubboBusinessException.class,
                () -> api.getMediationPromise(get(newId(), lawCase.getId()))).getMessage());
    }

    /**
     * Builds a read request for one user in one case.
     */
    private static MediationPromiseGetReqDTO get(Long userId, Long caseId) {
        MediationPromiseGetReqDTO get = new MediationPromiseGetReqDTO();
        get.setUserId(userId);
        get.setLawCaseId(caseId);
        return get;
    }
}

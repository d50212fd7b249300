package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.DocumentTest;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.api.MediationDocRecordApi;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.dto.requestdto.MediationPersonalReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordSendReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordGetResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.time.Year;
import java.util.Collections;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;


class MediationDocRecordApiServiceImplTest extends DocumentTest {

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
        person(lawCase.getId(), "RESPONDENT", "未到会的丁", newId());
        person(lawCase.getId(), "MEDIATOR", "调解员丙", newId());
        CaseMeeting meeting = new CaseMeeting();
        meeting.setLawCaseId(lawCase.getId());
        meeting.setMeetingType("MEETING_MEDIATE");
        meeting.setOrderType("MEETING_OFFLINE_MEDIATE");
        meeting.setOrderAddress("三楼调解室");
        meeting.setJoinUserId(applicant + "," + respondent);
        caseMeetingMapper.insertSelective(meeting);
        MediationRecordGetReqDTO get = new MediationRecordGetReqDTO();
        get.setLawCaseId(lawCase.getId());
        get.setMeetingId(meeting.getId());
        MediationDocRecordApi api = api(MediationDocRecordApi.class);

        MediationRecordGetResDTO draft = api.getMediationRecord(get, true).getData();
        assertNull(draft.getDocumentId());
        assertEquals(Year.now().toString(), draft.getCaseNo());
        assertEquals("三楼调解室", draft.getLocation());
        assertEquals("申请人：申请人甲，男，公民身份证:110101\n被申请人：被申请人乙，，公民身份证:\n", draft.getContent());
        assertEquals("调解员丙", draft.getMediationParticipants().get(0).getName());

        MediationRecordSendReqDTO save = new MediationRecordSendReqDTO();
        save.setLawCaseId(lawCase.getId());
        save.setMeetingId(meeting.getId());
        save.setMediationParticipants(Collections.singletonList(mediator("调解员丙")));
        save.setCaseNo("2024-8");
        save.setLocation("三楼调解室");
        save.setTime("2024-05-01");
        save.setContent("笔录正文");
        Long documentId = api.sendMediationRecord(save).getData().getDocumentId();

        LawDocument doc = documentMapper.selectByPrimaryKey(documentId);
        assertEquals("MEDIATION_RECORD", doc.getDocumentType());
        assertEquals("调解笔录1", doc.getDocName());
        MediationRecordGetResDTO kept = api.getMediationRecord(get, true).getData();
        assertEquals(documentId, kept.getDocumentId());
        assertEquals("笔录正文", kept.getContent());
        assertEquals("2024-8", kept.getCaseNo());
        assertEquals(3, kept.getLawWholeConfirms().size());

        get.setMeetingId(-1L);
        assertEquals("会议信息为空", assertThrows(DubboBusinessException.class, () -> api.getMediationRecord(get, true)).getMessage());
    }

    private static MediationPersonalReqDTO mediator(String name) {
        MediationPersonalReqDTO mediator = new MediationPersonalReqDTO();
        mediator.setName(name);
        return mediator;
    }
}

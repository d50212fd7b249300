/*
 * Drives the mediation case API end to end. It covers registering a case with its progress entries
 * and SMS, withdrawal, a scavenger registration, editing people and the dispute, trashing and
 * deleting, and the mediator's workbench counts. Progress texts come from dictionary entries, some
 * with a #orgName# placeholder. SMS are checked as the ordered template ids sent to each phone,
 * and the phones are built from fresh ids so one run's messages stay apart. Within each test every
 * step builds on the state the previous one left, so their order matters.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.MediationCaseApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.CancelCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DeleteCasePersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.EditCaseDisputeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.SaveCaseUserResDTO;
import com.dravivan.odr.referee.dto.responsedto.WorkBenchResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.RegisterOriginEnum;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MediationCaseApiServiceImplTest extends CaseTest {

    @Test
    void appliesForMediationAcceptsAndCancelsWithItsSms() {
        MediationCaseApi api = api(MediationCaseApi.class, 10000);
        // These texts become the progress contents; the allocation text has its placeholder
        // replaced with the organisation's name.
        dictionary("APPLY_SUBMIT", "申请已提交");
        dictionary("WAIT_ALLOCATED_TO_MEDIATION_AGENCY", "已分配至#orgName#");
        dictionary("WAIT_CASE_ACCEPTANCE", "待受理");
        dictionary("RETRACT_CANCEL_CASE", "申请人撤回了申请");
        dictionary("odrUrl", "http://odr");
        long registrar = newId();
        String applicantPhone = "139" + (newId() % 100000000);
        String managerPhone = "138" + (newId() % 100000000);
        // The manager's message goes to the organisation's contact phone.
        jdbcTemplate.update("INSERT INTO user_organization (name, contact_phone) VALUES (?, ?)", "调解委员会" + registrar, managerPhone);
        MediationCaseReqDTO req = new MediationCaseReqDTO();
        req.setDisputeType("借贷纠纷");
        req.setOrgId(jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_organization", Long.class));
        req.setOrgName("调解委员会" + registrar);
        req.setCreatorId(registrar);
        req.setCreateUser("登记员");
        req.setCreatorType("DISPUTE_REGISTRAR");
        req.setFourHeartCase(false);
        // The applicant shares the registrar's user id, and the withdrawal below is made with that
        // id.
        MediationCaseUserReqDTO applicant = user(registrar, "APPLICANT", "张三", applicantPhone);
        applicant.setUserType("NATURAL_PERSON");
        applicant.setUserRegisterOrigin(RegisterOriginEnum.REGISTER_SELF);
        String respondentPhone = "137" + (newId() % 100000000);
        req.setPersonnelList(Arrays.asList(applicant, user(newId(), "RESPONDENT", "李四", respondentPhone)));

        // The new case id comes back as the result data.
        Long caseId = api.insertMediationCase(req).getData();

        // the applicant and the organisation's manager are told; the respondent is not
        assertEquals(Arrays.asList("USER_REGISTRATION_SUCCESS"), sms(applicantPhone));
        assertEquals(Arrays.asList("ADMIN_REGISTRATION_SUCCESS"), sms(managerPhone));
        assertEquals(0, sms(respondentPhone).size());

        // a registrar's case goes straight on to waiting for acceptance
        LawCase lawCase = lawCaseMapper.selectByPrimaryKey(caseId);
        assertEquals("WAIT_CASE_ACCEPTANCE", lawCase.getLawCaseStatus());
        // Three progress entries in id order: submitted, allocated with the organisation's name
        // filled in, and waiting for acceptance.
        assertEquals(Arrays.asList("申请已提交", "已分配至调解委员会" + registrar, "待受理"), contents(caseId));
        CaseResDTO info = api.getMediationCaseInfoById(caseId).getData();
        assertEquals("借贷纠纷", info.getMediationCaseBaseResDTO().getDisputeType());
        assertEquals(2, info.getPersonnelList().size());

        // the applicant who registered it withdraws it; the case takes SMS unless told otherwise
        assertEquals(0, lawCase.getSmsOff());
        // Every party is made a natural person before the withdrawal; the respondent was sent
        // without a user type.
        jdbcTemplate.update("UPDATE law_case_personnel SET user_type = 'NATURAL_PERSON' WHERE law_case_id = ?", caseId);
        CancelCaseReqDTO cancel = new CancelCaseReqDTO();
        cancel.setCaseId(caseId);
        cancel.setCancelUserRole(1);
        // This status becomes the case's status and selects the dictionary text of the fourth
        // progress entry.
        cancel.setCaseStatus("RETRACT_CANCEL_CASE");
        cancel.setUserId(registrar);
        cancel.setUserName("张三");
        assertEquals(1, api.cancelLawCase(cancel).getData());
        assertEquals("RETRACT_CANCEL_CASE", lawCaseMapper.selectByPrimaryKey(caseId).getLawCaseStatus());
        assertEquals("申请人撤回了申请", contents(caseId).get(3));
        // The withdrawal sends the applicant a second message, and nothing else reached him in
        // between.
        assertEquals(Arrays.asList("USER_REGISTRATION_SUCCESS", "CANCEL_CASE_NOTICE_FIRST_APPLICANT_PERSONAL"), sms(applicantPhone));
        // an ended case cannot be withdrawn again
        assertThrows(DubboBusinessException.class, () -> api.cancelLawCase(cancel));

        // a scavenger case tells its respondents only
        req.setDisputeTypeCode("JD");
        dictionary("JD", "借贷纠纷");
        String scavengerPhone = "136" + (newId() % 100000000);
        req.setPersonnelList(Arrays.asList(applicant, user(newId(), "RESPONDENT", "王五", scavengerPhone)));
        Long scavengerCaseId = api.insertMediationCaseHz(req).getData();
        assertEquals(0, lawCaseMapper.selectByPrimaryKey(scavengerCaseId).getSmsOff());
        assertEquals(Arrays.asList("SCAVENGER_USER_REGISTRATION_FIRST"), sms(scavengerPhone));
        // The applicant still has two messages, so this registration messages only its respondent.
        assertEquals(2, sms(applicantPhone).size());
    }

    @Test
    void editsPeopleDisputeAndCaseRecordsUnderTheirRules() {
        MediationCaseApi api = api(MediationCaseApi.class, 10000);
        LawCase lawCase = lawCase(CaseStatusEnum.WAIT_CASE_ACCEPTANCE);
        Long caseId = lawCase.getId();
        // a case without people reads as not found, like a missing case
        assertFalse(api.getMediationCaseInfoById(caseId).isSuccess());
        assertFalse(api.getMediationCaseInfoById(-caseId).isSuccess());

        // a new person, then an edit that keeps what the request leaves out
        MediationCaseUserReqDTO person = user(newId(), "RESPONDENT", "王五", "13800000000");
        person.setCaseId(caseId);
        SaveCaseUserResDTO saved = api.saveOrEditCaseUser(person).getData();
        assertEquals("王五", personnelMapper.selectByPrimaryKey(saved.getId()).getUserName());
        // The edit carries only the id, the case and a new phone; the name it leaves null keeps
        // its stored value.
        MediationCaseUserReqDTO edit = new MediationCaseUserReqDTO();
        edit.setId(saved.getId());
        edit.setCaseId(caseId);
        edit.setPhone("13900000000");
        api.saveOrEditCaseUser(edit);
        assertEquals("王五", personnelMapper.selectByPrimaryKey(saved.getId()).getUserName());
        assertEquals("13900000000", personnelMapper.selectByPrimaryKey(saved.getId()).getPhone());
        assertTrue(api.getMediationCaseInfoById(caseId).isSuccess());

        // deleting marks the person deleted; an unknown person is not found
        DeleteCasePersonnelReqDTO delete = new DeleteCasePersonnelReqDTO();
        delete.setCaseId(caseId);
        delete.setPersonnelId(saved.getId());
        assertTrue(api.deleteCasePersonnel(delete).isSuccess());
        // Deletion is soft: the row stays, with status 1.
        assertEquals(1, personnelMapper.selectByPrimaryKey(saved.getId()).getStatus());
        delete.setPersonnelId(-1L);
        // An unknown person id gives a failed result rather than an exception.
        assertFalse(api.deleteCasePersonnel(delete).isSuccess());

        // the dispute: an explicit type wins over the code, the location is merged
        dictionary("JK" + caseId, "借款合同纠纷");
        jdbcTemplate.update("UPDATE law_case SET dispute_type = '旧', dispute_type_code = 'OLD' WHERE id = ?", caseId);
        EditCaseDisputeReqDTO dispute = new EditCaseDisputeReqDTO();
        dispute.setCaseId(caseId);
        dispute.setDisputeTypeCode("JK" + caseId);
        dispute.setAreaCode("330521");
        dispute.setAreaName("德清县");
        api.editCaseDisputeInfo(dispute);
        LawCase edited = lawCaseMapper.selectByPrimaryKey(caseId);
        // With no explicit type, the type is looked up by code and replaces the old value.
        assertEquals("借款合同纠纷", edited.getDisputeType());
        assertEquals("330521", edited.getAreaCode());
        dispute.setDisputeType("民间借贷");
        api.editCaseDisputeInfo(dispute);
        // An explicit type is stored even though the code still maps to another text.
        assertEquals("民间借贷", lawCaseMapper.selectByPrimaryKey(caseId).getDisputeType());

        // only the registrar who created it may trash or delete it
        long registrar = newId();
        // Making this a registrar's case with a fresh creator means only that id may trash or
        // delete it.
        jdbcTemplate.update("UPDATE law_case SET creator_type = 'DISPUTE_REGISTRAR', creator_id = ? WHERE id = ?", registrar, caseId);
        CaseIdReqDTO id = new CaseIdReqDTO();
        id.setCaseId(caseId);
        OperatorReqDTO other = new OperatorReqDTO();
        other.setOperatorId(registrar + 1);
        // An operator other than the creator gets an exception.
        assertThrows(DubboBusinessException.class, () -> api.trashCase(id, other));
        OperatorReqDTO owner = new OperatorReqDTO();
        owner.setOperatorId(registrar);
        owner.setOperatorName("登记员");
        api.trashCase(id, owner);
        // Trashing sets status 3; the deletion that follows sets status 1.
        assertEquals(3, lawCaseMapper.selectByPrimaryKey(caseId).getStatus());
        // A progress entry is added first, so the empty list afterwards shows that deleteCase
        // leaves the case no live progress.
        progress(caseId, "APPLY_SUBMIT", "申请已提交");
        api.deleteCase(id, owner);
        assertEquals(1, lawCaseMapper.selectByPrimaryKey(caseId).getStatus());
        assertEquals(0, contents(caseId).size());

        // the workbench counts the mediator's cases by progress
        long mediator = newId();
        // Four cases for one mediator, one in each status; the workbench turns them into counts.
        for (CaseStatusEnum status : Arrays.asList(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR,
                CaseStatusEnum.START_MEDIATION_LOOK_CASE, CaseStatusEnum.START_ORDER_MEDIATION_TIME, CaseStatusEnum.FAIL_MEDIATION)) {
            LawCase mediated = lawCase(status);
            mediated.setMediatorId(mediator);
            lawCaseMapper.updateByPrimaryKeySelective(mediated);
        }
        WorkBenchResDTO count = api.workBenchCount(mediator).getData();
        // Waiting to be assigned counts as waiting, the two START statuses as started, and
        // FAIL_MEDIATION as failed; no case succeeded.
        assertEquals(Arrays.asList(1, 2, 0, 1),
                Arrays.asList(count.getWaitCount(), count.getStartCount(), count.getSuccessCount(), count.getFailCount()));
        DubboResult<WorkBenchResDTO> none = api.workBenchCount(-mediator);
        // A mediator with no cases still gets data back, with a start count of zero.
        assertEquals(0, none.getData().getStartCount());
        // An unknown case number gives null data.
        assertNull(api.getMediationByCaseNo("无此案号" + mediator).getData());
    }

    /**
     * Builds a party that has the same value in userName and name.
     */
    private static MediationCaseUserReqDTO user(Long userId, String type, String name, String phone) {
        MediationCaseUserReqDTO user = new MediationCaseUserReqDTO();
        user.setUserId(userId);
        user.setCaseUserType(type);
        user.setUserName(name);
        user.setName(name);
        user.setPhone(phone);
        return user;
    }

    /**
     * Lists a subject's live progress contents in id order, which is the order they were written.
     */
    private List<String> contents(Long caseId) {
        return jdbcTemplate.queryForList("SELECT progress_content FROM law_progress WHERE subject_id = ? AND status = 0 ORDER BY id",
                String.class, caseId);
    }

    /**
     * Lists the template ids of every message to a phone in id order, so both which messages went
     * and their order can be asserted.
     */
    private List<String> sms(String phone) {
        return jdbcTemplate.queryForList("SELECT template_id FROM message_sms WHERE phone = ? ORDER BY id", String.class, phone);
    }
}

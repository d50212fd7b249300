/*
 * Drives the case-personnel API through its proxy against a shared database. It covers listing and
 * filtering a case's people, checking who may delete an uploaded file, removing people, and a
 * mediator inviting helpers. Each test builds its case with the base-class helpers, writes extra
 * rows such as attachments and users straight through JDBC, and reads results back from the API
 * and by SQL. Fresh ids from newId keep one run's rows apart from others, so every count is scoped
 * to a case, a phone or a row id.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.LawCasePersonnelApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.CasePersonReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CommonIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DelFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserIdListReqDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class LawCasePersonnelApiServiceImplTest extends CaseTest {

    @Test
    void listsAndRemovesTheCasePeople() {
        LawCasePersonnelApi api = api(LawCasePersonnelApi.class);
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        // The creator id exists only on this object until the update below writes it to the row
        // the service reads.
        lawCase.setCreatorId(newId());
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        long caseId = lawCase.getId();
        String idCard = "ID" + newId();
        LawCasePersonnel applicant = person(caseId, "APPLICANT", "张三", newId());
        applicant.setIdCard(idCard);
        applicant.setCreateUser("登记员");
        // The id card and create user reach the database only through this update, and the lookups
        // by id card and by create user below depend on them.
        personnelMapper.updateByPrimaryKeySelective(applicant);
        LawCasePersonnel respondent = person(caseId, "RESPONDENT", "李四", newId());
        LawCasePersonnel mediator = person(caseId, "MEDIATOR", "调解员甲", newId());

        // Three people were added (applicant, respondent, mediator), so the unfiltered list has
        // exactly three.
        assertEquals(3, api.getPersonList(caseId).getData().size());
        CasePersonReqDTO byType = new CasePersonReqDTO();
        byType.setCaseId(caseId);
        byType.setCaseUserType("RESPONDENT");
        assertEquals("李四", api.getPersonList(byType).getData().get(0).getName());
        assertEquals(caseId, api.getPersonListByIdCard(idCard).getData().get(0).getLawCaseId());
        assertEquals(lawCase.getCaseNo(), api.findLawCaseById(caseId).getData().getCaseNum());
        // A fresh id matches no case, and the API answers with null data rather than a failed
        // result.
        assertNull(api.findLawCaseById(newId()).getData());
        CommonIdReqDTO id = new CommonIdReqDTO();
        id.setId(caseId);
        assertEquals(mediator.getUserId(), api.getMediatorByRedistribution(id).getData().getUserId());
        // With a null second argument only the applicant carries this create user, giving one
        // match; passing the applicant's own user id as second argument is expected to give none.
        assertEquals(1, api.getPersonByCreateUser(caseId, null, "登记员").getData().size());
        assertEquals(0, api.getPersonByCreateUser(caseId, String.valueOf(applicant.getUserId()), "登记员").getData().size());

        // a file can be deleted by whoever uploaded it, and only when it is there
        jdbcTemplate.update("INSERT INTO law_attachment (object_id, file_id, personnel_id, status) VALUES (?, 'f9', ?, 0)",
                caseId, respondent.getUserId());
        // The new row's id is read as the table maximum, which holds only while no other insert
        // into law_attachment runs in between.
        long fileRow = jdbcTemplate.queryForObject("SELECT MAX(id) FROM law_attachment", Long.class);
        DelFileReqDTO del = new DelFileReqDTO();
        del.setCaseId(caseId);
        del.setId(fileRow);
        del.setFileId("f9");
        del.setUserId(respondent.getUserId());
        del.setRoles(Collections.emptyList());
        // The respondent is the uploader (personnel_id is his user id), so he may delete the file
        // even with an empty role list.
        assertTrue(api.checkDel(del).isSuccess());
        del.setUserId(applicant.getUserId());
        // The applicant neither uploaded the file nor holds a role, so the check throws with the
        // permission message instead of returning a failed result.
        assertEquals("对不起，您没有删除调解材料的权限", assertThrows(RuntimeException.class, () -> api.checkDel(del)).getMessage());
        del.setFileId("other");
        // The user is still the applicant, yet the expected message is the not-found one: a file
        // id that does not match the row is reported ahead of the permission question.
        assertEquals("查不到案件附件材料信息", assertThrows(RuntimeException.class, () -> api.checkDel(del)).getMessage());

        // Only the case id and the list with the respondent's user id are filled; the third
        // argument stays null.
        UserIdListReqDTO remove = new UserIdListReqDTO(caseId, Collections.singletonList(respondent.getUserId()), null);
        assertTrue(api.deleteByCaseUserType(remove).isSuccess());
        assertEquals(2, api.getPersonList(caseId).getData().size());
        // Removing the respondent also moves his uploaded attachment from status 0 to status 1.
        assertEquals(1, (int) jdbcTemplate.queryForObject("SELECT status FROM law_attachment WHERE id = ?", Integer.class, fileRow));
    }

    @Test
    void aPartyWithoutAccountDoesNotStopTheUploaderDeletingHisFile() {
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        lawCase.setCreatorId(newId());
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        long caseId = lawCase.getId();
        // The applicant has a null user id; the respondent's delete check below is still expected
        // to succeed.
        person(caseId, "APPLICANT", "张三", null);
        LawCasePersonnel respondent = person(caseId, "RESPONDENT", "李四", newId());
        jdbcTemplate.update("INSERT INTO law_attachment (object_id, file_id, personnel_id, status) VALUES (?, 'f9', ?, 0)",
                caseId, respondent.getUserId());
        DelFileReqDTO del = new DelFileReqDTO();
        del.setCaseId(caseId);
        del.setId(jdbcTemplate.queryForObject("SELECT MAX(id) FROM law_attachment", Long.class));
        del.setFileId("f9");
        del.setUserId(respondent.getUserId());
        del.setRoles(Collections.emptyList());

        assertTrue(api(LawCasePersonnelApi.class).checkDel(del).isSuccess());
    }

    @Test
    void onlyTheMediatorInvitesHelpersUpToTheAllowedNumber() {
        LawCasePersonnelApi api = api(LawCasePersonnelApi.class);
        long orgId = newId();
        long mediatorId = newId();
        LawCase lawCase = lawCase(CaseStatusEnum.START_MEDIATION_LOOK_CASE);
        lawCase.setOrgId(orgId);
        lawCase.setMediatorId(mediatorId);
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        long caseId = lawCase.getId();
        person(caseId, "APPLICANT", "张三", newId());
        long helper = helper(orgId, "协助甲");
        long other = helper(orgId, "协助乙");
        // The dictionary sets the allowed helpers per invitation to 1, so a two-helper request
        // fails and the message embeds that number.
        dictionary("mediatorHelpCount", "1");
        dictionary("odrUrl", "http://odr");
        // Each template carries a #name# placeholder; the invite, the repeat and the empty-list
        // call below leave three progress rows matching START_%MEDIATOR_HELP%.
        dictionary("START_INVITE_MEDIATOR_HELP", "邀请#name#协助");
        dictionary("START_INVITE_MEDIATOR_HELP_AGAIN", "再次邀请#name#协助");
        dictionary("START_CANCEL_MEDIATOR_HELP", "取消#name#协助");
        OperatorReqDTO mediator = new OperatorReqDTO();
        mediator.setOperatorId(mediatorId);
        mediator.setOperatorName("调解员甲");
        OperatorReqDTO stranger = new OperatorReqDTO();
        stranger.setOperatorId(newId());

        UserIdListReqDTO one = new UserIdListReqDTO(caseId, Collections.singletonList(helper), null);
        // An operator whose id is not the case's mediator id is refused with an exception.
        assertEquals("对不起,您暂时无权限操作", assertThrows(RuntimeException.class, () -> api.inviteMediatorHelp(one, stranger)).getMessage());
        UserIdListReqDTO two = new UserIdListReqDTO(caseId, Arrays.asList(helper, other), null);
        assertEquals("邀请数超过1，请重新选择", assertThrows(RuntimeException.class, () -> api.inviteMediatorHelp(two, mediator)).getMessage());

        assertTrue(api.inviteMediatorHelp(one, mediator).isSuccess());
        assertEquals(1, helpers(caseId));
        // The phone is rebuilt the way helper() stored it: an id of 12345678901 gives 12345678901
        // % 100000000 = 45678901 and the phone 13845678901.
        assertEquals(1, sms("138" + helper % 100000000L));
        // inviting the same helper again adds nobody and reminds him
        assertTrue(api.inviteMediatorHelp(one, mediator).isSuccess());
        assertEquals(1, helpers(caseId));
        assertEquals(2, sms("138" + helper % 100000000L));
        // An empty list is not a no-op: it cancels the helper already invited and leaves no live
        // helper row.
        assertTrue(api.inviteMediatorHelp(new UserIdListReqDTO(caseId, Collections.emptyList(), null), mediator).isSuccess());
        assertEquals(0, helpers(caseId));
        assertEquals(3, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_progress WHERE subject_id = ?"
                + " AND progress_status LIKE 'START_%MEDIATOR_HELP%'", Integer.class, caseId));
    }

    /**
     * Adds a user of the given organisation whose phone is derived from his id, so sms() can find
     * what was sent to him.
     */
    private long helper(long orgId, String name) {
        long id = newId();
        jdbcTemplate.update("INSERT INTO user_user (id, user_name, mobile_phone, org_id) VALUES (?, ?, ?, ?)",
                id, name, "138" + id % 100000000L, orgId);
        return id;
    }

    /**
     * Counts only live helper rows (status 0), so a cancelled helper drops out.
     */
    private int helpers(long caseId) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM law_case_personnel WHERE law_case_id = ?"
                + " AND case_user_type = 'MEDIATOR_HELP' AND status = 0", Integer.class, caseId);
    }

    /**
     * Counts only invitation messages to the phone, so other templates sent to the same number are
     * ignored.
     */
    private int sms(String phone) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM message_sms WHERE phone = ? AND template_id = 'INVITE_MEDIATOR_HELP'",
                Integer.class, phone);
    }
}

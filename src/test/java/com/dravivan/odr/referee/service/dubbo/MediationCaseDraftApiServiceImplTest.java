/*
 * Runs the draft-case API end to end against the database. A draft is saved, then saved again
 * under its own id with a different personnel list, counted by creator next to hand-inserted
 * cases, and finally deleted, first by a role that is refused and then by one that is allowed.
 * Each assertion reads the tables directly through jdbcTemplate, so it checks the rows the service
 * wrote. All steps share one case id and one creator id, and they must run in this order because
 * later counts depend on rows left by earlier steps.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.MediationCaseDraftApi;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseDraftDelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseNumResDTO;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class MediationCaseDraftApiServiceImplTest extends CaseTest {

    @Test
    void savesEditsCountsAndDeletesADraft() {
        MediationCaseDraftApi api = api(MediationCaseDraftApi.class);
        long creatorId = newId();
        MediationCaseReqDTO draft = draft(creatorId, user("张三", "f1"), user("李四", null));
        // A draft with no id creates a new case. The checks then expect status 2 with org_confirm
        // 0, one personnel row per user, and one attachment for the only user given an agent file,
        // signed GENERAL_AGENT_AUTHORIZE_PROXY.
        long caseId = api.saveMediationCaseDraft(draft).getData();
        assertEquals(1, count("SELECT COUNT(*) FROM law_case WHERE id = ? AND status = 2 AND org_confirm = 0", caseId));
        assertEquals(2, count("SELECT COUNT(*) FROM law_case_personnel WHERE law_case_id = ?", caseId));
        assertEquals("GENERAL_AGENT_AUTHORIZE_PROXY", jdbcTemplate.queryForObject(
                "SELECT sign FROM law_attachment WHERE object_id = ? AND file_id = 'f1'", String.class, caseId));

        // editing replaces the people and files of the draft
        draft.setId(caseId);
        draft.setPersonnelList(Collections.singletonList(user("王五", null)));
        assertEquals(caseId, api.saveMediationCaseDraft(draft).getData());
        assertEquals(1, count("SELECT COUNT(*) FROM law_case_personnel WHERE law_case_id = ?", caseId));
        // The replacement user has no agent file, so zero attachments means the old f1 row was
        // removed along with the old people.
        assertEquals(0, count("SELECT COUNT(*) FROM law_attachment WHERE object_id = ?", caseId));

        // With the draft at status 2, the creator now has cases with statuses 2, 0, 3 and 3. The
        // expected counts are submit 1, draft 1 and trash 2, so both status-3 rows count as trash.
        jdbcTemplate.update("INSERT INTO law_case (creator_id, status) VALUES (?, 0), (?, 3), (?, 3)", creatorId, creatorId, creatorId);
        CaseNumResDTO nums = api.queryCaseNumByCreatorId(creatorId).getData();
        assertEquals(Arrays.asList(1, 1, 2), Arrays.asList(nums.getSubmitNum(), nums.getDraftNum(), nums.getTrashNum()));

        MediationCaseDraftDelReqDTO del = new MediationCaseDraftDelReqDTO();
        del.setCaseId(caseId);
        del.setRoles(Collections.singletonList("COMMON"));
        // The refusal depends only on the role list. The case stays in place, which is why the
        // same request can succeed after the role changes.
        assertEquals("无权删除草稿案件", assertThrows(RuntimeException.class, () -> api.deleteMediationCaseDraft(del)).getMessage());
        del.setRoles(Collections.singletonList("DISPUTE_REGISTRAR"));
        assertTrue(api.deleteMediationCaseDraft(del).isSuccess());
        // Deleting a draft removes its personnel rows as well as the case row.
        assertEquals(0, count("SELECT COUNT(*) FROM law_case WHERE id = ?", caseId));
        assertEquals(0, count("SELECT COUNT(*) FROM law_case_personnel WHERE law_case_id = ?", caseId));
        // a case that is no draft is not found
        assertEquals("案件信息查不到", assertThrows(RuntimeException.class, () -> api.deleteMediationCaseDraft(del)).getMessage());
    }

    /**
     * Builds a draft with a fixed dispute type and creator name. Its id is left unset, so saving
     * it creates a case.
     */
    private MediationCaseReqDTO draft(long creatorId, MediationCaseUserReqDTO... users) {
        MediationCaseReqDTO draft = new MediationCaseReqDTO();
        draft.setDisputeType("合同纠纷");
        draft.setCreatorId(creatorId);
        draft.setCreateUser("登记员");
        draft.setPersonnelList(Arrays.asList(users));
        return draft;
    }

    /**
     * The agent file name is set only when a file id is given, so a null id yields a user with no
     * attachment.
     */
    private static MediationCaseUserReqDTO user(String name, String agentFileId) {
        MediationCaseUserReqDTO user = new MediationCaseUserReqDTO();
        user.setUserId(newId());
        user.setUserName(name);
        user.setCaseUserType("APPLICANT");
        user.setAgentFileId(agentFileId);
        user.setAgentFileName(agentFileId == null ? null : "委托书.pdf");
        return user;
    }

    /**
     * Runs a count query with a single bind argument.
     */
    private int count(String sql, Object arg) {
        return jdbcTemplate.queryForObject(sql, Integer.class, arg);
    }
}

/*
 * Runs the existing-evidence deposit task once over pending deposit file relations and checks what
 * it stored for each row. Six rows are set up for two users of one case: two rows with the same
 * file name, one sharing a stored file with another, one empty file, one file id no stored file
 * has, and one row already at three retries. After the run, the mediator's rows must carry deposit
 * ids, and the uploads recorded by the ExistingEvidenceStubController are filtered by the
 * mediator's folder. The clerk's rows must get no deposit id, and their message and retry count
 * are checked through assertFailed.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.request.FileInfoRequestDTO;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.RefereeExistingEvidenceTaskApi;
import com.dravivan.odr.referee.dao.mapper.DepositFileRelationMapper;
import com.dravivan.odr.referee.domain.entity.DepositFileRelation;
import com.dravivan.stub.endpoint.ExistingEvidenceStubController;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

public class RefereeExistingEvidenceTaskApiServiceImplTest extends MeetingRoomTest {

    @Resource
    private DepositFileRelationMapper depositMapper;

    @Resource
    private FileStorageApi fileStorageApi;

    @Resource
    private ExistingEvidenceStubController platform;

    @Test
    void depositsPendingFilesRenamingRepeatedNamesCopyingDepositedOnesAndCountingFailures() {
        // Inserts the dictionary code only when no row with it exists yet, so repeated runs
        // against the same database keep a single row.
        jdbcTemplate.update("INSERT INTO user_dictionary (code, value) SELECT 'CZ_THIRD_PARTY_SJSODR', 'sjsodr' FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM user_dictionary WHERE code = 'CZ_THIRD_PARTY_SJSODR')");
        long mediator = newId();
        long clerk = newId();
        // the task asks CaseExistingEvidenceApi for each user's token: the platform's token of the user's phone
        String mediatorPhone = "139" + mediator % 100_000_000L;
        // Phone numbers are built from the last eight digits of the id, e.g. id 1234567890123
        // gives 67890123 and so "13767890123"; the expected upload folder later starts with
        // "token" plus this phone.
        String clerkPhone = "137" + clerk % 100_000_000L;
        jdbcTemplate.update("INSERT INTO user_user (id, user_name, mobile_phone) VALUES (?, '张三', ?), (?, '李四', ?)",
                mediator, mediatorPhone, clerk, clerkPhone);
        String caseNo = "C" + newId();
        // a base name that holds "_" itself
        String name = "a_b_" + caseNo + "_张三_证据1.pdf";
        // This stored file, with content "甲", backs both first and copy, so the second of them
        // meets a file that has already been deposited.
        String file = store("a.pdf", "甲");
        DepositFileRelation first = relation(mediator, caseNo, "LAW_CASE_TYPE", file, name, 0L);
        DepositFileRelation copy = relation(mediator, caseNo, "LAW_CASE_TYPE", file, "b_" + caseNo + "_张三_证据1.pdf", 0L);
        // Same file name as first but a different stored file; this is the pair whose naming the
        // assertions below check.
        DepositFileRelation sameName = relation(mediator, caseNo, "LAW_CASE_TYPE", store("c.pdf", "乙"), name, 0L);
        // Storing an empty string saves zero bytes, the case expected to fail with "文件为空".
        DepositFileRelation empty = relation(clerk, caseNo, "DOSSIER_TYPE", store("d.pdf", ""), "d_" + caseNo + "_李四_卷1.pdf", 0L);
        // No stored file has this id; starting at retry 1, the row is expected to end at 2 with
        // "文件不存在".
        DepositFileRelation missing = relation(clerk, caseNo, "DOSSIER_TYPE", "none" + newId(), "e_" + caseNo + "_李四_卷1.pdf", 1L);
        // Starts at retry count 3 and is expected to keep 3 with no message, so it is not tried
        // again.
        DepositFileRelation givenUp = relation(clerk, caseNo, "DOSSIER_TYPE", store("f.pdf", "丙"), "f_" + caseNo + "_李四_卷1.pdf", 3L);

        assertTrue(api(RefereeExistingEvidenceTaskApi.class, 30_000).queryExistingEvidenceTask().getData());

        // the first of two same-named files of a user is renamed after their count, the second keeps its name
        first = depositMapper.selectByPrimaryKey(first.getId());
        sameName = depositMapper.selectByPrimaryKey(sameName.getId());
        assertEquals(name.replace("证据1", "证据2"), first.getFileName());
        assertEquals(name, sameName.getFileName());
        // Both deposited rows need a file id and a group id from the platform, and no failure
        // message.
        for (DepositFileRelation deposited : Arrays.asList(first, sameName)) {
            assertNotNull(deposited.getDepositFileId());
            assertNotNull(deposited.getDepositGroupId());
            assertNull(deposited.getDepositMsg());
        }
        // a file deposited before is copied on the platform and the copy's id kept
        copy = depositMapper.selectByPrimaryKey(copy.getId());
        // The copy gets its own platform file id but stays in the same group as the row it was
        // copied from.
        assertNotEquals(first.getDepositFileId(), copy.getDepositFileId());
        assertEquals(first.getDepositGroupId(), copy.getDepositGroupId());
        // Keeps only the uploads into the mediator's case folder, named "token" + phone + "/" +
        // caseNo + "_调解材料", and sorts their file names so the order of uploads does not matter.
        List<String> kept = platform.getReceived().stream()
                .filter(upload -> upload.getString("folder").equals("token" + mediatorPhone + "/" + caseNo + "_调解材料"))
                .map(upload -> upload.getString("fileName")).sorted().collect(Collectors.toList());
        // Three uploads are expected: one under the original name and two under first's new name,
        // since the copy keeps first's file name; "证据1" sorts before "证据2".
        assertEquals(Arrays.asList(name, first.getFileName(), first.getFileName()), kept);

        // failures are counted and told; a file tried as often as allowed is left alone
        assertFailed(empty, "文件为空", 1L);
        assertFailed(missing, "文件不存在", 2L);
        assertFailed(givenUp, null, 3L);
        // None of the clerk's rows reached the platform, because each of them failed or was
        // skipped.
        assertTrue(platform.getReceived().stream().noneMatch(upload -> upload.getString("folder").startsWith("token" + clerkPhone)));
    }

    /**
     * Reloads the row and checks that it was not deposited; a null message is compared as well,
     * which is how the row left alone is told apart from the failed ones.
     */
    private void assertFailed(DepositFileRelation relation, String message, Long retryTimes) {
        DepositFileRelation stored = depositMapper.selectByPrimaryKey(relation.getId());
        assertNull(stored.getDepositFileId());
        assertEquals(message, stored.getDepositMsg());
        assertEquals(retryTimes, stored.getRetryTimes());
    }

    /**
     * Saves the content as UTF-8 bytes through FileStorageApi and returns the new file id, which
     * is used as the relation's att file id.
     */
    private String store(String fileName, String content) {
        return fileStorageApi.save(new FileInfoRequestDTO(fileName, content.getBytes(StandardCharsets.UTF_8))).getData()
                .getFileId();
    }

    /**
     * Inserts a pending relation with status 0; the caller later reloads it by the id the mapper
     * filled in, so the entity must be returned after the insert.
     */
    private DepositFileRelation relation(long userId, String caseNo, String subjectType, String attFileId, String fileName,
            Long retryTimes) {
        DepositFileRelation relation = new DepositFileRelation();
        relation.setUserId(userId);
        relation.setCaseNo(caseNo);
        relation.setSubjectType(subjectType);
        relation.setAttFileId(attFileId);
        relation.setFileName(fileName);
        relation.setRetryTimes(retryTimes);
        relation.setStatus(0);
        depositMapper.insertSelective(relation);
        return relation;
    }
}

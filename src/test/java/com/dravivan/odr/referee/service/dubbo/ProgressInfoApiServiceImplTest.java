/*
 * Adds progress records through ProgressInfoApi and reads them back by subject id and subject
 * type, optionally narrowed by a list of remarks. A random subject id keeps rows from other runs
 * out of the results, and its negation gives a subject that cannot have any.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.ProgressInfoApi;
import com.dravivan.odr.referee.dto.requestdto.ProgressAddReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ProgressQueryReqDTO;
import com.dravivan.odr.referee.dto.responsedto.ProgressQueryResDTO;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;

class ProgressInfoApiServiceImplTest extends DubboApiTest {

    @Test
    void addsProgressAndListsASubjectsProgressFilteredByRemark() {
        ProgressInfoApi api = api(ProgressInfoApi.class);
        long subjectId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 2_000_000_000L);
        Long first = api.addEnvAppraisaProgress(progress(subjectId, "ENV", "受理", "r1")).getData().getId();
        Long second = api.addEnvAppraisaProgress(progress(subjectId, "ENV", "鉴定", "r2")).getData().getId();
        // This row shares the subject id but has another subject type and remark r1. It cannot
        // match the r2 remark filter below.
        api.addEnvAppraisaProgress(progress(subjectId, "OTHER", "别的主体", "r1"));
        assertNotNull(first);

        List<ProgressQueryResDTO> all = api.queryEnvAppraisaProgress(query(subjectId, "ENV", null)).getData();
        // Records come back in the order they were added, with every field set by the builder read
        // back on the first.
        assertEquals(Arrays.asList(first, second), Arrays.asList(all.get(0).getId(), all.get(1).getId()));
        ProgressQueryResDTO row = all.get(0);
        assertEquals("受理", row.getProgressContent());
        assertEquals("ENV_STATUS", row.getProgressStatus());
        assertEquals("{\"k\":1}", row.getProgressJson());
        assertEquals(7L, row.getCreateUserId());
        assertEquals("r1", row.getRemark());

        // Any listed remark matches; r9 matches nothing, so only the second record is returned.
        List<ProgressQueryResDTO> byRemark = api.queryEnvAppraisaProgress(query(subjectId, "ENV", Arrays.asList("r2", "r9"))).getData();
        assertEquals(1, byRemark.size());
        assertEquals(second, byRemark.get(0).getId());
        // a subject without progress gets an empty list, not null
        assertTrue(api.queryEnvAppraisaProgress(query(-subjectId, "ENV", null)).getData().isEmpty());
    }

    /**
     * Fixed status, JSON and creator 7 are set here so the read-back assertions can compare
     * against known values.
     */
    private static ProgressAddReqDTO progress(long subjectId, String type, String content, String remark) {
        ProgressAddReqDTO reqDTO = new ProgressAddReqDTO();
        reqDTO.setSubjectId(subjectId);
        reqDTO.setSubjectType(type);
        reqDTO.setSubjectName("鉴定" + subjectId);
        reqDTO.setProgressStatus("ENV_STATUS");
        reqDTO.setProgressContent(content);
        reqDTO.setProgressJson("{\"k\":1}");
        reqDTO.setCreateUserId(7L);
        reqDTO.setRemark(remark);
        return reqDTO;
    }

    private static ProgressQueryReqDTO query(long subjectId, String type, List<String> remarkIds) {
        ProgressQueryReqDTO reqDTO = new ProgressQueryReqDTO();
        reqDTO.setSubjectId(subjectId);
        reqDTO.setSubjectType(type);
        reqDTO.setRemarkIds(remarkIds);
        return reqDTO;
    }
}

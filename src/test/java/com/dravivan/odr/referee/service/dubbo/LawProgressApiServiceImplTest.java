/*
 * Checks that a case's latest progress is its newest live LAW_CASE_TYPE entry by creation time.
 * Entries of another subject type and deleted entries are skipped. A subject with no entries gives
 * a failed result carrying a message.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.LawProgressApi;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.entity.LawProgress;

import java.sql.Timestamp;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class LawProgressApiServiceImplTest extends DubboApiTest {

    @Resource
    private LawProgressMapper lawProgressMapper;

    @Test
    void givesTheLatestCaseProgressOrAnErrorWhenThereIsNone() {
        // A random subject id of at least 1,000,000,000 keeps these rows apart; the upper bound is
        // exclusive, so subjectId + 1 below cannot overflow.
        long subjectId = ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE);
        progress(subjectId, "LAW_CASE_TYPE", "已申请", "2030-01-01 08:00:00");
        progress(subjectId, "LAW_CASE_TYPE", "调解中", "2030-01-02 08:00:00");
        // Inserted last among the case entries but dated earliest, this entry shows that the
        // choice goes by creation time, not by insertion order.
        progress(subjectId, "LAW_CASE_TYPE", "更早的记录", "2029-12-31 08:00:00");
        // a later entry of another subject type (the dossier) is not the case's progress
        progress(subjectId, "DOSSIER_TYPE", "卷宗已提交", "2030-01-03 08:00:00");
        // nor is a later deleted one
        LawProgress deleted = progress(subjectId, "LAW_CASE_TYPE", "已删除", "2030-01-04 08:00:00");
        deleted.setStatus(1);
        lawProgressMapper.updateByPrimaryKeySelective(deleted);

        LawProgressApi api = api(LawProgressApi.class);
        // Once the dossier entry and the deleted one are left out, the second entry is the newest.
        assertEquals("调解中", api.getlatestProgress(subjectId).getData());

        DubboResult<String> none = api.getlatestProgress(subjectId + 1);
        assertFalse(none.isSuccess());
        assertEquals("获取进度失败", none.getMessage());
    }

    /**
     * Saves a progress entry and returns it with the id the mapper fills in, so the caller can
     * update it afterwards.
     */
    private LawProgress progress(long subjectId, String subjectType, String content, String time) {
        LawProgress progress = new LawProgress();
        progress.setSubjectId(subjectId);
        progress.setSubjectType(subjectType);
        progress.setProgressContent(content);
        progress.setCreateTime(Timestamp.valueOf(time));
        lawProgressMapper.insertSelective(progress);
        return progress;
    }
}

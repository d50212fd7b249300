/*
 * Test base that inserts case rows, case personnel, progress entries and user dictionary entries
 * straight through mappers and JDBC, then lets tests call the running APIs over Dubbo as a chosen
 * app. Each insert helper fills the fields a live row needs, with status 0, and writes one row;
 * dictionary also clears the cached value in Redis so the service reads the new one.
 */
package com.dravivan.odr.referee;

import com.alibaba.dubbo.rpc.RpcContext;
import com.dravivan.framework.dubbo.AppNameFilter;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Puts in cases, their people and progress, and dictionary entries for the tests of the case APIs.
 */
public abstract class CaseTest extends DubboApiTest {

    @Resource
    protected LawCaseMapper lawCaseMapper;

    @Resource
    protected LawCasePersonnelMapper personnelMapper;

    @Resource
    protected LawProgressMapper progressMapper;

    @Resource
    protected JdbcTemplate jdbcTemplate;

    @Resource
    private RedisService redisService;

    protected static long newId() {
        // Random ids between 1,000,000,000 inclusive and 9,000,000,000 exclusive keep the rows of
        // one run apart from other data; duplicates are unlikely but not ruled out.
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    }

    /** A case in use, in the given status and its progress. */
    protected LawCase lawCase(CaseStatusEnum status) {
        LawCase lawCase = new LawCase();
        lawCase.setCaseNo("案" + newId());
        lawCase.setLawCaseStatus(status.name());
        // The stored progress is derived from the status through CaseStatusEnum, so the two
        // columns agree.
        lawCase.setCaseProgress(CaseStatusEnum.getCaseProgressEnum(status));
        lawCase.setStatus(0);
        lawCaseMapper.insertSelective(lawCase);
        return lawCase;
    }

    protected LawCasePersonnel person(Long caseId, String caseUserType, String name, Long userId) {
        LawCasePersonnel person = new LawCasePersonnel();
        person.setLawCaseId(caseId);
        person.setCaseUserType(caseUserType);
        person.setUserName(name);
        person.setUserId(userId);
        person.setStatus(0);
        personnelMapper.insertSelective(person);
        return person;
    }

    protected void progress(Long caseId, String status, String content) {
        LawProgress progress = new LawProgress();
        progress.setSubjectId(caseId);
        // The subject type matches the name of SubjectTypeEnum.LAW_CASE_TYPE, tying the progress
        // entry to the case id.
        progress.setSubjectType("LAW_CASE_TYPE");
        progress.setProgressStatus(status);
        progress.setProgressContent(content);
        progress.setStatus(0);
        progressMapper.insertSelective(progress);
    }

    /** Sets a dictionary entry of the user stand-in and drops its cached value. */
    protected void dictionary(String code, String value) {
        // Deleting first leaves a single row for the code, and dropping the Redis entry afterwards
        // stops a cached value from hiding the new one.
        jdbcTemplate.update("DELETE FROM user_dictionary WHERE code = ?", code);
        jdbcTemplate.update("INSERT INTO user_dictionary (code, name, value) VALUES (?, ?, ?)", code, code, value);
        redisService.delete(RefereeRedisKeyEnum.DICTIONARY, code);
    }

    /** Makes one call over Dubbo as the given app (tenant). */
    protected static <T> T as(String appName, Supplier<T> call) {
        // The app name is attached to the RPC context before the call is made, so that call
        // carries it.
        RpcContext.getContext().setAttachment(AppNameFilter.APP_NAME, appName);
        return call.get();
    }
}

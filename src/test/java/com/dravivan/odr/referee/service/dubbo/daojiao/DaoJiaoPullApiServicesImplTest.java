/*
 * Tests the DaoJiao pull API over Dubbo. A login link is built for a user inserted into user_user,
 * and a detail link for a case inserted into daojiao_case; both point at the stub's judge pages.
 * Unknown users fail with an exception, while a user without a phone and an unknown case come back
 * as unsuccessful results.
 */
package com.dravivan.odr.referee.service.dubbo.daojiao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.daojiao.DaoJiaoPullApi;
import com.dravivan.odr.user.api.common.enums.CTypeEnums;

import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class DaoJiaoPullApiServicesImplTest extends DubboApiTest {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Test
    void logsAUserInWithTheirSignedPhoneButNotAnUnknownUserOrOneWithoutPhone() {
        // The suffix can have fewer than eight digits; a remainder of 1234 gives "1391234".
        String phone = "139" + System.nanoTime() % 100_000_000;
        long userId = user(phone);
        DaoJiaoPullApi api = api(DaoJiaoPullApi.class);

        DubboResult<String> login = api.loginDaoJiao(userId, CTypeEnums.PC);
        assertTrue(login.isSuccess(), login.getMessage());
        // The link carries the phone as uId and a 32-digit lowercase hex token.
        assertTrue(login.getData().matches("http://127\\.0\\.0\\.1:\\d+/stub/daojiao/judge/login\\?uId=" + phone
                + "&token=[0-9a-f]{32}"), login.getData());

        DubboBusinessException unknown = assertThrows(DubboBusinessException.class, () -> api.loginDaoJiao(-userId, CTypeEnums.PC));
        assertEquals("用户不存在", unknown.getMessage());

        // A user who exists but has no phone fails signing and gets a failed result, not the
        // exception an unknown user gets.
        DubboResult<String> noPhone = api.loginDaoJiao(user(null), CTypeEnums.APP);
        assertFalse(noPhone.isSuccess());
        assertEquals("签名校验失败", noPhone.getMessage());
    }

    @Test
    void givesThePageOfACaseThePlatformKeepsAndAnErrorForAnotherCase() {
        // "DJ" plus twelve UUID characters keeps the case id unique between runs.
        String caseId = "DJ" + UUID.randomUUID().toString().substring(0, 12);
        jdbcTemplate.update("INSERT INTO daojiao_case (case_id, case_name) VALUES (?, '追尾事故')", caseId);
        DaoJiaoPullApi api = api(DaoJiaoPullApi.class);

        assertTrue(api.getCaseDetailPage(caseId, CTypeEnums.PC).getData().endsWith("/stub/daojiao/judge/caseDetail?caseId=" + caseId));
        DubboResult<String> missing = api.getCaseDetailPage(caseId + "x", CTypeEnums.PC);
        assertFalse(missing.isSuccess());
        assertEquals("案件不存在", missing.getMessage());
    }

    /**
     * Returns the highest user id, which is this insert's id only while no other insert happens
     * between the statements.
     */
    private long user(String phone) {
        jdbcTemplate.update("INSERT INTO user_user (user_name, mobile_phone) VALUES ('道交用户', ?)", phone);
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_user", Long.class);
    }
}

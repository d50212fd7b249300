/*
 * Exercises the Ali dispute push through a Dubbo reference built by hand and pointed straight at
 * the local provider. Each case is a base-class case whose origin and street are rewritten; people
 * and progress are then added. A push is made under a chosen app name. What reached the platform
 * is read from the stub controller's received list, keeping the entries whose disputeCode equals
 * the case id. area makes a street whose remark the push sends as the oid.
 */
package com.dravivan.odr.referee.service.dubbo.ali;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.enums.AliCaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.stub.endpoint.AliDisputeStubController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

class AliApiServiceImplTest extends CaseTest {

    /**
     * App name under which pushes reach the platform.
     */
    private static final String ZHENGZHOU = "zhengzhouodr";

    @Resource
    private AliDisputeStubController aliPlatform;

    /**
     * Port of the running Dubbo provider, used to build the direct URL in push.
     */
    @Value("${dubbo.protocol.port}")
    private int port;

    @Test
    void pushesACaseWithItsPeopleProgressAndTheThirdPartyAreaOfItsStreet() {
        String street = area("3501");
        // The origin has three dash-separated parts, "ALI<id>", "2" and "3".
        long caseId = aliCase("ALI" + newId() + "-2-3", street);
        person(caseId, "APPLICANT", "甲", null);
        person(caseId, "RESPONDENT", "乙", null);
        progress(caseId, "APPLY_SUBMIT", "已提交");
        progress(caseId, "SUCCESS_MEDIATION", "调解成功");

        push(ZHENGZHOU, caseId, AliCaseStatusEnum.SUCCESS);
        List<JSONObject> pushed = pushed(caseId);
        assertEquals(1, pushed.size());
        assertEquals("调解成功", pushed.get(0).getString("status"));
        // The oid is the street's remark, 3501, read as a number.
        assertEquals(3501, pushed.get(0).getIntValue("oid"));
        assertEquals(Arrays.asList("甲", "乙"), pushed.get(0).getJSONArray("person").stream()
                .map(p -> ((Map<?, ?>) p).get("name")).collect(Collectors.toList()));
        // Progress texts arrive in the order they were added.
        assertEquals(Arrays.asList("已提交", "调解成功"), pushed.get(0).getJSONArray("progress").toJavaList(String.class));

        // only the zhengzhouodr app pushes, and an Ali case number needs three parts
        push("huaianodr", caseId, AliCaseStatusEnum.FAILURE);
        long badOrigin = aliCase("ALI-1", street);
        push(ZHENGZHOU, badOrigin, AliCaseStatusEnum.FAILURE);
        // The huaianodr push and the two-part origin added nothing: the first case still has one
        // entry and the second has none.
        assertEquals(1, pushed(caseId).size());
        assertTrue(pushed(badOrigin).isEmpty());
    }

    @Test
    void aCaseWithoutStreetGoesToTheDefaultAreaAndAnUnconfiguredStreetOrMissingCaseIsRefused() {
        // "COURT" with no street code still pushes; the oid is the default 3488.
        long noStreet = aliCase("COURT", null);
        push(ZHENGZHOU, noStreet, AliCaseStatusEnum.FAILURE);
        assertEquals(3488, pushed(noStreet).get(0).getIntValue("oid"));
        assertEquals("调解失败", pushed(noStreet).get(0).getString("status"));

        // a street whose remark is blank has no third-party area
        long unconfigured = aliCase("COURT", area(" "));
        assertEquals("没有配置第3方的地区code", assertThrows(DubboBusinessException.class,
                () -> push(ZHENGZHOU, unconfigured, AliCaseStatusEnum.FAILURE)).getMessage());
        assertEquals("案件不存在", assertThrows(DubboBusinessException.class,
                () -> push(ZHENGZHOU, -noStreet, AliCaseStatusEnum.FAILURE)).getMessage());
    }

    /** Pushes as the app, waiting for the platform's answer longer than Dubbo's default second. */
    private void push(String appName, long caseId, AliCaseStatusEnum status) {
        ReferenceConfig<AliApiService> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("referee-test"));
        reference.setInterface(AliApiService.class);
        reference.setUrl("dubbo://127.0.0.1:" + port);
        reference.setTimeout(10_000);
        AliApiService api = reference.get();
        // disputePush returns nothing, so the block returns null to fit the value-returning form
        // that as takes.
        as(appName, () -> {
            api.disputePush(caseId, status);
            return null;
        });
    }

    /** A street of the default district whose remark is the third-party area id. */
    private String area(String remark) {
        // Six digits come from the fresh id, for example 12345678 % 1_000_000 = 345678, giving
        // "410102345678". A delete comes first because the modulo can repeat a code left by an
        // earlier run.
        String code = "410102" + String.format("%06d", newId() % 1_000_000);
        jdbcTemplate.update("DELETE FROM areas_area WHERE code = ?", code);
        jdbcTemplate.update("INSERT INTO areas_area (code, name, parent_code, level, remark) VALUES (?, '街道', '410102000000', 4, ?)",
                code, remark);
        return code;
    }

    private long aliCase(String origin, String streetCode) {
        LawCase lawCase = lawCase(CaseStatusEnum.SUCCESS_MEDIATION);
        lawCase.setOrigin(origin);
        lawCase.setStreetCode(streetCode);
        // A street name is set only alongside a street code, so the street-less case has neither.
        lawCase.setStreetName(streetCode == null ? null : "街道");
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        return lawCase.getId();
    }

    private List<JSONObject> pushed(long caseId) {
        return aliPlatform.getReceived().stream().filter(r -> String.valueOf(caseId).equals(r.getString("disputeCode")))
                .collect(Collectors.toList());
    }
}

/*
 * Checks the push of organisations, mediators and closed cases to an external court platform,
 * reached over a web service whose address, secret and account come from THIRD_COURT dictionary
 * settings. The test seeds rows with jdbcTemplate and runs thirdCourtDataPush. It then reads the
 * calls recorded by the platform endpoint in the test's own web server and the links written to
 * third_court_platform. The mediator call carries its organisation's platform id and the case call
 * its mediator's, so a mediator of an unlinked organisation gets no link. A second push resends
 * only what the platform refused.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.api.ThirdCourtTaskApi;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.SaveMediatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveOrganizationReqDTO;
import com.dravivan.stub.endpoint.SmartcourtStubController;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

class ThirdCourtTaskApiServiceImplTest extends MeetingRoomTest {

    /**
     * Records every call it receives, as an operation name plus its fields.
     */
    @Resource
    private SmartcourtStubController platform;

    @Resource
    private RedisService redisService;

    /**
     * Port of the test's web server, where the platform endpoint listens.
     */
    @Value("${server.port}")
    private int webPort;

    /**
     * Key the endpoint expects; the same value is stored as the secret setting.
     */
    @Value("${stub.smartcourt.secret-key}")
    private String secretKey;

    @Test
    void pushesCompleteOrganisationsTheirMediatorsAndClosedCasesToTheCourtPlatformOnce() {
        ThirdCourtTaskApi api = api(ThirdCourtTaskApi.class, 30_000);
        // without the platform's settings nothing is pushed, and a push of its own reaches no platform
        jdbcTemplate.update("DELETE FROM user_dictionary WHERE parent_code = 'THIRD_COURT'");
        // With the settings gone the push reports false.
        assertFalse(api.thirdCourtDataPush().getData());
        assertEquals("请求第三方法院组织信息为空", assertThrows(DubboBusinessException.class,
                () -> api.saveOrganization(new SaveOrganizationReqDTO())).getMessage());

        // Points the push at the endpoint's WSDL on this server.
        setting("ZALTANEX_URL", "http://127.0.0.1:" + webPort + "/stub/smartcourt?wsdl");
        setting("ZALTANEX_SECREKEY", secretKey);
        setting("ZALTANEX_ACCOUT", "odr");
        // A four-digit court code from 1000 to 9999: id 12345 gives 1000 + 12345 % 9000 = 1000 +
        // 3345 = 4345. Every organisation of this run carries it, and thirdId checks links against
        // it.
        String code = String.valueOf(1000 + newId() % 9000);
        // A complete organisation, one without a phone that is never sent, and one without a name
        // that is sent but refused.
        long org = org("调委会" + code, code, "027" + newId());
        long unpushed = org("缺电话调委会", code, null);
        String noNamePhone = "027" + newId();
        long noName = org(null, code, noNamePhone);
        // Id numbers are 17 fixed digits plus one from the id. The mediator without a working
        // address is not linked, and neither is the one under the unpushed organisation.
        long mediator = mediator(org, "42010219800101123" + (newId() % 10), true);
        long noAddress = mediator(org, "42010219800101124" + (newId() % 10), false);
        long otherOrg = mediator(unpushed, "42010219800101125" + (newId() % 10), true);
        // A closed case with two parties and a signed no-dissent document, and one with a single
        // party and no such document, which gets no link.
        MediationMeetingRoom closed = closedCase(mediator, "APPLICANT", "RESPONDENT");
        jdbcTemplate.update("INSERT INTO document_confirm (object_id, doc_type, confirm) VALUES (?, 'NO_DISSENT_MEDIATION_SCHEME',"
                + " 'SIGN_YES')", closed.getId());
        MediationMeetingRoom oneParty = closedCase(mediator, "APPLICANT");

        assertTrue(api.thirdCourtDataPush().getData());

        JSONObject orgSent = sent("saveOrganization", "name", "调委会" + code);
        // The area code 4201020000 is sent cut to its first five digits.
        assertEquals("42010", orgSent.getString("areaCode"));
        String orgThirdId = thirdId("ORGANIZATION_TYPE", org, code);
        // The court code is also cached in Redis under the organisation's id.
        assertEquals(code, redisService.get(RefereeRedisKeyEnum.THIRT_CODE, String.valueOf(org)));
        assertNull(thirdId("ORGANIZATION_TYPE", unpushed, code));
        // the platform refuses an organisation without a name
        assertFalse(sent("saveOrganization", "telephone", noNamePhone).containsKey("name"));
        assertNull(thirdId("ORGANIZATION_TYPE", noName, code));

        JSONObject mediatorSent = sent("saveMediator", "orgId", orgThirdId);
        // The mediator goes with the run's court code, sex code 00003-1 for MALE and the province,
        // city and area of the working address. Brackets and quotes are stripped, so the check
        // holds whether or not the address is sent as a bracketed, quoted list.
        assertEquals(code + ":00003-1:湖北省武汉市江岸区", mediatorSent.getString("courtCode") + ":" + mediatorSent.getString("sex")
                + ":" + mediatorSent.getString("address").replaceAll("[\\[\\]\"]", ""));
        // The telephone sent is the mobile phone built in mediator().
        assertEquals(String.valueOf(13900000000L + mediator % 100_000_000), mediatorSent.getString("telephone"));
        String mediatorThirdId = thirdId("MEDIATOR_TYPR", mediator, code);
        assertNull(thirdId("MEDIATOR_TYPR", noAddress, code));
        assertNull(thirdId("MEDIATOR_TYPR", otherOrg, code));

        JSONObject caseSent = sent("saveMediationForOpen", "mediatorId", mediatorThirdId);
        assertEquals(orgThirdId, caseSent.getString("organizationId"));
        // The case is sent with state 4 and a case number made of the current year, a fixed middle
        // part and the room id.
        assertHas(caseSent.getString("mediation"), "<state>4</state>",
                "<caseNo>" + Java8DateUtils.getCurrentYear() + "吉01民调" + closed.getId() + "</caseNo>");
        // Splitting on the closing party tag gives one chunk per party in insert order. The id
        // numbers differ in the 17th digit, odd for the first and even for the second, matching
        // the sex codes 00003-1 and 00003-2 sent. The corporation, having no document address,
        // gets a placeholder address.
        String[] partys = caseSent.getString("partys").split("</party>");
        assertHas(partys[0], "<name>当事人0</name>", "<status>DSRDW_001</status>", "<partyType>01001-1</partyType>",
                "<sex>00003-1</sex>", "<address>武汉市江岸区沿江大道1号</address>");
        assertHas(partys[1], "<name>当事人1</name>", "<status>DSRDW_002</status>", "<partyType>01001-2</partyType>",
                "<sex>00003-2</sex>", "<address>暂无</address>");
        assertNotNull(thirdId("CASE_TYPE", closed.getId(), code));
        assertNull(thirdId("CASE_TYPE", oneParty.getId(), code));

        // what is pushed is not pushed again, only what was refused; a mediator the platform refuses is not linked
        int sentBefore = platform.getReceived().size();
        assertTrue(api.thirdCourtDataPush().getData());
        assertTrue(platform.getReceived().subList(sentBefore, platform.getReceived().size()).stream()
                .allMatch(call -> "saveOrganization".equals(call.getString("operation"))
                        && !call.getJSONObject("fields").containsKey("name")));
        // A mediator sent directly without an id card number is not linked, even with a known
        // organisation id.
        SaveMediatorReqDTO noIdCard = new SaveMediatorReqDTO();
        noIdCard.setCourtCode(Integer.valueOf(code));
        noIdCard.setName("无证件调解员");
        noIdCard.setOrgId(orgThirdId);
        noIdCard.setPlatformMediatorId(newId());
        api.saveMediator(noIdCard);
        assertNull(thirdId("MEDIATOR_TYPR", noIdCard.getPlatformMediatorId(), code));
    }

    private void setting(String code, String value) {
        // Adds one THIRD_COURT setting; the test deletes them all before adding.
        jdbcTemplate.update("INSERT INTO user_dictionary (parent_code, code, value) VALUES ('THIRD_COURT', ?, ?)", code, value);
    }

    private long org(String name, String code, String phone) {
        long id = newId();
        // Area 4201020000 and a fixed street; a null name or phone makes the organisation
        // incomplete.
        jdbcTemplate.update("INSERT INTO user_organization (id, name, area_code, contact_phone, detailed_address, code)"
                + " VALUES (?, ?, '4201020000', ?, '沿江大道1号', ?)", id, name, phone, code);
        return id;
    }

    private long mediator(long orgId, String idCard, boolean withAddress) {
        long id = newId();
        // Male mediator with phone 13900000000 + id % 100,000,000; the optional working address
        // supplies province, city and area.
        jdbcTemplate.update("INSERT INTO user_user (id, user_name, mobile_phone, id_card, role_type, org_id, sex, birthday)"
                + " VALUES (?, ?, ?, ?, 'MEDIATOR', ?, 'MALE', '1980-01-01')", id, "调解员" + id, 13900000000L + id % 100_000_000,
                idCard, orgId);
        if (withAddress) {
            jdbcTemplate.update("INSERT INTO user_address (user_id, address_type, province_name, city_name, area_name)"
                    + " VALUES (?, 'WORKING_ADDRESS', '湖北省', '武汉市', '江岸区')", id);
        }
        return id;
    }

    /** A closed case (main meeting) with its mediator and a party of each given meeting user type. */
    private MediationMeetingRoom closedCase(long mediator, String... partyTypes) {
        // The meeting started two hours ago and ended one hour ago; CLOSE is set by a separate
        // update.
        MediationMeetingRoom room = room("MEDIATION_MEETING", "END", minutesFromNow(-120), minutesFromNow(-60));
        room.setCaseStatus("CLOSE");
        roomMapper.updateByPrimaryKeySelective(room);
        user(room.getId(), mediator, "调解员", "MEDIATOR");
        for (int i = 0; i < partyTypes.length; i++) {
            MediationMeetingUser party = new MediationMeetingUser();
            party.setMediationMeetingId(room.getId());
            party.setUserId(newId());
            party.setUserName("当事人" + i);
            party.setMeetingUserType(partyTypes[i]);
            party.setMobilePhone("1380000000" + i);
            // Party 0 is a natural person whose address is stored in document_personnel; later
            // parties are corporations with no address row.
            party.setIdCard("42010219900101" + (i == 0 ? "1234" : "1242"));
            party.setUserType(i == 0 ? null : "CORPORATION");
            userMapper.insertSelective(party);
            if (i == 0) {
                jdbcTemplate.update("INSERT INTO document_personnel (case_id, user_id, address) VALUES (?, ?, '武汉市江岸区沿江大道1号')",
                        room.getId(), party.getUserId());
            }
        }
        return room;
    }

    private static void assertHas(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), part + " in " + text);
        }
    }

    /** The fields of the one call of the operation to the platform whose field is the value. */
    private JSONObject sent(String operation, String field, String value) {
        List<JSONObject> calls = platform.getReceived().stream().filter(call -> operation.equals(call.getString("operation")))
                .map(call -> call.getJSONObject("fields")).filter(fields -> value.equals(fields.getString(field)))
                .collect(Collectors.toList());
        // Exactly one matching call must exist, so sending the same thing twice fails here.
        assertEquals(1, calls.size());
        return calls.get(0);
    }

    /** The platform's id of a link of this run (its court code), or null. */
    private String thirdId(String type, long platformId, String code) {
        List<Map<String, Object>> links = jdbcTemplate.queryForList("SELECT third_id, third_court_code FROM third_court_platform"
                + " WHERE type = ? AND platform_id = ? AND status = 0", type, platformId);
        // At most one live link per type and id, and a present one must carry this run's court
        // code.
        assertTrue(links.size() <= 1);
        if (links.isEmpty()) {
            return null;
        }
        assertEquals(code, String.valueOf(links.get(0).get("third_court_code")));
        return (String) links.get(0).get("third_id");
    }
}

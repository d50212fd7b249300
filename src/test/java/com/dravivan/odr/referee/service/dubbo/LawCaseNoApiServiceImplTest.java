/*
 * Integration tests for the case number API and LawCaseNoService. Numbering rows are keyed by
 * organisation, area and type. Case numbers are built from a per-organisation Redis counter and a
 * numbering row, which is moved to the current year; an organisation without a row gets a UUID
 * instead. The last test updates a case, adds an attachment by case number, and writes four-heart
 * progress entries through the service bean, reading the latest text back.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.LawCaseNoApi;
import com.dravivan.odr.referee.api.LawProgressApi;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseNoMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseNo;
import com.dravivan.odr.referee.dto.FourHeartRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseNoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseNoResDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.service.mybatis.LawCaseNoService;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

class LawCaseNoApiServiceImplTest extends DubboApiTest {

    /**
     * A random case number, so the case and attachment rows of this instance can be told apart.
     */
    private final String caseNo = "CN" + UUID.randomUUID().toString().substring(0, 8);

    @Resource
    private LawCaseNoMapper lawCaseNoMapper;
    @Resource
    private LawCaseMapper lawCaseMapper;
    @Resource
    private LawCaseNoApiServiceImpl lawCaseNoApiService;
    @Resource
    private RedisService redisService;
    @Resource
    private JdbcTemplate jdbcTemplate;

    @Test
    void givesTheNumberingRowOfAnAreaAndTypeAndUpdatesItsYear() {
        // The upper bound stops below Long.MAX_VALUE, so orgId + 1 below cannot overflow.
        long orgId = ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE - 1);
        String area = "A" + orgId;
        // Both rows share the area and differ in organisation, year and type, so the lookups below
        // are told apart by type alone.
        LawCaseNo row = numbering(orgId, "2024", area, "MS");
        LawCaseNo other = numbering(orgId + 1, "2023", area, "XS");
        LawCaseNoApi api = api(LawCaseNoApi.class);
        LawCaseNoResDTO found = api.getLaweCaseNo(area, "MS").getData();
        assertEquals(row.getId(), found.getId());
        assertEquals("2024", found.getYear());
        // The service is obtained through api() like the API itself.
        LawCaseNoService service = api(LawCaseNoService.class);
        assertEquals(other.getId(), service.getLawCaseNoByAreaCodeAndTypeCode(area, "XS").getId());
        // A type with no row gives null rather than throwing.
        assertNull(service.getLawCaseNoByAreaCodeAndTypeCode(area, "HS"));

        LawCaseNoReqDTO update = new LawCaseNoReqDTO();
        update.setId(row.getId());
        update.setYear("2025");
        // updateLawCaseNo returns the changed row count directly, not a wrapped result.
        assertEquals(1, api.updateLawCaseNo(update));
        assertEquals("2025", api.getLaweCaseNo(area, "MS").getData().getYear());
    }

    @Test
    void issuesNumbersPerOrgRestartingInANewYearAndAUuidForAnOrgWithoutRule() {
        long orgId = ThreadLocalRandom.current().nextLong(1_000_000_000L, Long.MAX_VALUE);
        // The year 2001 is stale, so the first request has to move the row to the current year.
        LawCaseNo row = numbering(orgId, "2001", null, null);
        LawCaseNoService service = api(LawCaseNoService.class);
        LawCaseNoReqDTO request = new LawCaseNoReqDTO();
        request.setOrgId(orgId);
        String year = Java8DateUtils.getCurrentYear();
        // Built from the year, the area abbreviation "淮", orgId % 1000 and the "民调#number#号"
        // template. For orgId 1234567890 the part after the year is "淮890民调".
        String prefix = "（" + year + "）淮" + orgId % 1000 + "民调";
        try {
            // Numbers below ten are padded to two digits: 01, then 02.
            assertEquals(prefix + "01号", service.getLawCaseNo(request).getCaseNo());
            assertEquals(year, lawCaseNoMapper.selectByPrimaryKey(row.getId()).getYear());
            assertEquals(prefix + "02号", service.getLawCaseNo(request).getCaseNo());
            // The counter holds the last number issued, so 122 makes the next one 123, which needs
            // no padding.
            redisService.set(RefereeRedisKeyEnum.CASE_NO, String.valueOf(orgId), "122");
            assertEquals(prefix + "123号", service.getLawCaseNo(request).getCaseNo());
        } finally {
            // The key is the enum joined to the organisation id. Removing it in finally keeps a
            // failed run from leaving the counter behind.
            redisService.getRedisTemplate().delete(RefereeRedisKeyEnum.CASE_NO + String.valueOf(orgId));
        }
        request.setOrgId(orgId + 1);
        // orgId + 1 has no numbering row, so the result is 32 lowercase hex digits.
        assertTrue(service.getLawCaseNo(request).getCaseNo().matches("[0-9a-f]{32}"));
    }

    @Test
    void updatesACaseAddsAttachmentsAndProgressByCaseNumberButNotForAnUnknownOne() {
        LawCase lawCase = new LawCase();
        lawCase.setCaseNo(caseNo);
        lawCase.setCaseProgress(CaseProgressEnum.START);
        lawCase.setCreatorId(7L);
        lawCase.setDisputeType("婚姻家庭");
        // A minimal case. Its dispute type appears later in the first four-heart progress text.
        lawCaseMapper.insertSelective(lawCase);
        LawCaseNoApi api = api(LawCaseNoApi.class);

        // The arguments are status, case number, progress and operator. CONCAT_WS checks all three
        // updated columns.
        assertTrue(api.updateCaseProgress("SUCCESS_MEDIATION", caseNo, "SUCCESS", "李四").isSuccess());
        assertEquals("SUCCESS_MEDIATION|SUCCESS|李四", jdbcTemplate.queryForObject("SELECT CONCAT_WS('|',"
                + " law_case_status, case_progress, update_user) FROM law_case WHERE id = ?", String.class, lawCase.getId()));

        LawAttachmentResDTO file = new LawAttachmentResDTO();
        file.setFileId("F-" + caseNo);
        file.setFileName("调解协议.pdf");
        assertTrue(api.addLawAttachment(caseNo, file).isSuccess());
        // The attachment is stored against the case's id with type LAW_CASE_TYPE.
        assertEquals("LAW_CASE_TYPE|调解协议.pdf", jdbcTemplate.queryForObject(
                "SELECT CONCAT(object_type, '|', file_name) FROM law_attachment WHERE object_id = ? AND file_id = ?",
                String.class, lawCase.getId(), "F-" + caseNo));

        // An unknown case number is expected to throw NullPointerException instead of returning a
        // failure.
        assertThrows(NullPointerException.class, () -> api.addLawAttachment(caseNo + "x", file));

        // the four-heart progress entries are not on the API; their text is read back through LawProgressApi
        FourHeartRequestDTO dto = new FourHeartRequestDTO();
        dto.setCaseId(caseNo);
        dto.setBjr("王五");
        dto.setBjxq("双方达成协议");
        LawProgressApi progressApi = api(LawProgressApi.class);
        // These methods are called on the service bean directly. Each entry then becomes the
        // case's latest progress.
        lawCaseNoApiService.addCaseProgress(dto);
        // The text carries the operator from bjr, the dispute type, the case number and the reason
        // from bjxq.
        assertEquals("调解成功，办结人王五将您的婚姻家庭纠纷编号：" + caseNo + "的状态操作为调解成功，原因：双方达成协议",
                progressApi.getlatestProgress(lawCase.getId()).getData());
        // Each later call replaces the latest text, so every entry is read right after it is
        // written.
        lawCaseNoApiService.addCaseProgressByFail(dto);
        assertEquals("四心合一平台处置失败，案件已由四心合一平台转至无讼淮安一码解纷平台处置",
                progressApi.getlatestProgress(lawCase.getId()).getData());
        lawCaseNoApiService.addCaseProgressByWait(dto);
        assertEquals("纠纷等待分配。", progressApi.getlatestProgress(lawCase.getId()).getData());
    }

    /**
     * The abbreviation and template are fixed, and the organisation number is the last three
     * digits of orgId. Area and type codes may be null.
     */
    private LawCaseNo numbering(Long orgId, String year, String areaCode, String typeCode) {
        LawCaseNo row = new LawCaseNo();
        row.setOrgId(orgId);
        row.setYear(year);
        row.setAreasAbbreviations("淮");
        row.setOrgNumber(String.valueOf(orgId % 1000));
        row.setMediationTypeNumber("民调#number#号");
        row.setAreaCode(areaCode);
        row.setTypeCode(typeCode);
        lawCaseNoMapper.insertSelective(row);
        return row;
    }
}

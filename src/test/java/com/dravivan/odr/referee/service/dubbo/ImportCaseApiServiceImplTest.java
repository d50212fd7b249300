/*
 * Drives the case import service from three sources. RPA spreadsheets are dropped in the
 * configured import folder under a name that starts with yesterday's date. Justice and third-party
 * cases arrive as request objects. A police spreadsheet sits at a configured path. Each test
 * writes its input with Apache POI, calls the import, and then reads what landed in law_case,
 * law_case_import, law_case_personnel and police_case. rpaImportCase takes no arguments and reads
 * the folder, so each RPA test deletes its file in finally; a leftover file would be read again by
 * the next call. The @BeforeEach step makes sure the dictionary codes the import maps to exist.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.ImportCaseApi;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;

public class ImportCaseApiServiceImplTest extends CaseTest {

    /**
     * Expected header of an RPA file, eleven columns; changing its first cell makes the file
     * refused. Further parties follow on the same row in seven cells each: name, legal
     * representative, id number, role, sex, address and party type. That is why the first test's
     * row has 11 + 7 = 18 cells.
     */
    private static final String[] RPA_TITLE = {"预登记案号", "纠纷发生地", "纠纷描述", "纠纷类型", "当事人姓名",
            "法定代表人/机构代表人", "身份证件号码", "诉讼地位", "性别", "地址", "当事人类型"};

    /**
     * Folder the RPA files are written into for the service to read.
     */
    @Value("${rpa.case.importDataDir}")
    private String importDataDir;

    /**
     * Path of the police spreadsheet; writePoliceExcel overwrites it on each call.
     */
    @Value("${rpa.case.policeExcel}")
    private String policeExcel;

    /**
     * Each code is inserted only if missing (INSERT ... SELECT ... WHERE NOT EXISTS), so this can
     * run before every test on a reused database. Name and value both get the same text, and the
     * null-parent entries carry texts, one with an #orgName# placeholder.
     */
    @BeforeEach
    void dictionary() {
        for (String[] entry : new String[][] {{"DISPUTE_TYPE", "NEIGHBOR_DISPUTES", "邻里纠纷"},
                {"DISPUTE_TYPE", "OTHER_DISPUTES", "其它纠纷"}, {null, "CASE_IMPORT_SUCESS", "案件导入成功"},
                {null, "WAIT_ALLOCATED_TO_MEDIATION_AGENCY", "案件已分配至#orgName#"}}) {
            jdbcTemplate.update("INSERT INTO user_dictionary (parent_code, code, name, value) SELECT ?, ?, ?, ? FROM DUAL"
                    + " WHERE NOT EXISTS (SELECT 1 FROM user_dictionary WHERE code = ?)", entry[0], entry[1], entry[2], entry[2],
                    entry[1]);
        }
    }

    @Test
    void importsYesterdaysRpaFileOnceWithTheHandlersOrganisationAndParties() throws Exception {
        // the handler 李承办 of the shipped lookup table: 示例街道人民调解委员会, registered by 王登记
        jdbcTemplate.update("INSERT INTO user_organization (name) SELECT '示例街道人民调解委员会' FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM user_organization WHERE name = '示例街道人民调解委员会')");
        // Guarded the same way as the organisation insert; this registrar is expected below as the
        // imported case's creator.
        jdbcTemplate.update("INSERT INTO user_user (user_name, role_type) SELECT '王登记', 'DISPUTE_REGISTRAR' FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM user_user WHERE user_name = '王登记' AND role_type = 'DISPUTE_REGISTRAR')");
        // Two rows: the first names a handler in parentheses in the place column and has a second
        // party; the second names an unknown handler, so only the first case is imported.
        String caseNo = "R" + newId();
        File file = rpaFile(Arrays.asList(RPA_TITLE),
                Arrays.asList(caseNo, "示例街道（李承办）", "噪音扰民", "相邻关系", "张三", "", "110101199001011234", "告诉人", "男",
                        "示例路1号", "自然人", "某公司", "赵法人", "", "被告诉人", "", "某路2号", "法人"),
                Arrays.asList("R" + newId(), "别处（无此人）", "借款", "借款合同", "王五", "", "", "告诉人", "男", "", "自然人"));
        try {
            ImportCaseApi api = api(ImportCaseApi.class, 30_000);
            assertTrue(api.rpaImportCase().isSuccess());
            // A second import of the same file must not add the case again.
            assertTrue(api.rpaImportCase().isSuccess());
        } finally {
            file.delete();
        }
        // only the case whose handler is known comes in, once
        List<Map<String, Object>> imported = jdbcTemplate.queryForList("SELECT i.original_file_name, c.org_name,"
                + " c.dispute_type_code, c.create_user AS creator, c.dispute_content FROM law_case_import i"
                + " JOIN law_case c ON c.id = i.law_case_id WHERE i.original_case_no = ?", caseNo);
        assertEquals(1, imported.size());
        assertEquals(file.getName(), imported.get(0).get("original_file_name"));
        assertEquals("示例街道人民调解委员会", imported.get(0).get("org_name"));
        assertEquals("NEIGHBOR_DISPUTES", imported.get(0).get("dispute_type_code"));
        assertEquals("王登记", imported.get(0).get("creator"));
        assertEquals("噪音扰民", imported.get(0).get("dispute_content"));
        // Role 告诉人 becomes APPLICANT and 被告诉人 RESPONDENT, in party order. NULLIF turns the natural
        // person's empty corporation into NULL, which CONCAT_WS then skips.
        assertEquals(Arrays.asList("APPLICANT:张三:示例路1号", "RESPONDENT:某公司:某路2号:赵法人"), jdbcTemplate.queryForList(
                "SELECT CONCAT_WS(':', p.case_user_type, p.user_name, p.address, NULLIF(p.corporation, '')) FROM"
                + " law_case_personnel p JOIN law_case_import i ON i.law_case_id = p.law_case_id WHERE i.original_case_no = ?"
                + " ORDER BY p.id", String.class, caseNo));
    }

    @Test
    void importsYesterdaysXlsxRpaFileLeavingOutAPartyWithoutItsType() throws Exception {
        jdbcTemplate.update("INSERT INTO user_organization (name) SELECT '示例街道人民调解委员会' FROM DUAL"
                + " WHERE NOT EXISTS (SELECT 1 FROM user_organization WHERE name = '示例街道人民调解委员会')");
        String caseNo = "R" + newId();
        // An .xlsx file whose second party leaves its party type cell empty, so only the applicant
        // is kept.
        File file = rpaFile(new XSSFWorkbook(), ".xlsx", Arrays.asList(RPA_TITLE),
                Arrays.asList(caseNo, "示例街道（李承办）", "噪音扰民", "相邻关系", "张三", "", "", "告诉人", "男", "示例路1号", "自然人",
                        "李四", "", "", "被告诉人", "男", "某路2号", ""));
        try {
            assertTrue(api(ImportCaseApi.class, 30_000).rpaImportCase().isSuccess());
        } finally {
            file.delete();
        }
        // Filtering by file name as well ties the rows to this run's file.
        assertEquals(Arrays.asList("APPLICANT:张三"), jdbcTemplate.queryForList("SELECT CONCAT(p.case_user_type, ':',"
                + " p.user_name) FROM law_case_personnel p JOIN law_case_import i ON i.law_case_id = p.law_case_id"
                + " WHERE i.original_case_no = ? AND i.original_file_name = ?", String.class, caseNo, file.getName()));
    }

    @Test
    void refusesRpaFilesWithARepeatedCaseNumberOrAnotherTitle() throws Exception {
        ImportCaseApi api = api(ImportCaseApi.class, 30_000);
        String caseNo = "R" + newId();
        List<String> row = Arrays.asList(caseNo, "示例街道（李承办）", "借款", "借款合同", "王五", "", "", "告诉人", "男", "", "自然人");
        // The same row twice in one file makes the whole import fail with the repeated-number
        // message naming the case number.
        File twice = rpaFile(Arrays.asList(RPA_TITLE), row, row);
        try {
            assertEquals("RPA案件编号重复 : " + caseNo,
                    assertThrows(DubboBusinessException.class, api::rpaImportCase).getMessage());
        } finally {
            twice.delete();
        }
        // Only the first header cell is changed, and that is enough for the template to be refused
        // with a message naming the file.
        List<String> title = new ArrayList<>(Arrays.asList(RPA_TITLE));
        title.set(0, "案号");
        File other = rpaFile(title, row);
        try {
            assertEquals("模板解析失败,请确认模板【" + other.getName() + "】是否正确",
                    assertThrows(DubboBusinessException.class, api::rpaImportCase).getMessage());
        } finally {
            other.delete();
        }
    }

    @Test
    void importsJusticeAndThirdPartyCasesWithTheirMediatorAndPoliceCasesFromExcel() throws Exception {
        ImportCaseApi api = api(ImportCaseApi.class, 30_000);
        String orgName = "司法所" + newId();
        // The organisation name is unique per run, so the justice import finds exactly this one by
        // name and its id can be read back.
        jdbcTemplate.update("INSERT INTO user_organization (name, area_code) VALUES (?, '410100')", orgName);
        long orgId = jdbcTemplate.queryForObject("SELECT id FROM user_organization WHERE name = ?", Long.class, orgName);

        // A justice case without an organisation name is refused.
        MediationImportCaseReqDTO blank = justiceCase(null);
        assertEquals("司法局机构名字为空", assertThrows(DubboBusinessException.class,
                () -> api.justiceImportCase(Collections.singletonList(blank))).getMessage());
        // two cases in one call; without a mediator a case gets the default one of its environment
        MediationImportCaseReqDTO justice = justiceCase(orgName);
        justice.setEnvironment("dev");
        MediationImportCaseReqDTO other = justiceCase(orgName);
        other.setEnvironment("dev");
        assertTrue(api.justiceImportCase(Arrays.asList(justice, other)).isSuccess());
        for (MediationImportCaseReqDTO imported : Arrays.asList(justice, other)) {
            // Each of the two cases gets the organisation found by name and the same mediator id
            // and name.
            assertEquals(Arrays.asList(orgId + ":201557:张晓明"), jdbcTemplate.queryForList("SELECT CONCAT(c.org_id, ':',"
                    + " c.mediator_id, ':', c.mediator_name) FROM law_case c JOIN law_case_import i ON i.law_case_id = c.id"
                    + " WHERE i.original_case_no = ?", String.class, imported.getOriginalCaseNo()));
        }

        long mediator = newId();
        // The phone is built from the id: id 123456789 gives "135" followed by 23456789.
        jdbcTemplate.update("INSERT INTO user_user (id, user_name, mobile_phone) VALUES (?, '赵调解', ?)", mediator,
                "135" + mediator % 100_000_000L);
        MediationImportCaseReqDTO third = justiceCase(orgName);
        // An organisation id of -1 is refused before the real id is set.
        third.setOrgId(-1L);
        third.setMediatorId(mediator);
        String phone = "138" + newId() % 100_000_000L;
        third.getPersonnelList().add(new MediationCaseUserReqDTO(null, "钱申请", phone, "APPLICANT"));
        assertEquals("机构信息不正确", assertThrows(DubboBusinessException.class,
                () -> api.thirdJusticeImportCase(third)).getMessage());
        third.setOrgId(orgId);
        Long caseId = api.thirdJusticeImportCase(third).getData();
        // Rows sort by role, APPLICANT before MEDIATOR, and "user_id IS NOT NULL" reads 1, so both
        // people end up with a user id.
        assertEquals(Arrays.asList("APPLICANT:钱申请:1", "MEDIATOR:赵调解:1"), jdbcTemplate.queryForList(
                "SELECT CONCAT(case_user_type, ':', user_name, ':', user_id IS NOT NULL) FROM law_case_personnel"
                        + " WHERE law_case_id = ? ORDER BY case_user_type", String.class, caseId));
        // Counting by the original case number finds the one case just imported.
        assertEquals(1, api.countMediatorCaseNum(third.getOriginalCaseNo()).getData());

        // a police record goes on over the following rows without a number
        String receipt = "P" + newId();
        // A 16-column row with only its last column set and no receipt number; its text is
        // appended to the previous record's disposal text after a newline.
        String[] more = new String[16];
        more[15] = "第二行";
        writePoliceExcel(receipt, more);
        assertTrue(api.importPoliceExcelCase().isSuccess());
        assertEquals("纠纷:邻里纠纷:110:第一行\n第二行", jdbcTemplate.queryForObject("SELECT CONCAT(alarm_cause, ':',"
                + " feedback_cause, ':', call_type, ':', disposal_content) FROM police_case WHERE receipt_no = ?",
                String.class, receipt));
    }

    @Test
    void keepsTheTextOfAPoliceRecordWhoseLastRowIsAContinuation() throws Exception {
        String receipt = "P" + newId();
        // A last row whose first column starts with a date still continues the record, and that
        // first-column text is what gets appended.
        String[] last = new String[16];
        last[0] = "2021-01-02 续报";
        writePoliceExcel(receipt, last);
        assertTrue(api(ImportCaseApi.class, 30_000).importPoliceExcelCase().isSuccess());
        assertEquals("第一行\n2021-01-02 续报", jdbcTemplate.queryForObject(
                "SELECT disposal_content FROM police_case WHERE receipt_no = ?", String.class, receipt));
    }

    @Test
    void importsNoPartOfAPoliceFileWhoseRowIsCutShort() throws Exception {
        String receipt = "P" + newId();
        // A two-cell row, shorter than the sixteen columns, makes the import throw, and the record
        // read before it is not stored either.
        writePoliceExcel(receipt, new String[] {"", "续"});
        assertThrows(DubboBusinessException.class, () -> api(ImportCaseApi.class, 30_000).importPoliceExcelCase());
        assertEquals(0, (int) jdbcTemplate.queryForObject("SELECT COUNT(*) FROM police_case WHERE receipt_no = ?",
                Integer.class, receipt));
    }

    /**
     * Fresh original case number and an empty, mutable personnel list that callers add to.
     */
    private MediationImportCaseReqDTO justiceCase(String orgName) {
        MediationImportCaseReqDTO req = new MediationImportCaseReqDTO();
        req.setOrgName(orgName);
        req.setOriginalCaseNo("J" + newId());
        req.setDisputeTypeCode("OTHER_DISPUTES");
        req.setPersonnelList(new ArrayList<>());
        return req;
    }

    /** The police spreadsheet: one record whose last column reads 第一行, then the given row. */
    private void writePoliceExcel(String receipt, String[] next) throws Exception {
        // Sixteen header cells: the first four named, the rest filler.
        String[] title = new String[16];
        Arrays.fill(title, "列");
        System.arraycopy(new String[] {"接单编号", "报警案由", "反馈案由", "来话类别"}, 0, title, 0, 4);
        String[] first = new String[16];
        // Receipt number, alarm cause, feedback cause and call type fill the first four columns,
        // and column sixteen holds the disposal text.
        System.arraycopy(new String[] {receipt, "纠纷", "邻里纠纷", "110"}, 0, first, 0, 4);
        first[15] = "第一行";
        write(new XSSFWorkbook(), new File(policeExcel), Arrays.asList(title), Arrays.asList(first), Arrays.asList(next));
    }

    /** An RPA file of yesterday in the import folder. */
    @SafeVarargs
    private final File rpaFile(List<String>... rows) throws Exception {
        // Defaults to the older .xls format.
        return rpaFile(new HSSFWorkbook(), ".xls", rows);
    }

    @SafeVarargs
    private final File rpaFile(Workbook workbook, String extension, List<String>... rows) throws Exception {
        // BASIC_ISO_DATE gives yyyyMMdd digits; a fresh id follows, so two files of the same day
        // don't share a name.
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        File file = new File(importDataDir, yesterday + "-" + newId() + extension);
        write(workbook, file, rows);
        return file;
    }

    @SafeVarargs
    private static void write(Workbook workbook, File file, List<String>... rows) throws Exception {
        Sheet sheet = workbook.createSheet();
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < rows[r].size(); c++) {
                // Null entries create no cell, so unset slots of the police arrays become missing
                // cells rather than empty strings.
                if (rows[r].get(c) != null) {
                    row.createCell(c).setCellValue(rows[r].get(c));
                }
            }
        }
        // Creates the target folder if it is missing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
    }
}

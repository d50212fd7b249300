/*
 * Exercises the mediation-info API's read, list and count methods against rows written with
 * jdbcTemplate and the case mapper. The first test builds a case with a three-level dispute-type
 * dictionary chain, parties, an agent and a proxy attachment. It reads the case as the applicant
 * and then as its mediator, whose read moves the case to START_MEDIATION_LOOK_CASE, before
 * checking progress, org submission and lookups. The other tests page and count cases by
 * organisation, progress, agent and grid operator, check the QR code colour, and parse OCR text of
 * an indictment into parties with city and county. Each test makes its own ids with newId, so
 * other tests' rows fall outside its filters.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.MediationInfoApi;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.requestdto.AddProgressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationProgressReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationStatusCountReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PetitionAgentCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListResDTO;
import com.dravivan.odr.referee.dto.responsedto.PetitionCaseCountResDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.user.api.dto.IndictmentPartysDTO;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class MediationInfoApiServiceImplTest extends CaseTest {

    @Test
    void showsACaseWithItsPeopleProgressAndQrCode() {
        MediationInfoApi api = api(MediationInfoApi.class);
        long mediatorId = newId();
        jdbcTemplate.update("INSERT INTO user_user (id, user_name) VALUES (?, '调解员甲')", mediatorId);
        String code = "D" + newId();
        // Three entries each point to the previous one as parent: code1 is the root, then code2,
        // then code3. The case gets the leaf code3, and the event type id is expected to list the
        // chain from the root down: code1,code2,code3.
        jdbcTemplate.update("INSERT INTO user_dictionary (parent_code, code, value) VALUES (NULL, ?, '民事'), (?, ?, '合同'), (?, ?, '借款')",
                code + "1", code + "1", code + "2", code + "2", code + "3");
        dictionary("START_MEDIATION_LOOK_CASE", "调解员已查看案件");
        dictionary("odrUrl", "http://odr");
        LawCase lawCase = lawCase(CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR);
        lawCase.setMediatorId(mediatorId);
        lawCase.setMediatorName("调解员甲");
        lawCase.setDisputeTypeCode(code + "3");
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        long caseId = lawCase.getId();
        long applicantId = newId();
        // The applicant's personnel row id is kept because the proxy attachment refers to it
        // through case_user_id. That link is how proxyFileId reaches the applicant.
        long applicantRow = person(caseId, "APPLICANT", "张三", applicantId).getId();
        person(caseId, "RESPONDENT", "李四", newId());
        person(caseId, "PETITION_AGENT", "王律师", newId());
        jdbcTemplate.update("INSERT INTO law_attachment (object_id, sign, case_user_id, file_id, status)"
                + " VALUES (?, 'GENERAL_AGENT_AUTHORIZE_PROXY', ?, 'proxy1', 0)", caseId, applicantRow);

        MediationInfoReqDTO req = new MediationInfoReqDTO();
        req.setLawCaseId(caseId);
        req.setUserId(applicantId);
        MediationInfoResDTO info = api.getMediationInfo(req).getData();
        assertEquals(code + "1," + code + "2," + code + "3", info.getEventTypeId());
        assertEquals("proxy1", info.getApplicants().get(0).getProxyFileId());
        assertEquals("李四", info.getRespondents().get(0).getName());
        assertEquals("王律师", info.getPetitionAgentUser().getUserName());
        assertEquals("调解员甲", info.getMediators().get(0).getName());
        assertEquals("APPLICANT", info.getCurrentCaseUserType());
        // Read by the applicant before any mediation, the progress is APPLY followed by WAIT.
        assertEquals(Arrays.asList("APPLY", "WAIT"), info.getProgress());
        assertTrue(info.getQrCode().startsWith("data:image/png;base64,"));
        assertTrue(api.getLawCaseById(caseId).getData().getQrCode().startsWith("data:image/png;base64,"));

        // the case's mediator opening it starts the mediation
        req.setUserId(mediatorId);
        // A read by the case's own mediator changes the case status as a side effect.
        api.getMediationInfo(req);
        assertEquals("START_MEDIATION_LOOK_CASE", lawCaseMapper.selectByPrimaryKey(caseId).getLawCaseStatus());
        AddProgressReqDTO ruling = new AddProgressReqDTO();
        ruling.setCaseId(caseId);
        ruling.setStatus(0);
        // Status 0 is expected to add the SUCCESS_JUDICIAL_CONFIRM_APPLY_VALID progress entry
        // checked below.
        assertTrue(api.saveProgress(ruling).isSuccess());
        MediationProgressReqDTO progress = new MediationProgressReqDTO();
        progress.setLawCaseId(caseId);
        assertEquals(Arrays.asList("START_MEDIATION_LOOK_CASE", "SUCCESS_JUDICIAL_CONFIRM_APPLY_VALID"),
                api.getMediationProgress(progress).getData().stream().map(p -> p.getProgressStatus()).sorted().collect(java.util.stream.Collectors.toList()));
        assertEquals("调解员甲", api.findById(caseId).getData().getUserName());
        assertTrue(api.submitCaseToOrg(caseId).isSuccess());
        // Submitting to the organisation sets grid_operator_operable to "1".
        assertEquals("1", lawCaseMapper.selectByPrimaryKey(caseId).getGridOperatorOperable());

        req.setLawCaseId(newId());
        // A random case id has no case row.
        assertEquals("案件信息查不到", assertThrows(RuntimeException.class, () -> api.getMediationInfo(req)).getMessage());
    }

    @Test
    void listsAndCountsCasesByProgressOrganisationAndAgent() {
        MediationInfoApi api = api(MediationInfoApi.class);
        long orgId = newId();
        long agentId = newId();
        long gridId = newId();
        // There are three cases in one organisation and grid: waiting, started and successfully
        // mediated.
        long waiting = orgCase(orgId, CaseStatusEnum.WAIT_CASE_ACCEPTANCE, gridId);
        long started = orgCase(orgId, CaseStatusEnum.START_MEDIATION_LOOK_CASE, gridId);
        orgCase(orgId, CaseStatusEnum.SUCCESS_MEDIATION, gridId);
        person(waiting, "PETITION_AGENT", "王律师", agentId);
        person(started, "PETITION_AGENT", "王律师", agentId);
        person(started, "APPLICANT", "张三", newId());

        MediationListReqDTO list = new MediationListReqDTO();
        list.setOrgId(orgId);
        list.setPageIndex(1);
        // A page size of 2 over 3 rows gives two rows on page 1, with page 2 next.
        list.setPageSize(2);
        // a call without an app name is made as the default app; page 1 of 2 leads on to page 2
        PageInfo<MediationListResDTO> first = api.listMediationInfo(list).getData();
        assertEquals(3, first.getTotal());
        assertEquals(2, first.getList().size());
        assertTrue(first.isIsFirstPage() && first.isHasNextPage() && !first.isHasPreviousPage() && !first.isIsLastPage());
        assertEquals(2, first.getNextPage());
        // Limiting to WAIT and START drops the successful case, leaving 2.
        list.setCaseProgress(Arrays.asList(CaseProgressEnum.WAIT, CaseProgressEnum.START));
        List<MediationListResDTO> open = as("odr", () -> api.listMediationInfo(list)).getData().getList();
        assertEquals(2, open.size());
        // The first row is expected to be the started case, the only one with an applicant.
        assertEquals("张三", open.get(0).getApplicants().get(0).getName());
        assertEquals(agentId, open.get(0).getPetitionAgentUserId());
        list.setCaseProgress(null);
        list.setStatus("DRAFT");
        // No drafts exist for this organisation. The unknown status NONE below is rejected with an
        // exception.
        assertEquals(0, api.listMediationInfoDraft(list).getData().getTotal());
        list.setStatus("NONE");
        assertThrows(RuntimeException.class, () -> api.listMediationInfoDraft(list));

        PetitionAgentCountReqDTO agent = new PetitionAgentCountReqDTO();
        agent.setUserId(agentId);
        PetitionCaseCountResDTO count = api.petitionAgentCaseCount(agent).getData().getCaseCount();
        // The agent is on the waiting case and the started case. The expected counts are 2 started
        // and 1 waiting.
        assertEquals(2, count.getStartNum());
        assertEquals(1, count.getWaitNum());
        assertEquals(2L, api.countUserCase(agentId).getData());
        // The grid operator has 2 open cases (waiting and started) and 1 closed case (successful).
        assertEquals(2, api.countGridOperatorCaseNum(gridId).getData().getIntValue("openCaseNum"));
        assertEquals(1, api.countGridOperatorCaseNum(gridId).getData().getIntValue("closedCaseNum"));

        MediationStatusCountReqDTO status = new MediationStatusCountReqDTO();
        status.setType("NOBODY");
        // An unknown role type comes back as a message in the result rather than as an exception.
        assertEquals("用户角色有误", api.countMediatorLawCaseStatus(status).getMessage());
    }

    @Test
    void showsAJustAppliedCaseWithItsQrCodeInTheDefaultColour() throws IOException {
        MediationInfoApi api = api(MediationInfoApi.class);
        long orgId = newId();
        // A case that was only just applied for has its QR code checked in the default black from
        // three different APIs.
        long caseId = orgCase(orgId, CaseStatusEnum.APPLY_SUBMIT, newId());
        person(caseId, "APPLICANT", "张三", newId());
        MediationInfoReqDTO req = new MediationInfoReqDTO();
        req.setLawCaseId(caseId);
        assertEquals(Color.BLACK.getRGB(), foreColour(api.getMediationInfo(req).getData().getQrCode()));
        assertEquals(Color.BLACK.getRGB(), foreColour(api.getLawCaseById(caseId).getData().getQrCode()));
        MediationListReqDTO list = new MediationListReqDTO();
        list.setOrgId(orgId);
        list.setPageIndex(1);
        list.setPageSize(10);
        assertEquals(Color.BLACK.getRGB(), foreColour(as("odr", () -> api.listMediationInfo(list)).getData().getList().get(0).getQrCode()));
    }

    /** The colour of the first dark pixel on the diagonal: the corner of the top-left finder pattern. */
    private static int foreColour(String qrCode) throws IOException {
        // The decoder starts after the first comma, so the data-URL prefix is dropped before
        // Base64 decoding.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(qrCode.substring(qrCode.indexOf(',') + 1))));
        int i = 0;
        // The loop walks the diagonal from (0,0) and stops at the first pixel that is not white.
        while (image.getRGB(i, i) == Color.WHITE.getRGB()) {
            i++;
        }
        return image.getRGB(i, i);
    }

    @Test
    void readsTheCityAndCountyOfTheIndictmentsParties() {
        MediationInfoApi api = api(MediationInfoApi.class);
        String fileId = "ocr" + newId();
        // The text has a plaintiff with an address, a company with a blank address, and the
        // company's legal representative with an address. Two parties are expected, and the second
        // gets Hangzhou and Xihu, which appear only in the representative's address.
        jdbcTemplate.update("INSERT INTO user_ocr_picture (file_id, content) VALUES (?, ?)", fileId,
                "起诉状\n原告：张三，住址：江苏省南京市玄武区中山路1号。\n被告：某某公司，住所地：\n法定代表人：王五，住址：浙江省杭州市西湖区文三路2号");
        List<IndictmentPartysDTO> parties = api.indictmentOcrIdentify(fileId, false, "md5").getData().getIndictmentPartys();
        assertEquals(2, parties.size());
        assertEquals(Arrays.asList("南京市", "玄武区"), Arrays.asList(parties.get(0).getCityName(), parties.get(0).getAreaName()));
        assertEquals(Arrays.asList("杭州市", "西湖区"), Arrays.asList(parties.get(1).getCityName(), parties.get(1).getAreaName()));
        // An unknown file id has no OCR row, so the failure is reported in the result message.
        assertEquals("图片识别失败", api.indictmentOcrIdentify("missing" + fileId, false, "md5").getMessage());
        jdbcTemplate.update("INSERT INTO user_ocr_picture (file_id, content) VALUES (?, '没有当事人')", fileId + "x");
        // Text without party labels returns the no-party message.
        assertEquals("未识别到当事人", api.indictmentOcrIdentify(fileId + "x", false, "md5").getMessage());
        // A user with no cases gets an empty list.
        assertEquals(Collections.emptyList(), api.getUserMediationCase(Collections.singletonList(newId())).getData());
    }

    /**
     * Creates a case with the given status, assigns it to the organisation and grid operator, and
     * returns its id.
     */
    private long orgCase(long orgId, CaseStatusEnum status, long gridId) {
        LawCase lawCase = lawCase(status);
        lawCase.setOrgId(orgId);
        lawCase.setGridOperatorId(gridId);
        lawCaseMapper.updateByPrimaryKeySelective(lawCase);
        return lawCase.getId();
    }
}

/*
 * Drives the third-party pull API over Dubbo against the real database and Redis. A mediation case
 * sent in with its people, agents and organisation is read back through the case, personnel and
 * progress mappers. It is then moved through its statuses by its third-party case id. setUp
 * fetches the API proxy and seeds the two dictionary texts that the intake progress entries are
 * built from; the recorded content shows the #orgName# placeholder replaced by the organisation
 * name. Builders assemble requests, and two helpers read progress rows and the newest Redis
 * reminder messages.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.framework.exception.DubboBusinessException;
import com.dravivan.odr.referee.CaseTest;
import com.dravivan.odr.referee.api.ThirdPartyPullApi;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.requestdto.LawCaseAgentReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationWhTdhCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationWhTdhCaseUserReqDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.RegisterOriginEnum;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.data.redis.core.StringRedisTemplate;

class ThirdPartyPullApiImplTest extends CaseTest {

    @Resource
    private CaseMeetingMapper caseMeetingMapper;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Proxy fetched again before each test through the base class's api helper.
     */
    private ThirdPartyPullApi api;

    @BeforeEach
    void setUp() {
        api = api(ThirdPartyPullApi.class);
        dictionary("APPLY_SUBMIT", "已提交调解申请");
        dictionary("WAIT_ALLOCATED_TO_MEDIATION_AGENCY", "案件已分配至#orgName#");
    }

    @Test
    void takesInACaseWithItsPeopleTheirOrderAndOneAgentAndRecordsTwoProgresses() {
        // Only the first person gets a userId, so that person's reminder can be looked for in
        // Redis at the end.
        long userId = newId();
        // The DJ-prefixed third-party id ends up in the case's remark, and later status updates
        // find the case by it.
        String citeCaseId = "DJ" + newId();
        MediationWhTdhCaseUserReqDTO first = user("APPLICANT", "甲", null, agent("13800000001"), agent("13900000002"));
        first.setUserId(userId);
        Long caseId = api.insertThirdPartyMediationCase(request(citeCaseId, org("410102001000"), first,
                user("RESPONDENT", "丙", null), user("APPLICANT", "乙", RegisterOriginEnum.REGISTER_SELF))).getData();

        // A newly taken-in case waits with progress WAIT and is not yet confirmed by its
        // organisation. orgAreaCode holds the organisation's street_code ("410102001000"), not its
        // area_code column ("410102000000").
        LawCase lawCase = lawCaseMapper.selectByPrimaryKey(caseId);
        assertEquals(citeCaseId, lawCase.getRemark());
        assertEquals("中原调解中心", lawCase.getOrgName());
        assertEquals("410102001000", lawCase.getOrgAreaCode());
        assertFalse(lawCase.getOrgConfirm());
        assertEquals(CaseProgressEnum.WAIT, lawCase.getCaseProgress());

        List<LawCasePersonnel> people = personnelMapper.selectCasePersonnel(caseId);
        // The people were sent as 甲 (applicant), 丙 (respondent), 乙 (applicant). The stored orders
        // 1, 1, 2 show that each side is numbered on its own, in the order given.
        assertEquals(Arrays.asList("甲1", "丙1", "乙2"), people.stream().map(p -> p.getUserName() + p.getUserOrder()).collect(Collectors.toList()));
        // of two agents the one whose phone sorts last is kept; a missing origin counts as registered by the platform
        assertEquals("13900000002", people.get(0).getAgentPhone());
        assertEquals(RegisterOriginEnum.REGISTER_PLATFORM, people.get(0).getAgentRegisterOrigin());
        assertEquals(RegisterOriginEnum.REGISTER_PLATFORM, people.get(0).getUserRegisterOrigin());
        assertEquals(RegisterOriginEnum.REGISTER_SELF, people.get(2).getUserRegisterOrigin());
        // The respondent was sent without agents, so no agent phone is stored for it.
        assertNull(people.get(1).getAgentPhone());

        // Two intake entries, in this order; each is the status code followed by its dictionary
        // text.
        assertEquals(Arrays.asList("APPLY_SUBMIT已提交调解申请", "WAIT_ALLOCATED_TO_MEDIATION_AGENCY案件已分配至中原调解中心"),
                contents(caseId));
        // each progress reminds the case's users through the dynamic-remind topic, which no processor here consumes
        assertTrue(reminded(userId));
    }

    @Test
    void movesACaseThroughItsStatusesClosingItsMeetingsAtTheEndAndRefusesUnknownCasesAndOrgs() {
        String citeCaseId = "DJ" + newId();
        // The organisation has no street code and the applicant no register origin, and intake
        // still succeeds.
        Long caseId = api.insertThirdPartyMediationCase(request(citeCaseId, org(null), user("APPLICANT", "甲", null))).getData();
        // An unended offline meeting belongs to the case, so the final status can be seen to close
        // it.
        CaseMeeting meeting = new CaseMeeting();
        meeting.setLawCaseId(caseId);
        meeting.setMeetingStatus("NOT_END");
        meeting.setOrderType("MEETING_OFFLINE_MEDIATE");
        caseMeetingMapper.insertSelective(meeting);

        // the organisation taking the case (a mediator assigned) confirms it and starts mediation
        assertTrue(api.updateLawCaseStatuAndProgress(citeCaseId, Collections.emptyList(), CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR).isSuccess());
        // Confirmation sets the start time and leaves the end time empty. It also sets the
        // grid-operator flag to the text "1".
        LawCase assigned = lawCaseMapper.selectByPrimaryKey(caseId);
        assertTrue(assigned.getOrgConfirm());
        assertNotNull(assigned.getStartTime());
        assertNull(assigned.getEndTime());
        assertEquals("1", assigned.getGridOperatorOperable());

        assertTrue(api.updateLawCaseStatuAndProgress(citeCaseId, Arrays.asList("达成协议", "已履行"), CaseStatusEnum.SUCCESS_MEDIATION).isSuccess());
        LawCase ended = lawCaseMapper.selectByPrimaryKey(caseId);
        assertEquals("SUCCESS_MEDIATION", ended.getLawCaseStatus());
        assertEquals(CaseProgressEnum.SUCCESS, ended.getCaseProgress());
        assertNotNull(ended.getEndTime());
        assertEquals("END", caseMeetingMapper.selectByPrimaryKey(meeting.getId()).getMeetingStatus());
        // Four rows in all: two from intake, then two after them. The last belongs to the success
        // update. It carries the last of that update's texts, 已履行, and its creator is the
        // request's origin, not its createUser "道交引调".
        List<LawProgress> progress = progressMapper.listLawProgress("LAW_CASE_TYPE", caseId);
        assertEquals(4, progress.size());
        assertEquals("DAO_JIAO_CITED_TONE_PLATFORM", progress.get(3).getCreateUser());
        assertEquals("SUCCESS_MEDIATION已履行", progress.get(3).getProgressStatus() + progress.get(3).getProgressContent());

        // no case has this third-party id, and no organisation this id
        assertEquals("案件不存在", assertThrows(DubboBusinessException.class, () -> api.updateLawCaseStatuAndProgress(citeCaseId + "x",
                Collections.singletonList("进展"), CaseStatusEnum.FAIL_MEDIATION)).getMessage());
        // A negated fresh id cannot match an organisation, so the intake is refused before any
        // case is made.
        assertEquals("未获取到机构信息", assertThrows(DubboBusinessException.class, () -> api.insertThirdPartyMediationCase(
                request("DJ" + newId(), -newId(), user("APPLICANT", "甲", null)))).getMessage());
    }

    /**
     * Inserts an organisation and returns the highest id, which is this row only while nothing
     * else inserts between the two statements.
     */
    private long org(String streetCode) {
        jdbcTemplate.update("INSERT INTO user_organization (name, province_code, area_code, street_code) VALUES ('中原调解中心', '410000000000', '410102000000', ?)",
                streetCode);
        return jdbcTemplate.queryForObject("SELECT MAX(id) FROM user_organization", Long.class);
    }

    /**
     * Every request has the same dispute type, origin and creator; only the third-party id,
     * organisation and people vary.
     */
    private static MediationWhTdhCaseReqDTO request(String citeCaseId, long orgId, MediationWhTdhCaseUserReqDTO... people) {
        MediationWhTdhCaseReqDTO reqDTO = new MediationWhTdhCaseReqDTO();
        reqDTO.setCiteCaseId(citeCaseId);
        reqDTO.setOrgId(orgId);
        reqDTO.setDisputeType("交通事故纠纷");
        reqDTO.setOrigin("DAO_JIAO_CITED_TONE_PLATFORM");
        reqDTO.setCreateUser("道交引调");
        reqDTO.setPersonnelList(Arrays.asList(people));
        return reqDTO;
    }

    /**
     * origin may be null, and any number of agents, including none, become the person's agent
     * list.
     */
    private static MediationWhTdhCaseUserReqDTO user(String type, String name, RegisterOriginEnum origin, LawCaseAgentReqDTO... agents) {
        MediationWhTdhCaseUserReqDTO user = new MediationWhTdhCaseUserReqDTO();
        user.setCaseUserType(type);
        user.setUserName(name);
        user.setUserRegisterOrigin(origin);
        user.setAgents(Arrays.asList(agents));
        return user;
    }

    private static LawCaseAgentReqDTO agent(String phone) {
        LawCaseAgentReqDTO agent = new LawCaseAgentReqDTO();
        agent.setAgentName("代理" + phone);
        agent.setPhone(phone);
        return agent;
    }

    /**
     * Joins each progress row's status code and content in the mapper's order, for example
     * "APPLY_SUBMIT已提交调解申请".
     */
    private List<String> contents(Long caseId) {
        return progressMapper.listLawProgress("LAW_CASE_TYPE", caseId).stream()
                .map(p -> p.getProgressStatus() + p.getProgressContent()).collect(Collectors.toList());
    }

    /**
     * Only the ten newest entries of the unconsumed list are searched. A message matches when its
     * JSON holds the user id as a quoted string and the subject type "case".
     */
    private boolean reminded(long userId) {
        return stringRedisTemplate.opsForList().range("pigeons:unconsumed:dynamicRemind", -10, -1)
                .stream().anyMatch(m -> m.contains("\"userId\":\"" + userId + "\"") && m.contains("\"subjectType\":\"case\""));
    }
}

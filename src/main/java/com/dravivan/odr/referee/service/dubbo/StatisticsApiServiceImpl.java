/*
 * Serves dashboard statistics over Dubbo. Each public method builds or adjusts a request DTO, runs
 * one or more mapper count or list queries, reshapes the rows, and wraps the result with
 * DubboResultBuilder.success. The mediation room and mediation meeting statistics share one
 * private helper. That helper reuses a single mutable request object and changes its status and
 * time range between queries, so the order of its steps matters. Three of the case report methods
 * first fetch test organization ids from the user service. They put these on the request so that
 * the later queries in that method see the same filter.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.fastjson.JSON;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.framework.util.Java8DateUtils;
import com.dravivan.odr.referee.api.StatisticsApi;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.common.util.CommonUtils;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseStatisticsMapper;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.hszy.AcceptCaseInfoDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoFourResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoListReqDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoThreeResDTO;
import com.dravivan.odr.referee.dto.hszy.CaseInfoTwoResDTO;
import com.dravivan.odr.referee.dto.hszy.CountDTO;
import com.dravivan.odr.referee.dto.hszy.LawCaseStatisticsDTO;
import com.dravivan.odr.referee.dto.requestdto.DateReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DisputePlatMapStatisticsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRoomStatisticsReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRoomStatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.StatisticsResDTO;
import com.dravivan.odr.referee.dto.responsedto.VideoAndDocumentStatisticsResDTO;
import com.dravivan.odr.referee.enums.MediationMeetingRoomStatusEnum;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;
import com.dravivan.odr.referee.service.backend.user.UserDubboService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.google.common.collect.Lists;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class StatisticsApiServiceImpl implements StatisticsApi {

	private static final Logger log = LoggerFactory.getLogger(StatisticsApiServiceImpl.class);

	@Resource
	private LawCaseMapper lawCaseMapper;

	@Resource
	private LawProgressMapper lawProgressMapper;

	@Resource
	private LawAttachmentMapper lawAttachmentMapper;

	@Resource
	private CaseMeetingMapper caseMeetingMapper;

	@Resource
	private LawDocumentMapper lawDocumentMapper;

	@Resource
	private MediationMeetingRoomMapper mediationMeetingRoomMapper;

	@Resource
	private MediationMeetingUserMapper mediationMeetingUserMapper;

	@Resource
	private LawCaseStatisticsMapper lawCaseStatisticsMapper;

	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;

	@Resource
	private UserDubboService userDubboService;

	@Value("${atta.preview.url}")
	private String previewUrl;

	@Override
	public DubboResult<VideoAndDocumentStatisticsResDTO> videoAndDocumentStatistics(Long userId) {
		// Both counts are queried for the same userId and passed to the constructor in this order:
		// the meeting mapper count first, then the document mapper count.
		VideoAndDocumentStatisticsResDTO res = new VideoAndDocumentStatisticsResDTO(
				caseMeetingMapper.waitTakePartVideoCount(userId),
				lawDocumentMapper.waitConfirmDocument(userId)
		);
		return DubboResultBuilder.success(res);
	}

	/**
	 * <Description> 法律服务管理平台-调解管理-调解庭统计
	 *
	 */
	@Override
	public DubboResult<Integer> userMediationMeetingCount(Long userId) {
		// Only rows of type MEDIATION_MEETING are counted for this user, and the type travels as
		// the enum name string.
		MediationRoomStatisticsReqDTO reqDTO=new MediationRoomStatisticsReqDTO(userId, MediationMeetingTypeEnum.MEDIATION_MEETING.name());
		return DubboResultBuilder.success(mediationMeetingRoomMapper.userMediationMeetingCount(reqDTO));
	}

	/**
	 * <Description> 法律服务管理平台-首页-调解室统计
	 *
	 */
	@Override
	public DubboResult<MediationRoomStatisticsResDTO> mediationRoomStatistics(Long userId) {

		// This method and the next differ only in the type name they pass to the shared helper.
		return DubboResultBuilder.success(mediationStatistics(userId,MediationMeetingTypeEnum.MEDIATION_ROOM.name()));
	}

	/**
	 * <Description> 法律服务管理平台-首页-调解庭统计
	 *
	 */
	@Override
	public DubboResult<MediationRoomStatisticsResDTO> mediationMeetingStatistics(Long userId) {
		return DubboResultBuilder.success(mediationStatistics(userId,MediationMeetingTypeEnum.MEDIATION_MEETING.name()));
	}


	/**
	 * <Description> 首页调解室和调解庭的统计的集合
	 *
	 */
	private MediationRoomStatisticsResDTO mediationStatistics(Long userId,String mediationMeetingType){
		MediationRoomStatisticsResDTO resDTO=new MediationRoomStatisticsResDTO();
		MediationRoomStatisticsReqDTO reqDTO=new MediationRoomStatisticsReqDTO();


		//调解室/调解庭的创建数量
		reqDTO.setUserId(userId);
		// START is set first so that the total and the started counts are queried with it.
		reqDTO.setMediationStatus(MediationMeetingRoomStatusEnum.START.name());
		reqDTO.setMediationMeetingType(mediationMeetingType);

		// allCreateNum and startNum use the same request but come from two different mapper
		// queries.
		Integer allCreateNum=mediationMeetingRoomMapper.mediationRoomCount(reqDTO);

		Integer startNum=mediationMeetingRoomMapper.mediationRoomCountStatusByMediation(reqDTO);

		// From here on the status stays CLOSE for every remaining query, including the weekly and
		// monthly creation counts, because the request object is reused.
		reqDTO.setMediationStatus(MediationMeetingRoomStatusEnum.CLOSE.name());

		Integer closeNum=mediationMeetingRoomMapper.mediationRoomCountStatusByMediation(reqDTO);

		// The start bound is the week's first day with no time part. The end gets 23:59:59
		// appended so records later on the last day still fall in range.
		reqDTO.setStartTime(Java8DateUtils.currentWeekFirstDay().toString());

		reqDTO.setEndTime((Java8DateUtils.currentWeekLastDay())+" 23:59:59");

		//每周创建的调解室/调解庭数量
		Integer currentWeekCreateNum=mediationMeetingRoomMapper.mediationRoomCountByCreateTime(reqDTO);

		reqDTO.setMediationStatus(MediationMeetingRoomStatusEnum.CLOSE.name());

		//每周关闭的调解室/调解庭数量
		Integer currentWeekCloseNum=mediationMeetingRoomMapper.mediationRoomCountByCloseTime(reqDTO);

		// These month bounds overwrite the week bounds, so the weekly counts must run before this
		// point.
		reqDTO.setStartTime(Java8DateUtils.firstDayOfCurrentMonth().toString());

		reqDTO.setEndTime((Java8DateUtils.lastDayOfCurrentMonth())+" 23:59:59");
		//当月创建的调解室/调解庭数量
		Integer currentMonthCreateNum =mediationMeetingRoomMapper.mediationRoomCountByCreateTime(reqDTO);

		reqDTO.setMediationStatus(MediationMeetingRoomStatusEnum.CLOSE.name());

		//当月关闭的调解室/调解庭数量
		Integer currentMonthCloseNum =mediationMeetingRoomMapper.mediationRoomCountByCloseTime(reqDTO);

		resDTO.setAllCreateNum(allCreateNum);
		resDTO.setStartNum(startNum);
		resDTO.setCloseNum(closeNum);
		resDTO.setCurrentWeekCreateNum(currentWeekCreateNum);
		resDTO.setCurrentWeekCloseNum(currentWeekCloseNum);
		resDTO.setCurrentMonthCreateNum(currentMonthCreateNum);
		resDTO.setCurrentMonthCloseNum(currentMonthCloseNum);

		return resDTO;

	}

	@Override
	public DubboResult<ArrayList<StatisticsResDTO>> statisticsCase() {
		// Counts LawCase rows whose status equals the USED code, so the returned list always holds
		// exactly one labelled entry.
		ArrayList<StatisticsResDTO> list = Lists.newArrayList();
		// 案情登记同步
		LawCase lawCase = new LawCase();
		lawCase.setStatus(StatusEnum.USED.getCode());
		int count = lawCaseMapper.selectCount(lawCase);
		list.add(new StatisticsResDTO("案情登记同步", count));
		return DubboResultBuilder.success(list);
	}

	@Override
	public DubboResult updateUserName(Long userId, String userName, Long mediationMeetingId) {
		// Success is returned whatever the update affects; only an exception from the mapper
		// reaches the caller instead.
		mediationMeetingUserMapper.updateUserName(userId, userName, mediationMeetingId);
		return DubboResultBuilder.success();
	}

	@Override
	public DubboResult<Integer> statisticsCaseNumByDate(DisputePlatMapStatisticsReqDTO reqDTO) {
		// Only the start and end dates are copied, and no test organization ids are put on this
		// request.
		CaseInfoListReqDTO req = CaseInfoListReqDTO.builder().startDate(reqDTO.getStartDate())
				.endDate(reqDTO.getEndDate()).build();
		return DubboResultBuilder.success(getQueryCaseListByDateNum(req));
	}

	private int getQueryCaseListByDateNum(CaseInfoListReqDTO reqDTO) {
		// Returning int unboxes the Integer, so a null count from the mapper would throw
		// NullPointerException here.
		Integer count = lawCaseStatisticsMapper.queryCaseListByDateCount(reqDTO);
		log.info("getQueryCaseListByDateNum -> req: {}, result: {}", JSON.toJSONString(reqDTO), count);
		return count;
	}

	@Override
	public DubboResult<PageInfo<CaseInfoResDTO>> queryCaseListByDate(CaseInfoListReqDTO reqDTO) {
		log.info("queryCaseListByDate -> reqDTO: {}", JSON.toJSONString(reqDTO));
		// The ids are set before both the list query and the count query, which share this reqDTO,
		// so the total is counted under the same filter as the rows.
		List<String> testOrgIds = userDubboService.getTestOrgIdsList();
		reqDTO.setTestOrgIds(testOrgIds);
		ArrayList<CaseInfoResDTO> list = lawCaseStatisticsMapper.queryCaseListByDate(reqDTO);
		int total = getQueryCaseListByDateNum(reqDTO);
		// distinct sends each case id once to the progress query even if a case appears on several
		// rows.
		List<Long> caseIds = list.stream().map(CaseInfoResDTO::getId).distinct().collect(Collectors.toList());
		// One query fetches progress for all listed cases. Each row then filters this list in
		// memory, so the cost grows with rows times progress entries.
		List<LawProgress> lawProgressList = lawProgressMapper.querySubjectTypeProgressList(caseIds,
				SubjectTypeEnum.LAW_CASE_TYPE.name());
		log.info("previewUrl: {}", previewUrl);

		list.forEach(c -> {
			// Math.random()*10 lies in [0, 10), and the cast truncates it to 0..9, a valid index
			// into the ten-entry NAMES. For example, 0.73 gives 7.3 and picks NAMES[7].
			int number1 = (int)(Math.random()*10);
			int number2 = (int)(Math.random()*10);
			c.setApplicantList(Collections.singletonList(NAMES[number1]+"某"));
			c.setRespondentList(Collections.singletonList(NAMES[number2]+"某"));
			// Each row gets the content of the last entry in its own case's progress list; an empty
			// progress list leaves the progress content unset.
			List<LawProgress> caseProgressList = lawProgressList.stream()
					.filter(p -> c.getId().equals(p.getSubjectId())).collect(Collectors.toList());
			if (!CollectionUtils.isEmpty(caseProgressList)) {
				c.setProgressContentList(Collections.singletonList(caseProgressList.get(caseProgressList.size() - 1).getProgressContent()));
			}
		});
		// The total comes from the count query, while the page index and size are echoed from the
		// request.
		return DubboResultBuilder.success(
				new PageInfo<>(list, total, reqDTO.getPageIndex(), reqDTO.getPageSize()));
	}

	/**
	 * This array must keep at least ten entries for the 0..9 indexes drawn above.
	 */
	private static final String[] NAMES = {"陈", "林", "李", "张", "刘", "王", "蔡", "程", "苏", "高"};

	@Override
	public DubboResult<CaseInfoTwoResDTO> mediationTrend(DateReqDTO reqDTO) {
		log.info("mediationTrend -> reqDTO: {}", reqDTO);
		ArrayList<CountDTO> addResList = new ArrayList<>();
		ArrayList<CountDTO> acceptResList = new ArrayList<>();
		List<String> testOrgIds = userDubboService.getTestOrgIdsList();
		reqDTO.setTestOrgIds(testOrgIds);
		ArrayList<CountDTO> addList = lawCaseStatisticsMapper.queryCaseDispute(reqDTO);
		log.info("addList: {}", JSON.toJSONString(addList));
		Map<String, Integer> addMap = new HashMap<>();
		if (!CollectionUtils.isEmpty(addList)) {
			// Collectors.toMap throws IllegalStateException on a repeated name and
			// NullPointerException on a null count, so the query must return one row per name with
			// a number.
			addMap = addList.stream().collect(Collectors.toMap(CountDTO::getName, CountDTO::getNum));
		}
		ArrayList<CountDTO> acceptList = lawCaseStatisticsMapper.queryCaseProgress(reqDTO);
		log.info("acceptList: {}", JSON.toJSONString(acceptList));
		Map<String, Integer> acceptMap = new HashMap<>();
		if (!CollectionUtils.isEmpty(acceptList)) {
			acceptMap = acceptList.stream().collect(Collectors.toMap(CountDTO::getName, CountDTO::getNum));
		}
		ArrayList<AcceptCaseInfoDTO> newAcceptList = lawCaseStatisticsMapper.queryAcceptCaseTop10(reqDTO);
		log.info("newAcceptList: {}", JSON.toJSONString(newAcceptList));
		// A null or empty result is replaced by a new list so the response always carries a
		// non-null list.
		if (CollectionUtils.isEmpty(newAcceptList)) {
			newAcceptList = new ArrayList<>();
		}
		// The loop walks every day from start to end inclusive. For example, start and end two
		// days apart give three entries in each list, and any day missing from a map gets 0. If
		// start is after end, both lists stay empty.
		LocalDate s = Java8DateUtils.getLocalDate(reqDTO.getStartDate());
		LocalDate e = Java8DateUtils.getLocalDate(reqDTO.getEndDate());
		while (!s.isAfter(e)) {
			// Lookups use LocalDate.toString, the ISO yyyy-MM-dd form, so the mapper's name values
			// must use that same format to match.
			addResList.add(new CountDTO(s.toString(), addMap.getOrDefault(s.toString(), 0)));
			acceptResList.add(new CountDTO(s.toString(), acceptMap.getOrDefault(s.toString(), 0)));
			s = s.plusDays(1);
		}
		CaseInfoTwoResDTO res = CaseInfoTwoResDTO.builder()
				.addList(addResList)
				.acceptList(acceptResList)
				.newAcceptList(newAcceptList)
				.build();
		return DubboResultBuilder.success(res);
	}

	@Override
	public DubboResult<CaseInfoThreeResDTO> caseResult(DateReqDTO reqDTO) {
		log.info("caseResult -> reqDTO: {}", reqDTO);
		List<String> testOrgIds = userDubboService.getTestOrgIdsList();
		reqDTO.setTestOrgIds(testOrgIds);
		LawCaseStatisticsDTO caseDTO = lawCaseStatisticsMapper.queryLawCaseStatistics(reqDTO);
		// The builder only copies the dates, so the test organization ids are added to this
		// request separately below.
		CaseInfoListReqDTO caseInfoListReqDTO = CaseInfoListReqDTO.builder()
				.startDate(reqDTO.getStartDate())
				.endDate(reqDTO.getEndDate())
				.build();
		log.info("caseResult -> reqDTO: {}", JSON.toJSONString(reqDTO));
		caseInfoListReqDTO.setTestOrgIds(testOrgIds);
		// addTotal and caseIds are taken before queryStatus is set, so they cover cases of every
		// status. The same object is then reused for the end and notEnd counts.
		int addTotal = getQueryCaseListByDateNum(caseInfoListReqDTO);
		ArrayList<Long> caseIds = lawCaseStatisticsMapper.queryCaseIdListByDate(caseInfoListReqDTO);
		caseInfoListReqDTO.setQueryStatus("end");
		int endTotal = getQueryCaseListByDateNum(caseInfoListReqDTO);
		caseInfoListReqDTO.setQueryStatus("notEnd");
		int notEndTotal = getQueryCaseListByDateNum(caseInfoListReqDTO);
		log.info("addTotal: {}, endTotal: {}, notEndTotal: {}", addTotal, endTotal, notEndTotal);
		log.info("caseResult -> caseDTO: {}", caseDTO);
		// The date-range case ids scope the progress queries. Accept and transfer are measured by
		// how many ids each query returns.
		reqDTO.setCaseIds(caseIds);
		log.info("caseIds.size: {}", caseIds.size());
		ArrayList<Long> accept = lawCaseStatisticsMapper.queryLawCaseProgressAcceptStatistics(reqDTO);
		ArrayList<Long> transfer = lawCaseStatisticsMapper.queryLawCaseProgressTransferStatistics(reqDTO);
		log.info("accept: {}, transfer: {}", accept, transfer);
		// Every rate uses addTotal as its denominator. sucessRate reads caseDTO, so a null
		// statistics row would throw NullPointerException here.
		CaseInfoThreeResDTO resDTO = CaseInfoThreeResDTO.builder()
				.addNum(addTotal)
				.endNum(endTotal)
				.notEndNum(notEndTotal)
				.acceptRate(CommonUtils.getPercent(accept.size(), addTotal))
				.transferRate(CommonUtils.getPercent(transfer.size(), addTotal))
				.endRate(CommonUtils.getPercent(endTotal, addTotal))
				.sucessRate(CommonUtils.getPercent(caseDTO.getSucessNum(), addTotal))
				.build();

		log.info("caseResult -> result: {}", JSON.toJSONString(resDTO));
		return DubboResultBuilder.success(resDTO);
	}

	@Override
	public DubboResult<CaseInfoFourResDTO> partyAnalyse(DateReqDTO reqDTO) {
		log.info("partyAnalyse -> reqDTO: {}", reqDTO);
		// 类型分布
		ArrayList<CountDTO> typeList = lawCaseStatisticsMapper.queryCaseDisputeStatistics(reqDTO);
		// 性别分布
		ArrayList<CountDTO> sexList = lawCaseStatisticsMapper.queryCaseUserSexStatistics(reqDTO);
		// 年龄分布
		ArrayList<Integer> userAgeList = lawCaseStatisticsMapper.queryCaseUserAgeStatistics(reqDTO);
		log.info("partyAnalyse -> userAgeList: {}", JSON.toJSONString(userAgeList));
		if (CollectionUtils.isEmpty(userAgeList)) {
			userAgeList = new ArrayList<>();
		}
		// The age buckets are half-open, so each age lands in exactly one. For example, 15 goes to
		// the first, 16 and 29 to the second, 30 to the third, and 60 to the fourth.
		long count1 = userAgeList.stream().filter(a -> a < 16).count();
		long count2 = userAgeList.stream().filter(a -> a >= 16 && a < 30).count();
		long count3 = userAgeList.stream().filter(a -> a >= 30 && a < 60).count();
		long count4 = userAgeList.stream().filter(a -> a >= 60).count();
		// Each long count is narrowed with intValue to fit CountDTO's int number.
		List<CountDTO> ageList = Arrays.asList(new CountDTO("小于16岁", new Long(count1).intValue()),
				new CountDTO("16到30岁", new Long(count2).intValue()),
				new CountDTO("30到60岁", new Long(count3).intValue()),
				new CountDTO("60岁以上", new Long(count4).intValue()));
		CaseInfoFourResDTO resDTO = CaseInfoFourResDTO.builder()
				.typeList(typeList)
				.sexList(sexList)
				.ageList(ageList)
				.build();
		return DubboResultBuilder.success(resDTO);
	}

}

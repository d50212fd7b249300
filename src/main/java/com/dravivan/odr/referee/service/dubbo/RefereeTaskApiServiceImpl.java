/*
 * Runs the referee side's scheduled jobs, each exposed as a Dubbo call that returns success. Three
 * jobs sweep overdue records one at a time and log a failing record so the rest still run:
 * auto-confirming no-objection mediation schemes, failing overdue cases and closing timed-out
 * rooms. The meeting job marks expired video meetings ended, closes their rooms and records
 * progress. Case monitoring works in two steps: caseMonitorMessage matches cases against
 * early-warning settings and pushes SMS payloads onto the Redis list CASE_MONITOR.
 * caseMonitorQueueList later drains that list, sends each SMS and re-queues failures up to the
 * configured retry count.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.AppNameEnums;
import com.dravivan.framework.redis.RedisService;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.api.CaseMeetingApi;
import com.dravivan.odr.referee.api.MediationMeetingRoomApi;
import com.dravivan.odr.referee.api.RefereeTaskApi;
import com.dravivan.odr.referee.common.enums.CaseMeetingStatusEnum;
import com.dravivan.odr.referee.common.enums.RefereeRedisKeyEnum;
import com.dravivan.odr.referee.common.util.ProgressUtil;
import com.dravivan.odr.referee.converdto.CaseMonitorMessageConverDTO;
import com.dravivan.odr.referee.converdto.MonitorCaseConverDTO;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.dao.mapper.LawDocumentMapper;
import com.dravivan.odr.referee.dao.mapper.LawProgressMapper;
import com.dravivan.odr.referee.dao.mapper.LawWholeConfirmMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.dto.InsertDTO;
import com.dravivan.odr.referee.domain.dto.SyntheticDocumentDTO;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CloseMediationRoomReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationSuccessFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MonitorCaseReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMonitorMessageResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;
import com.dravivan.odr.referee.enums.MeetingOrderEnum;
import com.dravivan.odr.referee.enums.MeetingTypeEnum;
import com.dravivan.odr.referee.enums.MonitorCaseStatusEnum;
import com.dravivan.odr.referee.enums.SMSCodeEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.backend.sms.SmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.DisputeTypeEarlyWarningMonitorService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.base.ClerkOpinionService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.dravivan.odr.user.api.dto.responsedto.DisputeTypeEarlyWarningMonitorInfoResDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RefereeTaskApiServiceImpl implements RefereeTaskApi {

	private static final Logger log = LoggerFactory.getLogger(RefereeTaskApiServiceImpl.class);
	@Resource
	private LawWholeConfirmMapper lawWholeConfirmMapper;

	@Resource
	private LawProgressService<LawProgress> lawProgressService;

	@Resource
	private LawCaseMapper lawCaseMapper;

	@Resource
	private DictionaryService dictionaryService;

	@Resource
	private LawCasePersonnelMapper lawCasePersonnelMapper;

	@Resource
	private CaseMeetingMapper caseMeetingMapper;

	@Resource
	private RoomService roomService;

	@Resource
	private CaseMeetingApi caseMeetingApi;

	@Resource
	private RedisService redisService;

	@Resource
	private ServicePersonService servicePersonService;

	@Resource
	private DisputeTypeEarlyWarningMonitorService disputeTypeEarlyWarningMonitorService;

	@Resource
	private SmsService smsService;

	/**
	 * Serves two roles in caseMonitorQueueList: the number of failed sends a message may be
	 * re-queued for, and, plus one, the number of drain passes.
	 */
	@Value("${referee.monitorSms}")
	private int count;

	@Resource
	private LawDocumentMapper lawDocumentMapper;

	@Resource
	private ClerkOpinionService clerkOpinionServiceImpl;
	
	@Resource
	private LawCaseService lawCaseService;

	@Value("${referee.caseOverdueTime}")
	private int caseOverdueTime;
	
	/**
	 * Replaces both the no-objection window and the overdue window when the app name is
	 * ZHENGZHOUODR.
	 */
	@Value("${referee.caseOverdueTimeHszy}")
	private int caseOverdueTimeHszy;

	/**
	 * Bound to the same property as caseOverdueTime, so outside ZHENGZHOUODR both jobs use one day
	 * count.
	 */
	@Value("${referee.caseOverdueTime}")
	private int noObjectionToTime;

	@Resource
	private LawProgressMapper lawProgressMapper;
	
	@Autowired
	private MediationMeetingRoomApi mediationMeetingRoomApi;
	
	@Resource
	private MediationMeetingRoomMapper mediationMeetingRoomMapper;

	/**
	 * 超期未确认的无异议调解方案自动确认
	 */
	@Override
	public DubboResult<Boolean> confirmBySevenDaysWithoutObjection() {
		// 获取配置天数前的日期
		int noObjectionToTimeInt = noObjectionToTime;
		// The app name is read from a context holder and compared case-insensitively, so the same
		// code serves several deployments with their own window.
		if(AppNameEnums.ZHENGZHOUODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			noObjectionToTimeInt = caseOverdueTimeHszy;
		}
		
		// With a window of 7, the cutoff is seven days before now; the mapper selects unconfirmed
		// no-objection scheme confirmations older than it, so the window length comes from
		// configuration.
		Date sevenDaysAgo = DateUtils.addDays(new Date(), -1*noObjectionToTimeInt);

		// 获取超期未确认的确认信息
		List<LawWholeConfirm> unconfirmedList = lawWholeConfirmMapper
			.selectNoObjectionsBySevenDaysUnconfirmed(sevenDaysAgo, DocumentTypeEnum.NO_DISSENT_MEDIATION_SCHEME);
		// Each confirmation is handled in its own try, so one bad row does not stop the rest.
		for (LawWholeConfirm lawWholeConfirm : unconfirmedList) {
			try {
				// 获取需要自动确认的信息
				String userType = lawWholeConfirm.getConfirmUserType();
				Long userId = lawWholeConfirm.getConfirmUserId();
				String userName = lawWholeConfirm.getConfirmUserName();
				Long documentId = lawWholeConfirm.getDocumentId();
				Long caseId = lawWholeConfirm.getLawCaseId();
				// 获取确认的文件信息
				LawDocument doc = lawDocumentMapper.selectByPrimaryKey(documentId);
				// The document may no longer exist; such rows are skipped and stay unconfirmed, so
				// they are selected again on the next run.
				if (Objects.isNull(doc)) {
					continue;
				}
				String docType = doc.getDocumentType();
				String docName = doc.getDocName();
				// 该用户不是本案件人员则跳过
				LawCasePersonnel casePerson = lawCasePersonnelMapper.getCasePersonnel(caseId, userId);
				if (Objects.isNull(casePerson)) {
					continue;
				}

				SyntheticDocumentDTO synDocDTO = new SyntheticDocumentDTO(userId, userName, userType, caseId,
					documentId, docName, docType, null, null);
				// confirmDocument takes a list; a one-element list is built per row so each
				// confirmation succeeds or fails alone.
				List<SyntheticDocumentDTO> synDocMqDTOLst = Arrays.asList(synDocDTO);
				// 完成自动确认
				clerkOpinionServiceImpl.confirmDocument(synDocMqDTOLst, true);
			} catch (Exception e) {
				log.error("自动确认无异议调解方案时发生异常", e);
			}
		}

		// Always reports success; per-row failures only reach the log.
		return DubboResultBuilder.success(true);
	}

	@Override
	public DubboResult<Boolean> overdueAutomaticFailure() {
		int caseOverdueTimeInt = caseOverdueTime;
		if(AppNameEnums.ZHENGZHOUODR.name().equalsIgnoreCase(AppNameContextHolder.getAppName())) {
			caseOverdueTimeInt = caseOverdueTimeHszy;
		}
		
		// With caseOverdueTime set to 60, ids are selected against the date 60 days ago; each id
		// is then failed through the same mediationFailTask call used by the meeting API.
		List<Long> case60Days = lawProgressMapper.selectOverdueWithCase(DateUtils.addDays(new Date(), -1*caseOverdueTimeInt));
		String progressContent = CaseStatusEnum.FAIL_EXCEED_MEDIATION_TERM.getName();
		for(Long id : case60Days) {
			try {
				MediationSuccessFailReqDTO reqDTO =  new MediationSuccessFailReqDTO();
				reqDTO.setDetailRason(progressContent);
				reqDTO.setCaseId(id);
				// Every automatic failure gets reason type OTHER, with the overdue-term status
				// name as the detail text.
				reqDTO.setReasonType("OTHER");
				caseMeetingApi.mediationFailTask(reqDTO);
			} catch (Exception e) {
				log.error("自动调解失败时发生异常", e);
			}
		}

		return DubboResultBuilder.success(true);
	}

	/**
	 * 定时任务，视频调解结束
	 */
	@Override
	@Transactional
	public DubboResult<Boolean> updateMeetingEnd() {

		List<CaseMeeting> listMeeting = caseMeetingMapper.queryList();
		// An empty list returns false, telling the caller nothing was ended; any non-empty list
		// returns true, even if every meeting below failed.
		if (listMeeting.size() <= 0) {
			return DubboResultBuilder.success(false);
		}
		for (CaseMeeting caseMeeting : listMeeting) {
			//设置会议时间状态过期
			caseMeeting.setMeetingStatus(CaseMeetingStatusEnum.END.toString());
			caseMeetingMapper.updateByPrimaryKeySelective(caseMeeting);
			try {
				//根据案件id  获取调解员
				CaseProtocolPersonnelReqDTO casePersonnel = 
					lawCasePersonnelMapper.getPersonnelByCaseUserType(caseMeeting.getLawCaseId(), CaseUserTypeEnum.MEDIATOR.toString());
				//无调解员或者线下调解 跳过
				if (casePersonnel == null || caseMeeting.getOrderType().equals(MeetingOrderEnum.MEETING_OFFLINE_MEDIATE.toString())) {
					continue;
				}

				//调用修改会议时长方法
				lawProgressService.updateProgressJson(caseMeeting, true);
				//关闭视频房间
				Boolean flag = roomService.closeRoom(caseMeeting.getMeetingVideoId(), casePersonnel.getUserId());

				// A progress entry is added only after the video room is confirmed closed.
				if (flag) {
					InsertDTO insert = new InsertDTO();

					insert.setProgressJson(ProgressUtil.getProgressJson(caseMeeting.getId(), caseMeeting.getMeetingVideoId(), caseMeeting.getEndTime().getTime(),
						caseMeeting.getOrderTime().getTime()));

					CaseMeetingSaveReqDTO caseMeetingSaveReqDTO = new CaseMeetingSaveReqDTO();
					caseMeetingSaveReqDTO.setCreateUser(casePersonnel.getUserName());
					caseMeetingSaveReqDTO.setUserId(casePersonnel.getUserId());
					caseMeetingSaveReqDTO.setLawCaseId(caseMeeting.getLawCaseId());
					caseMeetingSaveReqDTO.setJoinUserId(caseMeeting.getJoinUserId());
					caseMeetingSaveReqDTO.setCaseMeetingName(caseMeeting.getJoinUserName());
					caseMeetingSaveReqDTO.setUserName(casePersonnel.getUserName());

					String contextValues = dictionaryService
							.getDictionaryValue(CaseStatusEnum.START_VIDEO_MEDIATION_END.toString());

					// The dictionary text is a template; its #meetingType# placeholder is replaced
					// with the display name of the meeting's type.
					contextValues = contextValues.replace("#meetingType#",
							MeetingTypeEnum.getByName(caseMeeting.getMeetingType()).getName());
					insert.setRemark(contextValues);
					insert.setStatus(CaseStatusEnum.START_VIDEO_MEDIATION_END.toString());

					LawCase lawCase = lawCaseService.selectNormal(caseMeeting.getLawCaseId());

					lawProgressService.insertMeetingProgress(caseMeetingSaveReqDTO, insert, lawCase);
				}
			} catch (Exception e) {
				// Errors are logged and swallowed per meeting, so the transaction is not rolled
				// back by them and later meetings still run.
				log.error("{调度会议结束时间异常【updateMeetingEnd】：}" + e.getMessage());
			}
		}
		return DubboResultBuilder.success(true);
	}

	@Override
	public DubboResult<Boolean> caseMonitorMessage() {
		List<DisputeTypeEarlyWarningMonitorInfoResDTO> list = disputeTypeEarlyWarningMonitorService
				.disputeTypeEarlyWarningMonitorInfoResDTOList();
		// No settings means nothing to monitor; this still counts as success.
		if (list.size() <= 0) {
			log.info("案件监控获取配置信息为空");
			return DubboResultBuilder.success(true);
		}
		// if 机构id和调解类别不存在 else

		for (DisputeTypeEarlyWarningMonitorInfoResDTO disputeTypeEarlyWarningMonitorInfoResDTO : list) {
			String orgId = disputeTypeEarlyWarningMonitorInfoResDTO.getOrganizationId();
			String disputeTypeCode = disputeTypeEarlyWarningMonitorInfoResDTO.getDisputeTypeCode();

			// Settings without an organisation or dispute type are skipped; packageCaseMessage
			// needs both.
			if (StringUtils.isBlank(orgId) || StringUtils.isBlank(disputeTypeCode)) {
				log.info("案件监控获取配置机构id为空】配置id【" + disputeTypeEarlyWarningMonitorInfoResDTO.getId() + "】");
				continue;
			}

			this.packageCaseMessage(disputeTypeEarlyWarningMonitorInfoResDTO, orgId, disputeTypeCode);
		}

		return DubboResultBuilder.success(true);
	}

	/**
	 * Turns one early-warning setting into queued SMS payloads. It queries the matching cases and
	 * stops if there are fewer than the setting's case number. It then queues one payload per
	 * administrator phone of each organisation involved, when administrators are to be told, and
	 * one per phone in the setting's recipient list. Nothing is sent here; caseMonitorQueueList
	 * sends later.
	 */
	public void packageCaseMessage(DisputeTypeEarlyWarningMonitorInfoResDTO disputeTypeEarlyWarningMonitorInfoResDTO,
			String orgId, String disputeType) {
		MonitorCaseReqDTO monitorCaseReqDTO = new MonitorCaseConverDTO()
				.packageMonitorCaseReqDTO(disputeTypeEarlyWarningMonitorInfoResDTO, orgId, disputeType);
		if (monitorCaseReqDTO != null) {
			List<LawCase> caseList = lawCaseMapper.queryMonitorList(monitorCaseReqDTO);
			// The case number is a threshold: with a case number of 5 and 3 matching cases, no
			// message is queued for this setting.
			if (caseList.size() <= 0
					|| caseList.size() < disputeTypeEarlyWarningMonitorInfoResDTO.getCaseNumber().intValue()) {
				return;
			}
			String caseStatus = "";
			boolean flag = false; //是否为即将到期状态
			// For the about-to-expire status the text is built from the setting's day number and
			// kept for every organisation; otherwise the setting's status name is used, set inside
			// the loop below.
			if (disputeTypeEarlyWarningMonitorInfoResDTO.getCaseStatusCode()
					.equals(MonitorCaseStatusEnum.EXPIRE_TIME.toString())) {
				caseStatus = "再过" + disputeTypeEarlyWarningMonitorInfoResDTO.getDayNumber() + "天";
				flag = true;
			}
			String[] orgIds = null;
			// Without an organisation in the request, the distinct, non-null organisation ids of
			// the matched cases are used; cases from orgs 3, 3 and 8 give "3,8" and so two
			// organisations.
			if(StringUtils.isBlank(monitorCaseReqDTO.getOrgId())) {
				String orgIdSplit = caseList.stream().map(LawCase::getOrgId).distinct().filter(Objects::nonNull)
						.map(String::valueOf).collect(Collectors.joining(","));
				orgIds = orgIdSplit.split(",");
			}else {
				orgIds = orgId.split(",");
			}

			// if 获取调解机构表 机构管理员信息 当前机构管理员
			for (String id : orgIds) {
				if (!flag) {
					caseStatus = disputeTypeEarlyWarningMonitorInfoResDTO.getCaseStatusName();
				}
				// Administrators are messaged only when the setting asks for it; the recipient
				// phones below are queued either way.
				if (disputeTypeEarlyWarningMonitorInfoResDTO.getSendOrganizationAdministratorFlag()) {
					ArrayList<UserInfoDTO> organizationResDTO = servicePersonService
							.getUserInfoByOrganizationAdmin(Long.valueOf(id));
					// if 当前机构管理员信息为空 else 给管理员发短信redis

					if (organizationResDTO == null || organizationResDTO.size() <= 0) {
						log.info("查询机构管理员信息为空");
						continue;
					}
					// if 机构管理员号码为null 不处理 else
					for (UserInfoDTO userInfoDTO : organizationResDTO) {
						// Administrators without a mobile number are skipped; the others each get
						// their own queued payload.
						if (StringUtils.isEmpty(userInfoDTO.getMobilePhone())) {
							log.info("查询机构管理员号码为空");
							continue;
						}

						CaseMonitorMessageResDTO caseMonitorMessageResDTO = new CaseMonitorMessageConverDTO()
								.converCaseMonitorMessageResDTO(caseStatus, disputeTypeEarlyWarningMonitorInfoResDTO,
										userInfoDTO.getMobilePhone());
						// 获取调解机构表 机构管理员信息 放入队列
						redisService.listPush(RefereeRedisKeyEnum.CASE_MONITOR, caseMonitorMessageResDTO);
					}
				}
			}
			// 接收人短信号码 放置队列中
			String mobilePhone = disputeTypeEarlyWarningMonitorInfoResDTO.getSendMobiliePhone();
			// The recipient list is comma-separated; empty entries such as those from "a,,b" are
			// skipped below.
			String mobilePhones[] = StringUtils.isEmpty(mobilePhone) ? new String[0] : mobilePhone.split(",");
			// if mobile 为空 不进行数据包装处理 else
			if (StringUtils.isEmpty(mobilePhone) || mobilePhones.length <= 0) {
				return;
			}

			for (String string : mobilePhones) {
				if (StringUtils.isEmpty(string)) {
					continue;
				}
				CaseMonitorMessageResDTO caseMonitorMessageResDTO = new CaseMonitorMessageConverDTO()
						.converCaseMonitorMessageResDTO(caseStatus, disputeTypeEarlyWarningMonitorInfoResDTO, string);
				// 获取配置管理员信息 放入队列
				redisService.listPush(RefereeRedisKeyEnum.CASE_MONITOR, caseMonitorMessageResDTO);
			}
		} else {
			log.info("获取配置为空");
		}
	}

	/**
	 * Drains CASE_MONITOR in up to count+1 passes. Each pass takes the list size at its start and
	 * pops that many payloads, so payloads re-queued in a pass are only picked up by the next
	 * pass. A pass that finds the list empty ends the job early.
	 */
	@Override
	public DubboResult<Boolean> caseMonitorQueueList() {
		try {
			for (int k = 0; k <= count; k++) {
				Long list = redisService.listSize(RefereeRedisKeyEnum.CASE_MONITOR);
				if (list <= 0) {
					log.info("队列案件监控查询不到信息或已发送完成");
					return DubboResultBuilder.success(true);
				}

				for (int i = 0; i < list; i++) {

					// Payloads are popped as objects and cast back to the type pushed by
					// packageCaseMessage.
					CaseMonitorMessageResDTO caseMonitorMessageResDTO = (CaseMonitorMessageResDTO) redisService
							.listPop(RefereeRedisKeyEnum.CASE_MONITOR);

					if ( caseMonitorMessageResDTO != null) {
						String[] parameter = null;
						String[] parameterMap = null;
						String smsCodeEnum = "";
						// The payload's status picks the SMS template and its parameter names; the
						// two arrays are matched by position, so a name and its value must stay at
						// the same index.
						if (caseMonitorMessageResDTO.getCaseStatus().equals(MonitorCaseStatusEnum.EXPIRE_TIME.toString())) {
                            parameter = new String[] { "afterDays", "caseCount" };
                            parameterMap = new String[] { caseMonitorMessageResDTO.getCaseStatusName(),
                                    String.valueOf(caseMonitorMessageResDTO.getCount()) };
                            smsCodeEnum = SMSCodeEnum.CASE_MONITOR_AFTER_N_DAYS.toString();
                        } else {
                            parameter = new String[] { "pastTime", "disputeTypeName", "caseStatusName", "caseCount" };
                            parameterMap = new String[] { caseMonitorMessageResDTO.getTimeFrameName(),
                                    caseMonitorMessageResDTO.getDisputeTypeName(),
                                    caseMonitorMessageResDTO.getCaseStatusName(),
                                    String.valueOf(caseMonitorMessageResDTO.getCount()) };
                            smsCodeEnum = SMSCodeEnum.CASE_MONITOR_PAST_TIME.toString();
                        }
			       //发送短信
                        Boolean flag = false;
                        // A send that throws is treated like a send that returned false, so it is
                        // retried below.
                        try {
                            flag = smsService.send(parameter, parameterMap, SMSCodeEnum.valueOf(smsCodeEnum),
                                    caseMonitorMessageResDTO.getMobilePhone());
                        } catch (Exception e) {
                            log.error("案件监控短信发送异常", e);
                        }
						
						//如果发送短信失败 重新放入队列中  并且重试次数小于配置数量
						int num = caseMonitorMessageResDTO.getNum();
						// Each message is sent at most count+1 times: with count 3, a message that
						// always fails is re-queued with num 1, 2 and 3, then dropped. Those four
						// tries fit in the four passes k = 0..3.
						if(!Boolean.TRUE.equals(flag) && (num < count)) {
							caseMonitorMessageResDTO.setNum((num + 1));
							redisService.listPush(RefereeRedisKeyEnum.CASE_MONITOR, caseMonitorMessageResDTO);
						}
					}
				}

			}
		} catch (Exception e) {
			log.error("获取案件监控队列异常<queueList>", e.getMessage());
		}

		return DubboResultBuilder.success(true);
	}

	@Override
	public DubboResult<Boolean> gzzcTrialMeetingRoomClose() {
		// Each timed-out room is closed as SYSTEM. A failing room is logged and skipped, and the
		// rest of the list still runs.
		List<Long> ids = mediationMeetingRoomMapper.getTimeoutMeetings();
		// The whole id list is logged before any room is closed, so the run's targets show up even
		// if every close fails.
		log.info("广州仲裁过期庭审,{}", ids);
		for (Long id : ids) {
			try {
				CloseMediationRoomReqDTO closeDTO = new CloseMediationRoomReqDTO();
				closeDTO.setMediationRoomId(id);
				closeDTO.setUserName("SYSTEM");
				mediationMeetingRoomApi.closeMediationMeetingRoom(closeDTO);
				log.info("已成功删除广州仲裁{}过期庭审", id);
			} catch (Exception e) {
				log.error("广州仲裁过期庭审关闭异常," + id, e);
			}
		}
		return DubboResultBuilder.success(true);
	}
}

/*
 * Dubbo-facing operations on the people attached to a case. Most methods query a mapper or
 * delegate to LawCasePersonnelService and wrap the outcome with DubboResultBuilder.success.
 * inviteMediatorHelp reconciles the case's mediator-help members with a newly selected set of user
 * ids. It fills new members from the service-person lookup, records a progress entry and sends
 * invitation SMS to the affected phones. getAddList and getUserList both build personnel records
 * from that lookup, scoped to the case's organisation.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.LawCasePersonnelApi;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawAttachmentMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CasePersonReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CommonIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DelFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.OperatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserIdListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.service.backend.sms.MediationMeetingSmsService;
import com.dravivan.odr.referee.service.backend.user.DictionaryService;
import com.dravivan.odr.referee.service.backend.user.ServicePersonService;
import com.dravivan.odr.referee.service.mybatis.LawCasePersonnelService;
import com.dravivan.odr.referee.service.mybatis.LawCaseService;
import com.dravivan.odr.referee.service.mybatis.LawProgressService;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LawCasePersonnelApiServiceImpl implements LawCasePersonnelApi {
	@Resource
	private LawCasePersonnelService<LawCasePersonnel> lawCasePersonnelService;
	@Resource
	private LawAttachmentMapper lawAttachmentMapper;
	@Resource
	private LawCasePersonnelMapper lawCasePersonnelMapper;
	@Resource
	private LawCaseService lawCaseService;
	@Resource
	private LawProgressService lawProgressService;
	@Resource
	private DictionaryService dictionaryService;
	@Resource
	private ServicePersonService servicePersonService;
	@Resource
	private MediationMeetingSmsService smsService;

	public DubboResult<ArrayList<CaseProtocolPersonnelResDTO>> getPersonList(Long caseId) {
		// The delegate's array for the case is returned as the success payload without further
		// conversion.
		return DubboResultBuilder.success(this.lawCasePersonnelService.selectCasePersonnelArray(caseId));
	}

	public DubboResult<ArrayList<MediationCasePersonnelDTO>> getPersonList(CasePersonReqDTO reqDTO) {
		// Only members of the requested case user type are fetched, and each one is converted with
		// mediationCasePersonnelDTOConvert into an ArrayList.
		List<LawCasePersonnel> personList = lawCasePersonnelMapper.selectCaseUserType(reqDTO.getCaseId(), reqDTO.getCaseUserType());
		return DubboResultBuilder
				.success(personList.stream().map(LawCasePersonnel::mediationCasePersonnelDTOConvert).collect(Collectors.toCollection(ArrayList::new)));
	}

	public DubboResult checkUpload(Long userId, Long caseId) {
		// Any rejection has to come from the delegate, because success is built unconditionally
		// once it returns.
		this.lawCasePersonnelService.checkUpload(userId, caseId);
		return DubboResultBuilder.success();
	}

	/**
	 * 文件删除检查
	 */
	public DubboResult checkDel(DelFileReqDTO delFileReqDTO) {
		//获取案件ID
		Long caseId = delFileReqDTO.getCaseId();
		//获取文件ID
		Long id = delFileReqDTO.getId();
		String fileId = delFileReqDTO.getFileId();
		//查询案件附件
		LawAttachment lawAttachment = new LawAttachment();
		// The attachment must match the case id as its object id, the file id, the record id and
		// the USED status all at once. The selectOne lookup below uses each of these non-null
		// properties as a condition.
		lawAttachment.setObjectId(caseId);
		lawAttachment.setFileId(fileId);
		lawAttachment.setId(id);
		lawAttachment.setStatus(StatusEnum.USED.getCode());
		LawAttachment lawAttach = lawAttachmentMapper.selectOne(lawAttachment);
		//判断附件是否存在
		AssertUtils.assertNotNull(lawAttach, DubboResultCodeEnums.SOURCE_NOT_FOUND, "查不到案件附件材料信息");
		// The delegate receives both the request and the attachment row found above, so it checks
		// against stored data rather than request fields alone.
		lawCasePersonnelService.checkDel(delFileReqDTO, lawAttach);
		return DubboResultBuilder.success();
	}

	/**
	 * 在线下载文件检查
	 */
	public DubboResult checkDownload(AttachmentListReqDTO attachmentListReqDTO) {
		// Pass-through: success is returned once the delegate's checks complete.
		lawCasePersonnelService.checkDownload(attachmentListReqDTO);
		return DubboResultBuilder.success();
	}

	/**
	 * Both removals run in one transaction, so personnel and their attachments for the listed
	 * users are removed together or not at all.
	 */
	@Transactional
	public DubboResult deleteByCaseUserType(@Valid UserIdListReqDTO reqDTO) {
		lawCasePersonnelMapper.removeList(reqDTO);
		//删除案件附件
		lawAttachmentMapper.removeList(reqDTO.getCaseId(), reqDTO.getUserIdList());
		return DubboResultBuilder.success();
	}

	@Override
	@Transactional
	public DubboResult inviteMediatorHelp(UserIdListReqDTO reqDTO, OperatorReqDTO operator) {

		// The target set is the full list of helpers wanted after the call, not an increment. Only
		// the case's own mediator may change it, and selectNormalNotEnd supplies the case that
		// check reads.
		String caseStatus = null;
		Long caseId = reqDTO.getCaseId();
		List<Long> userList = reqDTO.getUserIdList();
		String userType = CaseUserTypeEnum.MEDIATOR_HELP.name();

		//查询案件信息
		LawCase lawCase = lawCaseService.selectNormalNotEnd(caseId);

		//权限校验
		AssertUtils.assertTrue(operator.getOperatorId().equals(lawCase.getMediatorId()),
				DubboResultCodeEnums.PARAM_ERROR, "对不起,您暂时无权限操作");

		List<LawCasePersonnel> addList = Lists.newArrayList();
		//查询案件人员
		List<LawCasePersonnel> exitList = lawCasePersonnelMapper.selectCaseUserType(caseId, userType);
		//之前的协助人员ID
		List<Long> delList = exitList.stream().mapToLong(LawCasePersonnel::getUserId).boxed().collect(Collectors.toList());
		//判断协助人是否为空
		if (null == userList || userList.isEmpty()) {
			//移除之前协助人员
			lawCasePersonnelService.removeList(new UserIdListReqDTO(caseId, delList, userType));
			//取消邀请调解员协助
			caseStatus = CaseStatusEnum.START_CANCEL_MEDIATOR_HELP.name();
			//记录操作流程
			lawProgressService.insertMediatorHelpProgress(exitList, lawCase, caseStatus, operator);
			return DubboResultBuilder.success();
		}
		// The limit comes from the dictionary entry "mediatorHelpCount" and must parse as an
		// integer. With a limit of 3, selecting 4 users is rejected before any write.
		Integer helpCount = Integer.valueOf(dictionaryService.getDictionaryValue("mediatorHelpCount"));
		AssertUtils.assertFalse(userList.size() > helpCount, DubboResultCodeEnums.PARAM_ERROR, "邀请数超过" + helpCount + "，请重新选择");
		//判断是否存在协助调解员
		if (exitList.isEmpty()) {
			//案件状态
			caseStatus = CaseStatusEnum.START_INVITE_MEDIATOR_HELP.name();
			//组装协助人员信息
			addList = userList.stream().map(userId -> new LawCasePersonnel(userId)).collect(Collectors.toList());
			addList = getAddList(addList, lawCase, userType, operator.getOperatorName());
			//记录操作流程
			lawProgressService.insertMediatorHelpProgress(addList, lawCase, caseStatus, operator);
		} else {
			//再次邀请
			caseStatus = CaseStatusEnum.START_INVITE_MEDIATOR_HELP_AGAIN.name();
			//根据用户ID获取人员列表
			List<LawCasePersonnel> userDetailList = getUserList(userList, lawCase, userType, operator.getOperatorName());
			//增加案件人员
			addList = userList.stream().filter(u -> !delList.contains(u)).collect(Collectors.toList()).stream()
					.map(userId -> new LawCasePersonnel(userId)).collect(Collectors.toList());
			addList = getAddList(addList, lawCase, userType, operator.getOperatorName());
			//移除之前协助人员
			List<Long> removeList = delList.stream().filter(u -> !userList.contains(u)).collect(Collectors.toList());
			lawCasePersonnelService.removeList(new UserIdListReqDTO(caseId, removeList, userType));
			//记录操作流程
			lawProgressService.insertMediatorHelpProgress(userDetailList, lawCase, caseStatus, operator);
			// When nobody new was added, the SMS goes to the phones of the selected helpers who
			// were already on the case.
			if (addList.isEmpty()) {
				// Reached when the selection adds nobody, for example current [1, 2] and selection
				// [2]. The SMS then goes to the stored phones of the selected helpers already on
				// the case, here user 2, and nothing is inserted.
				List<String> mobiles = exitList.stream().filter(p -> userList.contains(p.getUserId()))
						.map(LawCasePersonnel::getPhone).collect(Collectors.toList());
				smsService.smsInviteMediatorHelp(lawCase, operator.getOperatorName(), mobiles);
				return DubboResultBuilder.success();
			}
		}
		//插入新的调解员协助人员
		this.lawCasePersonnelMapper.insertList(addList);
		List<String> mobiles = addList.stream().map(LawCasePersonnel::getPhone).collect(Collectors.toList());
		smsService.smsInviteMediatorHelp(lawCase, operator.getOperatorName(), mobiles);
		return DubboResultBuilder.success();
	}

	/**
	 * 通过用户ID获取人员
	 */
	private List<LawCasePersonnel> getAddList(List<LawCasePersonnel> addList, LawCase lawCase,
			String userType, String operatorName) {
		SearchServicePersonResDTO servicePerson = null;
		for (LawCasePersonnel user : addList) {
			servicePerson = servicePersonService.getUserInfo(lawCase.getOrgId(), user.getUserId());
			AssertUtils.assertNotNull(servicePerson, DubboResultCodeEnums.SOURCE_NOT_FOUND, "人员不存在");
			user.setPhone(servicePerson.getMobilePhone());
			user.setUserName(servicePerson.getUserName());
			user.setCaseUserType(userType);
			user.setLawCaseId(lawCase.getId());
			user.setStatus(StatusEnum.USED.getCode());
			user.setCreateTime(new Date());
			user.setCreateUser(operatorName);
			user.setVersion(RefereeConst.DEFAULT_VERSION);
		}
		return addList;
	}

	/**
	 * 根据用户ID获取人员列表
	 */
	private List<LawCasePersonnel> getUserList(List<Long> addList, LawCase lawCase,
			String userType, String operatorName) {
		SearchServicePersonResDTO servicePerson = null;
		LawCasePersonnel user = null;
		List<LawCasePersonnel> list = Lists.newArrayList();
		for (Long userId : addList) {
			servicePerson = servicePersonService.getUserInfo(lawCase.getOrgId(), userId);
			AssertUtils.assertNotNull(servicePerson, DubboResultCodeEnums.SOURCE_NOT_FOUND, "人员不存在");
			user = new LawCasePersonnel();
			user.setPhone(servicePerson.getMobilePhone());
			user.setUserName(servicePerson.getUserName());
			user.setCaseUserType(userType);
			user.setLawCaseId(lawCase.getId());
			user.setStatus(StatusEnum.USED.getCode());
			user.setCreateTime(new Date());
			user.setCreateUser(operatorName);
			user.setVersion(RefereeConst.DEFAULT_VERSION);
			list.add(user);
		}
		return list;
	}

	/**
	 * 根据身份证号查询相关人员
	 */
	@Override
	public DubboResult<ArrayList<MediationCasePersonnelDTO>> getPersonListByIdCard(String idCard) {
		// Returns every personnel row the mapper finds for the id card, across cases, converted to
		// transfer objects.
		List<LawCasePersonnel> personList = lawCasePersonnelMapper.selectPersonnelsByIdCard(idCard);
		return DubboResultBuilder
				.success(personList.stream().map(LawCasePersonnel::mediationCasePersonnelDTOConvert).collect(Collectors.toCollection(ArrayList::new)));
	}

	@Override
	public DubboResult<MediationCasePersonnelDTO> findLawCaseById(Long lawCaseId) {
		// Only the case number is copied. An unknown case id still returns success, but with a
		// null payload.
		LawCase lawCase = (LawCase) lawCaseService.selectById(lawCaseId);
		MediationCasePersonnelDTO mediationCasePersonnel = null;
		if (lawCase != null) {
			mediationCasePersonnel = new MediationCasePersonnelDTO();
			mediationCasePersonnel.setCaseNum(lawCase.getCaseNo());
		}
		return DubboResultBuilder.success(mediationCasePersonnel);
	}

	@Override
	public DubboResult<MediationCasePersonnelDTO> getMediatorByRedistribution(CommonIdReqDTO requestDTO) {
		// The mapper's result for the request id is returned directly as the payload.
		return DubboResultBuilder.success(this.lawCasePersonnelMapper.getMediatorByRedistribution(requestDTO.getId()));
	}

	@Override
	public DubboResult<ArrayList<MediationCasePersonnelDTO>> getPersonByCreateUser(Long caseId,
			String citePartyId, String createUser) {
		// The case id, cited party id and creator name are all passed to the mapper query, and
		// every row returned is converted.
		List<LawCasePersonnel> personList = lawCasePersonnelMapper.selectLawCasePersonnelByCreateUser(caseId, citePartyId, createUser);
		return DubboResultBuilder
				.success(personList.stream().map(LawCasePersonnel::mediationCasePersonnelDTOConvert).collect(Collectors.toCollection(ArrayList::new)));
	}

}

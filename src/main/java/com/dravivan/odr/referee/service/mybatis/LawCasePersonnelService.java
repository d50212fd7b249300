package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.dto.LawCasePersonnelNameDTO;
import com.dravivan.odr.referee.domain.dto.MediatorPersonnelDTO;
import com.dravivan.odr.referee.domain.entity.LawAttachment;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.DelFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserIdListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service for the people attached to a case: parties, agents, mediators and meeting participants.
 * It covers lookups, permission checks and batch saving.
 */
public interface LawCasePersonnelService<T> extends BaseService<T> {

	/**
	 * 通过caseId获取案件全部人员信息
	 *
	 * @param caseId
	 * @return
	 */
	List<LawCasePersonnel> selectCasePersonnel(Long caseId);

	/**
	 * 获取案件人员列表
	 *
	 * @param caseId caseId
	 * @return List<LawCasePersonnel>
	 */
	List<LawCasePersonnel> selectCasePersonnelWithCheckSize(Long caseId);

	/**
	 * 通过personnelIds,获取案件人员列表
	 *
	 * @param personnelIds personnelIds
	 * @return List<LawCasePersonnel>
	 */
	List<LawCasePersonnel> selectCasePersonnelList(List<Long> personnelIds);

	/**
	 * 通过caseId获取案件全部人员信息
	 *
	 * @param caseId 案件Id
	 * @return ArrayList<CaseProtocolPersonnelResDTO>
	 */
	ArrayList<CaseProtocolPersonnelResDTO> selectCasePersonnelArray(Long caseId);

	/**
	 * 根据userId 获取person的 userName 和 caseUserType（取父）
	 *
	 * @param personnelList (list)
	 * @param userId        (代理人的userId)
	 * @return
	 */
	LawCasePersonnelNameDTO getPersonName(List<LawCasePersonnel> personnelList, String userId);

	/**
	 * 根据类型，获取UserName
	 *
	 * @param lawCasePersonnelList lawCasePersonnelList
	 * @param userType             1：当事人、2：视调参与方
	 * @return String
	 */
	String getPersonName(List<LawCasePersonnel> lawCasePersonnelList, String userType, CaseUserTypeEnum caseUserType);

	/**
	 * 用于判断用户是否为案件人员
	 *
	 * @param caseId 案件Id
	 * @param userId 用户Id
	 */
	Boolean isCasePersonnel(Long caseId, Long userId);

	/**
	 * 用于判断用户是否为案件人员
	 *
	 * @param lawCasePersonnels lawCasePersonnels
	 * @param userId            用户Id
	 */
	Boolean isCasePersonnel(List<LawCasePersonnel> lawCasePersonnels, Long userId);

	/**
	 * 保存ORupdate 案件人员信息
	 *
	 * @param mediatorPersonnelDTO 保存参数
	 * @return Boolean
	 */
	Boolean saveOrUpdate(MediatorPersonnelDTO mediatorPersonnelDTO);

	/**
	 * 删除
	 *
	 * @param caseId      caseId
	 * @param personnelId personnelId
	 * @return Boolean
	 */
	Boolean delPersonnel(Long caseId, Long personnelId);

	/**
	 * 判断该用户能否上传
	 */
	void checkUpload(Long caseId, Long createId);

	/**
	 * 判断该用户能否删除
	 */
	void checkDel(DelFileReqDTO delFileReqDTO, LawAttachment lawAttachment);

	/**
	 * 判断用户能否下载
	 */
	void checkDownload(AttachmentListReqDTO attachmentListReqDTO);

	/**
	 * 获取案件协议人员信息返回集合
	 *
	 * @param caseId     案件Id
	 * @param personnelId 人员
	 * @return
	 */
	List<CaseProtocolPersonnelResDTO> getCaseProtocolPersonnelList(Long caseId, Long personnelId);

	/**
	 * Returns the case personnel filtered by the given case user type.
	 */
	List<CaseProtocolPersonnelResDTO> getPersonnelList(Long caseId, String caseUserType);

	/**
	 * 新增案件人员
	 *
	 * @param lawCasePersonnel 人员参数对象
	 * @return
	 */
	int insertPersonnel(LawCasePersonnel lawCasePersonnel);

	/**
	 * 通过userType
	 *
	 * @param lawCasePersonnels
	 */
	Map<Long, List<LawCasePersonnel>> getLawCasePersonnelMap(List<LawCasePersonnel> lawCasePersonnels,
                                                             String userType);

	/**
	 * @param lawCasePersonnelMap
	 */
	List<String> getUserList(Map<Long, List<LawCasePersonnel>> lawCasePersonnelMap, Long selectId);

	/**
	 * 获取代理和委托人信息
	 *
	 * @param caseId       caseId
	 * @param userTypeEnum userTypeEnum
	 * @return CaseProtocolPersonnelReqDTO
	 */
	CaseProtocolPersonnelReqDTO getPersonnelByCaseUserType(Long caseId, String userTypeEnum);

	/**
	 * 批量保存人员
	 *
	 * @param personnels personnels
	 * @return int
	 */
	int insertPersonnelList(List<LawCasePersonnel> personnels);

	/**
	 * @param caseId   caseId
	 * @param partyId  partyId
	 * @param userType userType
	 * @return List<MediationCasePersonnelDTO>
	 */
	List<MediationCasePersonnelDTO> getCasePersonListByAgent(Long caseId, Long partyId, String userType);

	/**
	 * 获取当事人
	 *
	 * @param caseId     caseId
	 * @param partyId    partyId
	 * @param userType   userType
	 * @param documentId documentId
	 * @param docType    docType
	 * @return List<MediationCasePersonnelDTO>
	 */
	List<MediationCasePersonnelDTO> getCasePersonListByAgentAndDoc(Long caseId, Long partyId, String userType,
                                                                   Long documentId, String docType);

	/**
	 * 更新我的会议参与人
	 */
	int updatePersonnel(LawCasePersonnel lawCasePersonnel);

	/**
	 * 获取案件人员信息
	 *
	 * @param caseId
	 * @return
	 */
	List<MediationCasePersonnelDTO> getMediationCasePersonnelList(Long caseId);

	/**
	 * 获取案件人员信息
	 *
	 * @param caseId
	 * @param personnelStatus
	 * @return
	 */
	List<MediationCasePersonnelDTO> getMediationCasePersonnelList(Long caseId, Integer personnelStatus);

	/**
	 * 获取当前人员信息
	 *
	 * @param currentPerson  currentPerson
	 * @param personnelList  personnelList
	 * @param currentPartyId currentPartyId
	 * @param isAgent        isAgent
	 * @return CaseProtocolPersonnelResDTO
	 */
	CaseProtocolPersonnelResDTO getCurrentPerson(CaseProtocolPersonnelResDTO currentPerson,
                                                 List<CaseProtocolPersonnelResDTO> personnelList, Long currentPartyId, Boolean isAgent);

	/**
	 * 获取用户的CaseUserType信息
	 *
	 * @param caseId
	 * @param currentPartyId 任一（partyId、agentId）
	 * @param targetPartyId  任一（partyId、agentId）
	 * @param caseUserType   caseUserType
	 * @return String
	 */
	String getPersonCaseUserType(Long caseId, Long currentPartyId, Long targetPartyId, String caseUserType);

	/**
	 * 获取代理或当事人的联系方式
	 *
	 * @return String
	 */
	String getAgentPhone(Long caseId, Long partyId, Long agentId);

	/**
	 * 根据agentId获取partyId
	 *
	 * @param caseId
	 * @param agentId
	 * @param caseUserType
	 * @return
	 */
	List<Long> getUserIdsByAgent(Long caseId, Long agentId, String caseUserType);

	/**
	 * 获取代理和委托人信息
	 *
	 * @param caseId 案件Id
	 * @param userId 委托人或代理人id
	 * @return List<LawCasePersonnel>
	 */
	List<LawCasePersonnel> getCasePersonList(Long caseId, Long userId);

	/**
	 * @param userIdListReqDTO 逻辑删除信息
	 */
	void removeList(UserIdListReqDTO userIdListReqDTO);

	/**
	 * 获取代理参与人
	 *
	 * @param caseId
	 * @param personnelId
	 * @return
	 */
	LawCasePersonnel getCasePersonnel(Long caseId, Long personnelId);
}

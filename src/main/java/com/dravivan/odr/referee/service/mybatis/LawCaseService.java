package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.dto.CountDTO;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.dto.MediationListDTO;
import com.dravivan.odr.referee.dto.requestdto.ApplicationApprovalReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationStatusCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationImportCaseResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationListCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationStatusCountResDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Case service over law_case records; T is the entity type passed through to BaseService.
 */
public interface LawCaseService<T> extends BaseService<T> {
	
	/**
	 * 按调解员统计案件数
	 * @param mediatorIds 调解员信息
	 * @param isMediaing 是否为调解中案件  true:调解中案件,false：已结案案件
	 * @return 返回统计后的结果
	 */
	public Map<String, Long> countByMediatorIdList(List<Long> mediatorIds, Boolean isMediaing);
	
  /**
   * 根据类型统计案件数量
   * @param userType
   * @param userIds
   * @param isMediaing
   * @return
   */
  ArrayList<CountDTO> countLawCaseNumByUser(List<CaseUserTypeEnum> userType,List<Long> userIds,Boolean isMediaing);
  
	/**
	 * 统计多组人员在一批阶段下的案件数量
	 * @param mediatorIds 人员IDs
	 * @param progress 多个阶段
	 * @return
	 */
	Map<String, Long> countByMediatorIdsAndLawCaseStatus(List<Long> mediatorIds, List<String> progress);
	
	/**
	 * 根据个人ID获取各个阶段的案件数
	 * @param mediatorId
	 * @param progresses
	 * @return
	 */
	ArrayList<MediationStatusCountResDTO> countByMediatorIdAndCaseProgress(Long mediatorId,List<CaseProgressEnum> progresses);

	/**
	 * 根据请调解员id和案件进展获取各个阶段的案件数
	 * @param mediatorId
	 * @param progresses
	 * @return
	 */
	ArrayList<MediationStatusCountResDTO> countByMediatorHelpAndCaseProgress(Long mediatorId, List<CaseProgressEnum> progresses);
	
	/**
	 * 根据OrgID获取各个阶段的案件数
	 * @param orgId
	 * @param progresses
	 * @return
	 */
	ArrayList<MediationStatusCountResDTO> countByOrgIdAndLawCaseStatus(Long orgId, List<CaseProgressEnum> progresses);

	/**
	 * Counts cases per progress stage for organisations selected by the area code and filters
	 * carried in the request.
	 */
	public ArrayList<MediationStatusCountResDTO> countByOrgAreaCodeAndLawCaseStatus(MediationStatusCountReqDTO req);

	/**
	 * 根据id获取正常的案件信息
	 * @param caseId 案件Id
	 * @return LawCase
	 */
	LawCase selectNormal(Long caseId);
	
	/**
	 * 根据id获取正常的案件信息
	 * @param caseId 案件Id
	 * @return LawCase
	 */
	LawCase selectNormal(Long caseId, CaseStatusEnum status);
	
	/**
	 * 根据id获取正常的未结案案件信息
	 * @param caseId 案件Id
	 * @return LawCase
	 */
	public LawCase selectNormalNotEnd(Long caseId);
	
	/**
	 * 根据id获取正常的已结案案件信息
	 * @param caseId 案件Id
	 * @return LawCase
	 */
	public LawCase selectNormalEnd(Long caseId);
	
	/**
	 * 根据id和状态获取案件信息
	 * @param caseId 案件Id
	 * @param status 状态
	 * @return LawCase
	 */
	public LawCase selectByStatus(Long caseId, StatusEnum status);
	
	/**
	 * 更新案件状态
	 * @param caseId 案件id
	 * @param caseStatusEnum 新案件状态
	 * @param remark 备注
	 * @param isSetInitDate 是否需要更新案件信息
	 * @return 返回更新结果
	 */
	public Integer updateCaseStatus(Long caseId, CaseStatusEnum caseStatusEnum, String remark, Integer isSetInitDate);
	
	/**
	 * 设置代待收案
	 * @param remark 备注
	 * @param caseNo 案件编号
	 * @param lawCase 案件信息
	 * @return
	 */
	public Integer setWaitCaseAcceptance(String remark, String caseNo, LawCase lawCase);
	
	/**
	 * 根据CaseId获取mediationId
	 * @param caseId 案件Id
	 * @return Long
	 */
	Long getMediationIdByCaseId(Long caseId);
	
	/**
	 *新增
	 *
	 * @param record 新增内容
	 * @return Integer
	 */
	int insertLawCase(LawCase record);
	
	/**
	 * 批量新增LawCase
	 * @param records 新增内容
	 * @return Integer
	 */
	int insertLawCaseList(List<LawCase> records);
	
	/**
	 * 根据id更新
	 *
	 * @param record 根据id更新内容
	 * @return Integer
	 */
	int updateLawCase(LawCase record);
	
	/**
	 * 根据案件Id和案件编号获取案件信息
	 * @param mediationId 案件Id
	 * @param caseNo 案件编号
	 * @return List<LawCase>
	 */
	List<LawCase> selectCase(Long mediationId, String caseNo);
	
	/**
	 * Validates that the given case is in a state that allows docketing; on failure it is expected
	 * to raise rather than return a flag.
	 */
	public void checkLawCaseDocket(LawCase lawCase);
	
	/**
	 * 判断案件是否属于当前登录用户
	 * @param caseId 案件Id
	 * @param userId 用户id
	 */
	void checkDisputeRegistrar(Long caseId, Long userId);

	/**
	 * 列表查询
	 * @param listDTO 查询条件
	 * @return List<LawCase>
	 */
	List<LawCase> listMediationInfo(MediationListDTO listDTO);
	
	/**
	 * 列表查询案件数
	 * @param listDTO 查询条件
	 * @return Integer
	 */
	Integer countMediationInfo(MediationListDTO listDTO);
	
	/**
	 * 根据id获取案件基础信息
	 * @param lawCaseId 案件Id
	 * @return MediationCaseBaseDTO
	 */
	MediationCaseBaseDTO getMediationCaseBaseInfoById(Long lawCaseId);
	
	/**
	 * Saves a batch of imported case rows; each element becomes one law_case record.
	 */
	public void saveImportCaseDataList(List<LawCaseImportSaveReqDTO> lawCaseList);

	/**  
	 * 保存第三方案件数据至law_case表
	 * 
	 * @param mediationImportReqDTO
	 * @return void
	 */
	void saveThirdImportCaseData(MediationImportCaseReqDTO mediationImportReqDTO);

	/** 
	 *  第三方案件数据批量入库     
	 * 
	 * MediationImportCaseResDTO
	 */
	List<MediationImportCaseResDTO> insertMediationImportCaseList(List<MediationImportCaseReqDTO> lawCaseList);

	/**
	 * Applies the result of an application approval request to the given case record.
	 */
	void updateApprovalSituation(LawCase lawCase,ApplicationApprovalReqDTO applicationApprovalReqDTO);

	/**
	 *  根据案号获取案件基础信息    
	 * 
	 * MediationCaseBaseDTO
	 */
	MediationCaseBaseDTO getMediationCaseBaseInfoByCaseNo(String caseNo);
	
	/**
	 *  批量获取调解员调解中案件数量
	 */
	ArrayList<MediationListCountResDTO> countMediatorCaseNum(List<Long> mediatorIds);
	
	/**
	 *  获取调解员调解中案件数量
	 */
	Integer countMediatorCaseNum(String mediatorId);
}

/*
 * Declares reads and writes on LawWholeConfirm records. Lookups run by example entity, by id list,
 * by case and user with sign info, by agent details, and by agent with signing status. Insert and
 * update operations sit beside two judgeSignaturePermission overloads, which take a clerk id plus
 * either a case id or a LawDocument and return one LawWholeConfirm. signatureConfirmInfo maps a
 * request DTO to a list of response DTOs.
 */
package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.LawDocument;
import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.requestdto.SignatureConfirmInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.SignatureConfirmInfoResDTO;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

/**  
 *  调解完结-书记员审核-书记员自动签字     
 * 
 * LawWholeConfirmService
 */
public interface LawWholeConfirmService<T> extends BaseService<T> {

	/**  
	 *  查询调解书记员    
	 */
	List<LawWholeConfirm> getMediationClerkConfirm(LawWholeConfirm lawWholeConfirmReqDTO);

	/**  
	 *  查询多个调解书记员    
	 */
	List<LawWholeConfirm> getClerkConfirmByIds(List<Long> confirmIds);
	
	/**  
	 * 插入整卷确认信息   
	 * 
	 * void
	 */
	void insertLawWholeConfirm(LawWholeConfirm confirm);
	/** * 更新整卷确认信息 * * void */
	void updateLawWholeConfirm(LawWholeConfirm confirm);

	/**  
	 *  获取签字信息  
	 */
	List<LawWholeConfirm> getSignInfo(Long caseId, Long userId,
			String userName, String string);

  /**  
   * 判断登录用户是否有案卷签字权限    
   */
  LawWholeConfirm judgeSignaturePermission(Long comClerkId,
			Long caseId);

  /**  
   * 判断登录用户是否有案卷签字权限    
   */
  LawWholeConfirm judgeSignaturePermission(Long comClerkId,
			LawDocument document);

  /**  
   * 根据代理人查询书记员确认信息  
   */
  List<LawWholeConfirm> getClerkConfirmByAgent(Long caseId,
			Long agentClerkId, String agentPhone, Long id, String name, String mediation);

  /**  
   * 根据代理人和签字状态查询书记员确认信息  
   */
  List<LawWholeConfirm> getClerkConfirmByAgentAndSignStatus(Long id,
			Long caseId, String mediationStatus, Long userId, String signId,
			String mediationId);

  /**
   * A second update entry point beside updateLawWholeConfirm, with the same parameter type; which
   * fields each one writes is left to the implementation.
   */
  void updateConfirm(LawWholeConfirm data);
  
  /**
	 *  获取签字确认信息  
	 * 
	 */
	ArrayList<SignatureConfirmInfoResDTO> signatureConfirmInfo(SignatureConfirmInfoReqDTO dto);
}

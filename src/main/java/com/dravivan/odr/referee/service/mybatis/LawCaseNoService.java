package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.LawCaseNo;
import com.dravivan.odr.referee.dto.requestdto.LawCaseNoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseNoResDTO;

/**
 * Issues and updates case numbers. Unlike the other services, it does not extend BaseService.
 */
public interface LawCaseNoService {

	/**
	 * 获取案件号码
	 *
	 * @param lawCaseNoReqDTO
	 * @return
	 */
	LawCaseNoResDTO getLawCaseNo(LawCaseNoReqDTO lawCaseNoReqDTO);

	/**
	 * 获取lawCaseno
	 *
	 * @param caseType
	 * @param dateType
	 * @return
	 */
	LawCaseNo getLawCaseNoByAreaCodeAndTypeCode(String caseType, String dateType);

	/**
	 * 更新案号
	 *
	 * @param lawCaseNoReqDTO
	 * @return
	 */
	int updateLawCaseNo(LawCaseNoReqDTO lawCaseNoReqDTO);
}

/*
 * Exposes a remote call that passes a list of case-to-organization relation requests and an SMS
 * switch value straight to LawCaseRelationService.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.MediationCaseRelationOrgApi;
import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;
import com.dravivan.odr.referee.service.mybatis.LawCaseRelationService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * MediationCaseRelationOrgApiServiceImpl
 * </pre>
 *
 */
@Service
public class MediationCaseRelationOrgApiServiceImpl implements MediationCaseRelationOrgApi {

	@Resource
	LawCaseRelationService lawCaseRelationService;

	@Override
	public DubboResult insertCaseRelationOrgList(List<LawCaseRelationReqDTO> list, Integer smsOff) {
		// The result is success whenever this call returns, so any failure can only surface as an
		// exception thrown by the service.
		this.lawCaseRelationService.insertCaseRelationOrgList(list, smsOff);
		return DubboResultBuilder.success();
	}

}

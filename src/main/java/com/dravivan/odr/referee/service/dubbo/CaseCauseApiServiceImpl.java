/*
 * Returns case causes filtered by the request's name and type, passing the mapper's list straight
 * into a success result with no checks or conversion.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.CaseCauseApi;
import com.dravivan.odr.referee.dao.mapper.CaseCauseMapper;
import com.dravivan.odr.referee.dto.requestdto.CaseCauseReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCauseMicroResDTO;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class CaseCauseApiServiceImpl implements CaseCauseApi {

	@Resource
	private CaseCauseMapper caseCauseMapper;

	@Override
	public DubboResult<ArrayList<CaseCauseMicroResDTO>> getCaseCauseList(CaseCauseReqDTO caseCauseReqDTO) {
		// Both filters go to the mapper as given, so the mapper's query decides what a null name
		// or type matches.
		ArrayList<CaseCauseMicroResDTO> result = caseCauseMapper.getCaseCauseList(caseCauseReqDTO.getName(),
				caseCauseReqDTO.getType());
		return DubboResultBuilder.success(result);
	}

}

/*
 * Serves dispute statistics by passing date ranges to LawCaseMapper queries and wrapping each
 * query result with DubboResultBuilder.success. medResourceStatistics chooses one of four mapper
 * queries from two code strings.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.DisputeStatisticsHuaiAnAPi;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dto.responsedto.MapDisputeStatisticsHuaiAnResponseDTO;
import com.dravivan.odr.referee.dto.responsedto.MedResoStatisticsResponseDTO;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 纠纷统计怀安对外接口实现
 */
@Service
public class DisputeStatisticsHuaiAnAPiServiceImpl implements DisputeStatisticsHuaiAnAPi {

	private static final Logger log = LoggerFactory.getLogger(DisputeStatisticsHuaiAnAPiServiceImpl.class);

	/**
	 * Field-injected mapper shared by both methods, so it is set only when the container builds
	 * this service.
	 */
	@Autowired
	LawCaseMapper lawCaseMapper;


	@Override
	public DubboResult<MapDisputeStatisticsHuaiAnResponseDTO> getFollowProcess(String startDate, String endDate) {
		// The date strings go to the mapper unchecked, and the result is wrapped as success
		// whatever it holds.
		return DubboResultBuilder.success(lawCaseMapper.getHuaiAnFollowProcess(startDate, endDate));
	}

	@Override
	public DubboResult<ArrayList<MedResoStatisticsResponseDTO>> medResourceStatistics(String staticType, String queryType, String startDate, String endDate) {
		// the statistic type and query type pick the mapper query; other combinations give an empty list
		ArrayList<MedResoStatisticsResponseDTO> list = new ArrayList<>();
		// Calling equals on the literal keeps a null code from throwing, so null falls through
		// every branch.
		if ("1".equals(staticType) && "1".equals(queryType)) {
			list =  lawCaseMapper.medResourceMedNum(startDate, endDate);
		} else if ("2".equals(staticType) && "1".equals(queryType)) {
			list =  lawCaseMapper.medResourceOrgNum(startDate, endDate);
		} else if ("1".equals(staticType) && "2".equals(queryType)) {
			// When queryType is "2", the success-rate queries run; staticType picks the MedNum or
			// OrgNum variant, as it does for "1".
			list =  lawCaseMapper.medResourceSuccessRateMedNum(startDate, endDate);
		} else if ("2".equals(staticType) && "2".equals(queryType)) {
			list =  lawCaseMapper.medResourceSuccessRateOrgNum(startDate, endDate);
		}
		// Success is returned even when no branch matched.
		return DubboResultBuilder.success(list);
	}
}

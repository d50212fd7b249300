/*
 * Dubbo service that exposes the court hearing list and the supervision-side case list, each with
 * a matching count. It passes the request DTO straight to MediationMeetingRoomMapper and wraps the
 * result as a success. List and count are separate queries on the same request type, so a caller
 * that pages pairs each list call with its count call using the same filters.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.MediationMeetingRoomExtApi;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dto.requestdto.MonitorNewCaseListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.NewCaseListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MediationMeetingRoomExtApiServiceImpl implements MediationMeetingRoomExtApi {
    private static final Logger log = LoggerFactory.getLogger(MediationMeetingRoomExtApiServiceImpl.class);
	@Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;


    /**
     * 法院开庭列表
     *
     * @param reqDTO 请求Dto对象
     * @return ArrayList<MediationMeetingRoomUserInfoResDTO>
     */
	@Override
	public DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> newCaseList(NewCaseListReqDTO reqDTO) {
		// No post-processing: rows come back exactly as the mapper query returns them.
		ArrayList<MediationMeetingRoomUserInfoResDTO> resDTOS = mediationMeetingRoomMapper.newCaseList(reqDTO);
		return DubboResultBuilder.success(resDTOS);
	}

	/**
	 * 法院开庭列表总条数
	 *
	 * @param reqDTO 请求Dto对象
	 * @return 总条数
	 */
	@Override
	public DubboResult<Integer> newCaseListCount(NewCaseListReqDTO reqDTO) {
		// The count is returned as the mapper gives it, with no null or zero handling here.
		Integer count = mediationMeetingRoomMapper.newCaseListCount(reqDTO);
		return DubboResultBuilder.success(count);
	}

	/**
	 * 监督管理端接案列表
	 *
	 * @param reqDTO 请求Dto对象
	 * @return ArrayList<MediationMeetingRoomUserInfoResDTO>
	 */
	@Override
	public DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> monitorNewCaseList(MonitorNewCaseListReqDTO reqDTO) {
		// Same pass-through as newCaseList, driven by the supervision-side request type.
		ArrayList<MediationMeetingRoomUserInfoResDTO> resDTOS = mediationMeetingRoomMapper.monitorNewCaseList(reqDTO);
		return DubboResultBuilder.success(resDTOS);
	}

	/**
	 * 监督管理端接案列表总条数
	 *
	 * @param reqDTO 请求Dto对象
	 * @return 总条数
	 */
	@Override
	public DubboResult<Integer> monitorNewCaseListCount(MonitorNewCaseListReqDTO reqDTO) {
		Integer count = mediationMeetingRoomMapper.monitorNewCaseListCount(reqDTO);
		return DubboResultBuilder.success(count);
	}

}

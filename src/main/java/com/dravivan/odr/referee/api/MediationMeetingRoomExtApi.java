package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MonitorNewCaseListReqDTO;
import com.dravivan.odr.referee.dto.requestdto.NewCaseListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomUserInfoResDTO;

import java.util.ArrayList;

/**
 * 法院开庭列表与监督管理端接案列表
 */
public interface MediationMeetingRoomExtApi {

    /** 法院开庭列表 */
    DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> newCaseList(NewCaseListReqDTO reqDTO);

    /** 法院开庭列表总条数 */
    DubboResult<Integer> newCaseListCount(NewCaseListReqDTO reqDTO);

    /** 监督管理端接案列表 */
    DubboResult<ArrayList<MediationMeetingRoomUserInfoResDTO>> monitorNewCaseList(MonitorNewCaseListReqDTO reqDTO);

    /** 监督管理端接案列表总条数 */
    DubboResult<Integer> monitorNewCaseListCount(MonitorNewCaseListReqDTO reqDTO);
}

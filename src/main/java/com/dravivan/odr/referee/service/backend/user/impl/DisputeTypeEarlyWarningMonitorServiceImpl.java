/*
 * Loads the dispute-type early-warning monitor configurations whose suspend flag is false, in one
 * large page. An unsuccessful result or a thrown exception is absorbed, and either one yields an
 * empty list. Callers get no exception from the remote call.
 */
package com.dravivan.odr.referee.service.backend.user.impl;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.service.backend.user.DisputeTypeEarlyWarningMonitorService;
import com.dravivan.odr.user.api.DisputeTypeEarlyWarningMonitorServiceApi;
import com.dravivan.odr.user.api.dto.requestdto.DisputeTypeEarlyWarningMonitorListReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.DisputeTypeEarlyWarningMonitorInfoResDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DisputeTypeEarlyWarningMonitorServiceImpl implements DisputeTypeEarlyWarningMonitorService {
    private static final Logger log = LoggerFactory.getLogger(DisputeTypeEarlyWarningMonitorServiceImpl.class);

    @Resource
    private DisputeTypeEarlyWarningMonitorServiceApi disputeTypeEarlyWarningMonitorServiceApi;

    @Override
    public List<DisputeTypeEarlyWarningMonitorInfoResDTO> disputeTypeEarlyWarningMonitorInfoResDTOList() {
        DisputeTypeEarlyWarningMonitorListReqDTO disputeTypeEarlyWarningMonitorListReqDTO = new DisputeTypeEarlyWarningMonitorListReqDTO();
        disputeTypeEarlyWarningMonitorListReqDTO.setPageIndex(1);
        // Page one with size 10000 fetches everything in a single call, but records beyond the
        // first 10000 are not returned.
        disputeTypeEarlyWarningMonitorListReqDTO.setPageSize(10000);
        disputeTypeEarlyWarningMonitorListReqDTO.setSuspendFlag(false);
        // Starts empty, so both the unsuccessful result and the caught exception return an empty
        // list, not null.
        List<DisputeTypeEarlyWarningMonitorInfoResDTO> list = new ArrayList<>();
        try {
            DubboResult<PageInfo<DisputeTypeEarlyWarningMonitorInfoResDTO>>result = disputeTypeEarlyWarningMonitorServiceApi.listData(disputeTypeEarlyWarningMonitorListReqDTO);
            // Logs the request and the whole result through their string forms, which helps when
            // the call succeeds but returns unexpected data.
            log.info("获取配置信息入参【"+disputeTypeEarlyWarningMonitorListReqDTO+"】,结果【"+result+"】");
            if (result.isSuccess()){
                list = result.getData().getList();
            }
        } catch (Exception e) {
            // Swallowed after logging; the list keeps its earlier empty value because the
            // assignment above runs only after getList returns.
            log.error("获取用户监控配置信息异常《disputeTypeEarlyWarningMonitorInfoResDTOList》",e);
        }
        return list;
    }
}

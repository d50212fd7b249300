package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.dto.requestdto.DisputeTypeEarlyWarningMonitorListReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.DisputeTypeEarlyWarningMonitorInfoResDTO;

/**
 * Stand-in for the platform's user service (not served by any registry): the dispute-type early
 * warning (case monitor) settings.
 */
public interface DisputeTypeEarlyWarningMonitorServiceApi {

    /** A page of the settings, optionally only the suspended or the running ones. */
    DubboResult<PageInfo<DisputeTypeEarlyWarningMonitorInfoResDTO>> listData(
            DisputeTypeEarlyWarningMonitorListReqDTO reqDTO);
}

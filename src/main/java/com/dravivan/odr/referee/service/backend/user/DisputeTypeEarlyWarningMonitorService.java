/*
 * Supplies the dispute-type early-warning monitor configurations held by the user service.
 */
package com.dravivan.odr.referee.service.backend.user;

import com.dravivan.odr.user.api.dto.responsedto.DisputeTypeEarlyWarningMonitorInfoResDTO;

import java.util.List;

public interface DisputeTypeEarlyWarningMonitorService {

    List<DisputeTypeEarlyWarningMonitorInfoResDTO> disputeTypeEarlyWarningMonitorInfoResDTOList();
}

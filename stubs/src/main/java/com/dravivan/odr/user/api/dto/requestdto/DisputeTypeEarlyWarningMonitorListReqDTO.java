package com.dravivan.odr.user.api.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a page of early warning
 * settings; suspendFlag null lists all.
 */
@Data
public class DisputeTypeEarlyWarningMonitorListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageIndex;

    private Integer pageSize;

    private Boolean suspendFlag;
}

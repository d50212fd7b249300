package com.dravivan.odr.consultancy.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's consultancy statistics service (not served by any registry):
 * dispute counts by day in an area (code prefix) and date range, optionally of one type.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DisputeInfoStatisticsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaCode;

    private String startDate;

    private String endDate;

    private String disputeType;
}

package com.dravivan.odr.consultancy.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's consultancy statistics service (not served by any registry): a
 * date range (yyyy-MM-dd, both included, null for open).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlatMapStatisticsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String startDate;

    private String endDate;
}

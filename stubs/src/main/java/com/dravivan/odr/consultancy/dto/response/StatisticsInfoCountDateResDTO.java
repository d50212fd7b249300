package com.dravivan.odr.consultancy.dto.response;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's consultancy statistics service (not served by any registry): the
 * disputes of one day.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StatisticsInfoCountDateResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer num;

    /** yyyy-MM-dd */
    private String dateTime;
}

/*
 * Generic name and count pair for a statistics item. The all-args constructor takes (name, count)
 * in declaration order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统计项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class StatisticsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Integer count;
}

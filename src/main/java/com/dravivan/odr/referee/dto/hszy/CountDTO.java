/*
 * Serializable name and Integer count pair, distinct from the id-keyed CountDTO with a Long count
 * in the parent package.
 */
package com.dravivan.odr.referee.dto.hszy;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 按名称的计数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Integer num;
}

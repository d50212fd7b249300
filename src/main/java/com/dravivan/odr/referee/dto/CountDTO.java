/*
 * Serializable tally keyed by a String id, with a Long count that is null when unset.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按ID的计数
 */
@Data
public class CountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private Long num;
}

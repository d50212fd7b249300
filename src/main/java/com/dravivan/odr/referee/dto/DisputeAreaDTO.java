/*
 * Serializable area code and name pair; both are Strings, so the all-args constructor (areaCode,
 * then areaName) still compiles if arguments are swapped.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统计的地区
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DisputeAreaDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaCode;

    private String areaName;
}

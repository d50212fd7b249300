/*
 * Serializable lookup result with three String fields; the all-args constructor order is orgName,
 * orgUserName, orgAddress, so swapped arguments still compile.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * RPA用户对照表中承办人对应的机构和登记人
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RpaUserInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 机构名称 */
    private String orgName;

    /** 平台中的纠纷登记人姓名 */
    private String orgUserName;

    /** 机构地址 */
    private String orgAddress;
}

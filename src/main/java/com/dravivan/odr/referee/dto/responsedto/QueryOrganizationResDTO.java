/*
 * Returns an organization found by name: its id, its name and the finest-level area code. The
 * all-args constructor takes them in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 按名称查到的机构
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryOrganizationResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private String orgName;

    /** 机构所在最细一级的地区编码 */
    private String areaCode;
}

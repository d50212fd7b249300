/*
 * Asks for the number of cases with one progress value whose organization area code starts with a
 * prefix. The all-args constructor takes progress first, then area code, following field order.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 按进度与区域前缀计数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryMediationStatusCountReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String caseProgress;

    /** 机构区域编码前缀 */
    private String orgAreaCode;
}

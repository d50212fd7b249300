/*
 * Lookup of case causes by a name keyword, optionally narrowed by cause type.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件案由查询
 */
@Data
public class CaseCauseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案由名称关键字 */
    private String name;

    /** 案由类型 */
    private String type;
}

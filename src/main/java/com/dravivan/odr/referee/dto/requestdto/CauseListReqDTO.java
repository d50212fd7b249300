/*
 * Case-cause list query holding a single name keyword.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案由列表查询
 */
@Data
public class CauseListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案由名称关键字 */
    private String keyword;
}

/*
 * Filter for counting mediated disputes by organisation area code and an inclusive yyyy-MM-dd date
 * range.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解纠纷数查询，条件均可为空
 */
@Data
public class DisputesCountReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 机构区域编码 */
    private String areaCode;

    /** 起始日期 yyyy-MM-dd，含 */
    private String startDate;

    /** 截止日期 yyyy-MM-dd，含 */
    private String endDate;
}

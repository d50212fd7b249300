/*
 * Holds two Long counts for first-round diversion: the cases accepted and the cases resolved.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 初次分流化解数量
 */
@Data
public class InitialAcceptShuntCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 初次分流受理数 */
    private Long acceptCount;

    /** 初次分流化解成功数 */
    private Long successCount;
}

/*
 * Serializable payload of three String fields; Lombok generates accessors, equals, hashCode and
 * toString over all of them.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 四心合一平台的办结回传
 */
@Data
public class FourHeartRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案号 */
    private String caseId;

    /** 办结人 */
    private String bjr;

    /** 办结详情 */
    private String bjxq;
}

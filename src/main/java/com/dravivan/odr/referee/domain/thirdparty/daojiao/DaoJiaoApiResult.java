/*
 * Serializable holder for a third-party reply; the result string stays unparsed, so callers decode
 * it themselves.
 */
package com.dravivan.odr.referee.domain.thirdparty.daojiao;

import java.io.Serializable;

import lombok.Data;

/**
 * 道交平台的返回：code 为 "0" 时成功，result 是 JSON 文本
 */
@Data
public class DaoJiaoApiResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String message;

    private String result;
}

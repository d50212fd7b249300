package com.dravivan.framework.domain;

import com.dravivan.framework.enums.DubboResultCodeEnums;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the result that every
 * Dubbo API of the platform returns, a code, a message and the data.
 */
@Data
public class DubboResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;

    private String message;

    private T data;

    public boolean isSuccess() {
        return code == DubboResultCodeEnums.SUCCESS.value();
    }
}

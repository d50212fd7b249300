package com.dravivan.framework.exception;

import com.dravivan.framework.enums.ResultCode;

/**
 * Stand-in for the maker's shared framework (not served by any registry): a business error with
 * its result code, thrown out of a Dubbo call to the consumer.
 */
public class DubboBusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ResultCode resultCode;

    public DubboBusinessException(ResultCode resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}

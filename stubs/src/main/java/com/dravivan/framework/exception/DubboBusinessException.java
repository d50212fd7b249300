package com.dravivan.framework.exception;

import com.dravivan.framework.enums.DubboResultCodeEnums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): a business error with
 * its result code, thrown out of a Dubbo call to the consumer.
 */
public class DubboBusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final DubboResultCodeEnums resultCode;

    public DubboBusinessException(DubboResultCodeEnums resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }

    public DubboResultCodeEnums getResultCode() {
        return resultCode;
    }
}

package com.dravivan.framework.domain;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.enums.ResultCode;

/**
 * Stand-in for the maker's shared framework (not served by any registry): builds DubboResult
 * values.
 */
public final class DubboResultBuilder {

    private DubboResultBuilder() {
    }

    /** A success with no data. */
    public static <T> DubboResult<T> success() {
        return success(null);
    }

    public static <T> DubboResult<T> success(T data) {
        return build(DubboResultCodeEnums.SUCCESS.value(), DubboResultCodeEnums.SUCCESS.desc(), data);
    }

    /** An error with the internal-error code and the given message. */
    public static <T> DubboResult<T> error(String message) {
        return build(DubboResultCodeEnums.INTERNAL_ERROR.value(), message, null);
    }

    public static <T> DubboResult<T> error(ResultCode code, String message) {
        return build(code.value(), message, null);
    }

    public static <T> DubboResult<T> error(int code, String message) {
        return build(code, message, null);
    }

    private static <T> DubboResult<T> build(int code, String message, T data) {
        DubboResult<T> result = new DubboResult<>();
        result.setCode(code);
        result.setMessage(message);
        result.setData(data);
        return result;
    }

    /** An error with the code's own text. */
    public static <T> DubboResult<T> error(ResultCode code) {
        return build(code.value(), code.desc(), null);
    }
}

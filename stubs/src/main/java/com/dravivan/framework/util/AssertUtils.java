package com.dravivan.framework.util;

import com.dravivan.framework.enums.ResultCode;
import com.dravivan.framework.exception.DubboBusinessException;

/**
 * Stand-in for the maker's shared framework (not served by any registry): checks that end a call
 * with a DubboBusinessException carrying the given code and message.
 */
public final class AssertUtils {

    private AssertUtils() {
    }

    public static void assertTrue(boolean condition, ResultCode code, String message) {
        if (!condition) {
            throw new AssertionException(code, message);
        }
    }

    public static void assertFalse(boolean condition, ResultCode code, String message) {
        assertTrue(!condition, code, message);
    }

    public static void assertHasText(String text, ResultCode code, String message) {
        assertTrue(StringUtils.isNotBlank(text), code, message);
    }

    public static void assertNotNull(Object object, ResultCode code, String message) {
        assertTrue(object != null, code, message);
    }

    public static void assertNull(Object object, ResultCode code, String message) {
        assertTrue(object == null, code, message);
    }

    /** The exception that a failed check throws. */
    public static class AssertionException extends DubboBusinessException {

        private static final long serialVersionUID = 1L;

        public AssertionException(ResultCode code, String message) {
            super(code, message);
        }
    }
}

package com.dravivan.framework.util;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.exception.DubboBusinessException;

/**
 * Stand-in for the maker's shared framework (not served by any registry): checks that end a call
 * with a DubboBusinessException carrying the given code and message.
 */
public final class AssertUtils {

    private AssertUtils() {
    }

    public static void assertTrue(boolean condition, DubboResultCodeEnums code, String message) {
        if (!condition) {
            throw new AssertionException(code, message);
        }
    }

    public static void assertFalse(boolean condition, DubboResultCodeEnums code, String message) {
        assertTrue(!condition, code, message);
    }

    public static void assertHasText(String text, DubboResultCodeEnums code, String message) {
        assertTrue(StringUtils.isNotBlank(text), code, message);
    }

    public static void assertNotNull(Object object, DubboResultCodeEnums code, String message) {
        assertTrue(object != null, code, message);
    }

    /** The exception that a failed check throws. */
    public static class AssertionException extends DubboBusinessException {

        private static final long serialVersionUID = 1L;

        public AssertionException(DubboResultCodeEnums code, String message) {
            super(code, message);
        }
    }
}

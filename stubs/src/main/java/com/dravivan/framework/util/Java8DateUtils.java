package com.dravivan.framework.util;

import java.time.Year;

/**
 * Stand-in for the maker's shared framework (not served by any registry): date helpers on
 * java.time.
 */
public final class Java8DateUtils {

    private Java8DateUtils() {
    }

    /** The current year as four digits, such as "2025". */
    public static String getCurrentYear() {
        return String.valueOf(Year.now().getValue());
    }
}

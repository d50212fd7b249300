package com.dravivan.odr.user.api.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the platform's user service (not served by any registry): its date helpers.
 */
public final class Java8DateUtil {

    private Java8DateUtil() {
    }

    /** The date in the given pattern, such as "yyyy年MM月dd日"; null for a null date. */
    public static String formatter(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }
}

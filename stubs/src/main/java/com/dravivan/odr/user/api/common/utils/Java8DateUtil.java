package com.dravivan.odr.user.api.common.utils;

import com.dravivan.framework.util.Java8DateUtils;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * Stand-in for the platform's user service (not served by any registry): its date conversions,
 * handed on to the framework's Java8DateUtils.
 */
public final class Java8DateUtil {

    private Java8DateUtil() {
    }

    public static LocalDateTime getLocalDateTime(Date date) {
        return Java8DateUtils.getLocalDateTime(date);
    }

    public static Date getDate(LocalDateTime localDateTime) {
        return Java8DateUtils.getDate(localDateTime);
    }

    /** The date in the given pattern, such as "yyyy年MM月dd日"; null for a null date. */
    public static String formatter(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** 当前年份，如 "2024" */
    public static String getCurrentYear() {
        return String.valueOf(LocalDate.now().getYear());
    }
}

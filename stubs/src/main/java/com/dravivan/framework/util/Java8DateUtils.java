package com.dravivan.framework.util;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Year;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;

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

    /** The date as a local date-time in the system time zone. */
    public static LocalDateTime getLocalDateTime(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    /** The local date-time, in the system time zone, as a date. */
    public static Date getDate(LocalDateTime localDateTime) {
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** The date in the given pattern, such as "yyyy-MM-dd HH:mm:ss"; null for a null date. */
    public static String formatter(Date date, String pattern) {
        return date == null ? null : DateTimeFormatter.ofPattern(pattern).format(getLocalDateTime(date));
    }

    /** A "yyyy-MM-dd" text (a longer one is cut to its date) as a local date. */
    public static LocalDate getLocalDate(String date) {
        return LocalDate.parse(date.substring(0, 10));
    }

    /** Monday of the current week. */
    public static LocalDate currentWeekFirstDay() {
        return LocalDate.now().with(DayOfWeek.MONDAY);
    }

    /** Sunday of the current week. */
    public static LocalDate currentWeekLastDay() {
        return LocalDate.now().with(DayOfWeek.SUNDAY);
    }

    public static LocalDate firstDayOfCurrentMonth() {
        return LocalDate.now().with(TemporalAdjusters.firstDayOfMonth());
    }

    public static LocalDate lastDayOfCurrentMonth() {
        return LocalDate.now().with(TemporalAdjusters.lastDayOfMonth());
    }
}

/*
 * Formats dates and builds day boundaries and hour offsets; day boundaries and day shifts use the
 * JVM's default time zone and today's local date.
 */
package com.dravivan.odr.referee.util;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    private DateUtil() {
    }

    /** date 按 pattern 格式化 */
    public static String getFormatDate(String pattern, Date date) {
        // A new SimpleDateFormat per call means no formatter is shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** date 加 days 天后按 pattern 格式化 */
    public static String getPlusDate(String pattern, Date date, Long days) {
        // The instant is shifted as local date-time, so across a daylight-saving change one added
        // day can be 23 or 25 hours of real time.
        LocalDateTime plus = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).plusDays(days);
        return getFormatDate(pattern, toDate(plus));
    }

    /** 今天 00:00:00 */
    public static Date getDateStartTime() {
        return dayStart(0);
    }

    /** 今天 23:59:59 */
    public static Date getDateEndTime() {
        return dayEnd(0);
    }

    /** 明天 00:00:00 */
    public static Date getTomorrowStartTime() {
        return dayStart(1);
    }

    /** 未来（大于今天的日期）的起点：明天 00:00:00 */
    public static Date getFutureStartTime() {
        // Returns the same instant as getTomorrowStartTime.
        return dayStart(1);
    }

    /** 后天 00:00:00 */
    public static Date getAfterTomorrowStartTime() {
        return dayStart(2);
    }

    /** 后天 23:59:59 */
    public static Date getAfterTomorrowEndTime() {
        return dayEnd(2);
    }

    /** date 减 hours 小时 */
    public static Date getMinusHour(Date date, Long hours) {
        // One hour is 3,600,000 ms, so hours = 2 moves the time back by 7,200,000 ms; a null hours
        // throws NullPointerException on unboxing.
        return new Date(date.getTime() - hours * 3_600_000L);
    }

    /** date 加 hours 小时 */
    public static Date getPlusHour(Date date, Long hours) {
        return new Date(date.getTime() + hours * 3_600_000L);
    }

    private static Date dayStart(long plusDays) {
        // atStartOfDay gives 00:00 of the local date plusDays ahead, and toDate pins it to the
        // default zone.
        return toDate(LocalDate.now().plusDays(plusDays).atStartOfDay());
    }

    private static Date dayEnd(long plusDays) {
        return toDate(LocalDate.now().plusDays(plusDays).atTime(LocalTime.of(23, 59, 59)));
    }

    private static Date toDate(LocalDateTime time) {
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }
}

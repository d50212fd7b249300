package com.dravivan.odr.referee.common.util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * 随机数与随机串
 */
public final class RandomUtil {

    private static final String LETTERS_AND_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private RandomUtil() {
    }

    /** length 位以内的随机非负数（可能因首位为 0 而更短） */
    public static Long getNumberRandom(int length) {
        return ThreadLocalRandom.current().nextLong((long) Math.pow(10, length));
    }

    /** 小于 bound 的随机非负数，作字符串 */
    public static String getNumberRandomString(int bound) {
        return String.valueOf(ThreadLocalRandom.current().nextInt(bound));
    }

    /** length 位的字母数字随机串 */
    public static String getStringRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS_AND_DIGITS.charAt(ThreadLocalRandom.current().nextInt(LETTERS_AND_DIGITS.length())));
        }
        return sb.toString();
    }
}

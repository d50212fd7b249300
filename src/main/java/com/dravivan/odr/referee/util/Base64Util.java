/*
 * Static helpers converting strings to and from Base64 text via Apache Commons Codec.
 */
package com.dravivan.odr.referee.util;

import org.apache.commons.codec.binary.Base64;

/**
 * <p>
 * Base64编解码工具类
 * </p>
 *
 */
public class Base64Util {

    /**
     * encodeBase64
     *
     * @param str
     * @return
     */
    public static String encodeBase64(String str) {
        // Both directions use the platform default charset via getBytes and new String, so
        // round-trips rely on a matching default; a null argument throws.
        byte[] encodeBase64 = Base64.encodeBase64(str.getBytes());
        return new String(encodeBase64);
    }

    /**
     * decodeBase64
     *
     * @param str
     * @return
     */
    public static String decodeBase64(String str) {
        byte[] decodeBase64 = Base64.decodeBase64(str.getBytes());
        return new String(decodeBase64);
    }
}

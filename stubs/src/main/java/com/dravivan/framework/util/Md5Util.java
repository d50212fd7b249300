package com.dravivan.framework.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the maker's shared framework (not served by any registry): MD5 digests, handed on
 * to commons-codec.
 */
public final class Md5Util {

    private Md5Util() {
    }

    /** The MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits. */
    public static String md5Hex(String text) {
        return DigestUtils.md5Hex(text);
    }
}

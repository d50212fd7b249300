package com.dravivan.framework.util;

import java.util.UUID;

/**
 * Stand-in for the maker's shared framework (not served by any registry): UUID strings.
 */
public final class UUIDUtils {

    private UUIDUtils() {
    }

    /** A random UUID with its hyphens, 36 characters. */
    public static String fullUUID() {
        return UUID.randomUUID().toString();
    }
}

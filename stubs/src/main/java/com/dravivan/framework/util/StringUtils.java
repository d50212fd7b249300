package com.dravivan.framework.util;

/**
 * Stand-in for the maker's shared framework (not served by any registry): its string helpers,
 * handed on to commons-lang3.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}

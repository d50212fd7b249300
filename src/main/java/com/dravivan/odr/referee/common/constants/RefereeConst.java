/*
 * Shared integer constants for the referee service; the final class with a private constructor is
 * never instantiated.
 */
package com.dravivan.odr.referee.common.constants;

/**
 * 调解服务常量
 */
public final class RefereeConst {

    /** 新记录的版本号 */
    public static final Integer DEFAULT_VERSION = 0;

    /** 整数 1（是） */
    public static final Integer INT_ONE = 1;

    private RefereeConst() {
    }
}

package com.dravivan.odr.referee.common.util;

/**
 * 日志用的代码位置
 */
public final class JavaFileUtil {

    private JavaFileUtil() {
    }

    /** 调用者的方法名 */
    public static String getMethodName() {
        return Thread.currentThread().getStackTrace()[2].getMethodName();
    }
}

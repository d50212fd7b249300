/*
 * Static checks on the current application name held by AppNameContextHolder.
 */
package com.dravivan.odr.referee.common.util;

import com.dravivan.framework.context.AppNameContextHolder;

/**
 * 按当前应用名区分的规则
 */
public final class AppNameUtils {

    private AppNameUtils() {
    }

    /** 当前应用是湖北微庭审 */
    public static boolean isWeiTingShenHuBeiAppName() {
        // equalsIgnoreCase gives false for a null name, so an unset name never matches.
        return "weitingshenhubei".equalsIgnoreCase(AppNameContextHolder.getAppName());
    }

    /** 当前应用属仲裁系列（应用名以 ZC 结尾，如 GZZC） */
    public static boolean isZhongCaiSeriesAppName() {
        String appName = AppNameContextHolder.getAppName();
        // The null check prevents a NullPointerException. Upper-casing means a lowercase "zc"
        // suffix also matches.
        return appName != null && appName.toUpperCase().endsWith("ZC");
    }
}

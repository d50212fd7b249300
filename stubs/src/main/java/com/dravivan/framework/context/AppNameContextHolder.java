package com.dravivan.framework.context;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the tenant (app name)
 * of the current thread.
 */
public final class AppNameContextHolder {

    private static final ThreadLocal<String> APP_NAME = new ThreadLocal<>();

    private AppNameContextHolder() {
    }

    public static void setAppName(String appName) {
        APP_NAME.set(appName);
    }

    public static String getAppName() {
        return APP_NAME.get();
    }
}

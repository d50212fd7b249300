package com.dravivan.framework.context;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the data source chosen
 * for the current thread. This service runs on one database, so the choice is only recorded.
 */
public final class DataSourceContextHolder {

    private static final ThreadLocal<String> DB = new ThreadLocal<>();

    private DataSourceContextHolder() {
    }

    /** Each tenant's data source is named after its app name. */
    public static void setDBByAppName(String appName) {
        DB.set(appName);
    }

    /** Chooses the data source by its name, such as "peaceDataSource". */
    public static void setDB(String db) {
        DB.set(db);
    }
}

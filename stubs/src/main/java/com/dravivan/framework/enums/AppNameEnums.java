package com.dravivan.framework.enums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the platform's apps
 * (tenants), compared by name with the current app name.
 */
public enum AppNameEnums {

    DEQINGODR,
    GUIYANGODR,
    HUAIANODR,
    NINGXIANGODR,
    SCAVENGER,
    ZHENGZHOUODR
}

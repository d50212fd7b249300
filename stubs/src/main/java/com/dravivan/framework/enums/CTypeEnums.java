package com.dravivan.framework.enums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the client a call
 * comes from.
 */
public enum CTypeEnums {
    PC,
    APP
}

package com.dravivan.odr.user.api.common.enums;

/**
 * Stand-in for the platform's user service (not served by any registry): the client a user logs
 * in from.
 */
public enum CTypeEnums {
    PC,
    APP
}

package com.dravivan.odr.user.api.common.enums;

/**
 * Stand-in for the platform's user service (not served by any registry): kinds of a user's address.
 */
public enum UserAddressTypeEnum {
    WORKING_ADDRESS
}

package com.dravivan.odr.document.enums;

/**
 * Stand-in for the platform's document service (not served by any registry): the kinds of people
 * in a case, stored by name.
 */
public enum CaseUserTypeEnum {

    /** 调解员 */
    MEDIATOR,

    /** 书记员 */
    CLERK
}

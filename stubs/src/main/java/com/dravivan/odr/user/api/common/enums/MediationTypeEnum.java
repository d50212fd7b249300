package com.dravivan.odr.user.api.common.enums;

/**
 * Stand-in for the platform's user service (not served by any registry): the kinds of mediation.
 */
public enum MediationTypeEnum {

    /** People's mediation. */
    PEOPLE_MEDIATION
}

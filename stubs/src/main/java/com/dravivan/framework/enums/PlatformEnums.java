package com.dravivan.framework.enums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the platform's services,
 * named as a case's origin.
 */
public enum PlatformEnums {

    /** The referee (mediation) service. */
    REFEREE_SERVICE
}

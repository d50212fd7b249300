package com.dravivan.odr.user.api.common.enums;

/**
 * Stand-in for the platform's user service (not served by any registry): back-office roles.
 */
public enum RoleTypeEnum {
    ORG_MANAGE,
    DISPUTE_REGISTRAR,
    GRID_OPERATOR,

    /** 普通用户（公众） */
    COMMON
}

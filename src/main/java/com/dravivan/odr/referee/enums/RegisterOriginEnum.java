package com.dravivan.odr.referee.enums;

/**
 * 用户注册来源
 */
public enum RegisterOriginEnum {

    /** 自行注册 */
    REGISTER_SELF,
    /** 平台代为注册 */
    REGISTER_PLATFORM
}

package com.dravivan.odr.referee.enums;

/**
 * 案件来源
 */
public enum CaseOriginEnum {

    /** 道交引调平台 */
    DAO_JIAO_CITED_TONE_PLATFORM
}

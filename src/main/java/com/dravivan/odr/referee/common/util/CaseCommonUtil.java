package com.dravivan.odr.referee.common.util;

/**
 * 案件通用文字
 */
public final class CaseCommonUtil {

    private static final String MEDIATOR_NAME = "调解员";

    private CaseCommonUtil() {
    }

    /** 统计、提示文字中调解员的称呼 */
    public static String setAreaMediatorName() {
        return MEDIATOR_NAME;
    }
}

package com.dravivan.odr.referee.common.util;

/**
 * 填入 word 模板的取值
 */
public final class XmlToDocxUtil {

    private XmlToDocxUtil() {
    }

    /**
     * 空值填为空串，模板中不出现 null
     */
    public static String getString(String value) {
        return value == null ? "" : value;
    }
}

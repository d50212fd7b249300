package com.dravivan.odr.referee.common.util;

import com.dravivan.odr.referee.enums.UserSexEnum;

/**
 * 性别编码（MALE、FEMALE）转为文书中的“男”“女”
 */
public final class SexUtil {

    private SexUtil() {
    }

    /**
     * 性别名称，未知编码为空串
     */
    public static String getSexName(String sex) {
        for (UserSexEnum e : UserSexEnum.values()) {
            if (e.name().equals(sex)) {
                return e.getName();
            }
        }
        return "";
    }

    /**
     * 同 getSexName，空编码也为空串
     */
    public static String getSexNameWithoutNull(String sex) {
        return sex == null ? "" : getSexName(sex);
    }
}

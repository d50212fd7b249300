package com.dravivan.odr.referee.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 通用计算
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * 百分比，两位小数，如 1 / 3 为 "33.33%"；总数为 0 时为 "0.00%"
     */
    public static String getPercent(int num, int total) {
        if (total == 0) {
            return "0.00%";
        }
        return BigDecimal.valueOf(num * 100L).divide(BigDecimal.valueOf(total), 2, RoundingMode.HALF_UP) + "%";
    }
}

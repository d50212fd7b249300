package com.dravivan.odr.referee.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 案件常量
 */
public class RefereeCaseConstant {

    /** 可导入心连心（四心）平台的纠纷类型 */
    public static final List<String> TO_FOUR_HEART_DISPUTE_TYPE_LIST = Collections.unmodifiableList(
            Arrays.asList("婚姻家庭纠纷", "邻里纠纷", "合同纠纷", "损害赔偿纠纷"));

    private RefereeCaseConstant() {
    }
}

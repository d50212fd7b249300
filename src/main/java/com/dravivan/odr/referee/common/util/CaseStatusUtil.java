package com.dravivan.odr.referee.common.util;

import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

/**
 * 案件状态判断
 */
public final class CaseStatusUtil {

    private CaseStatusUtil() {
    }

    /**
     * 案件是否已结束：调解成功、失败、不予受理或撤回阶段的状态
     */
    public static boolean checkCaseEnd(CaseStatusEnum status) {
        CaseProgressEnum progress = CaseStatusEnum.getCaseProgressEnum(status);
        return progress == CaseProgressEnum.SUCCESS || progress == CaseProgressEnum.FAIL
                || progress == CaseProgressEnum.REFUSE || progress == CaseProgressEnum.RETRACT;
    }

    /**
     * 是否机构已确认（受理并分配调解员）的状态
     */
    public static boolean isOrgConfirm(CaseStatusEnum status) {
        return status == CaseStatusEnum.WAIT_ASSIGNED_TO_MEDIATOR;
    }
}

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

    /** 按状态名判断案件是否已结束 */
    public static boolean checkCaseEnd(String status) {
        return checkCaseEnd(CaseStatusEnum.valueOf(status));
    }

    /** 案件已结束、可生成卷宗的状态 */
    public static boolean checkoutGetGenerateFile(String status) {
        return checkCaseEnd(status);
    }

    /** 调解中的状态：不能转移机构或重新分配调解员 */
    public static boolean transferIsOrg(String status) {
        return CaseStatusEnum.getCaseProgressEnum(CaseStatusEnum.valueOf(status)) == CaseProgressEnum.START;
    }
}

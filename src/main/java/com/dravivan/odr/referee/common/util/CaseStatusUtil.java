package com.dravivan.odr.referee.common.util;

import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;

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

    /**
     * 确认文书后的案件状态：司法确认申请书为申请司法确认；其他文书按是否全部确认、是否调解员签署
     *
     * @param docType  单份文书的类型，批量确认为空
     * @param userType 确认人类型
     * @param all      是否所有人已确认
     */
    public static String getConfirmDocStatus(String docType, String userType, boolean all) {
        if (DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK.name().equals(docType)) {
            return CaseStatusEnum.SUCCESS_JUDICIAL_CONFIRM_APPLY.name();
        }
        if (all) {
            return CaseStatusEnum.START_DOC_CONFIRM_ALL.name();
        }
        return CaseUserTypeEnum.MEDIATOR.name().equals(userType) ? CaseStatusEnum.START_DOC_MEDIATOR_SIGN.name()
                : CaseStatusEnum.START_DOC_CONFIRM.name();
    }

    /**
     * 拒绝文书后的案件状态：all 为文书整体被拒绝
     */
    public static String getRefuseDocStatus(String docType, boolean all) {
        return all ? CaseStatusEnum.START_DOC_REFUSE_ALL.name() : CaseStatusEnum.START_DOC_REFUSE.name();
    }

    /**
     * 可生成卷宗的案件状态：已调解成功或调解失败的案件
     */
    public static boolean checkoutGetGenerateFile(String lawCaseStatus) {
        CaseProgressEnum progress = CaseStatusEnum.getCaseProgressEnum(lawCaseStatus);
        return progress == CaseProgressEnum.SUCCESS || progress == CaseProgressEnum.FAIL;
    }
}

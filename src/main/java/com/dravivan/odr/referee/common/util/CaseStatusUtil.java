package com.dravivan.odr.referee.common.util;

import com.dravivan.odr.referee.dto.MediationListDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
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
     * 能否撤回案件：普通用户可撤回自己以同一角色创建、尚未开始调解（申请、待受理）的案件；
     * 其他角色为案件调解员时，可在调解中撤销
     */
    public static boolean cancelMediationAllow(String role, String lawCaseStatus, String creatorType, Long creatorId,
            Long mediatorId, MediationListDTO listDTO) {
        if (lawCaseStatus == null || listDTO.getUserId() == null) {
            return false;
        }
        CaseProgressEnum progress = CaseStatusEnum.getCaseProgressEnum(lawCaseStatus);
        if (RoleTypeEnum.COMMON.name().equals(role)) {
            return (progress == CaseProgressEnum.APPLY || progress == CaseProgressEnum.WAIT)
                    && (creatorType == null || role.equals(creatorType)) && listDTO.getUserId().equals(creatorId);
        }
        return progress == CaseProgressEnum.START && listDTO.getUserId().equals(mediatorId);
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
    }}

/*
 * Case statuses, each with a Chinese label. Every constant name starts with a CaseProgressEnum
 * constant followed by an underscore: APPLY, WAIT, START, SUCCESS, FAIL, REFUSE, RETRACT or
 * TOFOURHEART. The getCaseProgressEnum helpers depend on that prefix to map a status to its
 * progress stage. Any new constant must keep the prefix, and its position in the list does not
 * matter; START_DOC_* are declared last yet still map to START.
 */
package com.dravivan.odr.referee.enums;

/**
 * 案件状态，名称前缀（第一个下划线前）即所处的案件进度 {@link CaseProgressEnum}
 */
public enum CaseStatusEnum {

    APPLY_SUBMIT("申请已提交"),
    APPLY_PRE_REGISTRATION_CASE_ASUBMIT("预登记案件已提交"),
    APPLY_PRE_REGISTRATION_CASE_APPROVE_SUCCESS("预登记案件审核通过"),
    APPLY_PRE_REGISTRATION_CASE_APPROVE_FAIL("预登记案件审核不通过"),
    WAIT_CASE_ACCEPTANCE("待受理"),
    WAIT_ALLOCATED_TO_MEDIATION_AGENCY("待分配至调解机构"),
    WAIT_ASSIGNED_TO_MEDIATOR("已分配调解员"),
    WAIT_MEDIATOR_REALLOCATE("待重新分配调解员"),
    WAIT_TRANSFER_TO_MEDIATION_AGENCY("转移至调解机构"),
    WAIT_TRANSFER_TO_AN_INSTITUTION_HUAIAN("转交机构"),
    WAIT_REFUSE_TO_THE_COURE_FS("退回法院"),
    WAIT_MEDIATION_DOC_ADDRESS_BOOK("待确认送达地址"),
    WAIT_FEISU_TRANSFER_TO_FEISU_FS("转非诉平台"),
    START_CASE_ACCEPTANCE_FS("已受理"),
    START_MEDIATION_LOOK_CASE("调解员查看案件"),
    START_ORDER_MEDIATION_TIME("预约调解时间"),
    START_ORDER_VIDEO_RESEARCH("预约视频调查"),
    START_ORDER_UNDER_LINE_MEETING_TIME("预约线下会议"),
    START_VIDEO_MEDIATION_START("视频调解开始"),
    START_VIDEO_MEDIATION_END("视频调解结束"),
    START_INVITE_VIDEO_RESEARCH("邀请参加视频调查"),
    START_INVITE_MEDIATOR_HELP("邀请协助调解员"),
    START_INVITE_MEDIATOR_HELP_AGAIN("再次邀请协助调解员"),
    START_INVITE_MEDIATOR_HELP_TEMPORARY("邀请临时协助调解员"),
    START_CANCEL_MEDIATOR_HELP("取消协助调解员"),
    START_SUCCESS_APPROVAL("调解成功审批中"),
    START_SUCCESS_CASE_APPROVAL_REJECT("调解成功审批驳回"),
    START_FAIL_CASE_APPROVAL_REJECT("调解失败审批驳回"),
    START_CASE_UNCLOSED("案件未结"),
    SUCCESS_MEDIATION("调解成功"),
    SUCCESS_CASE_DEAL("案件已处理"),
    SUCCESS_JUDICIAL_CONFIRM_APPLY("申请司法确认"),
    SUCCESS_JUDICIAL_CONFIRM_APPLY_SEND("司法确认申请已发送"),
    SUCCESS_JUDICIAL_CONFIRM_APPLY_VALID("司法确认有效"),
    SUCCESS_JUDICIAL_CONFIRM_APPLY_SUCCESS("司法确认成功"),
    SUCCESS_JUDICIAL_CONFIRM_APPLY_CALLBACK("司法确认退回"),
    FAIL_MEDIATION("调解失败"),
    FAIL_CASE("案件终止"),
    FAIL_EXCEED_MEDIATION_TERM("超过调解期限，调解终止"),
    FAIL_SUIT_APPLY("申请转诉讼"),
    REFUSE_ACCEPTANCE("不予受理"),
    REFUSE_TO_THE_PUBLIC_FS("退回公众"),
    RETRACT_CANCEL_CASE("撤回申请"),
    RETRACT_CANCEL_CASE_MEDIATOR("调解员撤销案件"),
    TOFOURHEART_TRANSFER("转四心平台"),
    START_DOC_CONFIRM("当事人确认文书"),
    START_DOC_MEDIATOR_SIGN("调解员签署文书"),
    START_DOC_CONFIRM_ALL("文书已全部确认"),
    START_DOC_REFUSE("当事人拒绝文书"),
    START_DOC_REFUSE_ALL("文书被拒绝");

    private final String name;

    CaseStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 案件状态所处的案件进度：状态名第一个下划线前的部分，如 WAIT_CASE_ACCEPTANCE 为 WAIT
     */
    public static CaseProgressEnum getCaseProgressEnum(CaseStatusEnum status) {
        return getCaseProgressEnum(status.name());
    }

    /**
     * Cuts the text before the first underscore and resolves it with valueOf. For example,
     * SUCCESS_JUDICIAL_CONFIRM_APPLY gives SUCCESS, and TOFOURHEART_TRANSFER gives TOFOURHEART.
     * Text without an underscore makes indexOf return -1 and substring throw
     * StringIndexOutOfBoundsException. A prefix that names no progress makes valueOf throw
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static CaseProgressEnum getCaseProgressEnum(String status) {
        return CaseProgressEnum.valueOf(status.substring(0, status.indexOf('_')));
    }
}

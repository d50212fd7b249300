/*
 * Case states offered for dispute-type monitoring, each mapped to the case progress it filters on.
 * EXPIRE_TIME also maps to START, so two constants share START and the mapping back from progress
 * is not one-to-one.
 */
package com.dravivan.odr.referee.enums;

/**
 * 案件监控（纠纷类型预警）的案件状态：除即将到期外，对应案件进度
 */
public enum MonitorCaseStatusEnum {

    /** 待受理 */
    APPLY(CaseProgressEnum.APPLY),

    /** 调解中 */
    START(CaseProgressEnum.START),

    /** 调解成功 */
    SUCCESS(CaseProgressEnum.SUCCESS),

    /** 调解失败 */
    FAIL(CaseProgressEnum.FAIL),

    /** 即将到期：调解中、再过若干天超过调解期限 */
    EXPIRE_TIME(CaseProgressEnum.START);

    private final CaseProgressEnum caseProgress;

    MonitorCaseStatusEnum(CaseProgressEnum caseProgress) {
        this.caseProgress = caseProgress;
    }

    public CaseProgressEnum getCaseProgress() {
        return caseProgress;
    }

    /**
     * 按常量名取，没有时为 null
     */
    public static MonitorCaseStatusEnum getByName(String name) {
        // Exact, case-sensitive match on constant name. getByName("EXPIRE_TIME") returns
        // EXPIRE_TIME, while unknown names and null reach the final line rather than throwing.
        for (MonitorCaseStatusEnum status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}

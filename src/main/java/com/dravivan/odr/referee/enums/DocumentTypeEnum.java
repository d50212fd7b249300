/*
 * Document types with Chinese labels, plus a check that tells meeting-based record documents apart
 * from the rest.
 */
package com.dravivan.odr.referee.enums;

/**
 * 文书类型
 */
public enum DocumentTypeEnum {

    NO_DISSENT_MEDIATION_SCHEME("无争议调解方案"),
    COMMITMENT_BOOK("承诺书"),
    MEDIATION_BOOK("调解协议书"),
    UNDISPUTED_FACT("无争议事实"),
    JUDICIAL_CONFIRM_APPLY_BOOK("司法确认申请书"),
    GZZC_MEDIATION_RECORD("调解记录"),
    MEDIATION_RECORD("调解笔录"),
    INQUIRE_RECORD("询问笔录"),
    DISSENT_RECORD("分歧记录");

    private final String name;

    DocumentTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 是否笔录类文书（按会议记的调解笔录、询问笔录）
     */
    public static boolean isRecord(String documentType) {
        // Exact match on constant names only. MEDIATION_RECORD and INQUIRE_RECORD give true, while
        // GZZC_MEDIATION_RECORD and DISSENT_RECORD give false. Null gives false because
        // equals(null) is false.
        return MEDIATION_RECORD.name().equals(documentType) || INQUIRE_RECORD.name().equals(documentType);
    }
}

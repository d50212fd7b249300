/*
 * Meeting participant types with descriptions, plus two checks that classify a type string as
 * mediator or party.
 */
package com.dravivan.odr.referee.enums;

/**
 * 会场用户类型
 */
public enum MeetingUserTypeEnum {

    MEDIATOR("调解员"),
    APPLICANT("申请人"),
    APPLICANT_AGENT("申请人代理人"),
    RESPONDENT("被申请人"),
    RESPONDENT_AGENT("被申请人代理人"),
    LITIGANT("当事人"),
    OTHER("其他参与人");

    private final String desc;

    MeetingUserTypeEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /** 是否调解员 */
    public static boolean isMediatorUser(String meetingUserType) {
        return MEDIATOR.name().equals(meetingUserType);
    }

    /** 是否当事人（申请方、被申请方及其代理人） */
    public static boolean isLitigantUser(String meetingUserType) {
        // True for LITIGANT, APPLICANT, APPLICANT_AGENT, RESPONDENT and RESPONDENT_AGENT.
        // MEDIATOR, OTHER, unknown names and null give false.
        return LITIGANT.name().equals(meetingUserType) || APPLICANT.name().equals(meetingUserType)
                || APPLICANT_AGENT.name().equals(meetingUserType) || RESPONDENT.name().equals(meetingUserType)
                || RESPONDENT_AGENT.name().equals(meetingUserType);
    }
}

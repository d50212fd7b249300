/*
 * Roles a person can hold in a case, from parties and agents to mediators, clerks and filing
 * staff, each with a Chinese label.
 */
package com.dravivan.odr.referee.enums;

/**
 * 案件人员类型
 */
public enum CaseUserTypeEnum {

    APPLICANT("申请人"),
    RESPONDENT("被申请人"),
    THIRD_PERSON("第三人"),
    APPLICANT_AGENT("申请人代理人"),
    RESPONDENT_AGENT("被申请人代理人"),
    /**
     * Shares the label 申请人代理人 with APPLICANT_AGENT, so labels are not unique; identify roles by
     * constant name.
     */
    PETITION_AGENT("申请人代理人"),
    PRIVILEGE_AGENT("特别授权代理人"),
    MEDIATOR("调解员"),
    MEDIATOR_HELP("调解助理"),
    MEDIATOR_HELP_TEMPORARY("临时调解助理"),
    ARBITRATOR("仲裁员"),
    CLERK("书记员"),
    RECORDER("记录员"),
    LINESMAN("陪审员"),
    APPLY_CASE("立案人员");

    private final String name;

    CaseUserTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

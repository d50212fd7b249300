/*
 * Names the three party types and maps the Chinese party-type text of an import template to one of
 * their names.
 */
package com.dravivan.odr.referee.enums;

/**
 * 用户类型
 */
public enum UserTypeEnum {

    /** 自然人 */
    NATURAL_PERSON,

    /** 法人 */
    JURIDICAL_PERSON,

    /** 非法人组织 */
    UNINCORPORATED_ORGANIZATION;

    /**
     * 导入模板中的当事人类型（中文）对应的用户类型，没有对应时为空串
     */
    public static String toUserType(String text) {
        if ("自然人".equals(text)) {
            return NATURAL_PERSON.name();
        }
        if ("法人".equals(text)) {
            return JURIDICAL_PERSON.name();
        }
        if ("非法人组织".equals(text)) {
            return UNINCORPORATED_ORGANIZATION.name();
        }
        // Any other text, null included, ends here with an empty string, never null.
        return "";
    }
}

/*
 * Pairs each sex with the form of address put into SMS text (key) and its plain label (name), both
 * fixed per constant.
 */
package com.dravivan.odr.referee.enums;

/**
 * 用户性别，key 为短信中的称呼
 */
public enum UserSexEnum {

    MALE("先生", "男"),
    FEMALE("女士", "女");

    private final String key;

    /** 性别名称 */
    private final String name;

    UserSexEnum(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}

package com.dravivan.odr.referee.enums;

/**
 * 用户性别，key 为短信中的称呼
 */
public enum UserSexEnum {

    MALE("先生"),
    FEMALE("女士");

    private final String key;

    UserSexEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

/*
 * Case outcomes pushed to Alibaba, each paired with the Chinese status text that is pushed.
 */
package com.dravivan.odr.referee.enums;

/**
 * 推送阿里的纠纷状态，name 为推送的状态
 */
public enum AliCaseStatusEnum {

    SUCCESS("调解成功"),
    FAILURE("调解失败");

    /**
     * Pushed text read through getName, which differs from name(): SUCCESS.getName() gives 调解成功,
     * while SUCCESS.name() gives SUCCESS.
     */
    private final String name;

    AliCaseStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package com.dravivan.framework.enums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the result codes of
 * DubboResult. Callers test success as code 200.
 */
public enum DubboResultCodeEnums implements ResultCode {

    SUCCESS(200, "成功"),
    PARAM_ERROR(400, "参数错误"),
    SOURCE_NOT_FOUND(404, "资源不存在"),
    INTERNAL_ERROR(500, "服务内部错误");

    private final int value;

    private final String desc;

    DubboResultCodeEnums(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    @Override
    public int value() {
        return value;
    }

    @Override
    public String desc() {
        return desc;
    }
}

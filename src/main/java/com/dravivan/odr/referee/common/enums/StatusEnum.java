package com.dravivan.odr.referee.common.enums;

/**
 * 数据状态
 */
public enum StatusEnum {

    USED(0, "使用中"),
    DELETE(1, "已删除");

    private final Integer code;

    private final String desc;

    StatusEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

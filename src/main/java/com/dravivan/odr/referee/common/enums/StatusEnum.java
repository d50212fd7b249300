/*
 * Record status values, each pairing a stored integer code with a Chinese description. getByName
 * resolves a constant from its name.
 */
package com.dravivan.odr.referee.common.enums;

/**
 * 数据状态
 */
public enum StatusEnum {

    USED(0, "使用中"),
    DELETE(1, "已删除"),
    DRAFT(2, "草稿"),
    TRASH(3, "废弃"),
    PRE(4, "预登记");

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

    /**
     * 按常量名取，没有时为 null
     */
    public static StatusEnum getByName(String name) {
        // The match is exact and case-sensitive, so "used" and a null name both fall through to
        // null instead of throwing.
        for (StatusEnum status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}

package com.dravivan.framework.enums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the result codes that
 * API gateways report for failed backend calls.
 */
public enum APIResultCodeEnums implements ResultCode {

    ILLEGAL_PARAMETER(400, "参数非法"),
    FAIL_DATABASE(503, "数据库操作失败");

    private final int value;

    private final String desc;

    APIResultCodeEnums(int value, String desc) {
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

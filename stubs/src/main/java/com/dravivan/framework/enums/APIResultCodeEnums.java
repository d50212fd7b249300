package com.dravivan.framework.enums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): the result codes of the
 * platform's API checks.
 */
public enum APIResultCodeEnums implements ResultCode {

    ILLEGAL_PARAMETER(400, "非法参数"),
    RESULT_EMPTY(404, "结果为空"),
    UNEXCEPTED(500, "系统异常"),
    FAIL_DATABASE(501, "数据库操作失败");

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

/*
 * Error codes of the referee service, implementing the framework ResultCode interface. The 4xxx
 * codes cover permission, missing data and template problems, and the 5xxx codes cover database,
 * file, meeting booking and audio-video service failures.
 */
package com.dravivan.odr.referee.common.enums;

import com.dravivan.framework.enums.ResultCode;

/**
 * 调解服务的错误码
 */
public enum ErrorCode implements ResultCode {

    PERMISSION_DENY(4003, "无权限"),
    CASE_NOT_EXIST(4004, "案件不存在"),
    DOSSIER_GENERATED(4005, "卷宗未生成"),
    DOSSIER_STATUS(4006, "卷宗材料不全"),
    RESULT_IS_NULL(4007, "返回结果为空"),
    TEMPLATE_PARSING_FAIL(4008, "模板解析失败"),
    DATABASE_FAIL(5001, "数据库操作失败"),
    CREATE_FILE_FAIL(5002, "文件生成失败"),
    MEETING_ORDER_FAIL(5003, "会议预约失败"),
    CHAT_SER_FAIL(5004, "音视频服务调用失败");

    private final int value;

    private final String desc;

    ErrorCode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Returns the same number as value(), for callers using getter style.
     */
    public int getValue() {
        return value;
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

package com.dravivan.odr.referee.common.enums;

import com.dravivan.framework.enums.ResultCode;

/**
 * 调解服务的错误码
 */
public enum ErrorCode implements ResultCode {

    DATABASE_FAIL(10001, "操作数据库失败"),
    CASE_NOT_EXIST(10002, "案件不存在"),
    MEETING_ORDER_FAIL(10003, "预约会议失败"),
    CHAT_SER_FAIL(10004, "调用聊天服务失败"),
    RESULT_IS_NULL(10005, "查询结果为空"),
    CREATE_FILE_FAIL(10006, "生成文件失败"),
    TEMPLATE_PARSING_FAIL(10007, "模板解析失败"),
    DOSSIER_STATUS(10008, "卷宗材料不全"),
    DOSSIER_GENERATED(10009, "卷宗未生成"),
    PERMISSION_DENY(10010, "没有权限");

    private final int value;

    private final String desc;

    ErrorCode(int value, String desc) {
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

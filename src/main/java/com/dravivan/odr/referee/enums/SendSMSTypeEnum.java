/*
 * Maps the case SMS setting to the integer stored for it and a display label: 0 sends as usual, 1
 * sends nothing.
 */
package com.dravivan.odr.referee.enums;

/**
 * 案件短信发送设置，存于 law_case.sms_off
 */
public enum SendSMSTypeEnum {

    NORMAL_SEND(0, "正常发送"),
    ALL_NOT_SEND(1, "全部不发送");

    private final Integer code;

    private final String desc;

    SendSMSTypeEnum(Integer code, String desc) {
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

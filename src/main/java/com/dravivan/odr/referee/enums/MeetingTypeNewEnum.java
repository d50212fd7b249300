/*
 * Newer meeting types that split online and offline; MEETING_SURVEY is labelled 在线庭审 here though
 * MeetingTypeEnum labels the same name 调查.
 */
package com.dravivan.odr.referee.enums;

/**
 * 会议类型（新版预约，线上线下分开）
 */
public enum MeetingTypeNewEnum {

    MEETING_MEDIATE("在线调解"),
    MEETING_SURVEY("在线庭审"),
    MEETING_OFFLINE_MEDIATE("线下调解"),
    MEETING_OFFLINE_SURVEY("线下庭审");

    private final String name;

    MeetingTypeNewEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Meeting types with Chinese labels, plus a lookup by constant name.
 */
package com.dravivan.odr.referee.enums;

/**
 * 会议类型
 */
public enum MeetingTypeEnum {

    MEETING_MEDIATE("调解"),
    MEETING_SURVEY("调查"),
    MEETING_ONLINE("在线会议"),
    MEETING_JOINT("联合调解"),
    MEETING_COURT("庭审");

    private final String name;

    MeetingTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 按常量名取，没有时为 null
     */
    public static MeetingTypeEnum getByName(String name) {
        // Linear search on name(), case-sensitive and never on the label.
        // getByName("MEETING_COURT") returns MEETING_COURT, while getByName("调解"), an unknown name
        // or null reach the final line. Unlike valueOf, it does not throw.
        for (MeetingTypeEnum type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}

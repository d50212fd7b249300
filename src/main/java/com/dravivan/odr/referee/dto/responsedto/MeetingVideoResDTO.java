/*
 * Describes a meeting recording. meetingVideoResCoversion fills every field from a play URL, a
 * millisecond timestamp and two labels, then returns the same object so calls can be chained.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会议录像
 */
@Data
public class MeetingVideoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 下载地址 */
    private String download;

    /** 预览地址 */
    private String preview;

    /** 参加人（或会议名） */
    private String joinUser;

    /** 参加人类型（或房间类型） */
    private String userType;

    private Date uploadTime;

    /**
     * 以播放地址、上传时间（毫秒）、参加人和类型填充本对象
     *
     * @return 本对象
     */
    public MeetingVideoResDTO meetingVideoResCoversion(String playUrl, long uploadTime, String joinUser, String userType) {
        // One URL serves as both the download link and the preview link.
        this.download = playUrl;
        this.preview = playUrl;
        // The long counts milliseconds since the epoch, so 1000 is one second after it.
        this.uploadTime = new Date(uploadTime);
        this.joinUser = joinUser;
        this.userType = userType;
        return this;
    }
}

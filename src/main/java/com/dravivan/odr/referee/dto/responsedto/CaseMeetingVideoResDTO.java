/*
 * One meeting recording, described by its download and preview addresses, who made the recording,
 * that person's user type, and the upload time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会议录像
 */
@Data
public class CaseMeetingVideoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 下载地址 */
    private String download;

    /** 预览地址 */
    private String preview;

    /** 录像人（或会议名） */
    private String joinUser;

    private String userType;

    private Date uploadTime;

    /** 按录像地址、开始时间（毫秒）、录像人与类型填好，下载与预览同为录像地址 */
    public CaseMeetingVideoResDTO caseMeetingVideoResCoversion(String playUrl, long startMillis, String joinUser,
            String userType) {
        // Fills this instance in place and returns it, so new
        // CaseMeetingVideoResDTO().caseMeetingVideoResCoversion(...) works inside a stream map;
        // none of the arguments is checked for null.
        this.download = playUrl;
        this.preview = playUrl;
        // startMillis is epoch milliseconds, so passing 0 gives the Unix epoch.
        this.uploadTime = new Date(startMillis);
        this.joinUser = joinUser;
        this.userType = userType;
        return this;
    }
}

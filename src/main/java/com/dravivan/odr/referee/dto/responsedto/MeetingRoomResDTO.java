/*
 * Names an audio-video room held by an organization: the organization id, the room number and the
 * venue name.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 机构下的视频资源
 */
@Data
public class MeetingRoomResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    /** 音视频房间号 */
    private String roomId;

    /** 会场名称 */
    private String name;
}

package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 视频会议中的私聊
 */
@Data
public class VideoPrivateChatReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 被私聊的会议用户 */
    private Long meetingUserId;

    /** 发起人 */
    private Long userId;

    /** 会议id */
    private Long meetingId;
}

package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 私聊视频会议
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class VideoPrivateChatResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 视频房间号 */
    private String roomId;

    private Long meetingId;
}

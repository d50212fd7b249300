package com.dravivan.basic.chat.api.dto.response;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): a room, with the videos
 * recorded in it (each a playUrl and a startTime in seconds).
 */
@Data
public class RoomResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomId;

    /** GROUP_CHAT、PRIVATE_CHAT、VIDEO */
    private String roomType;

    private List<JSONObject> videoInfos;

    /** 成员，按加入先后 */
    private List<MemberResDTO> members;

    /** 旧数据的录像地址，逗号分隔 */
    private String playUrl;

    private Date startTime;
}

package com.dravivan.basic.chat.api.dto.response;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): a member of a room.
 */
@Data
public class MemberResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberId;

    private String memberName;

    private String memberType;

    /** 旧数据的个人录像地址，逗号分隔 */
    private String playUrl;

    /** 入会时间 */
    private Date startTime;

    /** 个人录像：playUrl、startTime（秒） */
    private List<JSONObject> videoInfos;
}

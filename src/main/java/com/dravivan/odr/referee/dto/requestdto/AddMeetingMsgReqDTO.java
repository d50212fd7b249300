/*
 * Serializable message announcing a new meeting; convert fills appName, parentId and createUser,
 * leaving orderTime and bizRoomId null for the caller to set.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.framework.context.AppNameContextHolder;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 新增会议消息
 */
@Data
public class AddMeetingMsgReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 应用名，决定租户和数据源 */
    private String appName;

    /** 主会场 id */
    private Long parentId;

    /** 预约时间 */
    private Date orderTime;

    private String createUser;

    /** 新增的会议 id */
    private Long bizRoomId;

    /** 当前应用下新增会议的消息：主会场、创建人取自请求 */
    public static AddMeetingMsgReqDTO convert(AddMediationMeetingRoomMicroReqDTO reqDTO) {
        AddMeetingMsgReqDTO msg = new AddMeetingMsgReqDTO();
        // Taken from the current context at conversion time, not from the request, which carries
        // no app name.
        msg.setAppName(AppNameContextHolder.getAppName());
        msg.setParentId(reqDTO.getParentId());
        msg.setCreateUser(reqDTO.getCreateUser());
        return msg;
    }
}

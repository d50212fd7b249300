package com.dravivan.odr.referee.dto.requestdto;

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
}

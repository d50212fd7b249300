/*
 * Paged query for meeting lists, where pageIndex and pageSize pick the page. The organization,
 * creator, meeting type, name and attendee filters are boxed or String types, so each can be left
 * null.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 扫码会议列表（机构、创建人的会议，或某参会人员的会议）；为空的条件不限
 */
@Data
public class ScavengerMeetingListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer pageIndex;

    private Integer pageSize;

    private Long orgId;

    /** 创建人id */
    private Long creatorId;

    private String mediationMeetingType;

    /** 会议名称（模糊） */
    private String name;

    /** 参会人员用户id */
    private Long userId;

    /** 参会人员手机号（德清：按用户id或手机号） */
    private String mobilePhone;
}

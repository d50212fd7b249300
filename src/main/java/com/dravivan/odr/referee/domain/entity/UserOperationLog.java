/*
 * Maps a user_operation_log row, one action taken by a user in the session identified by
 * meetingId, recording its type, operation and free-text content. It has only a creation time and
 * no update time or status column.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 会场用户操作记录
 */
@Data
@Table(name = "user_operation_log")
public class UserOperationLog implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 会场ID */
    @Column(name = "meeting_id")
    private Long meetingId;

    @Column(name = "user_id")
    private Long userId;

    @Column(name = "user_name")
    private String userName;

    /** 类型 */
    @Column(name = "type")
    private String type;

    /** 操作 */
    @Column(name = "operation")
    private String operation;

    /** 操作内容 */
    @Column(name = "content")
    private String content;

    @Column(name = "remark")
    private String remark;

    @Column(name = "create_time")
    private Date createTime;
}

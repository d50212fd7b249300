package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 案件会议
 */
@Data
@Table(name = "case_meeting")
public class CaseMeeting implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 会议类型 */
    @Column(name = "meeting_type")
    private String meetingType;

    /** 预约时间 */
    @Column(name = "order_time")
    private Date orderTime;

    @Column(name = "end_time")
    private Date endTime;

    /** 视频房间号 */
    @Column(name = "meeting_video_id")
    private String meetingVideoId;
}

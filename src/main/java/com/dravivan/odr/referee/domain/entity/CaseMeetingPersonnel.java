/*
 * Maps a case_meeting_personnel row linking one user of a case to a meeting, with that user's own
 * meeting address.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 视频会议参会人员及其会议地址
 */
@Data
@NoArgsConstructor
@Table(name = "case_meeting_personnel")
public class CaseMeetingPersonnel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from the database-generated key after insert through the JDBC generator.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    @Column(name = "meeting_id")
    private Long meetingId;

    @Column(name = "user_id")
    private Long userId;

    @Column(name = "case_id")
    private Long caseId;

    /** 参会人的会议地址 */
    @Column(name = "meeting_url")
    private String meetingUrl;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "create_time")
    private Date createTime;

    /**
     * Sets only meeting, user, case and address; id, status, createUser and createTime stay null,
     * so any value they need at insert has to be set elsewhere.
     */
    public CaseMeetingPersonnel(Long meetingId, Long userId, Long caseId, String meetingUrl) {
        this.meetingId = meetingId;
        this.userId = userId;
        this.caseId = caseId;
        this.meetingUrl = meetingUrl;
    }
}

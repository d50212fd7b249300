/*
 * Maps a question_sheet row, one survey question set up for a particular session identified by
 * mediationId. Its content, type and sort columns mirror QuestionDefault's. It adds the session
 * link, a lock flag, a creator and audit columns, and it holds data only.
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
 * 调研问卷题目（题单）
 */
@Data
@Table(name = "question_sheet")
public class QuestionSheet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is generated through the JDBC generator and stays null until the row is inserted.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 调解号（会场ID） */
    @Column(name = "mediation_id")
    private Long mediationId;

    /** 题目内容 */
    @Column(name = "question_content")
    private String questionContent;

    /** 题目类型 */
    @Column(name = "question_type")
    private Integer questionType;

    /** 排序 */
    @Column(name = "sort")
    private Integer sort;

    /** 1 锁定，0 未锁定 */
    @Column(name = "lock_status")
    private Integer lockStatus;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /** 创建人ID */
    @Column(name = "creator_id")
    private Long creatorId;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "update_time")
    private Date updateTime;

    @Column(name = "remark")
    private String remark;
}

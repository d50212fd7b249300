/*
 * Maps a question_answer row, one participant's answer to one survey question within a session.
 * The answer is tied to the session by mediationId and to the question by questionId. submitStatus
 * separates unsubmitted answers from submitted ones, and status marks soft deletion. Lombok
 * supplies the accessors, and there is no other logic.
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
 * 调研问卷回答
 */
@Data
@Table(name = "question_answer")
public class QuestionAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is generated by the database through the JDBC generator and stays null until insert.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 调解号（会场ID） */
    @Column(name = "mediation_id")
    private Long mediationId;

    /** 题目ID */
    @Column(name = "question_id")
    private Long questionId;

    @Column(name = "user_id")
    private Long userId;

    @Column(name = "user_name")
    private String userName;

    /** 会场用户类型 */
    @Column(name = "user_type")
    private String userType;

    /** 回答内容 */
    @Column(name = "answer_content")
    private String answerContent;

    /** 1 未提交，2 已提交 */
    @Column(name = "submit_status")
    private Integer submitStatus;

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

/*
 * Records one user's answer to a questionnaire item in a mediation: the linking ids, who answered
 * and as what type, the content, and a submitStatus of 1 for unsubmitted or 2 for submitted. It
 * also holds a separate status and audit fields.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 问卷回答
 */
@Data
public class QuestionAnswerResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long mediationId;

    private Long questionId;

    private Long userId;

    private String userName;

    private String userType;

    /** 回答内容，未提交时他人看不到 */
    private String answerContent;

    /** 1 未提交，2 已提交 */
    private Integer submitStatus;

    private Integer status;

    /** 创建人ID */
    private Long creatorId;

    private String createUser;

    private Date createTime;

    private String updateUser;

    private Date updateTime;

    private String remark;
}

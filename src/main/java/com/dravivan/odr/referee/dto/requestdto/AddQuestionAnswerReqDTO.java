/*
 * Serializable answer to one questionnaire question, keyed by question id and mediation id, with
 * the answering user, the answer text and audit user fields.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 添加、保存或提交的问卷回答
 */
@Data
public class AddQuestionAnswerReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 题目ID */
    private Long questionId;

    /** 调解号 */
    private Long mediationId;

    private Long userId;

    private String userName;

    /** 会场用户类型 */
    private String userType;

    /** 回答内容 */
    private String answerContent;

    private Long creatorId;

    private String createUser;

    private String updateUser;
}

/*
 * Maps a question_default row, one question in the default bank with its content, type, sort order
 * and soft-delete status. The class also converts a question into the QuestionResDTO used in
 * responses.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.responsedto.QuestionResDTO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 默认题库
 */
@Data
@Table(name = "question_default")
public class QuestionDefault implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 题目内容 */
    @Column(name = "question_content")
    private String questionContent;

    /** 题目类型 */
    @Column(name = "question_type")
    private Integer questionType;

    /** 排序 */
    @Column(name = "sort")
    private Integer sort;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /**
     * Copies only id, type and content, leaving out sort and status. Callers that need ordering or
     * filtering must therefore apply it before converting. A null argument throws
     * NullPointerException.
     */
    public static QuestionResDTO toQuestionRes(QuestionDefault questionDefault) {
        QuestionResDTO questionRes = new QuestionResDTO();
        questionRes.setId(questionDefault.getId());
        questionRes.setQuestionType(questionDefault.getQuestionType());
        questionRes.setQuestionContent(questionDefault.getQuestionContent());
        return questionRes;
    }
}

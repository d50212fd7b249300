/*
 * Describes one question: an id, an integer type and the question text, as a Lombok @Data carrier.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 题目
 */
@Data
public class QuestionResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Integer questionType;

    private String questionContent;
}

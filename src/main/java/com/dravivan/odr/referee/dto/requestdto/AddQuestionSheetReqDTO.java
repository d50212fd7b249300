/*
 * Serializable questionnaire item request: question id, mediation id, text, boxed type and sort
 * position, plus creator and updater fields.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 添加、删除或排序的问卷题目
 */
@Data
public class AddQuestionSheetReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 题目ID */
    private Long id;

    /** 调解号 */
    private Long mediationId;

    private String questionContent;

    /**
     * Boxed Integer with no range check here.
     */
    private Integer questionType;

    /** 排序，为空时排在最后 */
    private Integer sort;

    private Long creatorId;

    private String createUser;

    private String updateUser;
}

/*
 * Pairs one questionnaire item of a mediation with its answers, grouped into the applicant side,
 * the respondent side and the current user's own answer. The item holds its sort value, a
 * lockStatus of 1 for locked or 0 for unlocked, and audit fields.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 问卷题目及其回答
 */
@Data
public class QuestionSheetResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /**
     * mediationId links the item to its mediation, as the field of the same name does in
     * QuestionAnswerResDTO.
     */
    private Long mediationId;

    private String questionContent;

    private Integer questionType;

    private Integer sort;

    /** 1 锁定，0 未锁定 */
    private Integer lockStatus;

    private Integer status;

    /** 创建人ID */
    private Long creatorId;

    private String createUser;

    private Date createTime;

    private String updateUser;

    private Date updateTime;

    private String remark;

    /** 申请方的回答 */
    private List<QuestionAnswerResDTO> applicantAnswerResList;

    /** 被申请方的回答 */
    private List<QuestionAnswerResDTO> respondentAnswerResList;

    /** 当前用户的回答 */
    private QuestionAnswerResDTO userAnswerRes;
}

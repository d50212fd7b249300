/*
 * Request carrying one user's answers for a mediation as a list of AddQuestionAnswerReqDTO
 * entries, plus that user's id and name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 提交问卷回答
 */
@Data
public class SubmitQuestionAnswerReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationId;

    private Long userId;

    private String userName;

    private List<AddQuestionAnswerReqDTO> answerList;
}

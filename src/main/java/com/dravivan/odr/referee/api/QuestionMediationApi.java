package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.AddQuestionAnswerReqDTO;
import com.dravivan.odr.referee.dto.requestdto.AddQuestionSheetReqDTO;

import java.util.List;

/**
 * 调解会场的调研问卷
 */
public interface QuestionMediationApi {

    /**
     * 添加回答（未提交）
     *
     * @param questionAnswerList
     * @return
     */
    DubboResult addQuestionAnswer(List<AddQuestionAnswerReqDTO> questionAnswerList);

    /**
     * 删除题目及其回答
     *
     * @param addQuestionSheet 题目ID与更新人
     * @return
     */
    DubboResult deleteQuestionSheet(AddQuestionSheetReqDTO addQuestionSheet);

    /**
     * 解锁题目
     *
     * @param questionId
     * @return
     */
    DubboResult unlockQuestionSheet(Long questionId);

    /**
     * 题目的回答由已提交变为未提交
     *
     * @param questionId
     * @return
     */
    DubboResult unlockQuestionAnswer(Long questionId);
}

/*
 * Reads and changes answers to sheet questions, keyed by question, mediation id and user. An
 * answer moves through saveQuestionAnswer for draft content, submitQuestionAnswer to submit it,
 * and cancelAnswer to clear it back to unsubmitted; save and submit both read their values from
 * the properties of one AddQuestionAnswerReqDTO.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.QuestionAnswer;
import com.dravivan.odr.referee.dto.requestdto.AddQuestionAnswerReqDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * getAnswer and cancelAnswer call the mediation id meetingId while the list reads call it
 * mediationId; updateQuestionSort changes a question's sort number, not an answer.
 */
public interface QuestionAnswerMapper extends Mapper<QuestionAnswer>, MySqlMapper<QuestionAnswer> {

    /** 删除回答（置为已删除），记下更新人 */
    int deleteQuestionAnswer(@Param("id") Long id, @Param("updateUser") String updateUser);

    /** 题目在调解号下某类用户未删除的回答，按ID */
    List<QuestionAnswer> getQuestionAnswerList(@Param("questionId") Long questionId,
            @Param("mediationId") Long mediationId, @Param("userType") String userType);

    /** 题目在调解号下某用户未删除的回答，按ID */
    List<QuestionAnswer> getUserQuestionAnswerList(@Param("questionId") Long questionId,
            @Param("mediationId") Long mediationId, @Param("userId") Long userId);

    /** 保存用户的回答内容（不提交） */
    int saveQuestionAnswer(AddQuestionAnswerReqDTO dto);

    /** 提交用户的回答 */
    int submitQuestionAnswer(AddQuestionAnswerReqDTO dto);

    /** 题目未删除的回答，按ID */
    List<QuestionAnswer> getAnswerListByQuestionId(Long questionId);

    /** 用户在调解号下最新的一条回答，没有时为 null */
    QuestionAnswer getAnswer(@Param("meetingId") Long meetingId, @Param("userId") Long userId);

    /** 取消回答：清空内容，改为未提交 */
    int cancelAnswer(@Param("meetingId") Long meetingId, @Param("questionId") Long questionId,
            @Param("userId") Long userId);

    /** 更改题目的排序数 */
    int updateQuestionSort(@Param("id") Long id, @Param("sort") Integer sort);
}

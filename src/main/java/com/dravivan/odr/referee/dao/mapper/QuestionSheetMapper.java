/*
 * Keeps a mediation's question sheet: getMaxSortQuestionSheet returns null when no question
 * exists, so a caller placing a new question must treat null as zero before adding one. Locking
 * covers a whole mediation while unlocking takes a single question id.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.QuestionSheet;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface QuestionSheetMapper extends Mapper<QuestionSheet>, MySqlMapper<QuestionSheet> {

    /** 调解号下未删除题目的最大排序数，没有时为 null */
    Integer getMaxSortQuestionSheet(Long mediationId);

    /** 新增题目，回填ID */
    int insertSheet(QuestionSheet questionSheet);

    /** 删除题目（置为已删除），记下更新人 */
    int deleteQuestionSheet(@Param("id") Long id, @Param("updateUser") String updateUser);

    /** 调解号下未删除的题目，按排序数 */
    List<QuestionSheet> getQuestionSheetList(Long mediationId);

    /** 锁定调解号下的全部题目 */
    int lockQuestionSheet(Long mediationId);

    /** 解锁题目 */
    int unlockQuestionSheet(Long questionId);
}

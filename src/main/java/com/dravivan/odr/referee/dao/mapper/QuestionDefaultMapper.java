/*
 * Reads the default QuestionDefault rows; inserts, updates and deletes come only from the generic
 * tk.mybatis CRUD it extends.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.QuestionDefault;

import java.util.ArrayList;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface QuestionDefaultMapper extends Mapper<QuestionDefault>, MySqlMapper<QuestionDefault> {

    /** 未删除的默认题目，按排序数 */
    ArrayList<QuestionDefault> getDefaultQuestionList();
}

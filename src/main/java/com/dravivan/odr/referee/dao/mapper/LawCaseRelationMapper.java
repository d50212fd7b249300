package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseRelation;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * 案件关联单位
 */
public interface LawCaseRelationMapper extends Mapper<LawCaseRelation>, MySqlMapper<LawCaseRelation> {
}

package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseImport;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * 导入案件的原数据
 */
public interface LawCaseImportMapper extends Mapper<LawCaseImport>, MySqlMapper<LawCaseImport> {
}

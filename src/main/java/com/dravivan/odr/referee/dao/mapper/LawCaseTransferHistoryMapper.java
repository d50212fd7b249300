package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseTransferHistory;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * 案件转移记录
 */
public interface LawCaseTransferHistoryMapper extends Mapper<LawCaseTransferHistory>, MySqlMapper<LawCaseTransferHistory> {
}

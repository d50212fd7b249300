/*
 * Generic single-table CRUD on DepositUserRelation from the tk.mybatis bases, with no queries of
 * its own.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.DepositUserRelation;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface DepositUserRelationMapper extends Mapper<DepositUserRelation>, MySqlMapper<DepositUserRelation> {
}

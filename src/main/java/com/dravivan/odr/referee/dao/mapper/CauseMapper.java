/*
 * Generic single-table CRUD for Cause entities, supplied entirely by the tk.mybatis Mapper and
 * MySqlMapper bases, with no queries of its own.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.Cause;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface CauseMapper extends Mapper<Cause>, MySqlMapper<Cause> {
}

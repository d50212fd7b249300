package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.PoliceCase;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * 公安局导入的警情案件
 */
public interface PoliceCaseMapper extends Mapper<PoliceCase>, MySqlMapper<PoliceCase> {
}

/*
 * Data access for dictionary rows: generic single-table CRUD on AioDictionary from the tk.mybatis
 * bases, plus two lookups by type.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.AioDictionary;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface AioDictionaryMapper extends Mapper<AioDictionary>, MySqlMapper<AioDictionary> {

    /** 全部字典类型 */
    List<String> selectAllType();

    /** 某一类型的字典项 */
    List<AioDictionary> selectAllByType(String type);
}

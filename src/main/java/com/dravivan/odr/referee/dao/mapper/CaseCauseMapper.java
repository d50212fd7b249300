/*
 * Declares one lookup of case causes as response DTOs; it inherits no generic CRUD methods, so
 * this is its only query.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.dto.responsedto.CaseCauseMicroResDTO;

import java.util.ArrayList;

import org.apache.ibatis.annotations.Param;

public interface CaseCauseMapper {

    /** 按名称（模糊）、类型查询案件案由，为空的条件不参与 */
    ArrayList<CaseCauseMicroResDTO> getCaseCauseList(@Param("name") String name, @Param("type") String type);
}

/*
 * Access to case number records: generic CRUD on LawCaseNo plus one update that sets the year of
 * the record identified by the request's key.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseNo;
import com.dravivan.odr.referee.dto.requestdto.LawCaseNoReqDTO;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawCaseNoMapper extends Mapper<LawCaseNo>, MySqlMapper<LawCaseNo> {

    /** 按主键更新案号年份 */
    int updateLawCaseNo(LawCaseNoReqDTO lawCaseNoReqDTO);
}

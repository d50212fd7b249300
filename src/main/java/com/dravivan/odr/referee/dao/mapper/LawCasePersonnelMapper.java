package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawCasePersonnelMapper extends Mapper<LawCasePersonnel>, MySqlMapper<LawCasePersonnel> {

    /** 案件未删除的人员，按ID */
    List<LawCasePersonnel> selectCasePersonnel(Long caseId);
}

package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawCasePersonnelMapper extends Mapper<LawCasePersonnel>, MySqlMapper<LawCasePersonnel> {

    /** 案件未删除的人员，按ID */
    List<LawCasePersonnel> selectCasePersonnel(Long caseId);

    /** 案件中用户 id 在列表（逗号分隔）中的未删除人员 */
    List<LawCasePersonnel> queryPersonnelList(@Param("lawCaseId") Long lawCaseId, @Param("userIds") String userIds);
}

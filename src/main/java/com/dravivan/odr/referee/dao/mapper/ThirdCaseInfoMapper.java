package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.ThirdCaseInfo;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * 第三方导入案件的标识
 */
public interface ThirdCaseInfoMapper extends Mapper<ThirdCaseInfo>, MySqlMapper<ThirdCaseInfo> {

    /** 该第三方标识的案件数 */
    Integer getCaseCountByThirdId(String thirdId);
}

package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.DepositFileRelation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface DepositFileRelationMapper extends Mapper<DepositFileRelation>, MySqlMapper<DepositFileRelation> {

    /** 待存证（未存证、失败次数小于 retryTimes）的文件，按id */
    List<DepositFileRelation> queryDepositTask(@Param("retryTimes") Long retryTimes);

    /** 同一材料文件已存证的记录 */
    List<DepositFileRelation> queryDepositFileId(@Param("attFileId") String attFileId);

    /** 该用户同名的存证文件记录 */
    List<DepositFileRelation> queryReDepositFileId(@Param("userId") Long userId, @Param("fileName") String fileName);
}

/*
 * Reads ThirdCourtPlatform mapping rows, either for one business type or for a list of platform
 * ids bound as platformIds; generic CRUD comes from the extended tk.mybatis interfaces.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.ThirdCourtPlatform;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface ThirdCourtPlatformMapper extends Mapper<ThirdCourtPlatform>, MySqlMapper<ThirdCourtPlatform> {

    /** 某业务类型使用中的对应关系 */
    List<ThirdCourtPlatform> queryList(@Param("type") String type);

    /** 这些本平台id使用中的对应关系，按id */
    List<ThirdCourtPlatform> queryPlatfortmId(@Param("platformIds") List<Long> platformIds);
}

/*
 * Stores user operation records through the inherited tk.mybatis insert methods and reads a
 * meeting's records back as UserOperationLogResDTO rows, optionally narrowed to one operation.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.UserOperationLog;
import com.dravivan.odr.referee.dto.responsedto.UserOperationLogResDTO;

import java.util.ArrayList;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface UserOperationLogMapper extends Mapper<UserOperationLog>, MySqlMapper<UserOperationLog> {

    /** 会场的操作记录，operation 为空不限，按时间 */
    ArrayList<UserOperationLogResDTO> getUserOperation(@Param("meetingId") Long meetingId,
            @Param("operation") String operation);
}

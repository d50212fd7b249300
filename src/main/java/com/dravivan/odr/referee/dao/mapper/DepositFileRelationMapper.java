/*
 * Tracks files sent for evidence deposit and their status per subject. queryDepositTask pulls
 * pending work, and its retryTimes cap stops files that keep failing from being picked again.
 * queryDepositFileId and queryReDepositFileId look up earlier deposits of the same material file,
 * or of a same-named file by the user. queryList and depositCount supply the view for each case or
 * dossier.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.dto.responsedto.DepositCountDTO;
import com.dravivan.odr.referee.domain.entity.DepositFileRelation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * With retryTimes 3, a file that has failed twice is still returned as a task and one that has
 * failed three times is not.
 */
public interface DepositFileRelationMapper extends Mapper<DepositFileRelation>, MySqlMapper<DepositFileRelation> {

    /** 待存证（未存证、失败次数小于 retryTimes）的文件，按id */
    List<DepositFileRelation> queryDepositTask(@Param("retryTimes") Long retryTimes);

    /** 同一材料文件已存证的记录 */
    List<DepositFileRelation> queryDepositFileId(@Param("attFileId") String attFileId);

    /** 该用户同名的存证文件记录 */
    List<DepositFileRelation> queryReDepositFileId(@Param("userId") Long userId, @Param("fileName") String fileName);

    /** 用户在主体（案件、卷宗）下的存证记录：fail 为 true 时是存证失败（失败过且尚未存证成功）的，否则是存证成功的；deleted 为 true 时查已删除的 */
    List<DepositFileRelation> queryList(@Param("userId") Long userId, @Param("subjectId") Long subjectId,
            @Param("subjectType") String subjectType, @Param("deleted") boolean deleted, @Param("fail") boolean fail);

    /** 用户在主体下的存证统计（记录数、成功数、失败数、文件夹id），没有记录时为空 */
    DepositCountDTO depositCount(@Param("userId") Long userId, @Param("subjectId") Long subjectId,
            @Param("subjectType") String subjectType);
}

/*
 * Reads and updates progress records attached to a subject, which is identified by a subject id
 * plus a subject type given as a string or an enum. Generic CRUD comes from the inherited
 * tk.mybatis interfaces, while the declared statements list and filter progress and find the
 * latest or overdue entries. queryProgressList and updateProgress take several ids as one
 * comma-separated string, so callers must join the ids before calling. No state is held, and the
 * calls need no particular order.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseProgressResDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;
import com.dravivan.odr.referee.dto.responsedto.LawProgressResDTO;

/**
 * Mapper gives entity-driven select, insert, update and delete for LawProgress, and MySqlMapper
 * adds insertList and insertUseGeneratedKeys. Parameters typed as CaseStatusEnum or
 * SubjectTypeEnum reach the SQL as enum objects rather than strings.
 */
public interface LawProgressMapper extends Mapper<LawProgress>, MySqlMapper<LawProgress> {

    /** 案件未删除的最新一条进展（按创建时间，同一时间取后写入的），没有时为 null */
    LawProgress getLatestProgress(Long subjectId);

    /** 给定案号的案件进展，按案号、时间 */
    ArrayList<JudicialCaseProgressResDTO> getJudicialCaseProgress(List<String> caseNoList);

    /** 主体未删除的进展，按时间 */
    List<LawProgress> listLawProgress(@Param("subjectType") String subjectType, @Param("subjectId") Long subjectId);

    /** 给定时间前进入该状态且至今仍在该状态的案件的这条进展 */
    List<LawProgress> selectOverdueCase(@Param("status") CaseStatusEnum status, @Param("time") Date time,
            @Param("subjectType") SubjectTypeEnum subjectType);

    /** 主体的进展（不论数据状态），remarkIds 不空时只取备注为其中之一的，按时间 */
    List<LawProgress> queryProgress(@Param("subjectId") Long subjectId, @Param("subjectType") String subjectType,
            @Param("remarkIds") List<String> remarkIds);

    /** 这些ID（逗号分隔）的进展 */
    List<LawProgress> queryProgressList(@Param("id") String id);

    /** 更新这些ID（逗号分隔）的进展 JSON */
    int updateProgress(@Param("id") String id, @Param("progressJson") String progressJson);

    /** 给定主体的进展，按主体、时间 */
    List<LawProgress> querySubjectTypeProgressList(@Param("subjectIds") List<Long> subjectIds, @Param("subjectType") String subjectType);

    /** 案件进展出现过的全部状态 */
    List<String> queryCaseProgressStatusList(@Param("caseId") Long caseId);

    /** 案件的使用中进展，按时间先后 */
    List<LawProgress> queryCaseProgressList(@Param("caseId") Long caseId);


    /** 主体的流程进度，按时间先后 */
    ArrayList<LawProgressResDTO> queryLawProList(@Param("subjectId") Long subjectId,
            @Param("subjectType") String subjectType);


    /** 调解中的案件中，最新一条案件进展早于给定时间的案件id */
    List<Long> selectOverdueWithCase(@Param("time") Date time);}

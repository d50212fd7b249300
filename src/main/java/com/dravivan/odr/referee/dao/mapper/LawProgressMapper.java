package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseProgressResDTO;

import java.util.ArrayList;
import java.util.List;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawProgressMapper extends Mapper<LawProgress>, MySqlMapper<LawProgress> {

    /** 案件最新的一条进展（按创建时间，同一时间取后写入的），没有时为 null */
    LawProgress getLatestProgress(Long subjectId);

    /** 给定案号的案件进展，按案号、时间 */
    ArrayList<JudicialCaseProgressResDTO> getJudicialCaseProgress(List<String> caseNoList);
}

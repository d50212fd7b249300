package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseDossier;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

public interface LawCaseDossierMapper extends Mapper<LawCaseDossier>, MySqlMapper<LawCaseDossier> {

    /** 给定案号中审核通过（AUDIT_SUCCESS）的卷宗，按案号 */
    List<LawCaseDossier> getSuccessDossierByCaseNo(@Param("caseNoList") List<String> caseNoList);
}

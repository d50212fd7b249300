/*
 * Access to case dossiers: generic CRUD on LawCaseDossier, lookup of audited dossiers by case
 * number, the archive list with its page count, and one dossier's volume details.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseDossier;
import com.dravivan.odr.referee.dto.requestdto.DossierListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierAttchmentListResDTO;
import com.dravivan.odr.referee.dto.responsedto.DossierVolumeResDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * queryListDossier and pageCount take the same DossierListReqDTO; their filters must stay in step
 * so the page total matches the rows shown.
 */
public interface LawCaseDossierMapper extends Mapper<LawCaseDossier>, MySqlMapper<LawCaseDossier> {

    /** 给定案号中审核通过（AUDIT_SUCCESS）的卷宗，按案号 */
    List<LawCaseDossier> getSuccessDossierByCaseNo(@Param("caseNoList") List<String> caseNoList);

    /** 卷宗归档列表，按机构、审核状态、案号（为空不限），最新的在前 */
    ArrayList<DossierAttchmentListResDTO> queryListDossier(DossierListReqDTO dto);

    /** 卷宗归档列表总数 */
    int pageCount(DossierListReqDTO dto);

    /** 卷宗卷内信息 */
    DossierVolumeResDTO queryDossier(@Param("dossierId") Long dossierId);
}

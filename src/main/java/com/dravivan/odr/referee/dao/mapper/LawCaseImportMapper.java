package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseImport;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportExistReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportExistResDTO;

import java.util.ArrayList;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * 导入案件的原数据
 */
public interface LawCaseImportMapper extends Mapper<LawCaseImport>, MySqlMapper<LawCaseImport> {

    /** 给定原文件名中已导入过的 */
    ArrayList<LawCaseImportExistResDTO> queryExistImportData(LawCaseImportExistReqDTO reqDTO);
}

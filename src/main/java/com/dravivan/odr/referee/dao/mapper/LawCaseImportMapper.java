package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawCaseImport;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportExistReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportExistResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportListResDTO;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入案件的原数据
 */
public interface LawCaseImportMapper extends Mapper<LawCaseImport>, MySqlMapper<LawCaseImport> {

    /** 导入案件数 */
    int pageCount(LawCaseImportReqDTO reqDTO);

    /** 一页导入案件及其案件信息，新的在前 */
    List<LawCaseImportListResDTO> queryCaseImportDataList(LawCaseImportReqDTO reqDTO);

    /** 已导入过的文件 */
    ArrayList<LawCaseImportExistResDTO> queryExistImportData(LawCaseImportExistReqDTO reqDTO);
}

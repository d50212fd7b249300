package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.domain.entity.LawDocument;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 案件文书
 */
public interface LawDocumentMapper extends Mapper<LawDocument>, MySqlMapper<LawDocument> {

    /** 用户作为当事人或代理人、已送达而尚未确认的文书数 */
    Integer waitConfirmDocument(Long userId);

    /** 案件某类型、某送达状态的使用中文书 */
    List<LawDocument> getDocumentByIdAndType(@Param("caseId") Long caseId, @Param("documentType") String documentType,
            @Param("sendStatus") String sendStatus);
}

package com.dravivan.odr.document.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.document.api.DocumentApi;
import com.dravivan.odr.document.dto.requestdto.DocWholeConfirmReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocWholeConfirmResDTO;
import com.dravivan.odr.document.dto.responsedto.DocumentRecordResDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's document service (not served by any registry): the documents of
 * meeting rooms in document_record and the confirmations of documents in document_confirm.
 */
@Service("documentApiName")
public class DocumentApiStandIn implements DocumentApi {

    @Resource
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public DubboResult<ArrayList<DocumentRecordResDTO>> queryDocumentByRoomIds(List<Long> roomIds) {
        if (roomIds == null || roomIds.isEmpty()) {
            return DubboResultBuilder.success(new ArrayList<>());
        }
        return DubboResultBuilder.success(new ArrayList<>(namedParameterJdbcTemplate.query("SELECT object_id, file_id"
                + " FROM document_record WHERE object_id IN (:ids) ORDER BY id", new MapSqlParameterSource("ids", roomIds),
                BeanPropertyRowMapper.newInstance(DocumentRecordResDTO.class))));
    }

    @Override
    public DubboResult<ArrayList<DocWholeConfirmResDTO>> queryWholeConfirm(DocWholeConfirmReqDTO reqDTO) {
        MapSqlParameterSource params = new MapSqlParameterSource("objectId", reqDTO.getObjectId())
                .addValue("docType", reqDTO.getDocType());
        return DubboResultBuilder.success(new ArrayList<>(namedParameterJdbcTemplate.query("SELECT object_id, doc_type,"
                + " confirm FROM document_confirm WHERE object_id = :objectId AND doc_type = :docType ORDER BY id"
                + ("true".equals(reqDTO.getOrder()) ? "" : " DESC"), params,
                BeanPropertyRowMapper.newInstance(DocWholeConfirmResDTO.class))));
    }
}

package com.dravivan.odr.document.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.document.api.DocPersonnelApi;
import com.dravivan.odr.document.dto.requestdto.DocPersonnelReqDTO;
import com.dravivan.odr.document.dto.responsedto.DocPersonnelResDTO;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's document service (not served by any registry): the people named in
 * a case's documents, with the address given there, in document_personnel.
 */
@Service("docPersonnelApi")
public class DocPersonnelApiStandIn implements DocPersonnelApi {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<ArrayList<DocPersonnelResDTO>> queryDocPersonnelList(DocPersonnelReqDTO reqDTO) {
        return DubboResultBuilder.success(new ArrayList<>(jdbcTemplate.query("SELECT user_id, user_name, address"
                + " FROM document_personnel WHERE case_id = ? AND (? IS NULL OR case_user_type = ?)"
                + " AND (? IS NULL OR user_id = ?) ORDER BY id", BeanPropertyRowMapper.newInstance(DocPersonnelResDTO.class),
                reqDTO.getCaseId(), reqDTO.getCaseUserType(), reqDTO.getCaseUserType(), reqDTO.getUserId(),
                reqDTO.getUserId())));
    }
}

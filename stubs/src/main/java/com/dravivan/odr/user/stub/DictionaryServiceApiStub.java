package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.user.api.DictionaryServiceApi;
import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.DictionaryReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.DictionaryResDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): the dictionary, kept in
 * the table user_dictionary; entries in use (status 0) come in their sort order.
 */
@Service("dictionaryServiceApi")
public class DictionaryServiceApiStub implements DictionaryServiceApi {

    private static final String SELECT = "SELECT parent_code, code, name, value, content FROM user_dictionary"
            + " WHERE status = 0";

    @Resource
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public DubboResult<DictionaryResDTO> searchDictionaryInfo(DictionaryReqDTO reqDTO) {
        StringBuilder sql = new StringBuilder(SELECT);
        MapSqlParameterSource params = new MapSqlParameterSource();
        if (reqDTO.getParentCode() != null) {
            sql.append(" AND parent_code = :parentCode");
            params.addValue("parentCode", reqDTO.getParentCode());
        }
        if (reqDTO.getCode() != null) {
            sql.append(" AND code = :code");
            params.addValue("code", reqDTO.getCode());
        }
        return DubboResultBuilder.success(result(sql, params));
    }

    @Override
    public DubboResult<DictionaryResDTO> getDictionaryByParentCode(List<String> parentCodes) {
        if (parentCodes == null || parentCodes.isEmpty()) {
            return DubboResultBuilder.success(result(null, null));
        }
        StringBuilder sql = new StringBuilder(SELECT).append(" AND parent_code IN (:parentCodes)");
        return DubboResultBuilder.success(result(sql, new MapSqlParameterSource("parentCodes", parentCodes)));
    }

    private DictionaryResDTO result(StringBuilder sql, MapSqlParameterSource params) {
        DictionaryResDTO res = new DictionaryResDTO();
        res.setData(sql == null ? new ArrayList<>(Collections.emptyList()) : new ArrayList<>(namedParameterJdbcTemplate.query(
                sql.append(" ORDER BY parent_code, sort, id").toString(), params,
                BeanPropertyRowMapper.newInstance(DictionaryInfoDTO.class))));
        return res;
    }
}

package com.dravivan.odr.areas.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.areas.api.AreaServiceApi;
import com.dravivan.odr.areas.api.dto.AreasInfoDTO;
import com.dravivan.odr.areas.api.dto.requestdto.AreaReqDTO;
import com.dravivan.odr.areas.api.dto.responsedto.AreasResDTO;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's areas service (not served by any registry): areas kept in the table
 * areas_area.
 */
@Service("areaServiceApi")
public class AreaServiceApiStub implements AreaServiceApi {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<AreasResDTO> searchAreasInfo(AreaReqDTO reqDTO) {
        AreasResDTO res = new AreasResDTO();
        res.setData(new ArrayList<>(jdbcTemplate.query("SELECT code, name, parent_code, level, remark FROM areas_area"
                + " WHERE (? IS NULL OR code = ?) AND (? IS NULL OR parent_code = ?) ORDER BY code",
                BeanPropertyRowMapper.newInstance(AreasInfoDTO.class), reqDTO.getCode(), reqDTO.getCode(),
                reqDTO.getParentCode(), reqDTO.getParentCode())));
        return DubboResultBuilder.success(res);
    }
}

package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.odr.user.api.OrganizationSecondServiceApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): the ids of the
 * organisations of user_organization whose code of the given level is the given one.
 */
@Service("organizationSecondServiceApi")
public class OrganizationSecondServiceApiStub implements OrganizationSecondServiceApi {

    private static final List<String> CODE_COLUMNS = Arrays.asList("province_code", "city_code", "area_code",
            "street_code", "community_code");

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<ArrayList<Long>> queryOrgIdByAreaCode(String areaCode, String codeColumn) {
        if (!CODE_COLUMNS.contains(codeColumn)) {
            return DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR, "地区级别不对");
        }
        return DubboResultBuilder.success(new ArrayList<>(jdbcTemplate.queryForList("SELECT id FROM user_organization"
                + " WHERE " + codeColumn + " = ? ORDER BY id", Long.class, areaCode)));
    }
}

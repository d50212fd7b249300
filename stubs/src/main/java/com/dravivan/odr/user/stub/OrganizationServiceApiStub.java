package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.odr.user.api.OrganizationServiceApi;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): organisations from
 * user_organization and their members, the users of user_user whose org_id is theirs.
 */
@Service("organizationServiceApi")
public class OrganizationServiceApiStub implements OrganizationServiceApi {

    @Resource
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public DubboResult<OrganizationResDTO> getOrganizationDetail(Long orgId) {
        List<OrganizationResDTO> orgs = namedParameterJdbcTemplate.query("SELECT id, id AS org_id, name, province_code,"
                + " city_code, area_code, street_code, community_code, contact_phone FROM user_organization WHERE id = :id",
                new MapSqlParameterSource("id", orgId), BeanPropertyRowMapper.newInstance(OrganizationResDTO.class));
        return orgs.isEmpty() ? DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "机构不存在")
                : DubboResultBuilder.success(orgs.get(0));
    }

    @Override
    public DubboResult<ArrayList<UserInfoDTO>> getUserInfoByOrgIdAndRoleType(Long orgId, List<RoleTypeEnum> roleTypes) {
        if (roleTypes == null || roleTypes.isEmpty()) {
            return DubboResultBuilder.success(new ArrayList<>());
        }
        MapSqlParameterSource params = new MapSqlParameterSource("orgId", orgId)
                .addValue("roles", roleTypes.stream().map(Enum::name).collect(Collectors.toList()));
        return DubboResultBuilder.success(new ArrayList<>(namedParameterJdbcTemplate.query("SELECT id AS user_id,"
                + " user_name, mobile_phone FROM user_user WHERE org_id = :orgId AND role_type IN (:roles)"
                + " AND status = 0 ORDER BY id", params, BeanPropertyRowMapper.newInstance(UserInfoDTO.class))));
    }
}

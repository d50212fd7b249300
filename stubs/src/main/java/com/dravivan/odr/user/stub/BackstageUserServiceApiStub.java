package com.dravivan.odr.user.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.BackstageUserServiceApi;
import com.dravivan.odr.user.api.dto.UserRoleInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserSearchReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageUserInfoResDTO;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): back-office users from
 * the table user_user, deleted ones included (callers read their status), newest first; a user's
 * role is in the organisation of its org_id, and the details carry its addresses (user_address).
 */
@Service("backstageUserServiceApi")
public class BackstageUserServiceApiStub implements BackstageUserServiceApi {

    private static final String SELECT = "SELECT id AS user_id, user_name, mobile_phone, role_type, status, id_card,"
            + " sex, birthday, occupation AS job, experience, education, org_id FROM user_user";

    private static final RowMapper<BackstageUserInfoResDTO> BEAN = BeanPropertyRowMapper.newInstance(
            BackstageUserInfoResDTO.class);

    private static final RowMapper<BackstageUserInfoResDTO> USER = (rs, i) -> {
        BackstageUserInfoResDTO user = BEAN.mapRow(rs, i);
        List<UserRoleInfoDTO> roles = new ArrayList<>();
        Long orgId = rs.getObject("org_id", Long.class);
        if (orgId != null) {
            UserRoleInfoDTO role = new UserRoleInfoDTO();
            role.setOrganizationId(orgId);
            roles.add(role);
        }
        user.setUserRole(roles);
        return user;
    };

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<PageInfo<BackstageUserInfoResDTO>> listBackstageUser(BackstageUserListReqDTO reqDTO) {
        int pageIndex = reqDTO.getPageIndex() == null ? 1 : reqDTO.getPageIndex();
        int pageSize = reqDTO.getPageSize() == null ? 10 : reqDTO.getPageSize();
        String where = " WHERE (? IS NULL OR role_type = ?)";
        Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM user_user" + where, Integer.class,
                reqDTO.getRoleType(), reqDTO.getRoleType());
        List<BackstageUserInfoResDTO> list = jdbcTemplate.query(SELECT + where + " ORDER BY id DESC LIMIT ? OFFSET ?",
                USER, reqDTO.getRoleType(), reqDTO.getRoleType(), pageSize, (pageIndex - 1) * pageSize);
        return DubboResultBuilder.success(new PageInfo<>(list, total, pageIndex, pageSize));
    }

    @Override
    public DubboResult<BackstageUserInfoResDTO> searchBackstageUser(BackstageUserSearchReqDTO reqDTO) {
        List<BackstageUserInfoResDTO> users = jdbcTemplate.query(SELECT + " WHERE id = ?", USER, reqDTO.getUserId());
        if (users.isEmpty()) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "用户不存在");
        }
        BackstageUserInfoResDTO user = users.get(0);
        JSONArray addresses = new JSONArray();
        jdbcTemplate.query("SELECT province_name, city_name, area_name, detailed_address FROM user_address"
                + " WHERE user_id = ? ORDER BY id", rs -> {
                    JSONObject address = new JSONObject();
                    address.put("provinceName", rs.getString("province_name"));
                    address.put("cityName", rs.getString("city_name"));
                    address.put("areaName", rs.getString("area_name"));
                    address.put("detailedAddress", rs.getString("detailed_address"));
                    addresses.add(address);
                }, user.getUserId());
        user.setUserAddress(addresses);
        return DubboResultBuilder.success(user);
    }
}

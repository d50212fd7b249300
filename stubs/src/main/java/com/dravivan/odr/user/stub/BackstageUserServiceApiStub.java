package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.BackstageUserServiceApi;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserSearchReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageUserInfoResDTO;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): back-office users from
 * the table user_user, deleted ones included (callers read their status).
 */
@Service("backstageUserServiceApi")
public class BackstageUserServiceApiStub implements BackstageUserServiceApi {

    private static final String SELECT = "SELECT id AS user_id, user_name, mobile_phone, role_type, status FROM user_user";

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<PageInfo<BackstageUserInfoResDTO>> listBackstageUser(BackstageUserListReqDTO reqDTO) {
        int pageIndex = reqDTO.getPageIndex() == null ? 1 : reqDTO.getPageIndex();
        int pageSize = reqDTO.getPageSize() == null ? 10 : reqDTO.getPageSize();
        String where = " WHERE (? IS NULL OR role_type = ?)";
        Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM user_user" + where, Integer.class,
                reqDTO.getRoleType(), reqDTO.getRoleType());
        List<BackstageUserInfoResDTO> list = jdbcTemplate.query(SELECT + where + " ORDER BY id LIMIT ? OFFSET ?",
                BeanPropertyRowMapper.newInstance(BackstageUserInfoResDTO.class), reqDTO.getRoleType(),
                reqDTO.getRoleType(), pageSize, (pageIndex - 1) * pageSize);
        return DubboResultBuilder.success(new PageInfo<>(list, total, pageIndex, pageSize));
    }

    @Override
    public DubboResult<BackstageUserInfoResDTO> searchBackstageUser(BackstageUserSearchReqDTO reqDTO) {
        List<BackstageUserInfoResDTO> users = jdbcTemplate.query(SELECT + " WHERE id = ?",
                BeanPropertyRowMapper.newInstance(BackstageUserInfoResDTO.class), reqDTO.getUserId());
        return users.isEmpty() ? DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "用户不存在")
                : DubboResultBuilder.success(users.get(0));
    }
}

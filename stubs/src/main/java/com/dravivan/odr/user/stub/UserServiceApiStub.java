package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.UserServiceApi;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.ServicePersonListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.UserBasicReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.ServicePersonListResDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): users in the table
 * user_user and organisations in user_organization; those flagged internal_test are the test
 * users and test organisations (test districts).
 */
@Service("userServiceApi")
public class UserServiceApiStub implements UserServiceApi {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<String> getInternalTestUserId() {
        return DubboResultBuilder.success(ids("SELECT id FROM user_user WHERE internal_test = 1 AND status = 0"));
    }

    @Override
    public DubboResult<String> getInternalTestOrgId() {
        return DubboResultBuilder.success(ids("SELECT id FROM user_organization WHERE internal_test = 1"));
    }

    @Override
    public DubboResult<UserInfoDTO> searchUserInfoByUserId(Long userId) {
        List<UserInfoDTO> users = jdbcTemplate.query("SELECT id AS user_id, user_name, mobile_phone FROM user_user"
                + " WHERE id = ? AND status = 0", BeanPropertyRowMapper.newInstance(UserInfoDTO.class), userId);
        return users.isEmpty() ? DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "用户不存在")
                : DubboResultBuilder.success(users.get(0));
    }

    @Override
    public DubboResult<Integer> selectMobilePhone(String mobilePhone) {
        return DubboResultBuilder.success(jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM user_user WHERE mobile_phone = ? AND status = 0", Integer.class, mobilePhone));
    }

    @Override
    public DubboResult<Integer> updateByPrimaryKeyIdCard(UserBasicReqDTO reqDTO) {
        return DubboResultBuilder.success(jdbcTemplate.update("UPDATE user_user SET id_card = ?, update_user = ?"
                + " WHERE mobile_phone = ? AND status = 0", reqDTO.getIdCard(), reqDTO.getUpdateUser(),
                reqDTO.getMobilePhone()));
    }

    @Override
    public DubboResult<PageInfo<ServicePersonListResDTO>> getServicePersonListPage(ServicePersonListReqDTO reqDTO) {
        List<ServicePersonListResDTO> list = jdbcTemplate.query("SELECT id AS user_id, user_name, mobile_phone"
                + " FROM user_user WHERE user_name = ? AND status = 0 ORDER BY id",
                BeanPropertyRowMapper.newInstance(ServicePersonListResDTO.class), reqDTO.getUserName());
        return DubboResultBuilder.success(new PageInfo<>(list, list.size(), 1, list.size()));
    }

    @Override
    public DubboResult<ArrayList<HashMap<String, Long>>> getGridMemberByOrgId(Long orgId, Long userId, String roleType) {
        ArrayList<HashMap<String, Long>> members = new ArrayList<>();
        for (Long id : jdbcTemplate.queryForList("SELECT id FROM user_user WHERE org_id = ? AND role_type = ?"
                + " AND id <> ? AND status = 0 ORDER BY id", Long.class, orgId, roleType, userId)) {
            HashMap<String, Long> member = new HashMap<>();
            member.put("userId", id);
            member.put("caseNumber", 0L);
            members.add(member);
        }
        return DubboResultBuilder.success(members);
    }

    /** 逗号分隔的 id，没有时为 null */
    private String ids(String sql) {
        List<String> ids = jdbcTemplate.queryForList(sql + " ORDER BY id", String.class);
        return ids.isEmpty() ? null : String.join(",", ids);
    }
}

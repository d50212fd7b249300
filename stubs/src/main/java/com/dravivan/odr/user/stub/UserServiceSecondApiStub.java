package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.user.api.UserServiceSecondApi;
import com.dravivan.odr.user.api.dto.responsedto.BatchUserRegisterResDTO;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stand-in for the platform's user service (not served by any registry): registers users by mobile
 * phone in the table user_user; a phone already there keeps its user.
 */
@Service("userServiceSecondApi")
public class UserServiceSecondApiStub implements UserServiceSecondApi {

    private static final String REGISTER_PLATFORM = "REGISTER_PLATFORM";

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public DubboResult<ArrayList<BatchUserRegisterResDTO>> batchUserRegister(List<String> mobilePhones) {
        ArrayList<BatchUserRegisterResDTO> result = new ArrayList<>();
        for (String phone : new LinkedHashSet<>(mobilePhones)) {
            List<Long> ids = jdbcTemplate.queryForList("SELECT id FROM user_user WHERE mobile_phone = ? AND status = 0"
                    + " ORDER BY id LIMIT 1", Long.class, phone);
            if (ids.isEmpty()) {
                jdbcTemplate.update("INSERT INTO user_user (user_name, mobile_phone, register_origin) VALUES (?, ?, ?)",
                        phone, phone, REGISTER_PLATFORM);
                ids = jdbcTemplate.queryForList("SELECT LAST_INSERT_ID()", Long.class);
            }
            BatchUserRegisterResDTO dto = new BatchUserRegisterResDTO();
            dto.setId(ids.get(0));
            dto.setMobilePhone(phone);
            dto.setRegisterFlag(REGISTER_PLATFORM.equals(jdbcTemplate.queryForObject(
                    "SELECT register_origin FROM user_user WHERE id = ?", String.class, dto.getId())));
            result.add(dto);
        }
        return DubboResultBuilder.success(result);
    }
}

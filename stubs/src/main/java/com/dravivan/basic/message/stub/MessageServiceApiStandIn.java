package com.dravivan.basic.message.stub;

import com.dravivan.basic.message.api.MessageServiceApi;
import com.dravivan.basic.message.dto.request.SendSmsRequestDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;

import java.sql.PreparedStatement;
import java.sql.Statement;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's message service (not served by any registry): a text message is
 * not sent but stored in the table message_sms; one without phone or template is refused.
 */
@Service("messageServiceApi")
public class MessageServiceApiStandIn implements MessageServiceApi {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<String> sendSMS(SendSmsRequestDTO reqDTO) {
        if (StringUtils.isAnyBlank(reqDTO.getPhone(), reqDTO.getTemplateId())) {
            return DubboResultBuilder.error(DubboResultCodeEnums.PARAM_ERROR, "手机号或模板为空");
        }
        KeyHolder key = new GeneratedKeyHolder();
        jdbcTemplate.update(con -> {
            PreparedStatement ps = con.prepareStatement("INSERT INTO message_sms (phone, template_id, params)"
                    + " VALUES (?, ?, ?)", Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, reqDTO.getPhone());
            ps.setString(2, reqDTO.getTemplateId());
            ps.setString(3, reqDTO.getParams() == null ? null : reqDTO.getParams().toJSONString());
            return ps;
        }, key);
        return DubboResultBuilder.success(String.valueOf(key.getKey()));
    }
}

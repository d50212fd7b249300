package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.DisputeTypeEarlyWarningMonitorServiceApi;
import com.dravivan.odr.user.api.dto.requestdto.DisputeTypeEarlyWarningMonitorListReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.DisputeTypeEarlyWarningMonitorInfoResDTO;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): the early warning settings
 * from the table user_dispute_type_early_warning_monitor, in id order.
 */
@Service("disputeTypeEarlyWarningMonitorServiceApi")
public class DisputeTypeEarlyWarningMonitorServiceApiStub implements DisputeTypeEarlyWarningMonitorServiceApi {

    private static final String WHERE = " FROM user_dispute_type_early_warning_monitor WHERE (? IS NULL OR suspend_flag = ?)";

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<PageInfo<DisputeTypeEarlyWarningMonitorInfoResDTO>> listData(
            DisputeTypeEarlyWarningMonitorListReqDTO reqDTO) {
        int pageIndex = reqDTO.getPageIndex() == null ? 1 : reqDTO.getPageIndex();
        int pageSize = reqDTO.getPageSize() == null ? 10 : reqDTO.getPageSize();
        Boolean suspend = reqDTO.getSuspendFlag();
        Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*)" + WHERE, Integer.class, suspend, suspend);
        List<DisputeTypeEarlyWarningMonitorInfoResDTO> list = jdbcTemplate.query("SELECT *" + WHERE
                + " ORDER BY id LIMIT ? OFFSET ?", BeanPropertyRowMapper.newInstance(DisputeTypeEarlyWarningMonitorInfoResDTO.class),
                suspend, suspend, pageSize, (pageIndex - 1) * pageSize);
        return DubboResultBuilder.success(new PageInfo<>(list, total, pageIndex, pageSize));
    }
}

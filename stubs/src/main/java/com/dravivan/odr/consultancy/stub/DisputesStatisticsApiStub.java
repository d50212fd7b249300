package com.dravivan.odr.consultancy.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.consultancy.api.DisputesStatisticsApi;
import com.dravivan.odr.consultancy.dto.requestdto.DisputeInfoStatisticsReqDTO;
import com.dravivan.odr.consultancy.dto.requestdto.PlatMapStatisticsReqDTO;
import com.dravivan.odr.consultancy.dto.response.StatisticsInfoCountDateResDTO;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's consultancy statistics service (not served by any registry): counts
 * the disputes kept in the table consultancy_dispute. Dates are yyyy-MM-dd, both ends included, a
 * null end open.
 */
@Service("disputesStatisticsApi")
public class DisputesStatisticsApiStub implements DisputesStatisticsApi {

    private static final String IN_RANGE = " (? IS NULL OR create_time >= ?)"
            + " AND (? IS NULL OR create_time < DATE_ADD(?, INTERVAL 1 DAY))";

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<Integer> disputeCountByAreaCode(String areaCode) {
        return DubboResultBuilder.success(jdbcTemplate.queryForObject(
                "SELECT COUNT(*) FROM consultancy_dispute WHERE area_code LIKE CONCAT(?, '%')", Integer.class, areaCode));
    }

    @Override
    public DubboResult<Integer> platMapDisputeCountStatisticsListByType(PlatMapStatisticsReqDTO reqDTO) {
        return DubboResultBuilder.success(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM consultancy_dispute WHERE"
                + IN_RANGE, Integer.class, reqDTO.getStartDate(), reqDTO.getStartDate(), reqDTO.getEndDate(),
                reqDTO.getEndDate()));
    }

    @Override
    public DubboResult<ArrayList<StatisticsInfoCountDateResDTO>> disputeCountStatisticsList(
            DisputeInfoStatisticsReqDTO reqDTO) {
        return DubboResultBuilder.success(new ArrayList<>(jdbcTemplate.query("SELECT COUNT(*) AS num,"
                + " DATE_FORMAT(create_time, '%Y-%m-%d') AS date_time FROM consultancy_dispute"
                + " WHERE area_code LIKE CONCAT(IFNULL(?, ''), '%') AND (? IS NULL OR dispute_type = ?) AND" + IN_RANGE
                + " GROUP BY date_time ORDER BY date_time", BeanPropertyRowMapper.newInstance(
                        StatisticsInfoCountDateResDTO.class), reqDTO.getAreaCode(), reqDTO.getDisputeType(),
                reqDTO.getDisputeType(), reqDTO.getStartDate(), reqDTO.getStartDate(), reqDTO.getEndDate(),
                reqDTO.getEndDate())));
    }
}

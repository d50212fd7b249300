package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.BackstageOrganizationServiceApi;
import com.dravivan.odr.user.api.dto.requestdto.BackstageOrganizationListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageOrganizationSearchReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageOrganizationResDTO;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): back-office organisations
 * from the table user_organization, listed newest first.
 */
@Service("backstageOrganizationServiceApi")
public class BackstageOrganizationServiceApiStub implements BackstageOrganizationServiceApi {

    private static final String SELECT = "SELECT id AS org_id, name, province_code, city_code, area_code,"
            + " street_code, community_code, contact_phone, detailed_address, code, introduction, status"
            + " FROM user_organization";

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<BackstageOrganizationResDTO> searchBackstageOrganization(
            BackstageOrganizationSearchReqDTO reqDTO) {
        List<BackstageOrganizationResDTO> orgs = jdbcTemplate.query(SELECT + " WHERE id = ?",
                BeanPropertyRowMapper.newInstance(BackstageOrganizationResDTO.class), reqDTO.getOrgId());
        return orgs.isEmpty() ? DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "机构不存在")
                : DubboResultBuilder.success(orgs.get(0));
    }

    @Override
    public DubboResult<PageInfo<BackstageOrganizationResDTO>> listBackstageOrganization(
            BackstageOrganizationListReqDTO reqDTO) {
        int pageIndex = reqDTO.getPageIndex() == null ? 1 : reqDTO.getPageIndex();
        int pageSize = reqDTO.getPageSize() == null ? 10 : reqDTO.getPageSize();
        String where = " WHERE (? IS NULL OR name = ?)";
        Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM user_organization" + where, Integer.class,
                reqDTO.getFullOrgName(), reqDTO.getFullOrgName());
        List<BackstageOrganizationResDTO> list = jdbcTemplate.query(SELECT + where + " ORDER BY id DESC LIMIT ? OFFSET ?",
                BeanPropertyRowMapper.newInstance(BackstageOrganizationResDTO.class), reqDTO.getFullOrgName(),
                reqDTO.getFullOrgName(), pageSize, (pageIndex - 1) * pageSize);
        return DubboResultBuilder.success(new PageInfo<>(list, total, pageIndex, pageSize));
    }
}

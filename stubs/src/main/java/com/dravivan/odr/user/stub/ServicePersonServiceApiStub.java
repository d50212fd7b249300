package com.dravivan.odr.user.stub;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.ServicePersonServiceApi;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.UserAddressInfoDTO;
import com.dravivan.odr.user.api.dto.UserCertificateInfoDTO;
import com.dravivan.odr.user.api.dto.UserRoleInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.SearchServicePersonReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;
import com.dravivan.odr.user.api.dto.responsedto.ServicePersonListResDTO;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's user service (not served by any registry): service people are the
 * users of user_user (their organisation, where they have their role, in org_id), with addresses
 * in user_address and certificates in user_certificate.
 */
@Service("servicePersonServiceApi")
public class ServicePersonServiceApiStub implements ServicePersonServiceApi {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Override
    public DubboResult<SearchServicePersonResDTO> searchServicePerson(SearchServicePersonReqDTO reqDTO) {
        List<SearchServicePersonResDTO> people = jdbcTemplate.query("SELECT id AS user_id, user_name, mobile_phone,"
                + " sex, head_portrait_url, ability, education, occupation, experience, service_area_name,"
                + " work_organization FROM user_user WHERE id = ? AND status = 0 AND (? IS NULL OR org_id = ?)",
                BeanPropertyRowMapper.newInstance(SearchServicePersonResDTO.class), reqDTO.getSearchUserId(),
                reqDTO.getOrgUserId(), reqDTO.getOrgUserId());
        if (people.isEmpty()) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "人员不存在");
        }
        SearchServicePersonResDTO person = people.get(0);
        person.setUserAddress(jdbcTemplate.query("SELECT * FROM user_address WHERE user_id = ? ORDER BY id",
                BeanPropertyRowMapper.newInstance(UserAddressInfoDTO.class), person.getUserId()));
        person.setUserCertificatesList(jdbcTemplate.query("SELECT * FROM user_certificate WHERE user_id = ?"
                + " ORDER BY id", BeanPropertyRowMapper.newInstance(UserCertificateInfoDTO.class), person.getUserId()));
        person.setUserRoleRelationList(jdbcTemplate.query("SELECT org_id AS organization_id FROM user_user"
                + " WHERE id = ? AND org_id IS NOT NULL", BeanPropertyRowMapper.newInstance(UserRoleInfoDTO.class),
                person.getUserId()));
        return DubboResultBuilder.success(person);
    }

    @Override
    public DubboResult<PageInfo<ServicePersonListResDTO>> getServicePersonByUserNameAndRoleType(String userName,
            RoleTypeEnum roleType) {
        List<ServicePersonListResDTO> list = jdbcTemplate.query("SELECT id AS user_id, user_name, mobile_phone"
                + " FROM user_user WHERE user_name = ? AND role_type = ? AND status = 0 ORDER BY id",
                BeanPropertyRowMapper.newInstance(ServicePersonListResDTO.class), userName, roleType.name());
        return DubboResultBuilder.success(new PageInfo<>(list, list.size(), 1, list.size()));
    }
}

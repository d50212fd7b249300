/*
 * Serves role file records as a Dubbo API: it passes one role type, or a list of role types, to
 * the mapper and returns its rows unchanged.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.odr.referee.api.RoleFileApi;
import com.dravivan.odr.referee.dao.mapper.RoleFileMapper;
import com.dravivan.odr.referee.dto.responsedto.RoleFileDTO;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RoleFileApiServiceImpl implements RoleFileApi {

    private static final Logger log = LoggerFactory.getLogger(RoleFileApiServiceImpl.class);

    @Resource
    private RoleFileMapper roleFileMapper;

    @Override
    public List<RoleFileDTO> getRoleFile(String roleType) {
        // The mapper's result is returned as is, with no filtering or empty-list handling here.
        List<RoleFileDTO> getRoleFiles = roleFileMapper.getRoleFileInfo(roleType);
        return getRoleFiles;
    }

    @Override
    public List<RoleFileDTO> getRoleFileInfoByTypes(List<String> roleTypes) {

        List<RoleFileDTO> getRoleFiles = roleFileMapper.getRoleFileInfoByTypes(roleTypes);
        return getRoleFiles;

    }

}

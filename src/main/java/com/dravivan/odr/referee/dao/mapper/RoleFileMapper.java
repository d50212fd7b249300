/*
 * Reads role file entries as RoleFileDTO, for one role type or for a list of types bound as
 * roleTypes.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.dto.responsedto.RoleFileDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RoleFileMapper {

    List<RoleFileDTO> getRoleFileInfo(String roleType);

    List<RoleFileDTO> getRoleFileInfoByTypes(@Param("roleTypes") List<String> roleTypes);
}

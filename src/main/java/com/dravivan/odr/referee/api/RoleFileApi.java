package com.dravivan.odr.referee.api;

import com.dravivan.odr.referee.dto.responsedto.RoleFileDTO;

import java.util.List;

/**
 * 角色文件
 */
public interface RoleFileApi {

    /**
     * 某一角色类型的文件
     *
     * @param roleType
     * @return
     */
    List<RoleFileDTO> getRoleFile(String roleType);

    /**
     * 多个角色类型的文件
     *
     * @param roleTypes
     * @return
     */
    List<RoleFileDTO> getRoleFileInfoByTypes(List<String> roleTypes);
}

/*
 * Serializable holder for one file tied to a role type, with its id, name and URL.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 角色文件
 */
@Data
public class RoleFileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String roleType;

    private String fileName;

    private String fileUrl;
}

/*
 * Serializable cause entry; Lombok equality compares name, parent name and level together, so the
 * same name at different levels differs.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案由：名称、父级名称、层级
 */
@Data
public class CauseSimpleNameDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /** 父级案由名称，一级为空 */
    private String parentName;

    private Integer level;
}

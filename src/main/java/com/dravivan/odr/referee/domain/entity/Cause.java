/*
 * Maps a cause row in a tree where each cause names its parent and carries its level, and converts
 * between rows and CauseSimpleNameDTO.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dto.CauseSimpleNameDTO;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 案由
 */
@Data
@Table(name = "cause")
public class Cause implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 案由名称 */
    @Column(name = "name")
    private String name;

    /** 父级案由名称，一级为空 */
    @Column(name = "parent_name")
    private String parentName;

    /** 层级，一级为 1 */
    @Column(name = "level")
    private Integer level;

    /**
     * Holds a StatusEnum code; convert(dto) always sets USED.
     */
    @Column(name = "status")
    private Integer status;

    /** A new, used cause from its name, parent and level. */
    public static Cause convert(CauseSimpleNameDTO dto) {
        Cause cause = new Cause();
        cause.setName(dto.getName());
        cause.setParentName(dto.getParentName());
        cause.setLevel(dto.getLevel());
        cause.setStatus(StatusEnum.USED.getCode());
        return cause;
    }

    /**
     * Copies name, parent name and level only; id and status are dropped, so converting a row and
     * back gives a new unsaved cause marked USED whatever the row's status was.
     */
    public static CauseSimpleNameDTO convert(Cause cause) {
        CauseSimpleNameDTO dto = new CauseSimpleNameDTO();
        dto.setName(cause.getName());
        dto.setParentName(cause.getParentName());
        dto.setLevel(cause.getLevel());
        return dto;
    }
}

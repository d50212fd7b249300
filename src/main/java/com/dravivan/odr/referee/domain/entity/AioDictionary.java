/*
 * Maps one aio_dictionary row: an entry found by type and code, with a display name and a show
 * flag.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 一体化字典
 */
@Data
@Table(name = "aio_dictionary")
public class AioDictionary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The JDBC generator makes tk.mybatis read the database key back into id after insert.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 字典类型 */
    @Column(name = "type")
    private String type;

    @Column(name = "code")
    private String code;

    @Column(name = "name")
    private String name;

    /** 是否显示 */
    @Column(name = "show_flag")
    private Integer showFlag;
}

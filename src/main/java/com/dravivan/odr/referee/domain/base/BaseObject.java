/*
 * Shared key and status for entities that extend it; Lombok @Data generates accessors, equals and
 * hashCode over both fields.
 */
package com.dravivan.odr.referee.domain.base;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * 实体的主键与数据状态
 */
@Data
public class BaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The JDBC generator makes tk.mybatis read the database key back into id after insert.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;
}

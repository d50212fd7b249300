/*
 * Maps a deposit_user_relation row pairing a platform user id with that user's id on the evidence
 * deposit platform, with a remark, status, version and audit fields.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 存证用户关系：平台用户与其在存证平台的用户
 */
@Data
@Table(name = "deposit_user_relation")
public class DepositUserRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from the database-generated key after insert through the JDBC generator.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 平台用户id */
    @Column(name = "user_id")
    private Long userId;

    /** 存证平台用户id */
    @Column(name = "deposit_user_id")
    private Long depositUserId;

    @Column(name = "remark")
    private String remark;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /** 版本 */
    @Column(name = "version")
    private Integer version;

    /**
     * Audit fields: who created and last updated the row, and when.
     */
    @Column(name = "create_user")
    private String createUser;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "update_time")
    private Date updateTime;
}

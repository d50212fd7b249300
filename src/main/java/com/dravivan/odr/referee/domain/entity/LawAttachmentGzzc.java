/*
 * Persistence mapping for one meeting attachment row in law_attachment_gzzc. It records the owning
 * subject, the meeting, three category levels, file references, the uploader, a soft-delete status
 * and audit fields. Lombok generates the accessors, equals and hashCode. It has no logic, so
 * callers set every value before an insert or update.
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
 * 会议附件
 */
@Data
@Table(name = "law_attachment_gzzc")
public class LawAttachmentGzzc implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Left null on a new object; with the JDBC generator the database assigns the key on insert.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 所属主体（案件）ID */
    @Column(name = "object_id")
    private Long objectId;

    @Column(name = "object_type")
    private String objectType;

    /** 所属会议ID */
    @Column(name = "meeting_id")
    private Long meetingId;

    /**
     * The three category levels are independent strings, and nothing here checks that one level
     * belongs to another.
     */
    @Column(name = "category_big")
    private String categoryBig;

    @Column(name = "category_middle")
    private String categoryMiddle;

    @Column(name = "category_small")
    private String categorySmall;

    @Column(name = "sign")
    private String sign;

    @Column(name = "file_id")
    private String fileId;

    @Column(name = "file_name")
    private String fileName;

    /** 文件ID到文件名的JSON */
    @Column(name = "file_ext")
    private String fileExt;

    @Column(name = "preview_url")
    private String previewUrl;

    /** 上传人ID */
    @Column(name = "personnel_id")
    private Long personnelId;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /**
     * Stored as given; no method here increments it.
     */
    @Column(name = "version")
    private Integer version;

    @Column(name = "remark")
    private String remark;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "update_user")
    private String updateUser;

    /**
     * Neither timestamp is filled automatically by this class.
     */
    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_time")
    private Date updateTime;

    /** 证明对象 */
    @Column(name = "object_proof")
    private String objectProof;
}

/*
 * Maps a deposit_file_relation row linking one case or dossier material, by attachment id and file
 * server id, to its file on the evidence deposit platform and the folder there. depositFileId
 * stays empty until the material is deposited, while depositMsg and retryTimes record failed
 * attempts; version and the audit fields track changes to the row.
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
 * 存证文件关系：案件（卷宗）材料与其在存证平台的存证文件
 */
@Data
@Table(name = "deposit_file_relation")
public class DepositFileRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from the database-generated key after insert through the JDBC generator.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 主体id（案件id） */
    @Column(name = "subject_id")
    private Long subjectId;

    /** 主体类型：LAW_CASE_TYPE 案件材料，DOSSIER_TYPE 卷宗材料 */
    @Column(name = "subject_type")
    private String subjectType;

    /** 案号 */
    @Column(name = "case_no")
    private String caseNo;

    /** 材料主键 */
    @Column(name = "att_id")
    private Long attId;

    /** 材料在文件服务器的文件id */
    @Column(name = "att_file_id")
    private String attFileId;

    /** 存证文件名 */
    @Column(name = "file_name")
    private String fileName;

    /** 存证用户id */
    @Column(name = "user_id")
    private Long userId;

    /** 存证平台的文件id，未存证为空 */
    @Column(name = "deposit_file_id")
    private String depositFileId;

    /** 存证平台的文件夹id */
    @Column(name = "deposit_group_id")
    private Long depositGroupId;

    /** 存证失败信息 */
    @Column(name = "deposit_msg")
    private String depositMsg;

    /** 存证失败次数 */
    @Column(name = "retry_times")
    private Long retryTimes;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /** 版本 */
    @Column(name = "version")
    private Integer version;

    /**
     * Creator, creation time, last updater and update time of the row.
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

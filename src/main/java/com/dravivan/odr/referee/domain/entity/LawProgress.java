package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 进展记录
 */
@Data
@Table(name = "law_progress")
public class LawProgress implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 主体ID，案件进展为案件ID */
    @Column(name = "subject_id")
    private Long subjectId;

    /** 主体类型，如 LAW_CASE_TYPE */
    @Column(name = "subject_type")
    private String subjectType;

    /** 主体名称（案号） */
    @Column(name = "subject_name")
    private String subjectName;

    @Column(name = "case_no")
    private String caseNo;

    /** 进展状态 */
    @Column(name = "progress_status")
    private String progressStatus;

    /** 进展内容 */
    @Column(name = "progress_content")
    private String progressContent;

    @Column(name = "create_user_id")
    private Long createUserId;

    @Column(name = "create_time")
    private Date createTime;
}

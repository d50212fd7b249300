package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 案件文书
 */
@Data
@Table(name = "law_document")
public class LawDocument implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    /** 文书类型，见 DocumentTypeEnum */
    @Column(name = "document_type")
    private String documentType;

    /** 文书名称 */
    @Column(name = "doc_name")
    private String docName;

    /** 笔录所属会议ID */
    @Column(name = "meeting_id")
    private Long meetingId;

    /** 送达状态：SEND_YES 已送达 */
    @Column(name = "send_status")
    private String sendStatus;

    /** 已确认的用户ID，逗号分隔 */
    @Column(name = "confirm_ids")
    private String confirmIds;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    @Column(name = "create_time")
    private Date createTime;

    /** 调解员确认，空为未确认 */
    @Column(name = "confirm")
    private String confirm;
}

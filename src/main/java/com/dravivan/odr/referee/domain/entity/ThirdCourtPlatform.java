/*
 * Maps a third_court_platform row that pairs an id on this platform with the id of the same
 * organization, mediator or case on an external court mediation platform. type tells which kind of
 * record platformId and thirdId refer to. batchStatus, status and version hold the batch state,
 * soft deletion and row version.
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
 * 本平台与人民法院调解平台的对应关系
 */
@Data
@Table(name = "third_court_platform")
public class ThirdCourtPlatform implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is generated through the JDBC generator. platformId is numeric, while thirdId is
     * text and thirdCourtCode is a Long, so values from the external side are not all of one type.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 业务类型：ORGANIZATION_TYPE 机构，MEDIATOR_TYPR 调解员，CASE_TYPE 案件 */
    @Column(name = "type")
    private String type;

    /** 本平台的机构、用户或会议室id */
    @Column(name = "platform_id")
    private Long platformId;

    /** 调解平台中的id */
    @Column(name = "third_id")
    private String thirdId;

    /** 调解平台的法院编码 */
    @Column(name = "third_court_code")
    private Long thirdCourtCode;

    /** 批处理状态 */
    @Column(name = "batch_status")
    private Integer batchStatus;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /** 版本 */
    @Column(name = "version")
    private Integer version;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_time")
    private Date updateTime;
}

/*
 * Carries one case progress entry to record: operator, status, text or JSON, an optional document,
 * the confirming people and a reason type. It is built through the Lombok builder or either
 * constructor, and any field not given stays null.
 */
package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 新增进展的内容
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InsertDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 操作人 */
    private String userName;

    /** 操作人ID，数字 */
    private String userId;

    /** 进展状态 */
    private String status;

    /** 进展内容 */
    private String remark;

    /** 进展 JSON */
    private String progressJson;

    /** 文书ID */
    private Long documentId;

    /** 进展时间，为空取当前 */
    private Date createTime;

    /** 相关人员（确认人）ID，逗号分隔 */
    private String personnels;

    /** 原因类型 */
    private String reasonType;
}

/*
 * New progress entry attached to a subject such as a case. It carries subject id, type and name,
 * case number, status and text, the creator's id, a remark, and a JSON copy of the progress.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 新增案件进展
 */
@Data
public class ProgressAddReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主体ID（案件ID） */
    private Long subjectId;

    /** 主体类型 */
    private String subjectType;

    /** 主体名称（案号） */
    private String subjectName;

    /** 案号 */
    private String caseNo;

    /** 进展状态 */
    private String progressStatus;

    /** 进展内容 */
    private String progressContent;

    /** 创建人ID */
    private Long createUserId;

    /** 备注，按案号查主体时带回纠纷类型 */
    private String remark;

    /** 进展 JSON */
    private String progressJson;
}

/*
 * Case counts for one creator, split into submitted, draft and discarded, each a boxed Integer
 * left null until set.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 创建人的各状态案件数
 */
@Data
public class CaseNumResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 已提交 */
    private Integer submitNum;

    /** 草稿 */
    private Integer draftNum;

    /** 废弃 */
    private Integer trashNum;
}

/*
 * Request that sets the litigation case number on one case, carrying the case id, the new number
 * and the operator's name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 更新诉讼案号
 */
@Data
public class UpdateSuitNoRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long id;

    /** 诉讼案号 */
    private String suitNo;

    /** 操作人 */
    private String userName;
}

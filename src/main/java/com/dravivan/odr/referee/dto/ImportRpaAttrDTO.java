/*
 * Serializable row of case fields plus its parties; build it with the Lombok builder or either
 * constructor, and attach people through userList.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * RPA模板的一行：案件信息和当事人
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImportRpaAttrDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 预登记案号 */
    private String originalCaseNo;

    /** 纠纷发生地，括号中是承办人 */
    private String disputeAddress;

    /** 纠纷描述 */
    private String disputeContent;

    /** 纠纷类型 */
    private String disputeTypeCode;

    /**
     * Parties of this row as ImportRpaUser entries; the builder leaves this null unless it is set,
     * so readers should not assume an empty list.
     */
    private List<ImportRpaUser> userList;
}

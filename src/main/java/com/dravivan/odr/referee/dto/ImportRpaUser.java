/*
 * Serializable party record for one template row, created by builder or constructors and collected
 * in ImportRpaAttrDTO.userList.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * RPA模板中的当事人
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ImportRpaUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;

    /** 法定代表人/机构代表人 */
    private String corporation;

    /**
     * Kept as a raw String; nothing here checks its format or length.
     */
    private String idCard;

    /** 诉讼地位：告诉人、被告诉人 */
    private String caseUserType;

    private String sex;

    private String address;

    /** 当事人类型：自然人、法人、非法人组织 */
    private String userType;
}

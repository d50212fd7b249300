package com.dravivan.odr.user.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a dictionary entry.
 */
@Data
public class DictionaryInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String parentCode;

    private String code;

    private String name;

    private String value;

    /** 长文本内容，如告知书正文 */
    private String content;
}

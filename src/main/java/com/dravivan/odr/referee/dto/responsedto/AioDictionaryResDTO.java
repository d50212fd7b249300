/*
 * One dictionary entry with its id, type, code, display name and an Integer showFlag.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 字典项
 */
@Data
public class AioDictionaryResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String type;

    private String code;

    private String name;

    private Integer showFlag;
}

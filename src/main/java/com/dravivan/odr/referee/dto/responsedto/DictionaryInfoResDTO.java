/*
 * Pairs a dictionary item's code with its display name. The all-args constructor takes code first,
 * then name.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 字典项的编码与名称
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictionaryInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;
}

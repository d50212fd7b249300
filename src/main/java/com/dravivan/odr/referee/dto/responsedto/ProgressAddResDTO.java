/*
 * Returns the id of a newly added progress entry; the all-args constructor takes only that id.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 新增的进展
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProgressAddResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}

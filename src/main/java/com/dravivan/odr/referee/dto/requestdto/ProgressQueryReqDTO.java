/*
 * Lists the progress entries of one subject, optionally limited to entries whose remark is in a
 * given list.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 查询进展
 */
@Data
public class ProgressQueryReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long subjectId;

    private String subjectType;

    /** 只查备注为其中之一的，为空不限 */
    private List<String> remarkIds;
}

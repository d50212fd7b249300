/*
 * Records one archiving progress step for a subject identified by id and type, with a status,
 * content, author name and time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 归档流程进度
 */
@Data
public class LawProgressResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long subjectId;

    private String subjectType;

    private String progressStatus;

    private String progressContent;

    private String createUser;

    private Date createTime;
}

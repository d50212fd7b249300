/*
 * Carries one progress entry as queried: creator id and name, status, text content, a JSON string,
 * a remark and the creation time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 进展
 */
@Data
public class ProgressQueryResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long createUserId;

    private String createUser;

    private String progressStatus;

    private String progressContent;

    private String progressJson;

    private String remark;

    private Date createTime;
}

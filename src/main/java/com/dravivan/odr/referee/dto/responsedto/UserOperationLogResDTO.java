/*
 * One logged user operation in a meeting. It records who acted, the operation type and name, its
 * content and remark, and when it was created.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会场用户操作记录
 */
@Data
public class UserOperationLogResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long meetingId;

    private Long userId;

    private String userName;

    private String type;

    private String operation;

    private String content;

    private String remark;

    private Date createTime;
}

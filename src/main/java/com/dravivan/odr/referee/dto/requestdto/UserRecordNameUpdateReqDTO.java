/*
 * Request that changes a venue user's transcript name and upload permission. canUpload is a boxed
 * Boolean, which allows the null that leaves the permission unchanged.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 修改会场用户的笔录名与上传权限，为空不改
 */
@Data
public class UserRecordNameUpdateReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场用户ID */
    private Long personId;

    private Long userId;

    /** 笔录名 */
    private String recordName;

    /** 可否上传 */
    private Boolean canUpload;
}

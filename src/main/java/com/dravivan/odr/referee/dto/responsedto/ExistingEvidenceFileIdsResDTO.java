/*
 * Records one file copied into an evidence folder: the old deposit file id, the new one, and the
 * folder id. The constructor takes them in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 存证平台复制到文件夹的文件：原存证文件id、新存证文件id
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExistingEvidenceFileIdsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String oldFileId;

    private String newFileId;

    /** 存证文件夹id */
    private Long depositGroupId;
}

/*
 * Carries the result of an evidence upload. As the class note says, the same fileId field holds a
 * file id on success and a return code on failure.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 存证上传结果：成功时有存证文件id和文件夹id，失败时 fileId 为返回码、message 为失败信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExistintEvidenceUpladResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String message;

    private Long groupId;
}

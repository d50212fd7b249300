/*
 * Holds a stored file's id, name and bytes in memory; the three-argument constructor leaves remark
 * null until a signed file id is set, and the no-argument one leaves every field null.
 */
package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 存储服务中的文件
 */
@Data
@NoArgsConstructor
public class FileObjectDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String fileName;

    /** 文件内容 */
    private byte[] fileByte;

    /** 合成签名后的新文件ID */
    private String remark;

    public FileObjectDTO(String fileId, String fileName, byte[] fileByte) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileByte = fileByte;
    }
}

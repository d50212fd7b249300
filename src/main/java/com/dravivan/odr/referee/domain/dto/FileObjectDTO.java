package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 存储服务中的文件
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileObjectDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String fileName;

    /** 文件内容 */
    private byte[] fileByte;
}

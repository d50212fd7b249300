/*
 * Serializable file id and name pair; both are Strings, so the all-args constructor order, fileId
 * then fileName, must be kept by callers.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文件
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String fileName;
}

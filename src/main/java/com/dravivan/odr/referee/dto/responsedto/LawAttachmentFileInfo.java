/*
 * Describes one file within a material: its id, its name, whether it is an image, and its
 * extension.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 材料中的一个文件
 */
@Data
public class LawAttachmentFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String fileName;

    /** 是否图片 */
    private Boolean isImg;

    /** 后缀 */
    private String type;
}

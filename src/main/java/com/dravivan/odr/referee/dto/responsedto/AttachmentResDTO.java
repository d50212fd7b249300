/*
 * Describes one attachment by its stored file id, its file name and a preview URL.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 附件文件
 */
@Data
public class AttachmentResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String fileName;


    private String previewUrl;}

/*
 * Serializable result linking a numeric document id to a String file id.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 生成的一份承诺书
 */
@Data
public class CreatePromiseDocxDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;

    private String fileId;
}

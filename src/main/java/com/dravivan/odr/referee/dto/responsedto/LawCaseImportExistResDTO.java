package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 已导入过的原文件
 */
@Data
public class LawCaseImportExistResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalFileName;
}

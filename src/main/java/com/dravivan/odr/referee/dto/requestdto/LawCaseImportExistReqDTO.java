package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询已导入过的原文件
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LawCaseImportExistReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 原文件名 */
    private List<String> originalFileNames;
}

/*
 * Declares an Excel case import: parsingExcelData returns rows of cell strings, the same shape
 * that importExcelCase takes.
 */
package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.service.base.BaseService;

import java.util.List;

public interface PoliceCaseService<T> extends BaseService<T> {

    /**
     * excel数据解析成二维数组
     * @return
     */
    List<List<String>> parsingExcelData();

    /**
     * 保存excel导入的案件
     * @param excelDataList 案件数据
     */
    void importExcelCase(List<List<String>> excelDataList);
}

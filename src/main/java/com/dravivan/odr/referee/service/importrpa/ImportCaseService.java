/*
 * Defines two import steps: removing file names that already have records in the database, and
 * parsing one template file into a list of import-case request objects.
 */
package com.dravivan.odr.referee.service.importrpa;

import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;

import java.io.File;
import java.util.List;

public interface ImportCaseService {

    /**
     * 操作DB,校验DB不存在这些原始文件名的记录，不存在则还可以导入
     *
     * @param fileNames
     * @return
     */
    List<String> unImportFiles(List<String> fileNames);

    /**
     * 解析模板文件,返回导入案件的请求对象
     *
     * @param file
     * @return
     */
    List<MediationImportCaseReqDTO> parsingTemplateToImportCaseRequestDTO(File file);
}

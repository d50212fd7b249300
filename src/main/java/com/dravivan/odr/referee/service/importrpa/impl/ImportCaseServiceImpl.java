/*
 * Implements the import steps on top of a database mapper and one injected template parser.
 * unImportFiles asks the mapper which of the given original file names already have records and
 * returns the others. parsingTemplateToImportCaseRequestDTO hands the file to the parser bean
 * named rpaExcelTemplateService and checks its result, since that parser signals failure with
 * null.
 */
package com.dravivan.odr.referee.service.importrpa.impl;

import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.LawCaseImportMapper;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportExistReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportExistResDTO;
import com.dravivan.odr.referee.service.importrpa.ImportCaseService;
import com.dravivan.odr.referee.service.importrpa.TemplateService;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class ImportCaseServiceImpl implements ImportCaseService {

    private static final Logger log = LoggerFactory.getLogger(ImportCaseServiceImpl.class);

    @Resource
    LawCaseImportMapper lawCaseImportMapper;

    @Resource(name = "rpaExcelTemplateService")
    TemplateService rpaExcelService;

    @Override
    public List<String> unImportFiles(List<String> fileNames) {

        // Null or empty input returns a new empty list without querying the mapper.
        if (CollectionUtils.isEmpty(fileNames)) {
            return Lists.newArrayList();
        }
        LawCaseImportExistReqDTO reqDTO = new LawCaseImportExistReqDTO(fileNames);
        List<LawCaseImportExistResDTO> existResDTOList = lawCaseImportMapper.queryExistImportData(reqDTO);
        if (!CollectionUtils.isEmpty(existResDTOList)) {
            List<String> existNameList = existResDTOList.stream()
                    .map(LawCaseImportExistResDTO::getOriginalFileName)
                    .distinct()
                    .collect(Collectors.toList());
            // Names with a stored record are removed while order and duplicates among the rest are
            // kept, e.g. [a, b, b] with a stored gives [b, b].
            fileNames = fileNames.stream().filter(f -> !existNameList.contains(f)).collect(Collectors.toList());
        }
        // When the mapper finds nothing, this is the caller's own list instance.
        return fileNames;
    }

    /**
     * Every template file goes through the single injected rpaExcelTemplateService parser.
     */
    private TemplateService getTemplateService() {
        return rpaExcelService;
    }

    @Override
    public List<MediationImportCaseReqDTO> parsingTemplateToImportCaseRequestDTO(File file) {
        TemplateService templateService = this.getTemplateService();//获取模板处理实现类
        List<MediationImportCaseReqDTO> caseRequestDTOList = templateService.parsingTemplateToImportCaseRequestDTO(file);
        // A null list from the template pipeline is passed to the assertion with
        // TEMPLATE_PARSING_FAIL and a message carrying the file name.
        AssertUtils.assertNotNull(caseRequestDTOList, ErrorCode.TEMPLATE_PARSING_FAIL, "模板解析失败,请确认模板【#fileName#】是否正确".replace("#fileName#", file.getName()));
        return caseRequestDTOList;
    }
}

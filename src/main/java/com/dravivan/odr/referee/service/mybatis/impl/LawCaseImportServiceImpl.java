/*
 * Gives the case import entity a Spring service whose behaviour all comes from BaseServiceImpl;
 * the injected import mapper is held but not called by any method in this class.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.odr.referee.dao.mapper.LawCaseImportMapper;
import com.dravivan.odr.referee.domain.entity.LawCaseImport;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.LawCaseImportService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class LawCaseImportServiceImpl extends BaseServiceImpl<LawCaseImport>
        implements LawCaseImportService<LawCaseImport> {

    @Resource
    private LawCaseImportMapper lawCaseImportMapper;

}

/*
 * Answers case-report statistics by forwarding each request to a LawCaseMapper query and wrapping
 * the result with DubboResultBuilder.success. Most methods pass the whole request DTO to the
 * mapper. The distributary, creator-type and progress counts instead pass a key together with the
 * request's start and end dates. Creator-type and progress counts add up one mapper count per
 * listed value, and nothing is computed here beyond those sums.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.AnalyzeCaseReportApi;
import com.dravivan.odr.referee.dao.mapper.LawCaseMapper;
import com.dravivan.odr.referee.dto.requestdto.AnalyzeCaseReportReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCountByAreaMothResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCountOfAreaResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProbabilityResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeTypeResDTO;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AnalyzeCaseReportApiServiceImpl implements AnalyzeCaseReportApi {

    private static final Logger log = LoggerFactory.getLogger(AnalyzeCaseReportApiServiceImpl.class);

    @Resource
    private LawCaseMapper lawCaseMapper;

    @Override
    public DubboResult<ArrayList<CaseCountByAreaMothResDTO>> getCountByAreaMoth(String minMonth) {

        // minMonth is passed through unchanged; its format and the grouping by area and month are
        // handled by the mapper's query.
        ArrayList<CaseCountByAreaMothResDTO> countByAreaMothResList = lawCaseMapper.countByAreaMonth(minMonth);

        return DubboResultBuilder.success(countByAreaMothResList);
    }

    @Override
    public DubboResult<ArrayList<DisputeTypeResDTO>> getCountEveryDisputeType(AnalyzeCaseReportReqDTO reqDTO) {

        ArrayList<DisputeTypeResDTO> disputeTypeResList = lawCaseMapper.countEveryDisputeType(reqDTO);

        return DubboResultBuilder.success(disputeTypeResList);
    }

    @Override
    public DubboResult<Long> getCountOfFirstHandle(AnalyzeCaseReportReqDTO reqDTO) {

        // The literal "first" picks the distributary bucket; getCountOfSecondHandle runs the same
        // query with "second".
        long count = lawCaseMapper.countByDistributary("first", reqDTO.getStartDate(), reqDTO.getEndDate());

        return DubboResultBuilder.success(count);
    }

    @Override
    public DubboResult<Long> getCountOfSecondHandle(AnalyzeCaseReportReqDTO reqDTO) {

        long count = lawCaseMapper.countByDistributary("second", reqDTO.getStartDate(), reqDTO.getEndDate());

        return DubboResultBuilder.success(count);
    }

    @Override
    public DubboResult<Long> getCountByCreatorType(AnalyzeCaseReportReqDTO reqDTO) {

        // The count starts at zero, so an empty creator type list returns 0 without any query.
        long count = 0;

        for (String creatorType : reqDTO.getCreatorTypeList()) {
            // Each listed type is counted over the same date range and summed. For example, type A
            // with 3 cases and type B with 5 cases gives 8, and listing A twice adds its 3 again.
            count += lawCaseMapper.countByCreatorType(creatorType, reqDTO.getStartDate(), reqDTO.getEndDate());
        }

        return DubboResultBuilder.success(count);
    }

    @Override
    public DubboResult<Long> countByCaseProgress(AnalyzeCaseReportReqDTO reqDTO) {

        long count = 0;

        // This follows the same summing pattern as getCountByCreatorType, with one query per
        // progress value and duplicates counted again.
        for (String caseProgress : reqDTO.getCaseProgressList()) {
            count += lawCaseMapper.countByCaseProgress(caseProgress, reqDTO.getStartDate(), reqDTO.getEndDate());
        }

        return DubboResultBuilder.success(count);
    }

    @Override
    public DubboResult<ArrayList<CaseCountOfAreaResDTO>> getCountOfEveryArea(AnalyzeCaseReportReqDTO reqDTO) {

        // Which areas appear, and in what order, is decided by the mapper's query for the
        // request's filters.
        ArrayList<CaseCountOfAreaResDTO> resList = lawCaseMapper.countOfEveryArea(reqDTO);

        return DubboResultBuilder.success(resList);
    }

    @Override
    public DubboResult<CaseProbabilityResDTO> getCaseProbability(AnalyzeCaseReportReqDTO reqDTO) {

        // The probability figures come from the mapper as they are.
        CaseProbabilityResDTO resDTO = lawCaseMapper.selectCaseProbability(reqDTO);

        return DubboResultBuilder.success(resDTO);
    }

    @Override
    public DubboResult<Long> countAllCase(AnalyzeCaseReportReqDTO reqDTO) {

        // The total is whatever the mapper counts for the request's filters, returned as a Long.
        long count = lawCaseMapper.countAllCase(reqDTO);

        return DubboResultBuilder.success(count);
    }
}

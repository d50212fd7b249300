/*
 * Read-only case statistics exposed over Dubbo. Each method runs exactly one
 * LawCaseStatisticsCaseMapper query and returns its result object unchanged inside a success
 * result. None of them transforms, caches or validates the figures, so their meaning is defined
 * entirely by the mapper queries. Only getDisputesCount takes input, and it passes the request
 * object straight through as the query parameter.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.LawCaseStatisticsCaseApi;
import com.dravivan.odr.referee.dao.mapper.LawCaseStatisticsCaseMapper;
import com.dravivan.odr.referee.dto.requestdto.DisputesCountReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CourtMediationCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputesCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.InitialAcceptShuntCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediateSuccessRateResDTO;
import com.dravivan.odr.referee.dto.responsedto.OnlineMediateCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.SecondaryShuntCountResDTO;
import com.dravivan.odr.referee.dto.responsedto.ShuntMediateSuccessRateResDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 案件统计
 * 
 */
@Service
public class LawCaseStatisticsCaseApiImpl implements LawCaseStatisticsCaseApi {

    private static final Logger log = LoggerFactory.getLogger(LawCaseStatisticsCaseApiImpl.class);

    @Autowired
    private LawCaseStatisticsCaseMapper lawCaseStatisticsCaseMapper;

    /**
     * 调解成功率
     */
    @Override
    public DubboResult<MediateSuccessRateResDTO> getMediateSuccessRate() {
        // Whatever the query yields, including null, becomes the payload; the rate itself is
        // computed entirely in the mapper query.
        MediateSuccessRateResDTO result = lawCaseStatisticsCaseMapper.getMediateSuccessRate();
        return DubboResultBuilder.success(result);
    }

    /**
     * 网上调解数量
     */
    public DubboResult<OnlineMediateCountResDTO> getOnlineMediateCount() {
        // This method takes no parameters and applies no filters, so the count covers whatever
        // scope the mapper query defines.
        OnlineMediateCountResDTO result = lawCaseStatisticsCaseMapper.getOnlineMediateCount();
        return DubboResultBuilder.success(result);
    }

    /**
     * 调解纠纷数
     */
    @Override
    public DubboResult<DisputesCountResDTO> getDisputesCount(DisputesCountReqDTO dto) {
        // The request object goes to the mapper unchanged, so any filtering it carries is applied
        // only in the query.
        DisputesCountResDTO result = lawCaseStatisticsCaseMapper.getDisputesCount(dto);
        return DubboResultBuilder.success(result);
    }

    /**
     * 法院委派数
     */
    @Override
    public DubboResult<CourtMediationCountResDTO> getCourtMediationCount() {
        // Returned exactly as the mapper builds it, with no post-processing here.
        CourtMediationCountResDTO result = lawCaseStatisticsCaseMapper.getCourtMediationCount();
        return DubboResultBuilder.success(result);
    }

    /**
     * 分流化解成功率
     */
    @Override
    public DubboResult<ShuntMediateSuccessRateResDTO> getShuntMediateSuccessRate() {
        // Like the success rate above, this rate is produced entirely by the mapper query.
        ShuntMediateSuccessRateResDTO result = lawCaseStatisticsCaseMapper.getShuntMediateSuccessRate();
        return DubboResultBuilder.success(result);
    }

    /**
     * 初次分流化解数量
     */
    @Override
    public DubboResult<InitialAcceptShuntCountResDTO> getInitialAcceptShuntCount() {
        // The mapper result is wrapped unchanged in a success result.
        InitialAcceptShuntCountResDTO result = lawCaseStatisticsCaseMapper.getInitialAcceptShuntCount();
        return DubboResultBuilder.success(result);
    }

    /**
     * 二次分流化解数量
     */
    @Override
    public DubboResult<SecondaryShuntCountResDTO> getSecondaryShuntCount() {
        // The mapper result is wrapped unchanged, just as for the initial shunt count.
        SecondaryShuntCountResDTO result = lawCaseStatisticsCaseMapper.getSecondaryShuntCount();
        return DubboResultBuilder.success(result);
    }

}
